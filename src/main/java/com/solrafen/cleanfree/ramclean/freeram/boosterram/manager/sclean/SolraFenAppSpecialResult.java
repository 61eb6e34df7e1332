/*
 * Shows the outcome of a special clean from three inputs: the package name and byte count in the
 * intent extras, and the deleted files taken once from IntentModel. initView sets the title and
 * app icon and hides the clean, recommendation, VIP and ad areas. It then shows either the
 * nothing-to-clean message, or the size, the file count and a grid that showCleaned builds with
 * one group per kind.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.skyunion.baseui.BaseActivity;
import com.skyunion.android.base.utils.StorageUtil;
import com.skyunion.android.base.utils.model.StorageSize;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.AppSpecialRecentCollectionExpandAdapter;
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.UpdateVipView;
import com.solrafen.cleanfree.ramclean.freeram.constants.AppSpecialClean;
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel;
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver;
import com.solrafen.cleanfree.ramclean.freeram.widget.FeatureCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the special clean of a chat app freed: the size, how many files, and those files by kind.
 * With nothing cleaned it says the app has nothing to clean.
 */
public class SolraFenAppSpecialResult extends BaseActivity {
    /** Bytes deleted (long). */
    public static final String EXTRA_CLEAN_SIZE = "clean_size";

    ViewGroup vgClean;
    ViewGroup vgResult;
    ImageView mFanView;
    ViewGroup lyTrashSize;
    TextView tvTrashSize;
    TextView tvUnit;
    ImageView ivCleanIcon;
    TextView tvCleanResult;
    FeatureCardView vgRecommend;
    FrameLayout mFanLayout;
    ScrollView mScrollView;
    View mLayoutContent;
    UpdateVipView updateVipView;
    RelativeLayout lyAd;
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_special_result;
    }

    @Override
    protected void initView() {
        String packageName = getIntent().getStringExtra(SolraFenAppSpecial.EXTRA_PACKAGE_NAME);
        // The size defaults to 0 when the extra is missing. Which view shows is decided by the
        // list, not by this size.
        long size = getIntent().getLongExtra(EXTRA_CLEAN_SIZE, 0L);
        List<Media> cleaned = IntentModel.getAppSpecialCleanList();
        // The holder is emptied right after reading, so the list is handed over once and no later
        // screen sees it.
        IntentModel.setAppSpecialCleanList(null);
        // A missing list is treated the same as nothing cleaned.
        if (cleaned == null) {
            cleaned = new ArrayList<>();
        }
        String label = SolraFenAppSpecial.appLabel(this, packageName);
        initTitleBar();
        titleBar.setSubPageTitle(getString(R.string.app_special_title, label));
        vgClean.setVisibility(View.GONE);
        vgRecommend.setVisibility(View.GONE);
        updateVipView.setVisibility(View.GONE);
        lyAd.setVisibility(View.GONE);
        // The installed app's icon is preferred. When AppInstallReceiver has none, AppSpecialClean
        // supplies an icon resource for the package.
        Drawable icon = AppInstallReceiver.getAppIcon(packageName);
        if (icon != null) {
            ivCleanIcon.setImageDrawable(icon);
        } else {
            ivCleanIcon.setImageResource(AppSpecialClean.getAppIconId(packageName));
        }
        // An empty list hides the size and content areas, shows app_special_nothing with the app
        // name, and leaves the recycler view without an adapter.
        if (cleaned.isEmpty()) {
            lyTrashSize.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.GONE);
            tvCleanResult.setText(getString(R.string.app_special_nothing, label));
            return;
        }
        StorageSize storageSize = StorageUtil.convertStorageSize(size);
        // Locale.ENGLISH keeps a dot as the decimal mark. For example, a value of 2.34 shows as
        // 2.3 next to its unit.
        tvTrashSize.setText(String.format(Locale.ENGLISH, "%.1f", storageSize.value));
        tvUnit.setText(storageSize.unit);
        // The count is of files actually deleted, because the scan screen passes only those.
        tvCleanResult.setText(getString(R.string.app_special_cleaned, cleaned.size(), label));
        showCleaned(cleaned);
    }

    /** The deleted files by kind, as a grid without tick boxes. */
    private void showCleaned(List<Media> cleaned) {
        List<Media> images = new ArrayList<>();
        List<Media> videos = new ArrayList<>();
        List<Media> audios = new ArrayList<>();
        List<Media> others = new ArrayList<>();
        // Uses the same kind order as the scan screen: image before video before audio, and the
        // rest to others.
        for (Media media : cleaned) {
            (media.isImage() ? images : media.isVideo() ? videos : media.isAudio() ? audios : others).add(media);
        }
        // Groups are added in a fixed order (pictures, videos, audio, others), each titled with
        // its localized type name.
        List<AppSpecialTimeExpandItemInfo> groups = new ArrayList<>();
        AppSpecialTimeExpandItemInfo.addGroup(groups, getString(R.string.download_type_pictures), images);
        AppSpecialTimeExpandItemInfo.addGroup(groups, getString(R.string.download_type_videos), videos);
        AppSpecialTimeExpandItemInfo.addGroup(groups, getString(R.string.download_type_audio), audios);
        AppSpecialTimeExpandItemInfo.addGroup(groups, getString(R.string.download_type_others), others);
        AppSpecialRecentCollectionExpandAdapter adapter = new AppSpecialRecentCollectionExpandAdapter(groups);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // As on the scan screen, each file cell takes one of four columns and every other
                // entry takes the full width.
                return adapter.getDataList().get(position) instanceof Media ? 1 : 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
