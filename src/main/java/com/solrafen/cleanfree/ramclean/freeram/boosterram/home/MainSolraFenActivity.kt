package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import androidx.appcompat.app.AppCompatActivity

/**
 * Placeholder for the app's main screen until the home screens come into the build; the boost
 * screens go back to it.
 */
class MainSolraFenActivity : AppCompatActivity()
