/*
 * Drives the launch screen with Robolectric. launch builds it from an intent and runs it through
 * resume, and idle runs the main-looper work that is due. agree stores the consent flag that the
 * accept button is shown to store, so tests that call it start past the consent. Some tests
 * control the splash's wait through the RxJava io scheduler hook. A TestScheduler holds the wait
 * until triggerActions is called, or a thread per task lets it run off the main thread. The other
 * tests use the default io scheduler.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumTestCase;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.GameDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;
import com.solrafen.cleanfree.ramclean.freeram.provider.FunProvider;
import com.solrafen.cleanfree.ramclean.freeram.util.SplashCustomUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.time.Duration;

/** The splash as the launcher starts it: the wait, the consent on first run, the hand-over to the main screen. */
public class SplashSolraFenActivityTest extends BackendTestCase {

    private static ActivityController<SplashSolraFenActivity> launch(Intent intent) {
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // layouts are built by the time it returns.
        return Robolectric.buildActivity(SplashSolraFenActivity.class, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void agree() {
        // This is the same key and value the consent test checks after the accept click.
        SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);
    }

    @Test
    public void launchFadesInFillsTheBarThenOpensTheMainScreenWithTheLaunchExtrasAndAction() {
        agree();
        TestScheduler splashWait = new TestScheduler();
        // Every io-scheduled task, including the splash's wait, now runs only when
        // splashWait.triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> splashWait);
        Intent launchIntent = new Intent("Home_JunkFiles").putExtra("extra_jump_page", "Feedback");
        SplashSolraFenActivity splash = launch(launchIntent).get();
        ProgressBar progressBar = splash.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(1000, progressBar.getMax());

        // 1.8 s of main-looper time lets the fade-in and the bar run, while the held wait keeps
        // the main screen from opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(1f, splash.findViewById(R.id.tv_app_name).getAlpha(), 0.01f);
        assertEquals(1f, splash.findViewById(R.id.tv_splash_desc).getAlpha(), 0.01f);
        assertTrue(progressBar.getProgress() > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Releasing the wait opens the main screen, with the launch intent's action and extra
        // passed on.
        splashWait.triggerActions();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainSolraFenActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Home_JunkFiles", main.getAction());
        assertEquals("Feedback", main.getStringExtra("extra_jump_page"));
        // The splash finishes within 300 ms of opening the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningFromHomeBeforeTheWaitEndsOpensTheMainScreenOnce() {
        agree();
        TestScheduler splashWait = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> splashWait);
        ActivityController<SplashSolraFenActivity> controller = launch(new Intent());
        // The screen is left and returned to while the wait is still held.
        controller.pause().stop().restart().resume();

        splashWait.triggerActions();
        SplashSolraFenActivity splash = controller.get();
        assertEquals(MainSolraFenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second start would be the next recorded intent; null shows that only one was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstRunShowsTheConsentWhenTheWaitRunsInTheBackground() throws InterruptedException {
        // The wait runs on its own thread once the window is shown, as on a phone.
        CountDownLatch shown = new CountDownLatch(1);
        // Schedulers.from runs each task on a new thread that blocks on the latch, so the wait can
        // only start once the latch opens.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(task -> new Thread(() -> {
            try {
                shown.await();
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start()));
        SplashSolraFenActivity splash = launch(new Intent()).get();
        // 100 ms of main-looper time passes before the latch opens, so the wait starts after the
        // window is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shown.countDown();
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so that
        // work posted from the background thread runs here.
        for (int i = 0; i < 100 && splash.findViewById(R.id.btn_agree_and_continue) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(splash.findViewById(R.id.btn_agree_and_continue));
        assertEquals(View.GONE, splash.findViewById(R.id.kss_logo).getVisibility());
    }

    @Test
    public void firstRunShowsTheConsentUntilItIsTickedAndAccepted() {
        // No agree call is made, so this is a first run.
        SplashSolraFenActivity splash = launch(new Intent()).get();
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Button agreeButton = splash.findViewById(R.id.btn_agree_and_continue);
        CheckBox agreeBox = splash.findViewById(R.id.cbAgree);
        // While the consent is up, the bar and the logo are gone.
        assertEquals(View.GONE, splash.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.kss_logo).getVisibility());
        // Not ticked: the button cannot be used, the user stays on the consent.
        assertFalse(agreeButton.isEnabled());

        agreeBox.setChecked(true);
        assertTrue(agreeButton.isEnabled());
        agreeButton.performClick();
        idle();
        assertEquals(MainSolraFenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPHelper.getInstance().getBoolean("is_agreed_privacy_policy", false));

        // A second launch after accepting finds the flag set, skips the consent and goes straight
        // to the main screen.
        SplashSolraFenActivity again = launch(new Intent()).get();
        idle();
        assertNull(again.findViewById(R.id.btn_agree_and_continue));
        assertEquals(MainSolraFenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConsentLinksOpenThePolicyAndTheTermsInTheBrowser() {
        SplashSolraFenActivity splash = launch(new Intent()).get();
        idle();
        TextView tips = splash.findViewById(R.id.tv_agree_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Sorting by where each link starts in the text puts the earlier link, the policy, in
        // links[0] and the terms in links[1].
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        links[0].onClick(tips);
        // Each link's intent is read right after its click, so the two cannot be mixed up.
        Intent policy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        links[1].onClick(tips);
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SolraFenBrowser.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://app.example/privacy", policy.getStringExtra(SolraFenBrowser.EXTRA_URL));
        assertEquals("https://app.example/terms", terms.getStringExtra(SolraFenBrowser.EXTRA_URL));
    }

    @Test
    public void aVipUserSeesTheirOwnSplashPicture() throws Exception {
        agree();
        SPHelper.getInstance().putBoolean("open_splash_custom_img", true);
        // A 40×80 PNG is written where SplashCustomUtils keeps the custom picture, with the
        // picture setting already on.
        try (FileOutputStream out = new FileOutputStream(SplashCustomUtils.INSTANCE.getCustomImgPath())) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SplashSolraFenActivity notVip = launch(new Intent()).get();
        idle();
        // Without VIP, the picture stays hidden even with the setting on and the file present.
        assertEquals(View.GONE, notVip.findViewById(R.id.ly_splash_view2).getVisibility());

        PremiumTestCase.becomeVip("vip_1_month");
        // The same setup after becomeVip shows the picture as the view's background.
        SplashSolraFenActivity vip = launch(new Intent()).get();
        idle();
        View custom = vip.findViewById(R.id.ly_splash_view2);
        assertEquals(View.VISIBLE, custom.getVisibility());
        assertNotNull(custom.getBackground());
    }

    @Test
    public void theSplashRefreshesTheGameWidget() {
        agree();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // A widget bound to FunProvider with its layout; before any game is stored, its state text
        // reads "0 games".
        int id = widgets.createWidget(FunProvider.class, R.layout.widget_fun);
        assertEquals("0 games", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_widget_state)).getText().toString());

        // Storing one game and then launching the splash must change the widget's text to "1
        // games".
        new GameDaoHelper().insertGameModel(new GameModel("com.example.game", "Game", 0, null));
        launch(new Intent());
        idle();
        assertEquals("1 games", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_widget_state)).getText().toString());
    }
}
