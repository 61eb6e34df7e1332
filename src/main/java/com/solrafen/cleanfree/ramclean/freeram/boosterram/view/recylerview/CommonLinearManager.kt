package com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical list layout the app's lists share. */
class CommonLinearManager(context: Context) : LinearLayoutManager(context, VERTICAL, false)
