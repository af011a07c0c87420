/*
 * Robolectric tests of the Download tab, driven only through the clipboard. Each test writes text
 * to the primary clip, and the screen reacts to what was copied. The helpers build MainActivity,
 * write or read the clip, and wait until either the single-post picture is drawn or the multi-item
 * list has an adapter. The tests check which view is visible, what the copy buttons put back on
 * the clipboard, and the toasts for an empty caption, an unknown post and a missing network.
 */
package valrenia.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Loading a post from a copied link; copying its caption or hashtags. */
public class DownloadFromLinkTest extends AppTestBase {

    static MainActivity start() {
        // setup drives the activity through create, start, resume and visible, so its fragments
        // are attached before any clip is written.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void copy(Context context, String text) {
        context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    static String clipboard(Context context) {
        // Reads only the first item of the primary clip, so it assumes something has already been
        // copied.
        return context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Copies the link of a stand-in post and waits until the screen's single view shows the picture. */
    static void showSingle(MainActivity main, String postId) throws InterruptedException {
        // The post id fills the %s after /p/ in LINK, giving a post link in the copied-link form.
        copy(main, String.format(LINK, postId));
        final ImageView picture = main.findViewById(R.id.imageView_picLink);
        waitFor("the post's picture", () -> picture.getDrawable() != null);
    }

    static MainActivity loadSingle(String postId) throws InterruptedException {
        MainActivity main = start();
        showSingle(main, postId);
        return main;
    }

    /** Copies the link of a several-item stand-in post and waits for its list. */
    static RecyclerView loadList(MainActivity main, String postId) throws InterruptedException {
        copy(main, String.format(LINK, postId));
        final RecyclerView list = main.findViewById(R.id.recyclerView_download);
        // A non-null adapter is taken as the sign that the post's items have arrived.
        waitFor("the list", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void pictureLinkShowsThePictureAndItsCaptionWhichCanBeCopied() throws Exception {
        MainActivity main = loadSingle("B1sunsetPic");
        assertEquals(View.VISIBLE, main.findViewById(R.id.includedLayoutId).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.recyclerView_download).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.playVideoBackground_picLink).getVisibility());
        TextView caption = main.findViewById(R.id.textDescription_fromLink);
        assertEquals("Evening light over the bay #sunset #sea", caption.getText().toString());

        main.findViewById(R.id.copyAll_fromLink).performClick();
        assertEquals("Evening light over the bay #sunset #sea", clipboard(main));
        main.findViewById(R.id.copyHashtag_fromLink).performClick();
        // Copy Hashtag keeps only the #-words, joined by a comma and a space: this caption yields
        // "#sunset, #sea".
        assertEquals("#sunset, #sea", clipboard(main));
        // the copied caption is no post link: the post stays as it is
        shadowOf(main.getMainLooper()).idle();
        assertEquals("Evening light over the bay #sunset #sea", caption.getText().toString());
    }

    @Test
    public void videoLinkShowsThePlayMarker() throws Exception {
        MainActivity main = loadSingle("B2wavesVid");
        assertEquals(View.VISIBLE, main.findViewById(R.id.playVideoBackground_picLink).getVisibility());
        assertEquals("Waves at dawn #ocean", ((TextView) main.findViewById(R.id.textDescription_fromLink)).getText().toString());
    }

    @Test
    public void severalItemLinkShowsOneRowPerItem() throws Exception {
        MainActivity main = start();
        RecyclerView list = loadList(main, "B3tripSide");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.includedLayoutId).getVisibility());
        // Post B3tripSide has three children. Position 2 is a video, so its play marker shows,
        // while position 0's marker stays invisible.
        assertEquals(3, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder row = bindRow(list, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.playVideoBackground_picLink).getVisibility());
        assertEquals(View.INVISIBLE, bindRow(list, 0).itemView.findViewById(R.id.playVideoBackground_picLink).getVisibility());
        row.itemView.findViewById(R.id.copyHashtag_fromLink).performClick();
        // The row's buttons copy the whole post's caption, not a per-item text.
        assertEquals("#travel, #coast, #summer", clipboard(main));
        row.itemView.findViewById(R.id.copyAll_fromLink).performClick();
        assertEquals("Three days on the coast #travel #coast #summer", clipboard(main));
    }

    @Test
    public void noNetworkEmptyCaptionAndTextThatIsNoLinkGetTheCodesOwnAnswers() throws Exception {
        MainActivity main = start();
        // With no post loaded the caption is empty, so Copy All only shows a toast.
        main.findViewById(R.id.copyAll_fromLink).performClick();
        assertEquals("No Text found...", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Neither plain words nor a profile link without /p/ starts a load: no toast appears, and
        // the single-post layout keeps its visibility.
        copy(main, "just some words");
        copy(main, "https://www.instagram.com/valrenia.photos/");
        shadowOf(main.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout_from_link).getVisibility());

        // a post the server doesn't know: its error status, and the screen stays as it is
        copy(main, String.format(LINK, "B9missing"));
        // The server's 404 reaches the screen as its HTTP reason phrase, shown as a toast.
        waitFor("the error status", () -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout_from_link).getVisibility());

        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        // Wi-Fi and mobile are both marked disconnected, so the connectivity check fails. Its
        // toast is there at once, without pumping the looper.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        copy(main, String.format(LINK, "B1sunsetPic"));
        assertEquals("Please make sure your device is connected to the internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout_from_link).getVisibility());
        // a device without a mobile radio has no info for it
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ShadowToast.reset();
        // A null mobile entry must also read as offline, giving the same toast instead of an
        // error.
        copy(main, String.format(LINK, "B1sunsetPic"));
        assertEquals("Please make sure your device is connected to the internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedScreenLoadsTheNextLink() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // the answer to this link comes after the screen is rebuilt
        copy(screen.get(), String.format(LINK, "B9missing"));
        // recreate destroys the first activity while its request is still pending. The error toast
        // still arrives, and the rebuilt screen must then load the next copied link.
        MainActivity main = screen.recreate().get();
        waitFor("the error status", () -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        showSingle(main, "B2wavesVid");
    }
}
