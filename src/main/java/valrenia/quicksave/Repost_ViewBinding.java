/*
 * Looks up each view field of Repost by resource ID in a given root view and assigns it, and
 * unbind clears those fields again. The one-argument constructor uses the activity's decor view as
 * that root.
 */
package valrenia.quicksave;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class Repost_ViewBinding implements Unbinder {
  private Repost target;

  public Repost_ViewBinding(Repost target) {
    // The decor view is the window's top view, so lookups cover the whole content set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public Repost_ViewBinding(Repost target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the ID is absent from source or the
    // view has a different type; the quoted field name appears in that message.
    target.picture = Utils.findRequiredViewAsType(source, R.id.imageView_repost, "field 'picture'", ImageView.class);
    target.downLeft = Utils.findRequiredViewAsType(source, R.id.downSideLeft_repost, "field 'downLeft'", ImageView.class);
    target.downRight = Utils.findRequiredViewAsType(source, R.id.downSideRight_repost, "field 'downRight'", ImageView.class);
    target.upLeft = Utils.findRequiredViewAsType(source, R.id.upSideLeft_repost, "field 'upLeft'", ImageView.class);
    target.upRight = Utils.findRequiredViewAsType(source, R.id.upSideRight_repost, "field 'upRight'", ImageView.class);
    target.middleSide = Utils.findRequiredViewAsType(source, R.id.middleSide_repost, "field 'middleSide'", ImageView.class);
    target.repostLayout = Utils.findRequiredViewAsType(source, R.id.repost_layout, "field 'repostLayout'", LinearLayout.class);
    target.colorBackground = Utils.findRequiredViewAsType(source, R.id.dark_repost, "field 'colorBackground'", ImageView.class);
    target.usernameLogoLayout = Utils.findRequiredViewAsType(source, R.id.username_logo_layout, "field 'usernameLogoLayout'", TextView.class);
    target.thumbnailLogoLayout = Utils.findRequiredViewAsType(source, R.id.profile_image_logo_layout, "field 'thumbnailLogoLayout'", CircleImageView.class);
    target.repostImageLogoLayout = Utils.findRequiredViewAsType(source, R.id.repostImage_logo_layout, "field 'repostImageLogoLayout'", ImageView.class);
    target.repostButton = Utils.findRequiredViewAsType(source, R.id.repostButton_repost, "field 'repostButton'", Button.class);
    target.frameLayoutPicture = Utils.findRequiredViewAsType(source, R.id.frameLayout_ImageView_repost, "field 'frameLayoutPicture'", FrameLayout.class);
    target.videoBackground = Utils.findRequiredViewAsType(source, R.id.playVideoBackground_repost, "field 'videoBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    Repost target = this.target;
    // A second unbind call throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.downLeft = null;
    target.downRight = null;
    target.upLeft = null;
    target.upRight = null;
    target.middleSide = null;
    target.repostLayout = null;
    target.colorBackground = null;
    target.usernameLogoLayout = null;
    target.thumbnailLogoLayout = null;
    target.repostImageLogoLayout = null;
    target.repostButton = null;
    target.frameLayoutPicture = null;
    target.videoBackground = null;
  }
}
