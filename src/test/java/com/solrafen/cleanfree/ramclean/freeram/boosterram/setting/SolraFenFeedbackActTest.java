/*
 * Exercises the feedback form against the test backend. open fills the text and email fields, tap
 * advances the clock one second before clicking and then drains the looper, and photos lays out
 * the image grid so that its tiles exist as children. pickPhoto taps a tile, checks that a gallery
 * pick was started, answers it with a freshly written 40 by 30 PNG and lets the result settle. The
 * first test fills three photo slots and checks that the backend receives one feedback with
 * content, contact, module "Feedback" and an image count of 3. The second checks the email error
 * messages and that blank text is refused without contacting the backend.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

public class SolraFenFeedbackActTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private SolraFenFeedbackAct open(String content, String email) {
        SolraFenFeedbackAct activity = Robolectric.buildActivity(SolraFenFeedbackAct.class,
                new Intent(app, SolraFenFeedbackAct.class)).setup().get();
        activity.<EditText>findViewById(R.id.etContent).setText(content);
        activity.<EditText>findViewById(R.id.etEmailInput).setText(email);
        return activity;
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView photos(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rvImage);
        // Width is EXACTLY 1080 so the columns are fixed; height is AT_MOST 1000 so the grid wraps
        // its rows, and layout then uses the measured height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    /** Taps the grid's last tile (the add tile) and picks a picture in the gallery. */
    private void pickPhoto(SolraFenFeedbackAct activity, String name) throws Exception {
        // The add tile always follows the photos, so it is the last child: with one photo there is
        // the photo at 0 and the add tile at 1.
        pickPhoto(activity, photos(activity).getChildCount() - 1, name);
    }

    /** Taps the grid's tile at position and picks a picture in the gallery. */
    private void pickPhoto(SolraFenFeedbackAct activity, int position, String name) throws Exception {
        RecyclerView grid = photos(activity);
        tap(grid.getChildAt(position));
        // Pops the started-for-result intent; checking its action confirms that the tap reached
        // the gallery pick and not something else.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(app.getCacheDir(), name);
        // Real PNG bytes are written with ImageIO so the screen gets a decodable image from the
        // returned Uri.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Returns RESULT_OK with the file's Uri as if the user had chosen it, and the idle lets
        // the grid update.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textEmailAndUpToThreePhotosAreSent() throws Exception {
        // Granted here because this test uses the photo tiles; the refusal test, which picks no
        // photos, does not grant them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SolraFenFeedbackAct activity = open("The junk scan stops at 80%", "user@example.com");

        pickPhoto(activity, "a.png");
        // Replacing the photo keeps one add tile after it.
        pickPhoto(activity, 0, "a2.png");
        // Replacing tile 0 leaves one photo plus the add tile, so the count stays 2 instead of
        // growing.
        assertEquals(2, photos(activity).getAdapter().getItemCount());
        pickPhoto(activity, "b.png");
        // Two photos plus the add tile.
        assertEquals(3, photos(activity).getAdapter().getItemCount());
        pickPhoto(activity, "c.png");
        RecyclerView.Adapter<?> grid = photos(activity).getAdapter();
        // At three photos the add tile is dropped, so the count stays 3 and every position has
        // view type 1, the type used for photos.
        assertEquals("three photos and no add tile", 3, grid.getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(1, grid.getItemViewType(i));
        }
        assertEquals("3", activity.<TextView>findViewById(R.id.tvPhotoNum).getText().toString());

        // The backend keeps every feedback it has received, so a before count is taken and only
        // the difference is checked.
        int before = backend.feedbacks().size();
        tap(activity.findViewById(R.id.btnCommit));

        List<JsonObject> feedbacks = backend.feedbacks();
        assertEquals(before + 1, feedbacks.size());
        // The newest submission is the last one in the list.
        JsonObject sent = feedbacks.get(feedbacks.size() - 1);
        assertEquals("The junk scan stops at 80%", sent.get("content").getAsString());
        assertEquals("user@example.com", sent.get("contactInfo").getAsString());
        assertEquals("Feedback", sent.get("module").getAsString());
        // "images" carries the number of attached photos, here 3.
        assertEquals(3, sent.get("images").getAsInt());
        assertEquals(app.getString(R.string.toast_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTextOrABadEmailIsRefused() {
        int before = backend.feedbacks().size();
        // Text is present but the email is empty, so the first refusal shows the "none" message.
        SolraFenFeedbackAct activity = open("Slow", "");
        TextView tip = activity.findViewById(R.id.tvEmailErrorTip);
        tap(activity.findViewById(R.id.btnCommit));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(app.getString(R.string.Sidebar_Feedback_UserEmailNone), tip.getText().toString());

        // "user@" has no domain, so the message changes to the wrong-format one.
        activity.<EditText>findViewById(R.id.etEmailInput).setText("user@");
        tap(activity.findViewById(R.id.btnCommit));
        assertEquals(app.getString(R.string.Sidebar_Feedback_UserEmailWrong), tip.getText().toString());

        // Whitespace-only text with a valid email: the tip is hidden as INVISIBLE, so it keeps its
        // space, and the failure toast appears instead.
        activity.<EditText>findViewById(R.id.etContent).setText("  ");
        activity.<EditText>findViewById(R.id.etEmailInput).setText("user@example.com");
        tap(activity.findViewById(R.id.btnCommit));
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertEquals(app.getString(R.string.toast_feedback_failed), ShadowToast.getTextOfLatestToast());
        TextView commit = activity.findViewById(R.id.btnCommit);
        // After the refusal the button shows Submit again and stays clickable, so the form is not
        // left stuck in a sending state.
        assertEquals(app.getString(R.string.Sidebar_Feedback_Submit), commit.getText().toString());
        assertTrue(commit.isClickable());
        // No request reached the backend during any of the three refusals.
        assertEquals(before, backend.feedbacks().size());
    }
}
