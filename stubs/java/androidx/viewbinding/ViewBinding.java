// Stand-in for androidx.databinding:viewbinding (not served on Maven Central), which the served
// colorpickerview's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
