/*
 * Stand-in for AndroidX View Binding's runtime (androidx.databinding:viewbinding), which no registry
 * serves here: the type every generated binding class implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
