/*
 * Fills the two message TextView fields of HistoryFiles from a view tree and clears them again on
 * unbind. The constructor looks each view up by id and fails if it is missing or is not a
 * TextView.
 */
package valrenia.quicksave;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryFiles_ViewBinding implements Unbinder {
  private HistoryFiles target;

  @UiThread
  public HistoryFiles_ViewBinding(HistoryFiles target, View source) {
    this.target = target;

    target.errorConnection = Utils.findRequiredViewAsType(source, R.id.connectUnavailable_main_fragment, "field 'errorConnection'", TextView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.textErrorConnection_main_fragment, "field 'errorText'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryFiles target = this.target;
    // target is nulled below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorConnection = null;
    target.errorText = null;
  }
}
