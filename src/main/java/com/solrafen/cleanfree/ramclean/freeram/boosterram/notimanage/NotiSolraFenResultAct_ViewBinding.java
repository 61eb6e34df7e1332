/*
 * Assigns the icon, label, VIP view and ad container of a NotiSolraFenResultAct from views under
 * the source view, and unbind nulls them again, after which the activity's delayed animation finds
 * null fields and returns early. A second unbind throws.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.notimanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.UpdateVipView;

public class NotiSolraFenResultAct_ViewBinding implements Unbinder {
  private NotiSolraFenResultAct target;

  @UiThread
  public NotiSolraFenResultAct_ViewBinding(NotiSolraFenResultAct target, View source) {
    this.target = target;

    target.ivCleanIcon = Utils.findRequiredViewAsType(source, R.id.iv_clean_icon, "field 'ivCleanIcon'", ImageView.class);
    // The tvCleanedSize field is bound to the view with id tv_trash_size; field name and id
    // differ.
    target.tvCleanedSize = Utils.findRequiredViewAsType(source, R.id.tv_trash_size, "field 'tvCleanedSize'", TextView.class);
    target.updateVipView = Utils.findRequiredViewAsType(source, R.id.update_vip_view, "field 'updateVipView'", UpdateVipView.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotiSolraFenResultAct target = this.target;
    // Fails on a repeated unbind, since target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCleanIcon = null;
    target.tvCleanedSize = null;
    target.updateVipView = null;
    target.layoutAd = null;
  }
}
