/*
 * Holds typed references to a scrolling form's submit button, check box, options layout and four
 * text input layouts. inflate creates the view from LayoutIds.formScroll and optionally adds it to
 * parent, then hands it to bind. bind finds each child in a fixed order and builds the binding
 * only when all seven are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class FormScrollBinding implements ViewBinding {
    /**
     * The root is a ScrollView, so bind casts the whole view to that type.
     */
    private final ScrollView rootView;
    public final Button submitButton;
    public final CheckBox checkBox;
    public final LinearLayout optionsLayout;
    public final TextInputLayout inputLayout1;
    public final TextInputLayout inputLayout2;
    public final TextInputLayout inputLayout3;
    public final TextInputLayout inputLayout4;
    private FormScrollBinding(ScrollView rootView, Button submitButton, CheckBox checkBox, LinearLayout optionsLayout, TextInputLayout inputLayout1, TextInputLayout inputLayout2, TextInputLayout inputLayout3, TextInputLayout inputLayout4) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.checkBox = checkBox;
        this.optionsLayout = optionsLayout;
        this.inputLayout1 = inputLayout1;
        this.inputLayout2 = inputLayout2;
        this.inputLayout3 = inputLayout3;
        this.inputLayout4 = inputLayout4;
    }
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
    public static FormScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater use parent's layout parameters;
        // addView then attaches the view explicitly, so parent must be non-null whenever
        // attachToParent is true.
        View view = inflater.inflate(LayoutIds.formScroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    public static FormScrollBinding bind(View view) {
        // viewId is overwritten before each lookup; whichever id was set when a lookup returns
        // null is still in it when control falls through to the throw below.
        int viewId = ViewIds.submitButton;
        Button submitButton = (Button)ViewBindings.findChildViewById(view, viewId);
        if (submitButton != null) {
            viewId = ViewIds.checkBox;
            CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, viewId);
            if (checkBox != null) {
                viewId = ViewIds.optionsLayout;
                LinearLayout optionsLayout = (LinearLayout)ViewBindings.findChildViewById(view, viewId);
                if (optionsLayout != null) {
                    // The four input layouts use the formInputLayout ids, not the inputLayout ids
                    // that MainScreenBinding uses.
                    viewId = ViewIds.formInputLayout1;
                    TextInputLayout inputLayout1 = (TextInputLayout)ViewBindings.findChildViewById(view, viewId);
                    if (inputLayout1 != null) {
                        viewId = ViewIds.formInputLayout2;
                        TextInputLayout inputLayout2 = (TextInputLayout)ViewBindings.findChildViewById(view, viewId);
                        if (inputLayout2 != null) {
                            viewId = ViewIds.formInputLayout3;
                            TextInputLayout inputLayout3 = (TextInputLayout)ViewBindings.findChildViewById(view, viewId);
                            if (inputLayout3 != null) {
                                viewId = ViewIds.formInputLayout4;
                                TextInputLayout inputLayout4 = (TextInputLayout)ViewBindings.findChildViewById(view, viewId);
                                if (inputLayout4 != null) {
                                    return new FormScrollBinding((ScrollView)view, submitButton, checkBox, optionsLayout, inputLayout1, inputLayout2, inputLayout3, inputLayout4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full resource name for the message; for
        // example, if inputLayout3 is absent, the message ends with the name of
        // ViewIds.formInputLayout3.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}
