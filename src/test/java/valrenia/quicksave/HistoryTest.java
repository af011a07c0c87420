/*
 * Robolectric tests of the History tab, run with a tall screen height so every row gets laid out.
 * Rows are first inserted into the Room store on a separate thread, then MainActivity opens with
 * tab 1 selected. The tests check the empty-state texts, the row order and contents, and the
 * confirm dialog that guards a delete. The last test deletes rows while holding the list back from
 * refreshing, and checks that each remaining view's buttons still act on its own item.
 */
package valrenia.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;

/** The history list; deleting an item after confirming. */
@Config(qualifiers = "h1600dp")
public class HistoryTest extends AppTestBase {

    private static MainActivity openHistory() {
        MainActivity main = DownloadFromLinkTest.start();
        ((TabLayout) main.findViewById(R.id.tabLayout_main)).getTabAt(1).select();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyHistoryShowsTheEmptyStateMessage() throws Exception {
        MainActivity main = openHistory();
        final TextView title = main.findViewById(R.id.connectUnavailable_main_fragment);
        waitFor("the empty state", () -> title.getVisibility() == View.VISIBLE);
        assertEquals("No saved items yet", title.getText().toString());
        assertEquals(main.getString(R.string.movie_items_text_message), text(main.getWindow().getDecorView(), R.id.textErrorConnection_main_fragment));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.recyclerView_history).getVisibility());
    }

    @Test
    public void savedItemsAreListedNewestOnTopAndDeletedAfterConfirming() throws Exception {
        // The picture row passes null where the video row passes its mp4 file, and each row gets
        // its type and a single-object marker.
        final UserOfflineStorage picture = SavedRecordsTest.row(SaveMediaTest.media("B1sunsetPic/sunset.jpg"), null, "TypeImage", "singleObject");
        picture.setUsernameProfile("valrenia.photos");
        picture.setDescriptionPost("Evening light over the bay #sunset #sea");
        final UserOfflineStorage video = SavedRecordsTest.row(SaveMediaTest.media("B2wavesVid/waves.jpg"),
                SaveMediaTest.media("B2wavesVid/waves.mp4"), "TypeVideo", "singleObject");
        video.setUsernameProfile("valrenia.video");
        video.setDescriptionPost("Waves at dawn #ocean");
        // The inserts run on a worker thread and join waits for them, so both rows exist before
        // the screen first queries the store.
        Thread insert = new Thread(() -> {
            RoomOffStorage db = RoomOffStorage.getsInstance(RuntimeEnvironment.getApplication());
            db.dataClassObject().addOfflineData(picture);
            db.dataClassObject().addOfflineData(video);
        });
        insert.start();
        insert.join();

        MainActivity main = openHistory();
        final RecyclerView list = main.findViewById(R.id.recyclerView_history);
        // getChildCount counts laid-out views, so 2 means both rows are bound and visible, not
        // just known to the adapter.
        waitFor("both rows", () -> list.getAdapter() != null && list.getChildCount() == 2);
        final View newest = list.getLayoutManager().findViewByPosition(1);
        View older = list.getLayoutManager().findViewByPosition(0);
        // Position 1 holds the later insert yet sits higher on screen, so the newest row is drawn
        // above the older one.
        assertTrue(newest.getTop() < older.getTop());
        assertEquals("valrenia.video", text(newest, R.id.username_history));
        assertEquals("Waves at dawn #ocean", text(newest, R.id.descriptionText_historyLink));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.foregroundVideo_historyLink).getVisibility());
        assertEquals("valrenia.photos", text(older, R.id.username_history));
        assertEquals(View.INVISIBLE, older.findViewById(R.id.foregroundVideo_historyLink).getVisibility());
        // The thumbnail loads asynchronously, so it is awaited on its own after the text checks.
        waitFor("the picture", () -> ((ImageView) newest.findViewById(R.id.imageView_historyLink)).getDrawable() != null);

        older.findViewById(R.id.remove_historyLink).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog without deleting, so both rows remain in the
        // store.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, rows().size());

        older.findViewById(R.id.remove_historyLink).performClick();
        confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows().size());
        assertEquals("valrenia.video", rows().get(0).getUsernameProfile());
    }

    /** Confirms a delete and waits, without letting the database refresh the list, until the store has that many rows. */
    private static void deleteRow(MainActivity main, View row, int rowsLeft) throws Exception {
        row.findViewById(R.id.remove_historyLink).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // only the main thread's tasks up to the dialog's own are run
        while (confirm.isShowing()) {
            // runOneTask runs exactly one main-thread task, and the loop stops the moment the
            // dialog has closed, so later posts such as a database-driven refresh stay queued.
            shadowOf(main.getMainLooper()).runOneTask();
        }
        // The store is polled directly because the list is held back from refreshing; the poll
        // gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (rows().size() != rowsLeft) {
            assertTrue("timed out waiting for the delete", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void afterADeleteTheRowsBelowItRepostAndDeleteTheirOwnItems() throws Exception {
        Thread insert = new Thread(() -> {
            for (String user : new String[]{"first", "second", "third"}) {
                UserOfflineStorage row = SavedRecordsTest.row(SaveMediaTest.media("B1sunsetPic/sunset.jpg"), null, "TypeImage", "singleObject");
                row.setUsernameProfile(user);
                RoomOffStorage.getsInstance(RuntimeEnvironment.getApplication()).dataClassObject().addOfflineData(row);
            }
        });
        insert.start();
        insert.join();
        MainActivity main = openHistory();
        final RecyclerView list = main.findViewById(R.id.recyclerView_history);
        waitFor("three rows", () -> list.getAdapter() != null && list.getChildCount() == 3);
        // The view bound to position 2 is kept from before the delete, so it still carries the
        // binding made for the third row.
        View third = list.getLayoutManager().findViewByPosition(2);

        // Deleting position 0, the row "first", leaves two rows, and the adapter must report 2
        // even though the list was not refreshed from the database.
        deleteRow(main, list.getLayoutManager().findViewByPosition(0), 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // After the shift, the kept view's repost button must still open its own row, "third", not
        // whatever now sits at its old position.
        third.findViewById(R.id.repost_historyLink).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("third", ((UserOfflineStorage) open.getParcelableExtra(Repost.PARCELABLE_REPOST)).getUsernameProfile());

        // Deleting through the same stale view removes "third", which leaves only "second" in the
        // store.
        deleteRow(main, third, 1);
        assertEquals("second", rows().get(0).getUsernameProfile());
    }
}
