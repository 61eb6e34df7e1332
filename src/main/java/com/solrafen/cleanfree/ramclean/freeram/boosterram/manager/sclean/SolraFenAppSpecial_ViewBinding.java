/*
 * Binds views found under a source view to fields of a SolraFenAppSpecial instance and sends
 * clicks on six of them to its onClick method. The constructor finds each view by resource id and
 * checks its type against the field. For each clickable view it also installs a debouncing
 * listener and keeps that view in a private field of the binding. unbind reverses both steps: it
 * nulls every target field, then removes each stored listener and drops the stored view. Because
 * unbind reads those stored views, it must follow a completed constructor, and it can succeed only
 * once.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.skyunion.baseui.widget.UpdateVipKidView;
import com.solrafen.cleanfree.ramclean.freeram.R;

public class SolraFenAppSpecial_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private SolraFenAppSpecial target;

  /**
   * Holds the clear button so unbind can still detach its listener after the target's field is
   * nulled; the other view fields below serve the same purpose for their clickable views.
   */
  private View tvBtnClearView;

  private View lyImgView;

  private View lyVideoView;

  private View lyAudioView;

  private View lyFileView;

  private View uselessFileLayoutView;

  @UiThread
  public SolraFenAppSpecial_ViewBinding(SolraFenAppSpecial target, View source) {
    this.target = target;

    // Reused for every clickable view: each is looked up once, then both cast into its target
    // field and given a listener.
    View view;
    target.tvTrash = Utils.findRequiredViewAsType(source, R.id.tv_trash, "field 'tvTrash'", TextView.class);
    target.tvTrashType = Utils.findRequiredViewAsType(source, R.id.tv_trash_type, "field 'tvTrashType'", TextView.class);
    target.tvRamFreeSize = Utils.findRequiredViewAsType(source, R.id.tv_ram_free_size, "field 'tvRamFreeSize'", TextView.class);
    target.tvTrashSize = Utils.findRequiredViewAsType(source, R.id.tv_trash_size, "field 'tvTrashSize'", TextView.class);
    target.tvImgFileType = Utils.findRequiredViewAsType(source, R.id.tv_img_file_type, "field 'tvImgFileType'", TextView.class);
    target.tvVideoFileType = Utils.findRequiredViewAsType(source, R.id.tv_video_file_type, "field 'tvVideoFileType'", TextView.class);
    target.tvOtherFileType = Utils.findRequiredViewAsType(source, R.id.tv_ohter_file_type, "field 'tvOtherFileType'", TextView.class);
    target.tvAudioFileType = Utils.findRequiredViewAsType(source, R.id.tv_audio_file_type, "field 'tvAudioFileType'", TextView.class);
    target.typeImgDesc = Utils.findRequiredViewAsType(source, R.id.type_img_desc, "field 'typeImgDesc'", TextView.class);
    target.typeVideoDesc = Utils.findRequiredViewAsType(source, R.id.type_video_desc, "field 'typeVideoDesc'", TextView.class);
    target.typeVoiceDesc = Utils.findRequiredViewAsType(source, R.id.type_voice_desc, "field 'typeVoiceDesc'", TextView.class);
    target.typeFileDesc = Utils.findRequiredViewAsType(source, R.id.type_file_desc, "field 'typeFileDesc'", TextView.class);
    target.recyclerViewTypePic = Utils.findRequiredViewAsType(source, R.id.id_card_recycler_view_type_pic, "field 'recyclerViewTypePic'", RecyclerView.class);
    target.recyclerViewTypeVideo = Utils.findRequiredViewAsType(source, R.id.id_card_recycler_view_type_video, "field 'recyclerViewTypeVideo'", RecyclerView.class);
    // The error text names both the field and onClick, because a missing view breaks both the
    // field binding and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_btn_clear, "field 'tvBtnClear' and method 'onClick'");
    // castView checks the view's type against the field type and throws with the quoted field name
    // if they differ.
    target.tvBtnClear = Utils.castView(view, R.id.tv_btn_clear, "field 'tvBtnClear'", TextView.class);
    // The same view object is kept in the binding so unbind can reach it after the target's field
    // is cleared.
    tvBtnClearView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onClick with the clicked view, so the target has to tell
        // the sources apart by the view itself, for example by its id.
        target.onClick(v);
      }
    });
    // scanView and vgResult are only looked up and typed; no click handling is attached to them
    // here.
    target.scanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", AppSpecialCleanScanView.class);
    target.vgResult = Utils.findRequiredViewAsType(source, R.id.vg_result, "field 'vgResult'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ly_img, "field 'lyImg' and method 'onClick'");
    target.lyImg = Utils.castView(view, R.id.ly_img, "field 'lyImg'", ViewGroup.class);
    lyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_video, "field 'lyVideo' and method 'onClick'");
    target.lyVideo = Utils.castView(view, R.id.ly_video, "field 'lyVideo'", ViewGroup.class);
    lyVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_audio, "field 'lyAudio' and method 'onClick'");
    target.lyAudio = Utils.castView(view, R.id.ly_audio, "field 'lyAudio'", ViewGroup.class);
    lyAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_file, "field 'lyFile' and method 'onClick'");
    target.lyFile = Utils.castView(view, R.id.ly_file, "field 'lyFile'", ViewGroup.class);
    lyFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vgClean = Utils.findRequiredViewAsType(source, R.id.vg_clean, "field 'vgClean'", ViewGroup.class);
    target.mLayoutUselessAppList = Utils.findRequiredViewAsType(source, R.id.ly_useless_app_list, "field 'mLayoutUselessAppList'", LinearLayout.class);
    target.ivUselessFileSelect = Utils.findRequiredViewAsType(source, R.id.iv_useless_file_select, "field 'ivUselessFileSelect'", ImageView.class);
    // This view gets a listener but no cast, because its target field accepts a plain View.
    view = Utils.findRequiredView(source, R.id.ly_useless_file, "field 'uselessFileLayout' and method 'onClick'");
    target.uselessFileLayout = view;
    uselessFileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // app_divide is also bound untyped and, like uselessFileLayout, receives a plain View.
    target.app_divide = Utils.findRequiredView(source, R.id.app_divide, "field 'app_divide'");
    target.ly_new_ad = Utils.findRequiredViewAsType(source, R.id.ly_new_ad, "field 'ly_new_ad'", ViewGroup.class);
    target.updateVipKidView = Utils.findRequiredViewAsType(source, R.id.updateVipKidView, "field 'updateVipKidView'", UpdateVipKidView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolraFenAppSpecial target = this.target;
    // A second unbind finds target already null and throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target loses its view references here; the listeners still on those views are removed
    // below through the binding's own copies.
    target.tvTrash = null;
    target.tvTrashType = null;
    target.tvRamFreeSize = null;
    target.tvTrashSize = null;
    target.tvImgFileType = null;
    target.tvVideoFileType = null;
    target.tvOtherFileType = null;
    target.tvAudioFileType = null;
    target.typeImgDesc = null;
    target.typeVideoDesc = null;
    target.typeVoiceDesc = null;
    target.typeFileDesc = null;
    target.recyclerViewTypePic = null;
    target.recyclerViewTypeVideo = null;
    target.tvBtnClear = null;
    target.scanView = null;
    target.vgResult = null;
    target.lyImg = null;
    target.lyVideo = null;
    target.lyAudio = null;
    target.lyFile = null;
    target.vgClean = null;
    target.mLayoutUselessAppList = null;
    target.ivUselessFileSelect = null;
    target.uselessFileLayout = null;
    target.app_divide = null;
    target.ly_new_ad = null;
    target.updateVipKidView = null;

    // Each anonymous listener captures the target, so clearing it means the views no longer keep
    // the screen object reachable through the listener.
    tvBtnClearView.setOnClickListener(null);
    tvBtnClearView = null;
    lyImgView.setOnClickListener(null);
    lyImgView = null;
    lyVideoView.setOnClickListener(null);
    lyVideoView = null;
    lyAudioView.setOnClickListener(null);
    lyAudioView = null;
    lyFileView.setOnClickListener(null);
    lyFileView = null;
    uselessFileLayoutView.setOnClickListener(null);
    uselessFileLayoutView = null;
  }
}
