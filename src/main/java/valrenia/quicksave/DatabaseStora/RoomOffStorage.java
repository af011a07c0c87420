/*
 * Declares the Room database at schema version 2 with one entity table, and hands out a single
 * process-wide instance that is built lazily. The builder registers the 1-to-2 migration, so an
 * existing version-1 file is altered in place rather than rejected. Callers reach the data-access
 * methods through dataClassObject on that instance.
 */
package valrenia.quicksave.DatabaseStora;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {UserOfflineStorage.class},version = 2,exportSchema = false)
public abstract class RoomOffStorage extends RoomDatabase {
    private static final String  DATABASE_NAME="userOffline";
    private static RoomOffStorage sInstance;
    private static final String TAG = RoomOffStorage.class.getSimpleName();
    private static final Object LOCK=new Object();

    // Adds the columns introduced in schema version 2
    static final Migration MIGRATION_1_2=new Migration(1,2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'offline_storage'"
                    +" ADD COLUMN 'post_description' TEXT");
            database.execSQL("ALTER TABLE 'offline_storage'"
                    +" ADD COLUMN 'linkId_Instagram' TEXT");
            database.execSQL("ALTER TABLE 'offline_storage'"
                    +" ADD COLUMN 'thumbnail_Profile' TEXT");
            database.execSQL("ALTER TABLE 'offline_storage'"
                    +" ADD COLUMN 'username_Profile' TEXT");

        }
    };

    // Double-checked locking: the outer null test skips the lock once the instance exists, and the
    // inner test inside LOCK stops two threads that both saw null from building two databases.
    public static  RoomOffStorage getsInstance(Context context){
        if (sInstance==null){
            synchronized (LOCK){
                if (sInstance==null){
                    Log.d("MainActivity","creating new instance database");
                   // The application context is taken so the singleton does not keep the passed
                   // Activity or other short-lived context alive.
                   sInstance= Room.databaseBuilder(context.getApplicationContext(),
                           RoomOffStorage.class,RoomOffStorage.DATABASE_NAME)
                           .addMigrations(MIGRATION_1_2)
                           .build();
                }
            }
        }
        return sInstance;
    }
   public abstract DataClassObject dataClassObject();
}
