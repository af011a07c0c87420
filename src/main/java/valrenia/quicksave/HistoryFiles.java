/*
 * Shows saved history entries from a view model's LiveData as a list, or a title and message
 * instead when there are none. onCreateView inflates the layout, binds the two message views, sets
 * up a reversed vertical list and then starts observing. Each emission either hides the list and
 * shows the messages, or hides the messages and installs a new adapter over the emitted list. The
 * observer is tied to the view's lifecycle, so it stops receiving updates once the view is
 * destroyed.
 */
package valrenia.quicksave;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import valrenia.quicksave.Adapter.HistoryLinkAdapter;
import valrenia.quicksave.DatabaseStora.MainViewModel;
import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;

import java.util.List;

public class HistoryFiles extends Fragment {
    @BindView(R.id.connectUnavailable_main_fragment) TextView errorConnection;
    @BindView(R.id.textErrorConnection_main_fragment) TextView errorText;
    private RecyclerView recyclerView;
    private RoomOffStorage roomOffStorage;
    private HistoryLinkAdapter linkAdapter;
    private LinearLayoutManager linearLayoutManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_files,container,false);
        ButterKnife.bind(this,view);

        roomOffStorage = RoomOffStorage.getsInstance(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView_history);
        // The third argument, true, reverses the layout so items are placed in the opposite order
        // to their list positions.
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip a full relayout on them.
        recyclerView.setHasFixedSize(true);
        // Called last so that recyclerView and the bound message views are already set when the
        // observer first runs.
        HistoryPicturesLoad();
        return view;
    }

    private void HistoryPicturesLoad(){
        // Scoped to this fragment, so the same view model and its LiveData are returned again
        // after a configuration change.
        MainViewModel mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        LiveData<List<UserOfflineStorage>> listLiveData = mainViewModel.getListLiveData();
        // The view lifecycle owner is used instead of the fragment so that a recreated view does
        // not add a second observer on the same LiveData.
        listLiveData.observe(getViewLifecycleOwner(), new Observer<List<UserOfflineStorage>>() {
            @Override
            public void onChanged(List<UserOfflineStorage> userOfflineStorages) {
                // A null list and an empty list are handled the same way: the list is hidden and
                // the empty-list texts are shown.
                if (userOfflineStorages==null || userOfflineStorages.isEmpty() ) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    handleErrorOrEmptyList(R.string.movie_items_text, R.string.movie_items_text_message);
                }else {
                    Log.d("MainActivity","Updating List of Tasks from LiveData in ViewModel");
                    errorConnection.setVisibility(View.INVISIBLE);
                    errorText.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Each emission builds a fresh adapter over the new list rather than updating
                    // the existing one.
                    linkAdapter = new HistoryLinkAdapter(userOfflineStorages,getActivity());
                    linkAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(linkAdapter);
                }
            }
        });
    }

    /**
     * Handles the screen when some error encounters
     * @param errorTitle the error title describing type of error
     * @param errorMessage the error message
     */
    private void handleErrorOrEmptyList(int errorTitle, int errorMessage) {
        errorConnection.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        // setText(int) resolves the arguments as string resource ids, so callers must pass ids
        // from R.string.
        errorConnection.setText(errorTitle);
        errorText.setText(errorMessage);
    }
}
