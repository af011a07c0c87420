/*
 * Links each @BindView field of DownloadFromLink to its view in the inflated layout and clears
 * them again. The constructor, reached through ButterKnife.bind, looks up every id and casts the
 * view. It throws with a message that names the field when a view is missing or has another type.
 * unbind sets the same ten fields to null so the fragment keeps no views from a layout that is
 * gone.
 */
package valrenia.quicksave;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DownloadFromLink_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it to mark the bindings as released.
   */
  private DownloadFromLink target;

  public DownloadFromLink_ViewBinding(DownloadFromLink target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message for a missing or mistyped view.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView_picLink, "field 'imageView'", ImageView.class);
    target.videoForeground = Utils.findRequiredViewAsType(source, R.id.playVideoBackground_picLink, "field 'videoForeground'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.includedLayoutId, "field 'frameLayout'", FrameLayout.class);
    target.saveButtonSingle = Utils.findRequiredViewAsType(source, R.id.savedButton_picLink, "field 'saveButtonSingle'", FloatingActionButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_download, "field 'progressBar'", ProgressBar.class);
    target.displayDescription = Utils.findRequiredViewAsType(source, R.id.textDescription_fromLink, "field 'displayDescription'", TextView.class);
    target.allCopy = Utils.findRequiredViewAsType(source, R.id.copyAll_fromLink, "field 'allCopy'", TextView.class);
    target.hashtagCopy = Utils.findRequiredViewAsType(source, R.id.copyHashtag_fromLink, "field 'hashtagCopy'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_download, "field 'mRecyclerView'", RecyclerView.class);
    target.linearLayoutContaingText = Utils.findRequiredViewAsType(source, R.id.linearLayout_from_link, "field 'linearLayoutContaingText'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFromLink target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.videoForeground = null;
    target.frameLayout = null;
    target.saveButtonSingle = null;
    target.progressBar = null;
    target.displayDescription = null;
    target.allCopy = null;
    target.hashtagCopy = null;
    target.mRecyclerView = null;
    target.linearLayoutContaingText = null;
  }
}
