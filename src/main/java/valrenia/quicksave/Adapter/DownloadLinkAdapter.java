/*
 * Shows each child item of a multi-item post from an InstagramApi response as a row with its
 * image, the post caption and the owner, and lets the user save that item, copy the caption or
 * copy its hashtags. Tapping save checks storage permission, then on the disk executor starts a
 * DownloadFile task on the main thread and stores a UserOfflineStorage record through
 * RoomOffStorage. DownloadFile copies the URL into a QuickSaver folder, toggles the tapped row's
 * progress bar and, after a success, shows an interstitial ad unless the in-app product is owned.
 * The bar, ad and billing fields are shared by every bind and task, and each task reads whatever
 * was set last.
 */
package valrenia.quicksave.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import valrenia.quicksave.DatabaseStora.AppExecutors;
import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;
import valrenia.quicksave.DownloadFromLink;
import valrenia.quicksave.Model.EdgeQuery;
import valrenia.quicksave.Model.EdgesMediaGetText;
import valrenia.quicksave.Model.InstagramApi;
import valrenia.quicksave.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadLinkAdapter extends RecyclerView.Adapter<DownloadLinkAdapter.RecyclerDownloadAdapter> implements BillingProcessor.IBillingHandler {

    private InstagramApi instagramApi;
    /**
     * Rebuilt on every bind, so onPostExecute shows the instance made by the most recent bind.
     */
    private InterstitialAd mInterstitialAd;
    private Context context;
    /**
     * Starts as the bar given to the constructor and is replaced by the tapped row's bar before
     * each download; DownloadFile reads it in both onPreExecute and onPostExecute.
     */
    private ProgressBar progressBar;
    /**
     * Passed with the permission request, so the grant or denial reaches the Activity's
     * onRequestPermissionsResult under this code.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 242;
    /**
     * Replaced on every bind; DownloadFile asks the latest instance whether the product is
     * purchased.
     */
    private BillingProcessor bp;
    private RoomOffStorage roomOffStorage;

    public DownloadLinkAdapter(InstagramApi instagramApi, Context context, ProgressBar progressBar) {
        this.instagramApi = instagramApi;
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public RecyclerDownloadAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_download_from_link, parent, false);
        return new RecyclerDownloadAdapter(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerDownloadAdapter holder, final int position) {
        //Initiate the billing processor
        roomOffStorage = RoomOffStorage.getsInstance(context);
        // A null license key is passed and this adapter receives the billing callbacks; initialize
        // connects to the billing service.
        bp = new BillingProcessor(context, null, this);
        bp.initialize();

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.inter_ad_up_multiple_download));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading after close readies another ad for the next finished download.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        String _typename = instagramApi.getGraphql().getShortcode_media().get__typename();

/*
        Data binding for loading
* */
        if (!_typename.equals("GraphImage") || !_typename.equals("GraphVideo")) { //If the data is GraphSidecar

            // The position indexes the sidecar children, but the caption and owner come from the
            // post itself, so every row shows the same caption and owner.
            final String pictureUrl = instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(position).getNode().getDisplay_url();
            final ArrayList<EdgesMediaGetText> captionEdges = instagramApi.getGraphql().getShortcode_media().getEdge_media_to_caption().getEdges();
            final String userProfileThumbnail = instagramApi.getGraphql().getShortcode_media().getOwner().getProfile_pic_url();
            final String username = instagramApi.getGraphql().getShortcode_media().getOwner().getUsername();
            Picasso.get().load(pictureUrl).into(holder.imageView);
            // An empty caption list sets an empty string, so a recycled row never keeps another
            // post's text.
            if (captionEdges.size() != 0) {
                final String description = captionEdges.get(0).getNode().getText();
                holder.displayText.setText(description);
            } else {
                holder.displayText.setText("");
            }

            final boolean isVideo = instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(position).getNode().getIs_video();
            // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
            if (isVideo){
                holder.foregroundVideo.setVisibility(View.VISIBLE);
            } else {
                holder.foregroundVideo.setVisibility(View.INVISIBLE);
            }

            holder.savedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result only requests the permission; nothing is downloaded, so the
                    // user must tap again once it is granted.
                    if (!requestStoragePermission()) {
                        // The context must be an Activity, or this cast throws ClassCastException.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                    } else {
                        // DownloadFile shows and hides the bar of the tapped row.
                        progressBar = holder.progressBar;
                        // The node is read and the record built off the main thread, while each
                        // DownloadFile is posted to the main thread because an AsyncTask must be
                        // started there.
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                UserOfflineStorage userOfflineStorage = new UserOfflineStorage();
                                if (instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(position).getNode().getIs_video()) {
                                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            new DownloadFile().execute(instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(position).getNode().getVideo_url());
                                        }
                                    });
                                    // Video records keep the video URL as well; the display URL
                                    // set below is the image used for both kinds.
                                    userOfflineStorage.setSpecificType("TypeVideo");
                                    userOfflineStorage.setVideoUrl(instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(position).getNode().getVideo_url());
                                } else {
                                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            new DownloadFile().execute(instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(position).getNode().getDisplay_url());
                                        }
                                    });
                                    userOfflineStorage.setSpecificType("TypeImage");
                                }

                                // The record is stored whether or not the download started above
                                // later succeeds.
                                userOfflineStorage.setPictureUrl(instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(position).getNode().getDisplay_url());
                                userOfflineStorage.set_typename("MultipleObject");
                                userOfflineStorage.setUsernameProfile(username);
                                userOfflineStorage.setThumbnailProfile(userProfileThumbnail);
                                if (captionEdges.size() != 0) {
                                    userOfflineStorage.setDescriptionPost(captionEdges.get(0).getNode().getText());
                                } else {
                                    userOfflineStorage.setDescriptionPost("");
                                }
                                // This insert runs on the disk executor thread.
                                roomOffStorage.dataClassObject().addOfflineData(userOfflineStorage);
                            }
                        });
                    }
                }
            });
        }

