/*
 * Creates each home-screen widget through Robolectric's AppWidgetManager shadow, reads its state
 * text, and taps its buttons. Each tap must start the activity of the matching feature.
 */
package com.solrafen.cleanfree.ramclean.freeram.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.view.View;
import android.widget.TextView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame.SolraFenGameAccelerateAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.speed.SolraFenAccelerateScanAndList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Each home-screen widget shows its state, and its buttons open their features. */
public class WidgetProviderTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * createWidget binds a new widget id to the provider and layout, and getViewFor returns the
     * view built for that id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private View widget(Class<? extends AppWidgetProvider> provider, int layout) {
        return widgets.getViewFor(widgets.createWidget(provider, layout));
    }

    private String tapOpens(View widget, int button) {
        widget.findViewById(button).performClick();
        // The widgets' intents start from the application, so the started activity is read from
        // the app's shadow.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void eachWidgetShowsItsStateAndOpensItsFeature() {
        View boost = widget(AccelerateProvider.class, R.layout.widget_accelerate);
        // Each state line is a label followed by a whole percentage.
        assertTrue(text(boost, R.id.tv_widget_state).matches("Memory used \\d+%"));
        assertEquals(SolraFenAccelerateScanAndList.class.getName(), tapOpens(boost, R.id.tv_widget_boost));

        View clean = widget(TrashCleanProvider.class, R.layout.widget_trash_clean);
        assertTrue(text(clean, R.id.tv_widget_state).matches("Storage used \\d+%"));
        assertEquals(SolraFenTrashList.class.getName(), tapOpens(clean, R.id.tv_widget_clean));

        View wide = widget(CleanAcceProviderLong.class, R.layout.widget_clean_acce_long);
        // The wide widget puts its storage line in tv_widget_state2 and has both the boost and the
        // clean buttons.
        assertTrue(text(wide, R.id.tv_widget_state2).matches("Storage used \\d+%"));
        assertEquals(SolraFenAccelerateScanAndList.class.getName(), tapOpens(wide, R.id.tv_widget_boost));
        assertEquals(SolraFenTrashList.class.getName(), tapOpens(wide, R.id.tv_widget_clean));

        View games = widget(FunProvider.class, R.layout.widget_fun);
        // The game widget counts games and reads "0 games" here.
        assertEquals("0 games", text(games, R.id.tv_widget_state));
        assertEquals(SolraFenGameAccelerateAct.class.getName(), tapOpens(games, R.id.tv_widget_game));
    }
}
