/*
 * Binds a layout rooted in a TableLayout with one required caption TextView. inflate builds the
 * table and passes it to bind, which looks up ViewIds.caption under the root. The binding exists
 * only if that view is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class TableBinding implements ViewBinding {
    private final TableLayout root;

    public final TextView captionText;

    private TableBinding(TableLayout root, TextView captionText) {
        this.root = root;
        this.captionText = captionText;
    }

    public static TableBinding bind(View rootView) {
        int id;
        id = ViewIds.caption;
        TextView captionText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if(captionText != null) {
            // The root is cast to TableLayout, so bind fails with ClassCastException if handed a
            // view of another type, even one that contains a caption.
            return new TableBinding(((TableLayout)rootView), captionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static TableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(LayoutIds.table, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return TableBinding.bind(root);
    }

    @Override
    public TableLayout getRoot() {
        return this.root;
    }
}
