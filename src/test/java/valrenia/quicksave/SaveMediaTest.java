package valrenia.quicksave;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import valrenia.quicksave.DatabaseStora.UserOfflineStorage;

/** Saving a single post; saving one item of a several-item post. */
public class SaveMediaTest extends AppTestBase {

    static String media(String path) {
        return System.getProperty("quicksave.api.base") + "media/" + path + "?_nc=1";
    }

    /** Taps save without the permission (it is only asked for), then with it; returns the saved file. */
    private static File save(Activity activity, View saveButton, String fileName) throws Exception {
        saveButton.performClick();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "QuickSaver"), fileName);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        saveButton.performClick();
        waitFor("the saved row", () -> {
            try {
                return rows().size() == 1 && saved.isFile() && saved.length() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return saved;
    }

    private static void assertSameBytes(String postFile, File saved) throws Exception {
        waitFor("the whole file", () -> saved.length() == new File("stubs/posts", postFile).length());
        assertArrayEquals(Files.readAllBytes(new File("stubs/posts", postFile).toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void singlePictureIsSavedWithItsRow() throws Exception {
        MainActivity main = DownloadFromLinkTest.loadSingle("B1sunsetPic");
        File saved = save(main, main.findViewById(R.id.savedButton_picLink), "sunset.jpg");
        assertSameBytes("B1sunsetPic/sunset.jpg", saved);

        UserOfflineStorage row = rows().get(0);
        assertEquals("TypeImage", row.getSpecificType());
        assertEquals("singleObject", row.get_typename());
        assertEquals(media("B1sunsetPic/sunset.jpg"), row.getPictureUrl());
        assertEquals(null, row.getVideoUrl());
        assertEquals("valrenia.photos", row.getUsernameProfile());
        assertEquals(media("B1sunsetPic/avatar.jpg"), row.getThumbnailProfile());
        assertEquals("Evening light over the bay #sunset #sea", row.getDescriptionPost());
        assertEquals("B1sunsetPic", row.getLinkInstagamPictureId());
    }

    @Test
    public void singleVideoIsSavedWithItsRow() throws Exception {
        MainActivity main = DownloadFromLinkTest.loadSingle("B2wavesVid");
        File saved = save(main, main.findViewById(R.id.savedButton_picLink), "waves.mp4");
        assertSameBytes("B2wavesVid/waves.mp4", saved);

        UserOfflineStorage row = rows().get(0);
        assertEquals("TypeVideo", row.getSpecificType());
        assertEquals(media("B2wavesVid/waves.mp4"), row.getVideoUrl());
        assertEquals(media("B2wavesVid/waves.jpg"), row.getPictureUrl());
        assertFalse(new File(saved.getParentFile(), "waves.jpg").exists());
    }

    @Test
    public void oneItemOfSeveralIsSavedFromItsRow() throws Exception {
        MainActivity main = DownloadFromLinkTest.start();
        RecyclerView.ViewHolder row = bindRow(DownloadFromLinkTest.loadList(main, "B3tripSide"), 2);
        File saved = save(main, row.itemView.findViewById(R.id.savedButton_picLink), "trip_3.mp4");
        assertSameBytes("B3tripSide/trip_3.mp4", saved);

        List<UserOfflineStorage> rows = rows();
        assertEquals("MultipleObject", rows.get(0).get_typename());
        assertEquals("TypeVideo", rows.get(0).getSpecificType());
        assertEquals(media("B3tripSide/trip_3.mp4"), rows.get(0).getVideoUrl());
        assertEquals("valrenia.travel", rows.get(0).getUsernameProfile());
    }

    @Test
    public void aSaveGoesOnWhileTheScreenIsRebuilt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        DownloadFromLinkTest.showSingle(screen.get(), "B1sunsetPic");
        screen.get().findViewById(R.id.savedButton_picLink).performClick();
        screen.recreate();
        assertSameBytes("B1sunsetPic/sunset.jpg", new File(new File(Environment.getExternalStorageDirectory(), "QuickSaver"), "sunset.jpg"));
        final long end = System.currentTimeMillis() + 1000;
        waitFor("the download to end", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void aSaveThatCannotBeWrittenIsReportedAsFailed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // a file stands where the QuickSaver folder goes
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QuickSaver").createNewFile());
        MainActivity main = DownloadFromLinkTest.loadSingle("B1sunsetPic");
        main.findViewById(R.id.savedButton_picLink).performClick();
        waitFor("the single save's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Time out, check connection and try again!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        bindRow(DownloadFromLinkTest.loadList(main, "B3tripSide"), 0).itemView.findViewById(R.id.savedButton_picLink).performClick();
        waitFor("the row save's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Time out, check connection and try again!", ShadowToast.getTextOfLatestToast());
    }
}
