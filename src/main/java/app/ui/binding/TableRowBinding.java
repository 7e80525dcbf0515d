/*
 * Binds a single TableRow whose two TextViews are found under ViewIds.label and ViewIds.detail and
 * exposed as leftText and rightText. inflate creates the row detached and optionally adds it to a
 * parent before calling bind. A missing cell stops the lookup and throws with that cell's ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class TableRowBinding implements ViewBinding {
    private final TableRow root;

    public final TextView leftText;

    public final TextView rightText;

    private TableRowBinding(TableRow root, TextView leftText, TextView rightText) {
        this.root = root;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * The label cell is checked first. If it is absent, id stays at ViewIds.label and the detail
     * lookup never runs. If the label resolves but detail does not, the message names
     * ViewIds.detail.
     */
    public static TableRowBinding bind(View rootView) {
        int id;
        id = ViewIds.label;
        TextView leftText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if(leftText != null) {
            id = ViewIds.detail;
            TextView rightText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if(rightText != null) {
                // The root must itself be a TableRow. Passing the enclosing table or a cell throws
                // ClassCastException even when both IDs are found.
                return new TableRowBinding(((TableRow)rootView), leftText, rightText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static TableRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent supplies its layout parameters without attaching the row.
        // addView attaches it only when requested and needs a non-null parent then.
        View root = inflater.inflate(LayoutIds.tableRow, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return TableRowBinding.bind(root);
    }

    @Override
    public TableRow getRoot() {
        return this.root;
    }
}
