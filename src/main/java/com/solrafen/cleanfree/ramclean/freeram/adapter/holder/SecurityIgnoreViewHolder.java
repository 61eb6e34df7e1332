/*
 * One holder draws either the header or an ignored risk, choosing by isRiskItem. The two click
 * handlers are attached once and act on whichever item is bound at click time. A risk's title
 * comes from titleOf, which maps each listed type to a fixed string. Any other type is treated as
 * a threat named by its app or file.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.Security;
import com.solrafen.cleanfree.ramclean.freeram.util.SecurityUtilKt;

/**
 * A row of the ignore list: the header, or an ignored risk with its name and the buttons that fix
 * it ("handle") and put it back among the risks ("restore").
 */
public class SecurityIgnoreViewHolder extends BaseHolder<Security> {
    /**
     * May be set after construction; taps that come while it is null are dropped.
     */
    private OnTwoClickListener onTwoClickListener;

    public interface OnTwoClickListener {
        void onHandleClick(Security security);

        void onRestoreClick(Security security);
    }

    public SecurityIgnoreViewHolder(Context context) {
        super(context);
        // Attached once for the holder's life. data is read at click time, so after recycling the
        // button reports the newly bound item.
        findView(R.id.btn_handle).setOnClickListener(v -> {
            if (onTwoClickListener != null) {
                onTwoClickListener.onHandleClick(data);
            }
        });
        findView(R.id.btn_restore).setOnClickListener(v -> {
            if (onTwoClickListener != null) {
                onTwoClickListener.onRestoreClick(data);
            }
        });
    }

    public void setOnTwoClickListener(OnTwoClickListener onTwoClickListener) {
        this.onTwoClickListener = onTwoClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_security_ignore;
    }

    @Override
    public void bindData(Security item) {
        // Non-risk items are drawn as the header. Both views are toggled so that a recycled holder
        // shows only one of them.
        boolean risk = SecurityUtilKt.isRiskItem(item);
        findView(R.id.tv_ignore_header).setVisibility(risk ? View.GONE : View.VISIBLE);
        findView(R.id.layout_ignore_item).setVisibility(risk ? View.VISIBLE : View.GONE);
        // The title is only written for risks; the header keeps its layout's text.
        if (risk) {
            ((TextView) findView(R.id.tv_ignore_title)).setText(titleOf(item));
        }
    }

    private String titleOf(Security item) {
        // Each listed type has its own string; any other value falls to the default branch.
        switch (item.getType()) {
            case 1:
                return getContext().getString(R.string.Safety_Risk_Clipboard);
            case 2:
                return getContext().getString(R.string.Safety_Risk_Root);
            case 3:
                return getContext().getString(R.string.Safety_Risk_Usb);
            case 4:
                return getContext().getString(R.string.Safety_Risk_WifiProtect);
            case 5:
                return getContext().getString(R.string.Safety_Risk_WifiPassword);
            case 6:
                return getContext().getString(R.string.Safety_Risk_Battery);
            case 14:
                return getContext().getString(R.string.Safety_Risk_AppSource);
            case 15:
                return getContext().getString(R.string.Safety_Risk_DangerousApps);
            default:
                // The name shown for other types is the threat's package name, else its file path,
                // or null when there is no threat info. Example: a null package and a set path put
                // the path into Safety_Risk_Virus.
                String path = item.getThreatInfo() == null ? null : item.getThreatInfo().getPackageName() != null
                        ? item.getThreatInfo().getPackageName() : item.getThreatInfo().getFileFullPath();
                return getContext().getString(R.string.Safety_Risk_Virus, path);
        }
    }
}
