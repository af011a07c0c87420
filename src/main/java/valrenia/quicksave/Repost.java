/*
 * Lets the user place a watermark panel at one of five spots on a post preview, then share the
 * post through another app. The post arrives as a parcelable extra and fills the preview. Tapping
 * a corner or middle button moves repostLayout and records statePosition. On the repost button,
 * with storage permission granted, repostLayout is saved as QuickSaver/watermark.jpg. A video is
 * then re-encoded by FFmpeg with that file overlaid at the chosen spot, while an image goes
 * straight to the caption dialog. Accepting copies the caption, renders the framed picture for
 * images and sends the file with ACTION_SEND, with an interstitial ad shown unless the product is
 * purchased.
 */
package valrenia.quicksave;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.ColorListener;
import com.skydoves.colorpickerpreference.ColorPickerDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import valrenia.quicksave.DatabaseStora.UserOfflineStorage;

import java.io.File;
import java.io.FileOutputStream;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Serves as its own click listener for the position buttons, the color swatch and the repost
 * button, and as the billing handler whose callbacks are left empty.
 */
public class Repost extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Extra key under which the caller must put the UserOfflineStorage parcelable; without it
     * onCreate finishes the activity.
     */
    public static final String PARCELABLE_REPOST = "parcelableIntent";
    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 242;


    private Bundle bundle;
    private Dialog dialog;
    private UserOfflineStorage offlineStorage;
    private InterstitialAd mInterstitialAd;
    private Dialog customProgressDialog;
    /**
     * Assigned in Dialog() from the caption dialog's layout, so it refers to a view of whichever
     * content was set most recently.
     */
    ProgressBar progressBar;
    /**
     * Assigned each time CustomProgressDialog() runs.
     */
    TextView textView;


    @BindView(R.id.profile_image_logo_layout)CircleImageView thumbnailLogoLayout;
    @BindView(R.id.repostImage_logo_layout)ImageView repostImageLogoLayout;
    @BindView(R.id.imageView_repost)ImageView picture;
    @BindView(R.id.playVideoBackground_repost)ImageView videoBackground;
    @BindView(R.id.username_logo_layout)TextView usernameLogoLayout;

    @BindView(R.id.repost_layout)LinearLayout repostLayout;
    @BindView(R.id.repostButton_repost)Button repostButton;

    @BindView(R.id.downSideLeft_repost)ImageView downLeft;
    @BindView(R.id.downSideRight_repost)ImageView downRight;
    @BindView(R.id.upSideLeft_repost)ImageView upLeft;
    @BindView(R.id.upSideRight_repost)ImageView upRight;
    @BindView(R.id.middleSide_repost)ImageView middleSide;
    @BindView(R.id.frameLayout_ImageView_repost)FrameLayout frameLayoutPicture;
    @BindView(R.id.dark_repost)ImageView colorBackground;


    private FFmpeg ffmpeg;
    /**
     * Stays empty until a position button is tapped; the repost handler maps these exact
     * spellings, including "DownLRightSide" and "upRightSide", to an overlay filter, so any rename
     * must change both places.
     */
    private String statePosition = "";
    /**
     * Consulted only through isPurchased to decide whether an interstitial is shown after a render
     * or a framed image.
     */
    private BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(getIntent() == null)
            closeError("Intent null");

        // Everything below reads the extras, so a missing bundle ends setup here instead of
        // failing on the first view that needs the post.
        bundle = this.getIntent().getExtras();

        if(bundle == null) {
            closeError("Intent Extra not found");
            return;
        }

        // Every later method dereferences offlineStorage for URLs, type and username.
        offlineStorage = bundle.getParcelable(PARCELABLE_REPOST);

        // Both dialogs are created once and reused; each show call sets its content view again,
        // replacing what was there.
        dialog = new Dialog(this);
        customProgressDialog = new Dialog(this);

        downLeft.setOnClickListener(this);
        downRight.setOnClickListener(this);
        upLeft.setOnClickListener(this);
        upRight.setOnClickListener(this);
        middleSide.setOnClickListener(this);
        colorBackground.setOnClickListener(this);

        repostButton.setOnClickListener(this);

        // A null license key is passed, and this activity receives the billing callbacks.
        bp = new BillingProcessor(this, null, this);
        bp.initialize();

        MobileAds.initialize(this.getApplicationContext(), this.getString(R.string.my_app_admob_mobile_id));
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId(this.getString(R.string.inter_ad_up_image_video_repost));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after the first load, and each close requests a new ad so a
        // later render has one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        RepostItems();
    }

    /**
     * Finishes first, then toasts; the toast still appears because it is posted to the window
     * manager independently of the activity.
     */
    private void closeError(String string) {
        finish();
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only checks the current grant and returns true when WRITE_EXTERNAL_STORAGE is held; it does
     * not ask for it.
     */
    private boolean requestStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this.getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Loads the picture and profile thumbnail asynchronously with Picasso, and shows the play
     * overlay only when the type string is exactly "TypeVideo".
     */
    private void RepostItems() {
        Picasso.get().load(offlineStorage.getPictureUrl()).into(picture);
        Picasso.get().load(offlineStorage.getThumbnailProfile()).into(thumbnailLogoLayout);

        if(offlineStorage.getSpecificType().equals("TypeVideo"))
        {
            videoBackground.setVisibility(View.VISIBLE);
        }

        usernameLogoLayout.setText(offlineStorage.getUsernameProfile());

    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.downSideLeft_repost:
                // The first view passed is highlighted and the other four cleared; the two
                // gravities are ORed to place repostLayout, here bottom and start.
                SettingDirectionBackground(downLeft,downRight,upRight,upLeft,middleSide,Gravity.BOTTOM,Gravity.START);
                repostLayout.setVisibility(View.VISIBLE);
                statePosition = "DownLeftSide";
                break;

            case R.id.downSideRight_repost:
                SettingDirectionBackground(downRight,downLeft,upRight,upLeft,middleSide,Gravity.BOTTOM,Gravity.END);
                repostLayout.setVisibility(View.VISIBLE);
                statePosition = "DownLRightSide";
                break;
            case R.id.upSideLeft_repost:
                SettingDirectionBackground(upLeft,upRight,downLeft,downRight,middleSide,Gravity.TOP,Gravity.START);
                repostLayout.setVisibility(View.VISIBLE);
                statePosition = "UpLeftSide";
                break;
            case R.id.upSideRight_repost:
                SettingDirectionBackground(upRight,upLeft,downLeft,downRight,middleSide,Gravity.TOP,Gravity.END);
                repostLayout.setVisibility(View.VISIBLE);
                statePosition = "upRightSide";
                break;
            case R.id.middleSide_repost:
                // Here the middle button is the highlighted one, and the gravities center the
                // panel on both axes.
                SettingDirectionBackground(middleSide,upRight,upLeft,downRight,downLeft,Gravity.CENTER_HORIZONTAL,Gravity.CENTER_VERTICAL);
                repostLayout.setVisibility(View.VISIBLE);
                statePosition = "MiddleSide";
                break;
            case R.id.repostButton_repost:

                // When permission is missing, only the request is made; the repost work runs on a
                // later tap made while permission is already held.
                if(!requestStoragePermission()) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }else {
                    // Runs for images too; it must come before FFmpegVideoFormat because the
                    // command reads watermark.jpg as its second input.
                    WaterMarkVideo();
                    if(offlineStorage.getSpecificType().equals("TypeVideo"))
                    {
                        int side;
                        switch (statePosition)
                        {
                            case "DownLRightSide":
                                side = 1;
                                break;
                            case "DownLeftSide":
                                side = 0;
                                break;
                            case "MiddleSide":
                                side = 4;
                                break;
                            case "upRightSide":
                                side = 2;
                                break;
                            case "UpLeftSide":
                                side = 3;
                                break;
                            // Reached when no position was tapped, because statePosition is still
                            // empty; the default filter below is the same bottom-left one as side
                            // 0.
                            default:
                                side = -1;
                                break;
                        }
                        switch (side)
                        {
                            case 0:
                                showSideToast("DownLeftSide");
                                // x defaults to 0, and y pushes the watermark to the bottom; e.g.
                                // a 1920-pixel-tall video with a 200-pixel-tall watermark gives y
                                // = 1720.
                                FFmpegVideoFormat("overlay=y=(main_h-overlay_h)");
                                break;
                            case 1:
                                showSideToast("DownLRightSide");
                                // Both offsets are at their maximum, placing the watermark flush
                                // with the bottom-right corner; e.g. 1080 - 300 = 780 for x.
                                FFmpegVideoFormat("overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)");
                                break;
                            case 2:
                                showSideToast("upRightSide");
                                // Only x is shifted, so y stays 0 and the watermark sits
                                // top-right.
                                FFmpegVideoFormat("overlay=x=(main_w-overlay_w)");
                                break;
                            case 3:
                                showSideToast("UpLeftSide");
                                FFmpegVideoFormat("overlay=x=0:y=0");
                                break;
                            case 4:
                                showSideToast("MiddleSide");
                                // Halving the leftover space centers it: a 1080x1920 video with a
                                // 300x200 watermark gives x = 390, y = 860.
                                FFmpegVideoFormat("overlay=x=(main_w-overlay_w)/2:y=(main_h-overlay_h)/2");
                                break;
                            default:
                                showSideToast("Default Side");
                                FFmpegVideoFormat("overlay=y=(main_h-overlay_h)");
                                break;

                        }
                    }else {
                        // Images need no encoding, so the caption dialog opens at once and framing
                        // happens when it is accepted.
                        Dialog();
                    }
                }
                break;
            case R.id.dark_repost:
                // A confirmed color becomes repostLayout's background, so the next watermark
                // capture includes it.
                ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this, 4);
                builder.setTitle("ColorPicker Dialog");
                builder.setPreferenceName("MyColorPickerDialog");
                builder.setPositiveButton("Confirm", new ColorListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope colorEnvelope) {
                        repostLayout.setBackgroundColor(colorEnvelope.getColor());
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                break;

        }
    }

    /**
     * Builds and runs the overlay command. The command is split on single spaces, so overlayFilter, the
     * storage path and the file name must contain none. Input is the downloaded video named after
     * its URL. Output overwrites (-y) QuickSaver/repostvideo.mp4. Audio is copied, and video is
     * re-encoded with x264 at CRF 27.
     */
    private void FFmpegVideoFormat(String overlayFilter) {
        // The file name runs from the last slash up to the first "?" after it and keeps the slash:
        // ".../v/abc.mp4?x=1" gives "/abc.mp4". If no "?" follows, indexOf returns -1 and
        // substring throws here, outside any catch.
        String urlvideo = offlineStorage.getVideoUrl();
        int startIndex = urlvideo.lastIndexOf("/");
        int endIndex = urlvideo.indexOf("?",startIndex);
        final String fileName = urlvideo.substring(startIndex,endIndex);
        // ffmpeg is stored in a field because executeFFmpeg reads it; this assignment must happen
        // first.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        if (ffmpeg.isSupported()) {

            String command = "-y " +
                    "-i "+ Environment.getExternalStorageDirectory() + "/QuickSaver/" + fileName + " " +
                    "-i "+ Environment.getExternalStorageDirectory() + "/QuickSaver/" +
                    "watermark.jpg " +
                    "-filter_complex "+ overlayFilter + " " +
                    "-vcodec libx264 " +
                    "-crf 27 " +
                    "-preset superfast " +
                    "-c:a copy " +
                    Environment.getExternalStorageDirectory() + "/QuickSaver/" +
                    "repostvideo.mp4";
            // Splitting on single spaces yields the argument array; a space inside any path would
            // split one argument into two.
            executeFFmpeg(command.split(" "));
            Log.d("MAAINTESTING",command);
        } else {
            String message = "Video cannot be rendered on this device";
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
        }
    }



    private void showSideToast(String s) {
        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
    }

    /**
     * Resets all five position buttons so exactly one shows colorPrimary, then gives repostLayout
     * new wrap-content FrameLayout params. Because they are new, any margins it had are dropped,
     * and the combined gravity alone positions it.
     */
    private void SettingDirectionBackground(ImageView sideImageView1,
                                            ImageView sideImageView2, ImageView sideImageView3
            , ImageView sideImageView4, ImageView sideImageView5, int verticalGravity,
                                            int horizontalGravity) {
        sideImageView1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        sideImageView2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        sideImageView3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        sideImageView4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        sideImageView5.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, verticalGravity |
                horizontalGravity);
        repostLayout.setLayoutParams(params);

    }


    public void CustomProgressDialog()
    {
        customProgressDialog.setContentView(R.layout.customize_progress_dialog);
        // Not cancelable, so it stays until the render's onFinish or the framing task's
        // onPostExecute dismisses it.
        customProgressDialog.setCancelable(false);
        customProgressDialog.findViewById(R.id.progressBar_custom_progress_dialog).setVisibility(View.VISIBLE);
        textView = customProgressDialog.findViewById(R.id.textView9);
        customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customProgressDialog.show();
    }

    /**
     * Caption dialog, opened directly for images and after a render for videos. It previews the
     * post and shows the repost caption. Accept copies that caption and then shares: framing first
     * for images, or sending the rendered video.
     */
    public void Dialog()
    {
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        Button dismissDialog = dialog.findViewById(R.id.dismiss_custom_dialog);
        Button acceptDialog = dialog.findViewById(R.id.accept_custom_dialog);
        CircularImageView thumbnailCustomDialog = dialog.findViewById(R.id.custom_repost_thumbnail_paste);
        ImageView pictureCustomDialog = dialog.findViewById(R.id.custom_repost_image_paste);
        TextView textViewDialog = dialog.findViewById(R.id.caption_dialog);
        progressBar = dialog.findViewById(R.id.progressBar_download_custom_dialog);

        Picasso.get().load(offlineStorage.getThumbnailProfile()).placeholder(R.drawable.pic1).into(thumbnailCustomDialog);
        Picasso.get().load(offlineStorage.getPictureUrl()).placeholder(R.drawable.pic1).into(pictureCustomDialog);

        // The caption is the fixed repost header, a ". . ." separator line and then the post's
        // description appended as is.
        final String displayFormatTextOnly = "#Repost @" + offlineStorage.getUsernameProfile() + " with @sample_account\n. . .\n";
        String displayFormatText = displayFormatTextOnly +
                offlineStorage.getDescriptionPost();
        textViewDialog.setText(displayFormatText);

        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        acceptDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The same text shown in the dialog goes to the clipboard, so the user can paste
                // it in the receiving app.
                ClipData clip = ClipData.newPlainText(null, displayFormatTextOnly + offlineStorage.getDescriptionPost());
                clipboard.setPrimaryClip(clip);
                // For images the dialog stays open until FrameImageDownloader's onPostExecute
                // dismisses it; for videos it closes right after the share intent is sent.
                if (offlineStorage.getSpecificType().equals("TypeImage")) {
                    FrameImageDownloader frameImageDownloader = new FrameImageDownloader();
                    frameImageDownloader.execute(offlineStorage.getPictureUrl());
                } else {
                    UploadOnInstagram(offlineStorage.getVideoUrl(), "video");
                    dialog.dismiss();
                }

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }



    private void UploadOnInstagram(String url, String type)
    {


            PackageManager packageManager = getPackageManager();
            // A null launch intent means the package has no launchable activity on this device, so
            // nothing is sent.
            Intent i = packageManager.getLaunchIntentForPackage("com.instagram.android");
            if (i == null) {
                String message = "Please make sure Instagram is installed first";
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }else {
                final int startIndex = url.lastIndexOf("/");
                final int endIndex = url.indexOf("?",startIndex);
                // Same slash-to-"?" extraction as for the FFmpeg input, so for images it names the
                // framed PNG written by FrameImageDownloader.
                final String fileName = url.substring(startIndex, endIndex);

                final File file = new File(Environment.getExternalStorageDirectory() + "/QuickSaver/" + fileName);

                final File fileEdited_video = new File(Environment.getExternalStorageDirectory() + "/QuickSaver/" + "repostvideo.mp4");
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setPackage("com.instagram.android");
                sharingIntent.setType(type + "/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if(type.equals("video"))
                    {
                        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),"valrenia.quicksave.provider", fileEdited_video));
                    }else {
                    sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),"valrenia.quicksave.provider", file));}
                } else {

                    if(type.equals("video"))
                    {
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileEdited_video));
                    }else{
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));}
                }

                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(sharingIntent);
            }
    }


    private void WaterMarkVideo() {
        // The bitmap has the panel's current on-screen size; createBitmap throws if either
        // dimension is 0, and that call sits outside the try.
        Bitmap b = Bitmap.createBitmap(repostLayout.getWidth(),repostLayout.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        repostLayout.draw(c);
        FileOutputStream fos;
        try
        {
            final String waterMarkPath = Environment.getExternalStorageDirectory()+"/QuickSaver/watermark.jpg";
            fos = new FileOutputStream(waterMarkPath);
            // The bytes are PNG despite the .jpg name; quality 100 does not matter for PNG, which
            // is lossless.
            b.compress(Bitmap.CompressFormat.PNG,100,fos);
            Log.d("ShortThread",fos.getChannel().toString());
            // Asks the media scanner to index the file so it shows up in galleries.
            MediaScannerConnection.scanFile(getApplicationContext(),new String[]{waterMarkPath},null,null);
            fos.close();
        }
        catch (Exception e)
        {
            // Any I/O failure is only logged, so the FFmpeg step that follows may find no
            // watermark file.
            Log.d("MainThread",e.getLocalizedMessage() + "\n" + e.getMessage()+"\n" + e);
        }finally {
            repostLayout.destroyDrawingCache();
        }

    }


    /**
     * Shows the progress dialog, then captures the picture frame with its overlay as a PNG named
     * after the image URL, then shares it. It returns the URL on success or null when saving
     * fails.
     */
    public class FrameImageDownloader extends AsyncTask<String,Integer,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressDialog();

        }

        @Override
        protected String doInBackground(String... strings) {
            final String displayImageUrl = strings[0];
            // Draws frameLayoutPicture, which holds the picture with the watermark panel over it,
            // at its current size.
            Bitmap b = Bitmap.createBitmap(frameLayoutPicture.getWidth(),frameLayoutPicture.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            frameLayoutPicture.draw(c);
            FileOutputStream fos;
            try
            {
                final int startIndex = displayImageUrl.lastIndexOf("/");
                final int endIndex = displayImageUrl.indexOf("?",startIndex);

                // A URL without "?" after its last slash makes substring throw; the catch turns
                // that into a null result.
                final String fileName = displayImageUrl.substring(startIndex,endIndex);

                final String framedPath = Environment.getExternalStorageDirectory()+"/QuickSaver/"+fileName;
                fos = new FileOutputStream(framedPath);
                b.compress(Bitmap.CompressFormat.PNG,100,fos);
                Log.d("ShortThread",fos.getChannel().toString());
                MediaScannerConnection.scanFile(getApplicationContext(),new String[]{framedPath},null,null);
                fos.close();

            }
            catch (Exception e)
            {
                Log.d("MainThread",e.getLocalizedMessage() + "\n" + e.getMessage()+"\n" + e);
                // Nothing new to share: onPostExecute reports it.
                return null;
            }finally {
                repostLayout.destroyDrawingCache();
            }
            return displayImageUrl;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success the interstitial may show first, then the share intent starts and the
            // caption dialog closes.
            if (s != null) {
                customProgressDialog.dismiss();
                Log.d("WorkThread", s);
                if (!bp.isPurchased(getString(R.string.android_testing_inapp))) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                UploadOnInstagram(s, "image");
                dialog.dismiss();
            }else {
                customProgressDialog.dismiss();
                // Any exception during saving ends up here, reported as a timeout.
                Toast.makeText(getApplicationContext(),"Time out, check connection and try again!",Toast.LENGTH_LONG).show();
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes to the parent activity declared for this one.
            NavUtils.navigateUpFromSameTask(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the split arguments through the library's binary. onStart opens the progress dialog,
     * and onFinish closes it and, unless the render failed, opens the caption dialog. An exception
     * thrown by execute is shown as a toast.
     */
    private void executeFFmpeg(String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                // Set only by onFailure and read in onFinish, so a failed render does not open the
                // caption dialog.
                private boolean failed;

                @Override
                public void onStart() {
                    CustomProgressDialog();
                }

                @Override
                public void onProgress(String message) {
                    // Progress lines are only logged; the progress dialog shows no percentage.
                    Log.d("TAGonProgress",message);
                }

                @Override
                public void onFailure(String message) {
                    Log.d("TAGonFailure", message);
                    failed = true;
                    Toast.makeText(getApplicationContext(),"Video cannot be rendered on this device",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {

                }

                // Shows the interstitial unless the product is purchased, then, unless the render
                // failed, the caption dialog, whose accept button shares repostvideo.mp4.
                @Override
                public void onFinish() {
                    Log.d("MAINACTIVITT","DONE");
                    customProgressDialog.dismiss();
                    if (!bp.isPurchased(getString(R.string.android_testing_inapp))) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                    if (!failed) {
                        Dialog();
                    }
                }

            }) ;
        } catch (Throwable e) {
            String message = e.toString();
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The billing callbacks do nothing; purchase state is read on demand through bp.isPurchased.
     */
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
}
