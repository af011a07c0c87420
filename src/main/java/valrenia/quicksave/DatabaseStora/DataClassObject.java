/*
 * Declares the Room access methods for the offline_storage table: two reads of every row, one as a
 * plain list and one as observable LiveData, plus single-row insert and delete.
 */
package valrenia.quicksave.DatabaseStora;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DataClassObject {

    @Query("SELECT * FROM offline_storage")
    List<UserOfflineStorage> getUserOffData();

    @Query("SELECT * FROM offline_storage")
    LiveData<List<UserOfflineStorage>> getUserLiveData();

    /**
     * ABORT makes an insert whose primary key already exists throw instead of replacing the stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void addOfflineData(UserOfflineStorage userOfflineStorage);

    @Delete
    void deleteOfflineData(UserOfflineStorage userOfflineStorage);
}
