package com.solrafen.cleanfree.ramclean.freeram.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The app's keep-alive service: it only keeps the process around (START_STICKY). */
class SolraFenOnService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
