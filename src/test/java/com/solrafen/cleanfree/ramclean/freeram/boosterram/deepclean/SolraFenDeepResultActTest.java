/*
 * Tests the result screen the deep clean opens, which reads the cleaned byte count from the
 * "intent_trash_result_size" extra. A non-zero size is shown formatted and sets the
 * "last_home_ball_execution_status" preference to 1. Zero shows the no-junk text and does not set
 * that preference to 1. After three seconds of looper time, a feature card appears whose button
 * opens the large file screen.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile.SolraFenLargeFileAct;
import com.solrafen.cleanfree.ramclean.freeram.widget.FeatureCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SolraFenDeepResultActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the screen with size under the same extra key the deep clean passes.
     */
    private SolraFenDeepResultAct open(long size) {
        Intent intent = new Intent(app, SolraFenDeepResultAct.class).putExtra("intent_trash_result_size", size);
        return Robolectric.buildActivity(SolraFenDeepResultAct.class, intent).setup().get();
    }

    @Test
    public void showsTheCleanedSizeThenACardThatOpensTheNextFeature() {
        SolraFenDeepResultAct activity = open(1536);
        // 1536 / 1024 = 1.5, hence "1.5KB cleaned".
        assertEquals("1.5KB cleaned", ((TextView) activity.findViewById(R.id.tv_cleaned_size)).getText().toString());
        assertEquals(1, SPHelper.getInstance().getInt("last_home_ball_execution_status", 0));

        // The card is only shown once the main looper is advanced three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FeatureCardView card = activity.findViewById(R.id.dpp_feature_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.findViewById(R.id.btn_feature).performClick();
        assertEquals(SolraFenLargeFileAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingCleanedSaysThereIsNoJunk() {
        SolraFenDeepResultAct activity = open(0);
        assertEquals(activity.getString(R.string.Home_CleanResult_Content2),
                ((TextView) activity.findViewById(R.id.tv_cleaned_size)).getText().toString());
        assertNotEquals(1, SPHelper.getInstance().getInt("last_home_ball_execution_status", 0));
    }
}
