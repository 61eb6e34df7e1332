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
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SolraFenGameControlListActTest extends BackendTestCase {

    private static SolraFenGameControlListAct open(String name, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolraFenGameControlListAct.class)
                .putExtra("category_name", name).putExtra("category_id", id);
        SolraFenGameControlListAct activity = Robolectric.buildActivity(SolraFenGameControlListAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView games(SolraFenGameControlListAct activity) {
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
    public void listsTheCategorysGamesPageByPageAndPlaysOne() {
        SolraFenGameControlListAct activity = open("Puzzle", 1);
        assertEquals(10, games(activity).getAdapter().getItemCount());

        activity.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, games(activity).getAdapter().getItemCount());

        games(activity).getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(backend.url() + "files/h5game.html", play.getStringExtra(GameWebActivity.EXTRA_URL));
    }

    @Test
    public void aGameToDownloadOpensItsStorePage() {
        SolraFenGameControlListAct activity = open("Strategy", 2);
        games(activity).getChildAt(0).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.igg.android.lordsmobile", store.getDataString());
    }

    @Test
    public void aCategoryWithoutGamesShowsTheEmptyViewAndOneWithoutIdCloses() {
        assertEquals(View.VISIBLE, open("Racing", 9).findViewById(R.id.emptyview).getVisibility());
        assertTrue(open("Racing", -1).isFinishing());
    }
}
