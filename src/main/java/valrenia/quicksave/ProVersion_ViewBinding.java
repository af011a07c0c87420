/*
 * Binds the single button field of ProVersion and clears it on unbind. unbind may run only once; a
 * second call throws.
 */
package valrenia.quicksave;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProVersion_ViewBinding implements Unbinder {
  private ProVersion target;

  @UiThread
  public ProVersion_ViewBinding(ProVersion target) {
    // Searches the activity's decor view, so it must run after setContentView has installed the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProVersion_ViewBinding(ProVersion target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a Button.
    target.proVersion = Utils.findRequiredViewAsType(source, R.id.getProVersion, "field 'proVersion'", Button.class);
  }

  @Override
  public void unbind() {
    ProVersion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proVersion = null;
  }
}