/*
        Copy all the texts and hashtags onto the clipboard
*/
        holder.copyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the row's TextView currently shows, which is the caption set
                // during binding.
                final String newDescription = holder.displayText.getText().toString();
                setLinkCopied(newDescription);
                Toast.makeText(context, "All Text copied in clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        holder.copyHash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string form of the hashtag result is stripped of square brackets, so "[#sun,
                // #sea]" is copied as "#sun, #sea"; a bracket inside a tag is removed too.
                String hashTags = DownloadFromLink.getHashTags(holder.displayText.getText().toString()).toString();
                String workingHashTag = hashTags.replace("[", "").replace("]", "");
                setLinkCopied(workingHashTag);
                Toast.makeText(context, "Hashtags copied in clipboard", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Only checks; it returns true when write permission is already granted and asks for nothing.
     */
    private boolean requestStoragePermission () {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void setLinkCopied(String directLink){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only the plain text.
        ClipData clip = ClipData.newPlainText(null, directLink);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public int getItemCount() {
        // A response with no sidecar children gives zero rows; otherwise one row per child edge.
        return instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children() == null ? 0 : instagramApi.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().size();
    }

    /**
     * Purchase state is read only through bp.isPurchased in onPostExecute; these callbacks take no
     * action.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Finds each row's views once when the row is inflated, so binding can reuse them.
     */
    class RecyclerDownloadAdapter extends RecyclerView.ViewHolder {

        private ImageView imageView, foregroundVideo;
        private FloatingActionButton savedButton;
        private TextView displayText, copyAll,copyHash;
        private ProgressBar progressBar;


        public RecyclerDownloadAdapter(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_picLink);
            savedButton = itemView.findViewById(R.id.savedButton_picLink);
            foregroundVideo = itemView.findViewById(R.id.playVideoBackground_picLink);
            // The row's own bar, which its save button hands to DownloadFile.
            progressBar = itemView.findViewById(R.id.progressBar_download);
            displayText = itemView.findViewById(R.id.textDescription_fromLink);
            copyAll = itemView.findViewById(R.id.copyAll_fromLink);
            copyHash = itemView.findViewById(R.id.copyHashtag_fromLink);
        }
    }

    /**
     * Downloads one URL into a QuickSaver folder on external storage and returns that URL, or null
     * when the download or the write fails.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * Runs on the main thread before the download, showing the bar the save button selected.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The body is copied in chunks of up to 8192 bytes.
            byte[] downloadImage = new byte[8192];
            String urlDownload = strings[0];
            try {
                URL url = new URL(urlDownload);
                URLConnection connection = url.openConnection();
                DataInputStream stream = new DataInputStream(connection.getInputStream());

                // The folder sits at the root of external storage; mkdir creates only this last
                // level.
                File file = new File(Environment.getExternalStorageDirectory(), "QuickSaver");
                if (!file.exists()) {
                    file.mkdir();
                }
                // The file name runs from the last '/' up to the first '?' after it. For example,
                // ".../p/abc.jpg?x=1" gives "/abc.jpg", which resolves inside the folder. A URL
                // without '?' makes substring throw, and the catch below reports it.
                int last = urlDownload.lastIndexOf("/");
                int next = urlDownload.indexOf("?", last);
                String valueCleansed = urlDownload.substring(last, next);

                File savedFile = new File(file, valueCleansed);
                Log.d("WorkThreadO", savedFile.toString());

                DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(savedFile));
                int read;
                // read returns -1 at the end of the stream, and only the bytes actually read are
                // written, so the last short chunk is not padded.
                while ((read = stream.read(downloadImage)) != -1) {
                    outputStream.write(downloadImage, 0, read);
                }
                outputStream.flush();
                outputStream.close();
                stream.close();
                // Scanning adds the new file to the media store so gallery apps can list it.
                MediaScannerConnection.scanFile(context, new String[]{savedFile.toString()}, null, null);
            } catch (Exception e) {
                Log.d("MainThread", e.getLocalizedMessage() + "\n" + e.getMessage() + "\n" + e);
                return null;
            }

            return urlDownload;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The bar is hidden before the result is checked, so a failure and a success both
            // clear it.
            progressBar.setVisibility(View.INVISIBLE);
            if (s == null) {
                Toast.makeText(context, "Time out, check connection and try again!", Toast.LENGTH_LONG).show();
                return;
            }
            // Owners of the in-app product see no ad; everyone else gets the interstitial after
            // each successful download.
            if (bp.isPurchased(context.getString(R.string.android_testing_inapp))){

            } else {
                mInterstitialAd.show();
            }
            Toast.makeText(context, "File has been downloaded!", Toast.LENGTH_LONG).show();
            Log.d("WorkThread", s);
        }
    }

}
