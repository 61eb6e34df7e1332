/*
 * Robolectric tests of game boost: adding games from the installed-apps picker, listing saved
 * games on the hub, and boosting one through the animation and result screens. setUp fakes two
 * installed packages with BoostTestApps and runs io() work inline. Games may also be written
 * straight to the database with GameDaoHelper, bypassing the picker. Each activity in the chain is
 * built from the exact intent its predecessor started, so the extras passed between screens are
 * checked as well as the screens themselves.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.BoostTestApps;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.GameDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class SolraFenGameAccelerateActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Each call returns a fresh TestScheduler that no test keeps a reference to, so nothing
        // ever advances it and work put on computation() never runs; main-looper delays still
        // advance through idleFor.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        // Rows are later matched by the labels BoostTestApps gives these packages, such as "App
        // racing" for com.example.racing.
        BoostTestApps.install("com.example.racing", "com.example.notes");
    }

    /** As the functions grid opens game boost. */
    private SolraFenGameAccelerateAct openHub() {
        SolraFenGameAccelerateAct hub = Robolectric.buildActivity(SolraFenGameAccelerateAct.class,
                new Intent(app, SolraFenGameAccelerateAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        // Rows exist only after an explicit measure and layout; 1080x1920 is large enough to hold
        // every row these lists show.
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Finds the laid-out row whose name matches label and returns its btn_add, which toggles: it
     * adds a game, and reads "Remove" once the game is saved. It throws AssertionError if no
     * visible row has that label.
     */
    private static Button gameButton(SolraFenGameListAct activity, String label) {
        RecyclerView list = laidOut(activity, R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row.findViewById(R.id.btn_add);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static GameModel storedGame(String packageName) {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The model stores its icon as bytes, so an 8x8 bitmap is compressed to PNG to give a
        // decodable image.
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        GameModel game = new GameModel(packageName, BoostTestApps.label(packageName), 0, png.toByteArray());
        // Written straight to the database; the hub reads it when it opens.
        new GameDaoHelper().insertGameModel(game);
        return game;
    }

    @Test
    public void aGameAddedFromTheInstalledAppsIsSavedAndListedAndCanBeRemoved() {
        SolraFenGameAccelerateAct hub = openHub();
        // With no saved games the hub shows its empty view.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tv_empty).getVisibility());

        hub.findViewById(R.id.btn_add_game).performClick();
        // The hub starts the picker for a result; the picker is built from that recorded intent.
        ShadowActivity.IntentForResult addGames = shadowOf(hub).getNextStartedActivityForResult();
        SolraFenGameListAct list = Robolectric.buildActivity(SolraFenGameListAct.class, addGames.intent).setup().get();
        // Lets a second of main-looper time pass so the picker's delayed work runs before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        gameButton(list, "App racing").performClick();

        assertTrue(new GameDaoHelper().hasGame("com.example.racing"));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller, so RESULT_OK
        // is handed to the hub by hand; the hub then reloads and shows the new game.
        shadowOf(hub).receiveResult(addGames.intent, Activity.RESULT_OK, null);
        RecyclerView games = laidOut(hub, R.id.rv_games);
        assertEquals(1, games.getAdapter().getItemCount());
        assertEquals("App racing", ((TextView) games.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The same row's button now reads "Remove", and clicking it deletes the saved game.
        Button remove = gameButton(list, "App racing");
        assertEquals("Remove", remove.getText().toString());
        remove.performClick();
        assertFalse(new GameDaoHelper().hasGame("com.example.racing"));
    }

    @Test
    public void boostingAGameAnimatesThenLaunchesItOverItsResult() {
        storedGame("com.example.racing");
        SolraFenGameAccelerateAct hub = openHub();
        // Tapping a saved game opens the boost animation rather than the game itself.
        laidOut(hub, R.id.rv_games).getChildAt(0).performClick();

        Intent boost = shadowOf(hub).getNextStartedActivity();
        assertEquals(SolraFenGameAccelelrateAnimalAct.class.getName(), boost.getComponent().getClassName());
        SolraFenGameAccelelrateAnimalAct animation =
                Robolectric.buildActivity(SolraFenGameAccelelrateAnimalAct.class, boost).setup().get();
        // 3600 ms of main-looper time lets the animation's delays run out; the activity then
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));

        assertTrue(animation.isFinishing());
        // getNextStartedActivity pops launches in start order: the game itself comes first, then
        // the result screen.
        assertEquals("com.example.racing", shadowOf(animation).getNextStartedActivity().getComponent().getPackageName());
        Intent result = shadowOf(animation).getNextStartedActivity();
        assertEquals(SolraFenGameAccelelrateResultAct.class.getName(), result.getComponent().getClassName());

        SolraFenGameAccelelrateResultAct done =
                Robolectric.buildActivity(SolraFenGameAccelelrateResultAct.class, result).setup().get();
        assertEquals("App racing", ((TextView) done.findViewById(R.id.tvAppName)).getText().toString());
        // Confirming on the result screen launches the game again.
        done.findViewById(R.id.btnConfirm).performClick();
        assertEquals("com.example.racing", shadowOf(done).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aGameNoLongerInstalledIsRefused() {
        // Saved in the database but never installed through BoostTestApps, so the hub has no
        // package to boost.
        storedGame("com.example.uninstalled");
        SolraFenGameAccelerateAct hub = openHub();
        laidOut(hub, R.id.rv_games).getChildAt(0).performClick();

        // Nothing is started; the user gets a toast instead.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals("This game is no longer installed", ShadowToast.getTextOfLatestToast());
    }
}
