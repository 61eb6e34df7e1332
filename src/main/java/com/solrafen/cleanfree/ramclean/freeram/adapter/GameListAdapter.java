/*
 * Binds each installed app to a row and decides the button's role from the game database at bind
 * time. The click only reports to the listener, which does the adding or removing.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;
import android.widget.Button;

import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.skyunion.android.base.model.AppInfo;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.GameListViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.GameDaoHelper;

/** The installed apps, each with a button that adds it to game boost, or removes it once added. */
public class GameListAdapter extends BaseRecyclerAdapter<AppInfo, GameListViewHolder> {
    private final GameListItemListener listener;
    private final GameDaoHelper daoHelper = new GameDaoHelper();

    public GameListAdapter(GameListItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected GameListViewHolder onCreateHolder(ViewGroup parent, int holderType) {
        return new GameListViewHolder(parent.getContext());
    }

    @Override
    protected void onBindHolder(GameListViewHolder holder, AppInfo data, int position) {
        holder.setData(data);
        // Queried on every bind, so the label follows the database once the row is bound again.
        boolean added = daoHelper.hasGame(data.getPackageName());
        Button button = (Button) holder.findView(R.id.btn_add);
        button.setText(added ? R.string.GameAcceleration_Remove : R.string.GameAcceleration_Add);
        // The lambda keeps the added state and position from this bind. After the listener changes
        // the game list, the row must be rebound, or a second tap repeats the same action.
        button.setOnClickListener(v -> {
            if (added) {
                listener.onRemoveGame(position, data);
            } else {
                listener.onAddGame(position, data);
            }
        });
    }
}
