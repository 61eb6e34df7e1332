package com.solrafen.cleanfree.ramclean.freeram.data

/** RxBus event: the user's subscription level changed (a purchase was verified). */
class UserLevelStateCommand
