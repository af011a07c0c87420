/*
 * Robolectric tests of the Repost screen, run with native graphics so bitmaps are really drawn and
 * decoded. openRepost saves a post through the Download tab, then starts Repost from the intent
 * its History row sends. pressRepost checks the storage permission request before granting it, and
 * acceptCaption confirms the caption dialog and returns any share intent. The picture test cycles
 * the overlay through five positions and sets a background colour, then checks the framed file and
 * the share both without and with the target app. The video test reads output pixels through an
 * external ffmpeg process.
 */
package valrenia.quicksave;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.skydoves.colorpickerview.ColorPickerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reposting a picture; reposting a video with the overlay burnt in by ffmpeg. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepostTest extends AppTestBase {
    /**
     * Package of the app the share is addressed to; installShareTarget registers a launcher
     * activity for it in the shadow package manager.
     */
    private static final String SHARE_TARGET = "com.instagram.android";

    /**
     * Folder on external storage where the saved and framed files end up; the assertions read them
     * back from here.
     */
    private final File quickSaver = new File(Environment.getExternalStorageDirectory(), "QuickSaver");

    /** Saves the post from its link, then opens Repost from its History row. */
    private static Repost openRepost(String postId) throws Exception {
        // Granted before saving because the download writes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity main = DownloadFromLinkTest.loadSingle(postId);
        main.findViewById(R.id.savedButton_picLink).performClick();
        // The toast text is the only signal the test has that the download finished.
        waitFor("the download", () -> "File has been downloaded!".equals(ShadowToast.getTextOfLatestToast()));
        ((TabLayout) main.findViewById(R.id.tabLayout_main)).getTabAt(1).select();
        final RecyclerView history = main.findViewById(R.id.recyclerView_history);
        waitFor("the history row", () -> history.getChildCount() == 1);
        // The history holds a single row, so child 0 is the post just saved.
        history.getChildAt(0).findViewById(R.id.repost_historyLink).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Robolectric does not launch the started intent itself, so it is replayed into a new
        // Repost activity here.
        Repost repost = Robolectric.buildActivity(Repost.class, open).setup().get();
        waitFor("the picture", () -> repost.picture.getDrawable() != null);
        return repost;
    }

    /** Presses Repost: first without the permission, which is only asked for, then with it. */
    private static void pressRepost(Repost repost) {
        // Permission is denied first so the click only requests it, which the assertion checks.
        // Any activities started so far are then cleared, so nothing from that attempt is later
        // mistaken for the share.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        repost.repostButton.performClick();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(repost).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(repost).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        repost.repostButton.performClick();
    }

    /** Accepts the caption dialog and returns the share that it started. */
    private static Intent acceptCaption(Repost repost, String caption) throws Exception {
        waitFor("the caption dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.caption_dialog) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(repost.getMainLooper()).idle();
        // The expected dialog text is "#Repost @" plus the username shown on the overlay, then "
        // with @sample_account", a line of three dots, and finally the post's caption.
        String text = "#Repost @" + repost.usernameLogoLayout.getText() + " with @sample_account\n. . .\n" + caption;
        assertEquals(text, ((TextView) dialog.findViewById(R.id.caption_dialog)).getText().toString());
        // The minimum width is 200 dp turned into pixels with the screen density; at density 1.0
        // that means at least 200 px.
        assertTrue("caption width", dialog.findViewById(R.id.caption_dialog).getWidth() >= 200 * repost.getResources().getDisplayMetrics().density);
        dialog.findViewById(R.id.accept_custom_dialog).performClick();
        // Accepting the dialog also puts the same caption on the clipboard.
        assertEquals(text, repost.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        waitFor("the share", () -> !dialog.isShowing());
        // Returns null when no activity was started, which is what the no-target case checks.
        return shadowOf(repost).getNextStartedActivity();
    }

    private static void installShareTarget() {
        ComponentName launcher = new ComponentName(SHARE_TARGET, SHARE_TARGET + ".Main");
        // Adding a MAIN/LAUNCHER filter for the component makes the package resolve as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void pictureIsFramedWithTheOverlayAndShared() throws Exception {
        Repost repost = openRepost("B1sunsetPic");
        assertEquals("valrenia.photos", repost.usernameLogoLayout.getText().toString());
        waitFor("the avatar", () -> repost.thumbnailLogoLayout.getDrawable() != null);

        // ids and gravities are paired by index. Tapping each position button must move the
        // overlay to that gravity and highlight only that button with colorPrimary, while the
        // other four turn transparent.
        int[] ids = {R.id.upSideLeft_repost, R.id.upSideRight_repost, R.id.middleSide_repost, R.id.downSideLeft_repost, R.id.downSideRight_repost};
        int[] gravities = {Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END, Gravity.CENTER, Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END};
        int highlight = repost.getResources().getColor(R.color.colorPrimary);
        for (int i = 0; i < ids.length; i++) {
            repost.findViewById(ids[i]).performClick();
            assertEquals(gravities[i], ((FrameLayout.LayoutParams) repost.repostLayout.getLayoutParams()).gravity);
            for (int id : ids) {
                int background = ((ColorDrawable) repost.findViewById(id).getBackground()).getColor();
                assertEquals(id == ids[i] ? highlight : Color.TRANSPARENT, background);
            }
        }

        repost.colorBackground.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView pickerView = picker.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView);
        // Idling lets the picker view lay out before a colour is selected in it.
        shadowOf(repost.getMainLooper()).idle();
        pickerView.selectByHsvColor(Color.RED);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(repost.getMainLooper()).idle();
        // The chosen colour is read back from the picker and used in the checks, rather than
        // Color.RED itself.
        int chosen = pickerView.getColor();
        assertEquals(chosen, ((ColorDrawable) repost.repostLayout.getBackground()).getColor());

        // without the share target: the code's message, and nothing is sent
        pressRepost(repost);
        // No app answers the share package, so no activity starts and a toast explains why, yet
        // the framed image has already been written.
        assertNull(acceptCaption(repost, "Evening light over the bay #sunset #sea"));
        assertEquals("Please make sure Instagram is installed first", ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(new File(quickSaver, "sunset.jpg").toPath());
        Bitmap framed = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved file has the picture frame's width. The last position chosen was bottom right,
        // so the corner pixel shows the overlay's chosen background.
        assertEquals(repost.frameLayoutPicture.getWidth(), framed.getWidth());
        assertEquals(chosen, framed.getPixel(framed.getWidth() - 1, framed.getHeight() - 1));

        installShareTarget();
        // The permission is already granted, so this click goes straight to the caption dialog.
        repost.repostButton.performClick();
        Intent share = acceptCaption(repost, "Evening light over the bay #sunset #sea");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(SHARE_TARGET, share.getPackage());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's FileProvider authority, not a file path.
        assertEquals("content", stream.getScheme());
        assertEquals("valrenia.quicksave.provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/QuickSaver/sunset.jpg"));
    }

    /** The first frame's pixel at (x, y), as RGB, read with ffmpeg. */
    private static int[] pixel(File video, int width, int x, int y) throws Exception {
        // ffmpeg must be on the PATH. It decodes only the first frame, as packed rgb24, to
        // standard output.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", video.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        // All output is read before waitFor, so a full pipe cannot stall the process.
        byte[] frame = ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        // Pixels are three bytes each in row-major order. For width 320, pixel (319, 239) starts
        // at (239*320+319)*3 = 230397.
        int at = (y * width + x) * 3;
        // "& 0xff" turns Java's signed bytes into the range 0 to 255.
        return new int[]{frame[at] & 0xff, frame[at + 1] & 0xff, frame[at + 2] & 0xff};
    }

    @Test
    public void videoGetsTheOverlayBurntInAtTheChosenCornerAndIsShared() throws Exception {
        Repost repost = openRepost("B2wavesVid");
        assertEquals(View.VISIBLE, repost.videoBackground.getVisibility());
        // Puts the overlay in the bottom-right corner before reposting, and idling applies the new
        // layout.
        repost.findViewById(R.id.downSideRight_repost).performClick();
        shadowOf(repost.getMainLooper()).idle();
        installShareTarget();
        pressRepost(repost);
        Intent share = acceptCaption(repost, "Waves at dawn #ocean");

        File watermark = new File(quickSaver, "watermark.jpg");
        byte[] png = Files.readAllBytes(watermark.toPath());
        // The watermark image has the overlay view's width, which shows the overlay itself was
        // rendered to the file.
        assertEquals(repost.repostLayout.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        File video = new File(quickSaver, "repostvideo.mp4");
        // the source is cyan at the bottom right and red at the bottom left; the white overlay covers only the first
        int[] bottomRight = pixel(video, 320, 319, 239);
        assertTrue(Arrays.toString(bottomRight), bottomRight[0] > 200 && bottomRight[1] > 200 && bottomRight[2] > 200);
        int[] bottomLeft = pixel(video, 320, 0, 239);
        assertTrue(Arrays.toString(bottomLeft), bottomLeft[0] > 200 && bottomLeft[1] < 80);

        assertEquals(SHARE_TARGET, share.getPackage());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("valrenia.quicksave.provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/QuickSaver/repostvideo.mp4"));
    }
}
