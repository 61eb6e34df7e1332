/*
 * Runs one chat app's special clean. loadData walks the app's folders on an IO thread and posts
 * each folder's files on RxBus. initListener receives those batches on the main thread and sorts
 * them into four kind lists while a running byte total updates. The finish command then switches
 * to the result view. Each tick posts a calculate command that refreshes the totals and row
 * states. clean deletes the ticked files on an IO thread and passes the ones actually deleted to
 * SolraFenAppSpecialResult, which also opens when the scan found nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.skyunion.baseui.BaseActivity;
import com.android.skyunion.baseui.widget.UpdateVipKidView;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.FileUtils;
import com.skyunion.android.base.utils.StorageUtil;
import com.skyunion.android.base.utils.model.StorageSize;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.AppSpecialFileExpandAdapter;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileGroupItemView;
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.solrafen.cleanfree.ramclean.freeram.command.AppSpecialCollectFileScanFinishCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.AppSpecialCollectNewFileCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.AppSpecialFileCalculateCommand;
import com.solrafen.cleanfree.ramclean.freeram.constants.AppSpecialClean;
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Special clean of one chat app (AppSpecialClean): scans the app's folders, shows its pictures,
 * videos, audio and other files with their sizes (pictures and videos also by age), lets the user
 * tick a whole kind, single pictures and videos, or everything, and deletes what is ticked.
 */
public class SolraFenAppSpecial extends BaseActivity {
    /** The chat app's package; WhatsApp when absent. */
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    TextView tvTrash;
    TextView tvTrashType;
    TextView tvRamFreeSize;
    TextView tvTrashSize;
    TextView tvImgFileType;
    TextView tvVideoFileType;
    TextView tvOtherFileType;
    TextView tvAudioFileType;
    TextView typeImgDesc;
    TextView typeVideoDesc;
    TextView typeVoiceDesc;
    TextView typeFileDesc;
    TextView tvBtnClear;
    RecyclerView recyclerViewTypePic;
    RecyclerView recyclerViewTypeVideo;
    AppSpecialCleanScanView scanView;
    ScrollView vgResult;
    ViewGroup lyImg;
    ViewGroup lyVideo;
    ViewGroup lyAudio;
    ViewGroup lyFile;
    ViewGroup vgClean;
    ViewGroup ly_new_ad;
    LinearLayout mLayoutUselessAppList;
    ImageView ivUselessFileSelect;
    View uselessFileLayout;
    View app_divide;
    UpdateVipKidView updateVipKidView;

