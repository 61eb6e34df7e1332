package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi

/**
 * The Wi-Fi speed test between its screens and WifiSpeedPresenter. Speeds are bytes per second.
 * The presenter calls the View from its worker thread.
 */
interface WifiSpeedContract {

    interface View {
        /** The test has ended, measured or not. */
        fun onTestFinished()

        /** The download speed measured so far. */
        fun onSpeedUpdate(speed: Long)

        /** The share of the test file downloaded so far, 0..100. */
        fun onValueChanged(value: Long)

        /** The test's result, called before onTestFinished when a file was downloaded. */
        fun saveSpeed(value: Long)

        fun showSpeed(speed: Long)
    }

    interface Presenter {
        fun startSpeedTest()

        fun startDelayTest()

        /** The last measured delay in milliseconds, 0 before the first. */
        fun getDelay(): Long

        /** The highest speed the last speed test measured, 0 before it measured one. */
        fun getMaxSpeed(): Long

        fun stopTest()

        fun release()
    }
}
