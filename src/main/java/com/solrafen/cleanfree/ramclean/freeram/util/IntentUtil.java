package com.solrafen.cleanfree.ramclean.freeram.util;

import android.content.Context;
import android.content.Intent;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame.SolraFenGameAccelelrateResultAct;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;

/** Opens the app's screens, and other apps, that take more than a plain intent. */
public class IntentUtil {
    /**
     * Launches a boosted game with its boost result under it, which shows when the user comes back.
     * A game that is no longer installed is refused with a toast.
     */
    public static void launchGame(Context context, GameModel game) {
        if (game == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        if (launch == null) {
            ToastUtils.show(R.string.GameAcceleration_NotInstalled);
            return;
        }
        Intent result = new Intent(context, SolraFenGameAccelelrateResultAct.class).putExtra("key_game", game);
        context.startActivities(new Intent[]{result, launch});
    }
}
