/*
 * Watches the clipboard for a copied post link, fetches that post's data through Retrofit, and
 * shows it either as one preview with a save button or as a horizontal list built by
 * DownloadLinkAdapter. Each clipboard change goes through the listener registered in onCreateView
 * to DisplayUrl. The response is stored in the api field, which the save button's runnables and
 * FileDownloader read later. Saving starts a FileDownloader on the main thread and inserts a
 * UserOfflineStorage row through RoomOffStorage on the AppExecutors disk thread. The banner loads
 * and the interstitial is shown only while the billing product named in resources is not
 * purchased.
 */
package valrenia.quicksave;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import valrenia.quicksave.Adapter.DownloadLinkAdapter;
import valrenia.quicksave.ApiClient.ApiClient;
import valrenia.quicksave.ApiInterface.ApiInterface;
import valrenia.quicksave.DatabaseStora.AppExecutors;
import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;
import valrenia.quicksave.Model.EdgesMediaGetText;
import valrenia.quicksave.Model.InstagramApi;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The billing handler is implemented so bp can be built with this fragment as its callback target;
 * none of the four callbacks does anything here.
 */
public class DownloadFromLink extends Fragment implements BillingProcessor.IBillingHandler {


    /**
     * Preview container for a single post, made visible when the adapter reports zero items.
     */
    @BindView(R.id.includedLayoutId)
    FrameLayout frameLayout;
    @BindView(R.id.imageView_picLink)
    ImageView imageView;
    @BindView(R.id.progressBar_download)
    ProgressBar progressBar;
    @BindView(R.id.playVideoBackground_picLink)
    ImageView videoForeground;
    @BindView(R.id.savedButton_picLink)
    FloatingActionButton saveButtonSingle;
    @BindView(R.id.textDescription_fromLink)
    TextView displayDescription;
    @BindView(R.id.copyAll_fromLink)
    TextView allCopy;
    @BindView(R.id.copyHashtag_fromLink)
    TextView hashtagCopy;
    @BindView(R.id.linearLayout_from_link)
    LinearLayout linearLayoutContaingText;



    /**
     * Horizontal list used in place of the preview when the adapter reports at least one item.
     */
    @BindView(R.id.recyclerView_download)
    RecyclerView mRecyclerView;