    /**
     * Set once in initExtras and then used to pick the folders, the title and the result extra.
     */
    private String packageName;
    /**
     * Each Media's checked flag is the selection state that sizeOf, allChecked and clean read.
     * These lists are filled only by onFilesFound on the main thread.
     */
    private final List<Media> images = new ArrayList<>();
    private final List<Media> videos = new ArrayList<>();
    private final List<Media> audios = new ArrayList<>();
    private final List<Media> others = new ArrayList<>();
    /**
     * Running byte total of every file received so far. If it is still zero when the scan
     * finishes, the user goes straight to the result page.
     */
    private long foundSize;
    /**
     * Both adapters stay null until showResult sets them together, so refreshSelection and
     * releaseResources test only picAdapter.
     */
    private AppSpecialFileExpandAdapter picAdapter;
    private AppSpecialFileExpandAdapter videoAdapter;
    /**
     * Holds every subscription so that releaseResources can dispose them all with one clear.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_special;
    }

    @Override
    protected void initExtras() {
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        // An empty string counts as absent too, because TextUtils.isEmpty covers both cases.
        if (TextUtils.isEmpty(packageName)) {
            packageName = AppSpecialClean.WhatsApp.getPkgName();
        }
    }

    @Override
    protected void initView() {
        initTitleBar();
        // The title names the app through appLabel, which prefers the installed app's label.
        titleBar.setSubPageTitle(getString(R.string.app_special_title, appLabel(this, packageName)));
        // While scanning, the results, clean button and ad area stay hidden. Only the spinner and
        // the running size show, and the size starts at zero bytes.
        vgResult.setVisibility(View.GONE);
        vgClean.setVisibility(View.GONE);
        ly_new_ad.setVisibility(View.GONE);
        tvTrashSize.setText(getString(R.string.app_special_found, StorageUtil.convertStorage(0)));
        scanView.start();
    }

    @Override
    protected void initListener() {
        // One stream for both commands keeps the scan's order: every batch before the end.
        disposables.add(Observable.merge(
                        RxBus.getDefault().toObservable(AppSpecialCollectNewFileCommand.class),
                        RxBus.getDefault().toObservable(AppSpecialCollectFileScanFinishCommand.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(command -> {
                    // In the merged stream, anything that is not a new-file batch is the finish
                    // command.
                    if (command instanceof AppSpecialCollectNewFileCommand) {
                        onFilesFound(((AppSpecialCollectNewFileCommand) command).mediaList);
                    } else {
                        showResult();
                    }
                }, Throwable::printStackTrace));
        // Every toggle lands here, whichever view posted it. refreshSelection returns early until
        // the result view exists.
        disposables.add(RxBus.getDefault().toObservable(AppSpecialFileCalculateCommand.class)
                .subscribe(command -> refreshSelection(), Throwable::printStackTrace));
    }

    /** Scans the app's folders off the main thread: one command per folder, then the end. */
    @Override
    protected void loadData() {
        // The loop keeps the last AppSpecialClean entry whose package matches. An unknown package
        // leaves paths null, so no folder is scanned and only the finish command is posted.
        String[] paths = null;
        for (AppSpecialClean app : AppSpecialClean.values()) {
            if (app.getPkgName().equals(packageName)) {
                paths = app.getPaths();
            }
        }
        String[] folders = paths == null ? new String[0] : paths;
        // The merged main-thread stream relies on this posting order: every folder's batch first,
        // then the finish.
        disposables.add(Completable.fromAction(() -> {
            for (String folder : folders) {
                List<Media> found = new ArrayList<>();
                collect(new File(folder), found);
                // A batch is posted even when it is empty, for example for a folder that has no
                // files or cannot be listed.
                RxBus.getDefault().post(new AppSpecialCollectNewFileCommand(found, found.size()));
            }
            RxBus.getDefault().post(new AppSpecialCollectFileScanFinishCommand());
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace));
    }

    /**
     * Depth-first walk that adds every non-directory below file to found, with its path and
     * length. A folder that is missing or unreadable makes listFiles return null and is skipped
     * silently.
     */
    private static void collect(File file, List<Media> found) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else {
                found.add(new Media(child.getPath(), child.length()));
            }
        }
    }

    private void onFilesFound(List<Media> mediaList) {
        for (Media media : mediaList) {
            // Each file adds to the total first. The first kind test that matches wins: image
            // beats video, video beats audio, and everything else goes to others.
            foundSize += media.getSize();
            (media.isImage() ? images : media.isVideo() ? videos : media.isAudio() ? audios : others).add(media);
        }
        // The total is redrawn after each batch. For example, batches of 3,000 and 2,000 bytes
        // show 3,000 and then 5,000 bytes in convertStorage's format.
        tvTrashSize.setText(getString(R.string.app_special_found, StorageUtil.convertStorage(foundSize)));
    }

    private void showResult() {
        scanView.stop();
        // When no bytes were found, whether there were no files or only empty ones, the result
        // view is skipped. The result page opens with an empty list and this screen finishes.
        if (foundSize == 0) {
            openResult(new ArrayList<>());
            return;
        }
        scanView.setVisibility(View.GONE);
        tvTrashSize.setVisibility(View.GONE);
        vgResult.setVisibility(View.VISIBLE);
        vgClean.setVisibility(View.VISIBLE);
        StorageSize size = StorageUtil.convertStorageSize(foundSize);
        // Locale.ENGLISH fixes the decimal mark as a dot, and %.1f rounds, so a value of 1.46
        // shows as 1.5 on every device.
        tvTrash.setText(String.format(Locale.ENGLISH, "%.1f", size.value));
        tvTrashType.setText(size.unit);
        // An empty kind's row is hidden, but its count and size are still set.
        showKind(lyImg, typeImgDesc, tvImgFileType, images);
        showKind(lyVideo, typeVideoDesc, tvVideoFileType, videos);
        showKind(lyAudio, typeVoiceDesc, tvAudioFileType, audios);
        showKind(lyFile, typeFileDesc, tvOtherFileType, others);
        // Only pictures and videos get grids, so audio and other files can only be chosen as whole
        // kinds.
        picAdapter = showList(recyclerViewTypePic, images);
        videoAdapter = showList(recyclerViewTypeVideo, videos);
        // The first refresh sets the clean button and the tick states before the user does
        // anything.
        refreshSelection();
    }

    /**
     * The size shown is the kind's whole size, whether or not its files are ticked.
     */
    private void showKind(ViewGroup row, TextView desc, TextView size, List<Media> files) {
        row.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        desc.setText(getString(R.string.app_special_type_count, files.size()));
        size.setText(StorageUtil.convertStorage(sizeOf(files, false)));
    }

    /** Pictures or videos in groups by age, as a 4-column grid with tick boxes. */
    private AppSpecialFileExpandAdapter showList(RecyclerView recyclerView, List<Media> files) {
        recyclerView.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        AppSpecialFileExpandAdapter adapter = new AppSpecialFileExpandAdapter(
                AppSpecialTimeExpandItemInfo.groupByTime(this, files), AppSpecialFileGroupItemView.MODE_CHECK);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Media cells take one of four columns, and any other entry takes the full row.
                // For example, one non-Media entry followed by six files lays out as a full-width
                // row, a row of four and a row of two.
                return adapter.getDataList().get(position) instanceof Media ? 1 : 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Recomputes everything that depends on the checked flags. It redraws both grids, shows the
     * ticked byte total and enables the clean button only when that total is above zero. It also
     * marks each kind row and the select-all icon using allChecked.
     */
    private void refreshSelection() {
        if (picAdapter == null) {
            return;
        }
        picAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
        long selected = sizeOf(allFiles(), true);
        tvRamFreeSize.setText(getString(R.string.app_special_selected, StorageUtil.convertStorage(selected)));
        tvBtnClear.setEnabled(selected > 0);
        // With 0 bytes ticked the button shows plain app_special_clean. With 5,000 bytes ticked it
        // shows that size through app_special_clean_size.
        tvBtnClear.setText(selected > 0
                ? getString(R.string.app_special_clean_size, StorageUtil.convertStorage(selected))
                : getString(R.string.app_special_clean));
        lyImg.setSelected(allChecked(images));
        lyVideo.setSelected(allChecked(videos));
        lyAudio.setSelected(allChecked(audios));
        lyFile.setSelected(allChecked(others));
        // The select-all icon shows ic_choose only when every file of every kind is ticked.
        ivUselessFileSelect.setImageResource(allChecked(allFiles()) ? R.drawable.ic_choose : R.drawable.ic_un_choose);
    }

    /**
     * Dispatches on the clicked view's id. Only the clean button and the five rows are handled,
     * and any other id does nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_btn_clear) {
            clean();
        } else if (id == R.id.ly_img) {
            toggle(images);
        } else if (id == R.id.ly_video) {
            toggle(videos);
        } else if (id == R.id.ly_audio) {
            toggle(audios);
        } else if (id == R.id.ly_file) {
            toggle(others);
        } else if (id == R.id.ly_useless_file) {
            // allFiles builds a new list, but it holds the same Media objects, so toggling it
            // ticks or unticks every file.
            toggle(allFiles());
        }
    }

    /** Ticks every file of the list, or unticks them all when all are ticked. */
    private void toggle(List<Media> files) {
        // allChecked is false for an empty list. Toggling an empty kind therefore sets checked to
        // true on nothing and still posts a refresh.
        boolean checked = !allChecked(files);
        for (Media media : files) {
            media.setChecked(checked);
        }
        // The command carries the list, its size and the new state. initListener receives it and
        // runs refreshSelection.
        RxBus.getDefault().post(new AppSpecialFileCalculateCommand(files, files.size(), checked));
    }

    /**
     * Collects the ticked files across all kinds and returns without doing anything when none are
     * ticked.
     */
    private void clean() {
        List<Media> selected = new ArrayList<>();
        for (Media media : allFiles()) {
            if (media.isChecked()) {
                selected.add(media);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        // The button is disabled before deletion starts, so a second tap cannot start a second
        // delete of the same files.
        tvBtnClear.setEnabled(false);
        disposables.add(Observable.fromCallable(() -> {
                    List<Media> deleted = new ArrayList<>();
                    for (Media media : selected) {
                        // Only files that FileUtils reports as deleted are kept, so a failed
                        // delete is left out of the result list and its size.
                        if (FileUtils.deleteFile(media.getPath())) {
                            deleted.add(media);
                        }
                    }
                    return deleted;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openResult, Throwable::printStackTrace));
    }

    private void openResult(List<Media> deleted) {
        // The list is passed through IntentModel rather than the intent, and the result page reads
        // it and then clears it.
        IntentModel.setAppSpecialCleanList(deleted);
        startActivity(new Intent(this, SolraFenAppSpecialResult.class)
                .putExtra(EXTRA_PACKAGE_NAME, packageName)
                .putExtra(SolraFenAppSpecialResult.EXTRA_CLEAN_SIZE, sizeOf(deleted, false)));
        // Finishing removes this scan screen, so pressing back on the result page does not return
        // here.
        finish();
    }

    private List<Media> allFiles() {
        List<Media> all = new ArrayList<>(images);
        all.addAll(videos);
        all.addAll(audios);
        all.addAll(others);
        return all;
    }

    private static boolean allChecked(List<Media> files) {
        for (Media media : files) {
            if (!media.isChecked()) {
                return false;
            }
        }
        // The loop returns false at the first unticked file. An empty list also gives false, so an
        // empty kind is never shown as selected.
        return !files.isEmpty();
    }

    /**
     * Sums the sizes of all files, or only of the ticked ones. For example, files of 100, 200 and
     * 300 bytes with only the middle one ticked give 600 or 200.
     */
    private static long sizeOf(List<Media> files, boolean checkedOnly) {
        long size = 0;
        for (Media media : files) {
            if (!checkedOnly || media.isChecked()) {
                size += media.getSize();
            }
        }
        return size;
    }

    /** The installed app's name, else the name AppSpecialClean gives it. */
    static String appLabel(android.content.Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // and that case falls back to AppSpecialClean's name.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return AppSpecialClean.getAppName(packageName);
        }
    }

    @Override
    protected void releaseResources() {
        // Disposes the scan, delete and RxBus subscriptions, so no later batch, finish or delete
        // result reaches this screen.
        disposables.clear();
        scanView.stop();
        if (picAdapter != null) {
            // The adapters exist only after showResult, hence the null check.
            picAdapter.stopGroupItems();
            videoAdapter.stopGroupItems();
        }
    }
}
