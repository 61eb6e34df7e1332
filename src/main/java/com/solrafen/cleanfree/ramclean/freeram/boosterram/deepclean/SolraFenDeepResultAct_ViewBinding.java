/*
 * Binds the result screen's views for ButterKnife. The constructor finds five views in the given
 * source by id and casts them into the activity's fields, failing when a view is missing or of
 * another type; each quoted field name is used in that error. unbind clears those fields and the
 * stored target.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean;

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
import com.solrafen.cleanfree.ramclean.freeram.widget.FeatureCardView;

public class SolraFenDeepResultAct_ViewBinding implements Unbinder {
  private SolraFenDeepResultAct target;

  @UiThread
  public SolraFenDeepResultAct_ViewBinding(SolraFenDeepResultAct target, View source) {
    // Kept so unbind can clear the fields of the same activity.
    this.target = target;

    target.featureCardView = Utils.findRequiredViewAsType(source, R.id.dpp_feature_card, "field 'featureCardView'", FeatureCardView.class);
    target.ivCleanIcon = Utils.findRequiredViewAsType(source, R.id.ivCleanIcon, "field 'ivCleanIcon'", ImageView.class);
    target.tvCleanedSize = Utils.findRequiredViewAsType(source, R.id.tv_cleaned_size, "field 'tvCleanedSize'", TextView.class);
    target.updateVipView = Utils.findRequiredViewAsType(source, R.id.uvDeepCleanResultVip, "field 'updateVipView'", UpdateVipView.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolraFenDeepResultAct target = this.target;
    // The target doubles as the bound flag, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featureCardView = null;
    target.ivCleanIcon = null;
    target.tvCleanedSize = null;
    target.updateVipView = null;
    target.layoutAd = null;
  }
}
