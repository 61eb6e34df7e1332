/*
 * Works with games in the GameModelDao that it takes once from the app's session, where each
 * game's key is its package name. Each method looks up, lists, inserts, deletes or updates a
 * game's open time with a direct DAO call.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.data.local.GameModelDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;

import java.util.List;

/**
 * The games added to game boost, keyed by package name.
 */
public class GameDaoHelper {
    private final GameModelDao dao = SolraFenApp.getDaoSession().getGameModelDao();

    /** False for a null package name. */
    public boolean hasGame(String packageName) {
        return dao.load(packageName) != null;
    }

    /** The stored games, the last opened first. */
    public List<GameModel> loadAll() {
        // Sorted by OpenTime descending, so a call to updateOpenTime moves that game to the front
        // of this list.
        return dao.queryBuilder().orderDesc(GameModelDao.Properties.OpenTime).list();
    }

    /** Adding a game that is already stored replaces its row. */
    public void insertGameModel(GameModel game) {
        dao.insertOrReplace(game);
    }

    public void deleteGame(String packageName) {
        dao.deleteByKey(packageName);
    }

    /** Does nothing for a game that is not stored. */
    public void updateOpenTime(String packageName, long openTime) {
        // update writes back every column of the loaded row, so fields other than openTime keep
        // their stored values.
        GameModel game = dao.load(packageName);
        if (game != null) {
            game.setOpenTime(openTime);
            dao.update(game);
        }
    }
}
