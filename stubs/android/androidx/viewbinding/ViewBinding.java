// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which is not
// served here: the type every generated view binding implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
