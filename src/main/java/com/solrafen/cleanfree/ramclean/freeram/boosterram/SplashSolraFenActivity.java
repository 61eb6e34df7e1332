package com.solrafen.cleanfree.ramclean.freeram.boosterram;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for the splash screen until it comes into the build (the start part): it holds the
 * launch flags the home screen reads.
 */
public class SplashSolraFenActivity extends AppCompatActivity {
    public static boolean isNormalLaunch;
    public static boolean isIntentModeLaunch;
}
