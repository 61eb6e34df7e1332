/*
 * ButterKnife binding that looks up 16 required views by id and assigns them to
 * SolraFenPowerMsgAct's package-visible fields. findRequiredViewAsType throws if a view is missing
 * or has a different type. No click listeners are set here; the back view gets its listener in the
 * activity's initListener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.skyunion.android.base.coustom.view.CircleProgressBar;

public class SolraFenPowerMsgAct_ViewBinding implements Unbinder {
    private SolraFenPowerMsgAct target;

    /**
     * Must run before the activity reads any of these fields, since they are null until assigned
     * here.
     */
    @UiThread
    public SolraFenPowerMsgAct_ViewBinding(SolraFenPowerMsgAct target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CircleProgressBar.class);
        target.parentBattery = Utils.findRequiredViewAsType(source, R.id.parent_battery, "field 'parentBattery'", TextView.class);
        target.chargeTime = Utils.findRequiredViewAsType(source, R.id.charge_time, "field 'chargeTime'", TextView.class);
        target.imgCharge1 = Utils.findRequiredViewAsType(source, R.id.img_charge_1, "field 'imgCharge1'", ImageView.class);
        target.tvCharge1 = Utils.findRequiredViewAsType(source, R.id.tv_charge_1, "field 'tvCharge1'", TextView.class);
        target.imgCharge2 = Utils.findRequiredViewAsType(source, R.id.img_charge_2, "field 'imgCharge2'", ImageView.class);
        target.tvCharge2 = Utils.findRequiredViewAsType(source, R.id.tv_charge_2, "field 'tvCharge2'", TextView.class);
        target.imgCharge3 = Utils.findRequiredViewAsType(source, R.id.img_charge_3, "field 'imgCharge3'", ImageView.class);
        target.tvCharge3 = Utils.findRequiredViewAsType(source, R.id.tv_charge_3, "field 'tvCharge3'", TextView.class);
        target.lyCapacity = Utils.findRequiredViewAsType(source, R.id.ly_capacity, "field 'lyCapacity'", RelativeLayout.class);
        target.health = Utils.findRequiredViewAsType(source, R.id.health, "field 'health'", TextView.class);
        target.capacity = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacity'", TextView.class);
        target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", TextView.class);
        target.voltage = Utils.findRequiredViewAsType(source, R.id.voltage, "field 'voltage'", TextView.class);
        // tvCharge and chargeTime are shown or hidden together by the activity's charging state
        // methods.
        target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    }

    /**
     * Sets all 16 fields to null so the activity holds no views after unbinding. A second call
     * throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        SolraFenPowerMsgAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above instead of
        // touching the activity again.
        this.target = null;

        target.back = null;
        target.progressBar = null;
        target.parentBattery = null;
        target.chargeTime = null;
        target.imgCharge1 = null;
        target.tvCharge1 = null;
        target.imgCharge2 = null;
        target.tvCharge2 = null;
        target.imgCharge3 = null;
        target.tvCharge3 = null;
        target.lyCapacity = null;
        target.health = null;
        target.capacity = null;
        target.temperature = null;
        target.voltage = null;
        target.tvCharge = null;
    }
}
