/*
 * Robolectric tests of the game-centre list, which pages one category's games from the test
 * backend that BackendTestCase provides. Activities get the category_name and category_id extras
 * either directly or from the intent the main screen's game tab fires. The list is pulled out of
 * its pull-to-refresh container and laid out by hand before any row is read. The tests cover
 * paging, playing an in-app game, opening a store page, an empty category, a missing id and a
 * refresh that brings no list.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.phonecooler.android.boostcenter.perfect.GameWebActivity;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SolraFenGameControlListActTest extends BackendTestCase {

    /**
     * Builds the list for any category; an id of -1 makes the activity finish at once, as the
     * empty-category test shows.
     */
    private static SolraFenGameControlListAct open(String name, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolraFenGameControlListAct.class)
                .putExtra("category_name", name).putExtra("category_id", id);
        SolraFenGameControlListAct activity = Robolectric.buildActivity(SolraFenGameControlListAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The game centre as the main screen's game tab opens it: a category the backend holds. */
    private static SolraFenGameControlListAct openFromGameTab() {
        MainSolraFenActivity main = Robolectric.buildActivity(MainSolraFenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the launches main made while starting up, so the next recorded intent is the one
        // the tab tap fires.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.gameTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tab opens the "Puzzle" category the backend holds.
        assertEquals("Puzzle", intent.getStringExtra("category_name"));
        SolraFenGameControlListAct activity = Robolectric.buildActivity(SolraFenGameControlListAct.class, intent).setup().get();
        // The user's next tap comes after the tab tap's debounce time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static RecyclerView games(SolraFenGameControlListAct activity) {
        // R.id.recyclerview is a wrapping container; the loop returns its first RecyclerView
        // child, laid out at 1080x1920 so its rows exist, and throws if there is none.
        ViewGroup pullList = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < pullList.getChildCount(); i++) {
            if (pullList.getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) pullList.getChildAt(i);
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void theGameTabListsACategorysGamesPageByPageAndPlaysOne() {
        SolraFenGameControlListAct activity = openFromGameTab();
        // The first page holds 10 games; onLoadMore appends the next, and the total of 12 shows
        // that the second page held 2.
        assertEquals(10, games(activity).getAdapter().getItemCount());

        activity.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, games(activity).getAdapter().getItemCount());

        // The first Puzzle game plays in the app: GameWebActivity gets a URL built on the
        // backend's base url().
        games(activity).getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(backend.url() + "files/h5game.html", play.getStringExtra(GameWebActivity.EXTRA_URL));
    }

    @Test
    public void aGameToDownloadOpensItsStorePage() {
        SolraFenGameControlListAct activity = open("Strategy", 2);
        // The first game of category 2 is one to download, so the tap opens a market: URI with
        // ACTION_VIEW.
        games(activity).getChildAt(0).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.igg.android.lordsmobile", store.getDataString());
    }

    @Test
    public void aCategoryWithoutGamesShowsTheEmptyViewAndOneWithoutIdCloses() {
        // Category 9 returns no games and shows the empty view; id -1 closes the screen.
        assertEquals(View.VISIBLE, open("Racing", 9).findViewById(R.id.emptyview).getVisibility());
        assertTrue(open("Racing", -1).isFinishing());
    }

    /** A refresh that brings no list takes the games shown off the list. */
    @Test
    public void aRefreshWithoutAListClearsTheShownGames() {
        SolraFenGameControlListAct activity = open("Strategy", 2);
        RecyclerView list = games(activity);
        assertTrue(list.getChildCount() > 0);

        // The same RecyclerView is checked afterwards, so a child count of 0 shows its rows were
        // removed rather than replaced by a new list.
        activity.showGameList(null, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }
}
