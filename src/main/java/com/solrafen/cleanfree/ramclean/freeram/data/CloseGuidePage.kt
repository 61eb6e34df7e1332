package com.solrafen.cleanfree.ramclean.freeram.data

/** EventBus event: the premium feature guide page closes. */
class CloseGuidePage
