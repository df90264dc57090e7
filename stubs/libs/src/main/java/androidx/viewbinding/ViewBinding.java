// Stand-in for androidx.viewbinding:viewbinding (not served here): the one interface that
// PowerMenu's generated view bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
