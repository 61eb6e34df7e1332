/*
 * Gives the image-cleaning screen tests a device with real picture files and a media store. Before
 * each test, it registers an in-memory media store under the system authority, makes RxJava's io
 * scheduler run work on the calling thread, and runs the cache manager's scan while the store has
 * no rows. writePicture then puts a PNG file in DCIM and a matching row in that store. The
 * remaining helpers open the screens a tap asked for, hand their results back, wait out tap
 * throttling, find dialogs, and lay lists out so their rows exist.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Pictures on the device's storage and in its media store, and the steps the screens share. */
public abstract class ImageCleanTestCase extends AppTestCase {
    /**
     * The Robolectric application; its content resolver reaches the provider registered in
     * setUpPictures.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The media store: rows of path and modification time, queried as the system's is. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database. Each test's @Before creates a new provider,
            // so rows never carry over from one test to the next.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id appended; for example, the first picture gives
            // EXTERNAL_CONTENT_URI/1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // No row is ever removed or changed, so delete and update always report 0.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpPictures() {
        // Registered before the scan so that every media-store query, from the scan and from the
        // screens, reaches this table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Trampoline runs io work at once on the calling thread, so results are in place when the
        // call returns. A test can install a different scheduler after this, as the cancel test
        // does.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ImageCleanCacheManage.INSTANCE.scan(app);
    }

    /** A picture of one colour written to DCIM and added to the media store, modified at time. */
    protected String writePicture(String name, int color, long time) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        // A 4×4 bitmap of one colour, so two pictures of the same colour are written with the same
        // content. The same-picture tests rely on this to make copies.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file time is in milliseconds, while the store column is in seconds. For example,
        // 1_000_000_000 becomes 1_000_000.
        file.setLastModified(time);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    protected static String[] binNames() {
        // list() gives null when the bin folder is missing or is not a folder. That case is mapped
        // to an empty array, so the count is 0.
        String[] names = new File(FileConstants.getInstance().trashPath()).list();
        return names == null ? new String[0] : names;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the way start (a screen's startActivityForResult) asked for it. */
    protected static <T extends Activity> T startedBy(Activity from, Class<T> type) {
        // Takes the oldest start-for-result request and checks that it targets type. The activity
        // is built from that same intent, so every extra the screen put in carries over.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    protected static void returnResult(Activity from, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // Delivers the finished activity's result code and data to the starter's onActivityResult,
        // then idles so any reaction to the result has run.
        shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** A tap a second after the last one, as the screens drop faster taps. */
    protected static void tap(View view) {
        // Moves the clock a second ahead before the click, so a second tap in a row is not dropped
        // as too fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    protected static DialogFragment shownDialog(FragmentActivity activity, Class<?> type) {
        // Idles first so the pending fragment transaction is committed. Returns null if no dialog
        // with that simple-name tag is shown.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    protected static void click(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        idle();
    }

    /** The row at position of a list laid out on a phone-sized screen. */
    protected static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only after measure and layout. A 1080×4000 px screen fits
        // every list these tests build; a position that is not laid out gives a null holder here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
