/*
 * Gives observers one LiveData over every saved row, obtained once in the constructor from the
 * database singleton; because a ViewModel outlives configuration changes, observers that reattach
 * reuse this same LiveData rather than creating another query.
 */
package valrenia.quicksave.DatabaseStora;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class MainViewModel extends AndroidViewModel {
    private static final String TAG =MainViewModel.class.getSimpleName();

    private LiveData<List<UserOfflineStorage>> listLiveData;


    public MainViewModel(@NonNull Application application) {
        super(application);
        RoomOffStorage roomOffStorage=RoomOffStorage.getsInstance(this.getApplication());
        Log.d(TAG,"Changes coming from ViewModel Caching LiveData");
        listLiveData=roomOffStorage.dataClassObject().getUserLiveData();
    }

    public LiveData<List<UserOfflineStorage>> getListLiveData() {
        return listLiveData;
    }
}
