/*
 * Runs the Wi-Fi speed and delay tests for a WifiSpeedContract.View on the io scheduler.
 * startSpeedTest streams the first configured file that downloads, samples the speed every 200 ms,
 * reports progress and keeps the highest sample in maxSpeed, then calls finish with the average
 * speed. startDelayTest stores the time to open a TCP connection to the first file's host in
 * delay. The volatile fields are shared between those worker threads and callers: stopTest raises
 * stopped, which ends the download loop and silences the View, and release drops the View so later
 * callbacks end early.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi

import android.content.Context
import com.skyunion.android.base.BasePresenter
import com.skyunion.android.base.utils.L
import com.solrafen.cleanfree.ramclean.freeram.util.getConfig
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Runs the Wi-Fi speed test on the io scheduler. The speed test downloads the remote config's
 * speed-test file (speedtest_1st_download_file_url, else speedtest_2nd_download_file_url) and
 * reports the speed every SAMPLE_NANOS and at the end; the delay test times a TCP connection to
 * that file's host.
 */
class WifiSpeedPresenter(context: Context, view: WifiSpeedContract.View) :
    BasePresenter<WifiSpeedContract.View>(context, view), WifiSpeedContract.Presenter {

    companion object {
        /**
         * 200 ms between speed samples.
         */
        private const val SAMPLE_NANOS = 200_000_000L
        /**
         * A delay test gives up after 5 s.
         */
        private const val CONNECT_TIMEOUT_MS = 5000
    }

    /**
     * One client serves every download of this presenter.
     */
    private val client = OkHttpClient()

    /**
     * Holds both tests' subscriptions so stopTest can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set on the caller's thread and read in the io-thread loop, so it is volatile.
     */
    @Volatile
    private var stopped = false

    @Volatile
    private var delay = 0L

    /**
     * Reset at each speed test and raised by every report, the final average included.
     */
    @Volatile
    private var maxSpeed = 0L

    /**
     * Empty without a config; otherwise the first URL comes before the second, and blank ones are
     * dropped.
     */
    private fun getFileUrls(): List<String> {
        val config = getConfig() ?: return emptyList()
        return listOf(config.speedtest_1st_download_file_url, config.speedtest_2nd_download_file_url)
            .filter { !it.isNullOrBlank() }
    }

    /**
     * Resetting stopped lets a test run again after stopTest.
     */
    override fun startSpeedTest() {
        stopped = false
        maxSpeed = 0L
        disposables.add(Observable.fromCallable { download() }
            .subscribeOn(Schedulers.io())
            .subscribe({ speed -> finish(speed) }, { finish(0L) }))
    }

    /** The average speed of the first file that downloads, 0 when none does. */
    private fun download(): Long {
        // An IOException from one URL is logged and the next URL is tried; other exceptions reach
        // the subscriber's error handler, which calls finish(0).
        for (url in getFileUrls()) {
            try {
                return download(url)
            } catch (e: IOException) {
                L.log("speed test " + url + ": " + e.message)
            }
        }
        // 0 when no URLs are configured or all of them failed; finish then skips saveSpeed.
        return 0L
    }

    /**
     * A non-success status or a missing body counts as a failed URL; use closes the response on
     * every path.
     */
    private fun download(url: String): Long {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                throw IOException("HTTP " + response.code())
            }
            // -1 when the server sends no length, and then no progress percentage is reported.
            val total = body.contentLength()
            val input = body.byteStream()
            val buffer = ByteArray(8192)
            val start = System.nanoTime()
            var sampleStart = start
            var sampleBytes = 0L
            var bytes = 0L
            // Stopping ends the loop early, but the bytes read so far still give an average.
            while (!stopped) {
                val read = input.read(buffer)
                if (read < 0) {
                    break
                }
                bytes += read
                sampleBytes += read
                val now = System.nanoTime()
                // Once 200 ms have passed, the bytes since the last sample give the current speed:
                // 500,000 bytes in 250 ms make 2,000,000 bytes per second.
                if (now - sampleStart >= SAMPLE_NANOS) {
                    report(speedOf(sampleBytes, now - sampleStart), bytes, total)
                    sampleStart = now
                    sampleBytes = 0L
                }
            }
            // The average covers the whole download, from the first read to now.
            val average = speedOf(bytes, System.nanoTime() - start)
            report(average, bytes, total)
            return average
        }
    }

    /**
     * Bytes per second; the denominator is at least 1 ns, so zero elapsed time cannot divide by
     * zero.
     */
    private fun speedOf(bytes: Long, nanos: Long): Long = bytes * 1_000_000_000L / Math.max(nanos, 1L)

    private fun report(speed: Long, bytes: Long, total: Long) {
        // Updated before the View checks, so getMaxSpeed stays right even after stopTest or
        // release.
        maxSpeed = Math.max(maxSpeed, speed)
        val view = viewRef.get() ?: return
        if (stopped) {
            return
        }
        view.onSpeedUpdate(speed)
        if (total > 0) {
            // Percent downloaded: 3,000,000 of 12,000,000 bytes gives 25.
            view.onValueChanged(bytes * 100 / total)
        }
    }

    private fun finish(speed: Long) {
        // Once stopped or released, the View gets neither a result nor onTestFinished.
        val view = viewRef.get() ?: return
        if (stopped) {
            return
        }
        // A speed of 0 means nothing was measured, so only onTestFinished is called.
        if (speed > 0L) {
            view.saveSpeed(speed)
        }
        view.onTestFinished()
    }

    /**
     * The result is stored in delay and read through getDelay; a failure is only logged.
     */
    override fun startDelayTest() {
        disposables.add(Observable.fromCallable { measureDelay() }
            .subscribeOn(Schedulers.io())
            .subscribe({ delay = it }, { L.log("delay test: " + it.message) }))
    }

    /** Milliseconds to open a TCP connection to the speed-test file's host; the last delay when that fails. */
    private fun measureDelay(): Long {
        // Without a usable URL the previous delay is kept, which is 0 before any success.
        val url = getFileUrls().firstOrNull()?.let { HttpUrl.parse(it) } ?: return delay
        return try {
            Socket().use { socket ->
                val start = System.nanoTime()
                // HttpUrl supplies the scheme's default port when the URL names none, such as 443
                // for https.
                socket.connect(InetSocketAddress(url.host(), url.port()), CONNECT_TIMEOUT_MS)
                (System.nanoTime() - start) / 1_000_000L
            }
        } catch (e: IOException) {
            L.log("delay test " + url + ": " + e.message)
            // A failed or timed-out connection keeps the last delay instead of storing a new
            // value.
            delay
        }
    }

    override fun getDelay(): Long = delay

    override fun getMaxSpeed(): Long = maxSpeed

    override fun stopTest() {
        // Raised before the subscriptions are disposed, so a loop still reading exits and its
        // report and finish calls stay silent.
        stopped = true
        disposables.clear()
    }

    override fun release() {
        // Later report and finish calls find no View and return.
        viewRef.clear()
    }
}
