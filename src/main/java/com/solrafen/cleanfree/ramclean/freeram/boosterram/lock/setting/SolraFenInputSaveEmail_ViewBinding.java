/*
 * Binds the email entry screen's views to SolraFenInputSaveEmail: it fills the target's fields by
 * resource id and forwards focus changes and clicks to the target's handlers. The constructor
 * keeps each view that has a listener in its own field so unbind can detach that listener later,
 * after the target reference is gone. Both clickable views report to the same onViewClick, so the
 * target tells them apart by view id.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solrafen.cleanfree.ramclean.freeram.R;

/**
 * Binds the views of SolraFenInputSaveEmail and routes their events back to it. unbind must run
 * exactly once, when the views go away.
 */
public class SolraFenInputSaveEmail_ViewBinding implements Unbinder {
  private SolraFenInputSaveEmail target;

  private View viewTextInputEditText;

  private View viewDelete;

  private View viewBtn;

  @UiThread
  public SolraFenInputSaveEmail_ViewBinding(SolraFenInputSaveEmail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without et_email fails
    // here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.et_email, "field 'mTextInputEditText' and method 'onFocusChange'");
    target.mTextInputEditText = Utils.castView(view, R.id.et_email, "field 'mTextInputEditText'", TextInputEditText.class);
    viewTextInputEditText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'mTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    viewDelete = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // so rapid double taps reach onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClick'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSetEmailDesc = Utils.findRequiredViewAsType(source, R.id.set_email_desc, "field 'mSetEmailDesc'", TextView.class);
    // The id comes from the constraintlayout library's R rather than the app's R, so it must match
    // the id used in the inflated layout.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, androidx.constraintlayout.widget.R.id.content, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolraFenInputSaveEmail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else makes a second unbind hit the check above and
    // throw.
    this.target = null;

    target.mTextInputEditText = null;
    target.mTextInputLayout = null;
    target.delete = null;
    target.mBtn = null;
    target.mSetEmailDesc = null;
    target.mLinearLayout = null;

    // Listeners are removed from the kept view references because the target's fields were already
    // nulled above.
    viewTextInputEditText.setOnFocusChangeListener(null);
    viewTextInputEditText = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;
  }
}