    private RoomOffStorage roomOffStorage;
    /**
     * Last parsed response. The save button's runnables read this field when they run, not when
     * the listener was set, so a newer response changes which URLs they use.
     */
    private InstagramApi api;
    private ApiInterface apiInterface;
    private DownloadLinkAdapter linkAdapter;
    /**
     * Request code sent with the storage permission request from the save button.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 242;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private BillingProcessor bp;
    /**
     * Kept so onDestroyView can remove the same listener instance that getLinkCopied added.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.download_from_link,container,false);
        ButterKnife.bind(this,view);
        roomOffStorage = RoomOffStorage.getsInstance(getActivity());
        // The processor must exist before isPurchased is called below and again in
        // FileDownloader.onPostExecute.
        bp = new BillingProcessor(getActivity(),null,this);
        bp.initialize();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        MobileAds.initialize(getActivity(),getString(R.string.my_app_admob_mobile_id));
        mAdView = view.findViewById(R.id.adView);
        // The product id comes from resources; once it is purchased the banner is hidden instead
        // of loaded.
        if(!bp.isPurchased(getString(R.string.android_testing_inapp))) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            mAdView.setVisibility(View.GONE);
        }
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_up_single_download));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading on close keeps an interstitial ready for the next finished download.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // From here on, each primary clip change reported to this app is passed to DisplayUrl,
        // including clips set by the two copy buttons below.
        getLinkCopied();
        hashtagCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "Nice day #sun #sea" the list is [#sun, #sea], and removing the brackets
                // leaves "#sun, #sea". With no tags the empty string is still copied and the toast
                // still shows. That clip fails the prefix check in DisplayUrl, so it starts no
                // request.
                String s = getHashTags(displayDescription.getText().toString()).toString().replace("[","")
                        .replace("]","");
                setLinkCopied(s);
                Toast.makeText(getActivity(),"Hashtags copied in clipboard",Toast.LENGTH_SHORT).show();
            }
        });
        allCopy.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                String allTextCopy = displayDescription.getText().toString();
                // An empty description shows a message instead of replacing the clipboard.
                if(!TextUtils.isEmpty(allTextCopy)){
                    setLinkCopied(allTextCopy);
                    Toast.makeText(getActivity(),"All Text copied in clipboard",Toast.LENGTH_SHORT).show();
                    Log.d("ALLCOPY","All Text copied in clipboard");
                }else{
                    Toast.makeText(getActivity(),"No Text found...",Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view that getLinkCopied fills is gone, so its listener goes too.
        ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
    }
    /**
     * Splits on single spaces only, so a tag after a newline is missed, punctuation stays attached
     * and duplicates are kept. For "a #b, #c" the result is [#b,, #c]. An empty input gives an
     * empty list.
     */
    public static List<String> getHashTags(String inputString) {
        String strings[] = inputString.split(" ");
        List<String> hashtags = new ArrayList<>();
        for(String str:strings) {
            if(str.startsWith("#"))
                hashtags.add(str);
        }
        return hashtags;
    }
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }
    /**
     * Only checks the permission and asks for nothing. It returns true when write access is
     * already granted, and the save button makes the request when it returns false.
     */
    private boolean requestStoragePermission() {

        return ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Only the first item's text is read. A clip with no text or empty text triggers nothing.
     */
    private void getLinkCopied(){
        final ClipboardManager clipBoard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipBoard.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData clipData = clipBoard.getPrimaryClip();
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence text = item.getText();
                if(!TextUtils.isEmpty(text)){
                    DisplayUrl(getActivity(),text.toString());
                }
            }
        });
    }
    /**
     * The clip has a null label. Replacing the primary clip fires the listener added in
     * getLinkCopied.
     */
    private void setLinkCopied(String linked){
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null,linked);
        clipboardManager.setPrimaryClip(clipData);
    }
    /**
     * Takes the post id between "/p/" and the next "/?". For a link made of the 26-character
     * required prefix followed by p/ABC123/?x=1, indexSlash is 25, startIndexId is 28, "/?" is
     * found at 34, and endId is ABC123. The "/?" search starts at indexSlash, so an earlier "/?"
     * cannot end the id.
     */
    private void DisplayUrl(final Context context, String url){
        if(isNetworkAvailable(getActivity())){

            if(!TextUtils.isEmpty(url)) {
                final int indexSlash = url.indexOf("/p/");
                int startIndexId = indexSlash + 3;
                final int lastIndexString = url.indexOf("/?", indexSlash);

                if (url.startsWith("https://www.instagram.com/")) {


                    // Text that does not start with the expected prefix, has no "/p/" id ended by
                    // "/?", or fails WEB_URL gets no request and no message.
                    if (indexSlash != -1 && lastIndexString >= startIndexId && Patterns.WEB_URL.matcher(url).matches()) {
                        final String endId = url.substring(startIndexId, lastIndexString);
                        // A new service proxy is created for each accepted link.
                        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                        Call<InstagramApi> call = apiInterface.getResults(endId);
                        // Retrofit on Android delivers these callbacks on the main thread, so they
                        // update the views directly.
                        call.enqueue(new Callback<InstagramApi>() {
                            @Override
                            public void onResponse(Call<InstagramApi> call, Response<InstagramApi> response) {


                                api = response.body();
                                // An error status has no body, and is reported like a failed call.
                                if (api == null) {
                                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The adapter's item count picks the layout: zero gives the single
                                // preview, anything else gives the list.
                                linkAdapter = new DownloadLinkAdapter(api, context,progressBar);
                                if (linkAdapter.getItemCount() == 0) {
                                    mRecyclerView.setVisibility(View.INVISIBLE);
                                    frameLayout.setVisibility(View.VISIBLE);
                                    linearLayoutContaingText.setVisibility(View.INVISIBLE);
                                    // These values are captured as finals for the save listener
                                    // below. Each single-post response installs a new listener
                                    // that replaces the previous one.
                                    final String typeName = api.getGraphql().getShortcode_media().get__typename();
                                    final ArrayList<EdgesMediaGetText> captionEdges = api.getGraphql().getShortcode_media()
                                            .getEdge_media_to_caption().getEdges();
                                    final String userProfileThumbnail = api.getGraphql().getShortcode_media().getOwner().getProfile_pic_url();
                                    final String username = api.getGraphql().getShortcode_media().getOwner().getUsername();
                                    Picasso.get().load(api.getGraphql().getShortcode_media().getDisplay_url()).into(imageView);

                                    // Only the first caption edge is shown. A post without one
                                    // clears the text left by an earlier post.
                                    if (captionEdges.size() != 0) {
                                        String textDescrip = captionEdges.get(0).getNode().getText();
                                        displayDescription.setText(textDescrip);
                                    } else {
                                        displayDescription.setText("");
                                    }
                                    // Only the type name GraphVideo shows the play overlay. The
                                    // save path applies the same test, so any other type is saved
                                    // as an image from display_url.
                                    if (typeName.equals("GraphVideo")) {

                                        videoForeground.setVisibility(View.VISIBLE);

                                    } else {
                                        videoForeground.setVisibility(View.INVISIBLE);
                                    }
                                    saveButtonSingle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Without permission a tap only raises the request,
                                            // and the user must tap again after granting it.
                                            if (!requestStoragePermission()) {
                                                ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE},
                                                        REQUEST_CODE_ASK_PERMISSIONS
                                                );

                                            } else {
                                                // Runs on the disk executor because the Room insert
                                                // at the end is done off the main thread. The
                                                // download is posted back to the main thread because
                                                // AsyncTask.execute has to be called there.
                                                Runnable runnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final UserOfflineStorage userOfflineStorage = new UserOfflineStorage();
                                                        if (typeName.equals("GraphVideo")) {
                                                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    FileDownloader downloader = new FileDownloader();
                                                                    downloader.execute(api.getGraphql().getShortcode_media().getVideo_url());
                                                                }
                                                            });

                                                            // Video rows also keep the video URL. The display
                                                            // URL set below is stored for both types.
                                                            userOfflineStorage.setSpecificType("TypeVideo");
                                                            userOfflineStorage.setVideoUrl(api.getGraphql().getShortcode_media().getVideo_url());
                                                        } else {
                                                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    FileDownloader downloader = new FileDownloader();
                                                                    downloader.execute(api.getGraphql().getShortcode_media().getDisplay_url());

                                                                }

                                                            });

                                                            userOfflineStorage.setSpecificType("TypeImage");
                                                        }
                                                        userOfflineStorage.setPictureUrl(api.getGraphql().getShortcode_media().getDisplay_url());
                                                        userOfflineStorage.setUsernameProfile(username);
                                                        userOfflineStorage.setThumbnailProfile(userProfileThumbnail);
                                                        if (captionEdges.size() != 0) {
                                                            userOfflineStorage.setDescriptionPost(captionEdges.get(0).getNode().getText());
                                                        } else {
                                                            userOfflineStorage.setDescriptionPost("");
                                                        }
                                                        // The post id extracted in DisplayUrl is stored for
                                                        // both types, and the row is marked with the type
                                                        // name singleObject.
                                                        userOfflineStorage.setLinkInstagamPictureId(endId);
                                                        userOfflineStorage.set_typename("singleObject");
                                                        // The insert follows right after the download is
                                                        // posted and does not wait for it, so the row is
                                                        // stored whether or not the file download later
                                                        // returns null.
                                                        roomOffStorage.dataClassObject().addOfflineData(userOfflineStorage);

                                                    }
                                                };
                                                AppExecutors.getInstance().diskIO().execute(runnable);


                                            }

                                        }
                                    });


                                } else {
                                    // List mode: the adapter shows the items and both the preview
                                    // and the text block stay hidden.
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    frameLayout.setVisibility(View.INVISIBLE);
                                    linearLayoutContaingText.setVisibility(View.INVISIBLE);
                                    mRecyclerView.setAdapter(linkAdapter);


                                }
                            }
                            @Override
                      public void onFailure(Call<InstagramApi> call, Throwable t) {
                        // Network or parsing failures show their message and leave the current
                        // views as they are.
                        Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        Log.d("MAINACTIVITY", String.valueOf(t.getMessage()));
                    }
        });

    }

}
            }else{
                // Reached when the clipboard text is empty after the network check passes.
                Toast.makeText(getActivity(),"A blank search cannot be made",Toast.LENGTH_SHORT).show();
            }
        }else {
        // Checked before any parsing, so without Wi-Fi or mobile data nothing is fetched or shown.
        Toast.makeText(getActivity(),"Please make sure your device is connected to the internet",Toast.LENGTH_LONG).show();


        }
                            }

    /**
     * Returns true when either the Wi-Fi or the mobile network reports connected. Other network
     * types are not consulted.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without one of the two radios has no info for it.
        NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
    }

    /**
     * Reads the whole response into memory, then writes it under "QuickSaver" on external storage.
     * It returns the input URL unchanged, or null when the download or the write fails.
     */
    public class FileDownloader extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and hidden in onPostExecute, on both success and failure.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL passed to execute is downloaded.
            String picUrl = strings[0];
            try {
                URL imageUrl = new URL(picUrl);
                URLConnection connection = imageUrl.openConnection();

                DataInputStream dataInputStreamDown = new DataInputStream(connection.getInputStream());
                // The whole body is collected in memory in 8192-byte reads before anything is
                // written to disk.
                ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = dataInputStreamDown.read(chunk)) != -1) {
                    bufferStream.write(chunk, 0, read);
                }
                dataInputStreamDown.close();
                byte[] byteArray = bufferStream.toByteArray();
                // The folder sits at the root of external storage. mkdir creates only this one
                // level.
                File fLocation = new File(Environment.getExternalStorageDirectory(), "QuickSaver");
                if (!fLocation.exists()) {
                    fLocation.mkdir();
                }
                // The file name runs from the last "/" to the first "?" after it. For a URL ending
                // in /abc_n.jpg?x=1 the name is "/abc_n.jpg", and its leading slash still resolves
                // inside fLocation. A URL with no "?" after its last "/" gives -1, so substring
                // throws, the catch runs and null is returned.
                int indexOfLastIndexCount = picUrl.lastIndexOf("/");
                int lastIndexOfquestion = picUrl.indexOf("?", indexOfLastIndexCount);

                String saver = picUrl.substring(indexOfLastIndexCount, lastIndexOfquestion);
                File toSave = new File(fLocation, saver);
                Log.d("WorkThreadOh", toSave.toString());

                DataOutputStream dataOutStreamSave = new DataOutputStream(new FileOutputStream(toSave));

                dataOutStreamSave.write(byteArray);
                dataOutStreamSave.flush();
                dataOutStreamSave.close();
                // Asks the media scanner to index the new file so gallery apps can list it.
                MediaScannerConnection.scanFile(getActivity(),new String[]{toSave.toString()},null,null);

            } catch (Exception e) {
                // A failure returns null, which onPostExecute reports instead of a download.
                Log.d("MainThread", e.getLocalizedMessage() + "\n" + e.getMessage() + "\n" + e);
                return null;
            }
            // A non-null result tells onPostExecute the file was written.
            return picUrl;

        }



        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            // Hidden before the isAdded check, so the bar clears even if the fragment has left.
            progressBar.setVisibility(View.INVISIBLE);
            // A screen rebuilt during the download (e.g. turned) has left this fragment behind.
            if (!isAdded()) {
                return;
            }
            if (url == null) {
                Toast.makeText(getActivity(), "Time out, check connection and try again!", Toast.LENGTH_LONG).show();
                return;
            }
            // The interstitial is shown only to non-purchasers, and only if one has finished
            // loading. Otherwise the success toast alone appears.
            if(!bp.isPurchased(getString(R.string.android_testing_inapp))) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            Toast.makeText(getActivity(), "File has been downloaded!", Toast.LENGTH_LONG).show();
            Log.d("WorkThread", url);
        }
    }



}
