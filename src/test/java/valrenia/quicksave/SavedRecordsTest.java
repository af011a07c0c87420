package valrenia.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;

/** The saved-records screen; a version-1 database keeps its rows on upgrade. */
public class SavedRecordsTest extends AppTestBase {

    private static String shownRecords() throws InterruptedException {
        Testing testing = Robolectric.buildActivity(Testing.class).setup().get();
        final TextView text = testing.findViewById(R.id.textViewTesting);
        waitFor("the records", () -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void savedRecordsScreenListsEveryStoredRow() throws Exception {
        final RoomOffStorage db = RoomOffStorage.getsInstance(RuntimeEnvironment.getApplication());
        Thread insert = new Thread(() -> {
            db.dataClassObject().addOfflineData(row("http://pics/a.jpg?x", null, "TypeImage", "singleObject"));
            db.dataClassObject().addOfflineData(row("http://pics/b.jpg?x", "http://pics/b.mp4?x", "TypeVideo", "MultipleObject"));
        });
        insert.start();
        insert.join();

        String shown = shownRecords();
        assertTrue(shown, shown.contains("ID being: 1\nImage being: http://pics/a.jpg?x\nVideo being: null\nType being: TypeImage"));
        assertTrue(shown, shown.contains("Typename being: singleObject"));
        assertTrue(shown, shown.contains("ID being: 2\nImage being: http://pics/b.jpg?x\nVideo being: http://pics/b.mp4?x\nType being: TypeVideo"));
        assertTrue(shown, shown.contains("Typename being: MultipleObject"));
    }

    @Test
    public void versionOneDatabaseIsUpgradedAndKeepsItsRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("userOffline"), null);
        v1.execSQL("CREATE TABLE `offline_storage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url_picture` TEXT, "
                + "`type_name` TEXT, `video_url` TEXT, `spec_type` TEXT, `tilte` TEXT)");
        v1.execSQL("INSERT INTO offline_storage (url_picture, type_name, spec_type) VALUES (?, ?, ?)",
                new Object[]{"http://pics/old.jpg?x", "singleObject", "TypeImage"});
        v1.setVersion(1);
        v1.close();

        String shown = shownRecords();
        assertTrue(shown, shown.contains("ID being: 1\nImage being: http://pics/old.jpg?x\nVideo being: null\nType being: TypeImage"));
        assertEquals(2, RoomOffStorage.getsInstance(app).getOpenHelper().getReadableDatabase().getVersion());
    }

    static UserOfflineStorage row(String picture, String video, String type, String typename) {
        UserOfflineStorage row = new UserOfflineStorage();
        row.setPictureUrl(picture);
        row.setVideoUrl(video);
        row.setSpecificType(type);
        row.set_typename(typename);
        return row;
    }
}
