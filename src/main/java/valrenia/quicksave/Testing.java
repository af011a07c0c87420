/*
 * Shows every stored UserOfflineStorage record as labelled text in a single TextView. The query
 * runs on the disk executor, the text is built there, and the result is handed to the UI thread
 * for display.
 */
package valrenia.quicksave;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrenia.quicksave.DatabaseStora.AppExecutors;
import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;

import java.util.List;

public class Testing extends AppCompatActivity {

    private TextView textView;
    private RoomOffStorage mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        textView = findViewById(R.id.textViewTesting);

        mDb = RoomOffStorage.getsInstance(getApplicationContext());
        // The query runs on the disk executor rather than on the main thread that onCreate runs
        // on.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String display = "";
                final List<UserOfflineStorage> userOffData = mDb.dataClassObject().getUserOffData();
                for (UserOfflineStorage userOfflineStorage: userOffData) {
                    // Each record adds a block of labelled fields; a null field prints as "null"
                    // through string concatenation.
                    display += ("\nID being: " + userOfflineStorage.getId() + "\nImage being: " + userOfflineStorage.getPictureUrl() +
                    "\nVideo being: " + userOfflineStorage.getVideoUrl() + "\nType being: " + userOfflineStorage.getSpecificType() +
                    "\nTitle being: " + userOfflineStorage.getTitleFromPic() + "\nTypename being: " + userOfflineStorage.get_typename() + "\n");
                }
                // The anonymous Runnable can only capture effectively final locals, and display
                // is reassigned in the loop, so it is copied here first. An empty table gives an
                // empty string.
                final String finalDisplay = display;
                // The TextView may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(finalDisplay);
                    }
                });
            }
        });
    }
}
