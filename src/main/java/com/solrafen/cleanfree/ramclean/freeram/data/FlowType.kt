package com.solrafen.cleanfree.ramclean.freeram.data

/** A period tab of the data usage page: 0 today, 1 this month. */
class FlowType(var title: String, var index: Int)
