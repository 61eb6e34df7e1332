package com.solrafen.cleanfree.ramclean.freeram.data

/** RxBus event: app lock is on, so the service that watches the locked apps is to run. */
class LoadLocalAppServiceCommand
