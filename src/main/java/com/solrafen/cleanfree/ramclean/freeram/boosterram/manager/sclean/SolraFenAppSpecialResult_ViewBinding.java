/*
 * Connects views found under a source view to fields of a SolraFenAppSpecialResult instance, and
 * later disconnects them. The constructor looks up each view by resource id, checks its type and
 * stores it in the matching field. unbind nulls those same fields, so the screen object stops
 * holding views. The constructor must run first, and unbind can succeed only once per binding.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.UpdateVipView;
import com.solrafen.cleanfree.ramclean.freeram.widget.FeatureCardView;

public class SolraFenAppSpecialResult_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private SolraFenAppSpecialResult target;

  @UiThread
  public SolraFenAppSpecialResult_ViewBinding(SolraFenAppSpecialResult target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has the wrong type, and the
    // quoted string names the field in that error.
    target.vgClean = Utils.findRequiredViewAsType(source, R.id.vg_clean, "field 'vgClean'", ViewGroup.class);
    target.vgResult = Utils.findRequiredViewAsType(source, R.id.vg_result, "field 'vgResult'", ViewGroup.class);
    target.mFanView = Utils.findRequiredViewAsType(source, R.id.fan_view, "field 'mFanView'", ImageView.class);
    target.lyTrashSize = Utils.findRequiredViewAsType(source, R.id.ly_trash_size, "field 'lyTrashSize'", ViewGroup.class);
    target.tvTrashSize = Utils.findRequiredViewAsType(source, R.id.tv_trash_size, "field 'tvTrashSize'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.ivCleanIcon = Utils.findRequiredViewAsType(source, R.id.iv_clean_icon, "field 'ivCleanIcon'", ImageView.class);
    target.tvCleanResult = Utils.findRequiredViewAsType(source, R.id.tv_clean_result, "field 'tvCleanResult'", TextView.class);
    target.vgRecommend = Utils.findRequiredViewAsType(source, R.id.vg_recommend, "field 'vgRecommend'", FeatureCardView.class);
    target.mFanLayout = Utils.findRequiredViewAsType(source, R.id.fan_layout, "field 'mFanLayout'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_scrollview, "field 'mScrollView'", ScrollView.class);
    // This is this binding's only untyped lookup, so mLayoutContent receives the view as a plain
    // View with no type check.
    target.mLayoutContent = Utils.findRequiredView(source, R.id.cl_uninstall_apps, "field 'mLayoutContent'");
    target.updateVipView = Utils.findRequiredViewAsType(source, R.id.update_vip_view, "field 'updateVipView'", UpdateVipView.class);
    target.lyAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'lyAd'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_card_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolraFenAppSpecialResult target = this.target;
    // A second unbind finds target already null and fails here rather than resetting the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so it no longer holds the screen object once this
    // method returns.
    this.target = null;

    target.vgClean = null;
    target.vgResult = null;
    target.mFanView = null;
    target.lyTrashSize = null;
    target.tvTrashSize = null;
    target.tvUnit = null;
    target.ivCleanIcon = null;
    target.tvCleanResult = null;
    target.vgRecommend = null;
    target.mFanLayout = null;
    target.mScrollView = null;
    target.mLayoutContent = null;
    target.updateVipView = null;
    target.lyAd = null;
    target.recyclerView = null;
  }
}
