/*
 * Shows a list inside the message dialog's center panel, on top of the icon, subtitle, message and
 * button handling it inherits. The constructors install the list panel layout as the custom view.
 * Once onCreateView has inflated that layout, the list binding is taken from it, and refreshList
 * pushes the stored adapter, click listener and empty text into the ListView. Setters may run
 * before or after the view exists: each stores its value and calls refreshList, which does nothing
 * until both the context and the binding are present. The inherited setters are overridden only to
 * narrow the return type, so chained calls stay typed as ListDialog.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.R;

import app.binding.ListPanelBinding;
import app.core.StringUtils;
import app.ids.LayoutIds;

public class ListDialog extends MessageDialog {

    /**
     * Resource for the empty-list text; any value above 0 takes precedence over emptyText.
     */
    private int emptyRes;
    private String emptyText;
    protected android.widget.ListAdapter adapter;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;

    private ListPanelBinding listBinding;

    public ListDialog() {
        this(false, 0);
    }

    public ListDialog(boolean doSetup) {
        this(doSetup, 0);
    }

    /**
     * doSetup reaches MessageDialog as its immersive flag, so true hides the navigation bar when
     * the dialog is shown; theme 0 keeps the default dialog theme.
     */
    public ListDialog(boolean doSetup, int theme) {
        super(doSetup, theme);
        // There is no context yet, so this only records the layout id; it is inflated later in
        // onCreateView.
        setCustomLayoutRes(LayoutIds.listPanel);
    }

    private void refreshList() {
        if (getContext() != null && listBinding != null) {
            listBinding.list.setAdapter(adapter);
            listBinding.list.setDivider(AppCompatResources.getDrawable(getContext(), R.drawable.abc_list_divider_material));
            listBinding.list.setOnItemClickListener(itemClickListener);

            // A null adapter hides the list entirely rather than showing the empty view.
            if (adapter == null) {
                listBinding.list.setVisibility(View.GONE);
            } else {
                listBinding.list.setVisibility(View.VISIBLE);
            }

            String emptyText = this.emptyRes > 0 ? getContext().getString(this.emptyRes) : ListDialog.this.emptyText;
            // Example: emptyRes 0 and emptyText null give an empty string, so no empty view is set
            // and an empty adapter shows a blank list.
            if (!StringUtils.isEmpty(emptyText)) {
                listBinding.emptyText.setText(emptyText);
                listBinding.list.setEmptyView(listBinding.emptyText);
            } else {
                listBinding.list.setEmptyView(null);
            }
        }
    }

    public ListDialog setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        refreshList();
        return this;
    }

    public ListDialog setCustomLayoutRes(int customLayoutRes) {
        super.setCustomLayout(customLayoutRes);
        return this;
    }

    public ListDialog setEmptyMessageRes(int emptyRes) {
        this.emptyRes = emptyRes;
        this.emptyText = null;
        refreshList();
        return this;
    }

    @Override
    public ListDialog setIconRes(int iconRes) {
        super.setIconRes(iconRes);
        return this;
    }

    @Override
    public ListDialog setMessageRes(int messageRes) {
        super.setMessageRes(messageRes);
        return this;
    }

    @Override
    public ListDialog setMessageText(String messageText) {
        super.setMessageText(messageText);
        return this;
    }

    @Override
    public ListDialog setNegativeButton(int negativeRes, View.OnClickListener listener) {
        super.setNegativeButton(negativeRes, listener);
        return this;
    }

    @Override
    public ListDialog setSecondaryButton(int secondaryRes, View.OnClickListener listener) {
        super.setSecondaryButton(secondaryRes, listener);
        return this;
    }

    @Override
    public ListDialog setSecondaryButtonText(String secondaryText, View.OnClickListener listener) {
        super.setSecondaryButtonText(secondaryText, listener);
        return this;
    }

    public ListDialog setItemClickListener(android.widget.AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        refreshList();
        return this;
    }

    @Override
    public ListDialog setPositiveButton(int positiveRes, View.OnClickListener listener) {
        super.setPositiveButton(positiveRes, listener);
        return this;
    }

    @Override
    public ListDialog setSubtitleRes(int subtitleRes) {
        super.setSubtitleRes(subtitleRes);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Assumes the custom layout is the center panel's first child, which holds only while the
        // custom layout id is above 0; refreshList then applies values that were set before the
        // view existed.
        listBinding = ListPanelBinding.bind(binding.centerPanel.getChildAt(0));

        refreshList();

        return view;
    }

}
