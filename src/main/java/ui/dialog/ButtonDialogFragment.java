/*
 * Message dialog with three custom buttons whose enabled state, text and listeners are set through
 * chainable setters, before or after the view exists. Each setter stores its value and calls the
 * matching update method, which touches the views only once onCreateView has bound the buttons
 * layout; onCreateView then runs all three updates. The overridden MessageDialog setters return
 * this instance for chaining, and setPositiveButton goes to configurePositive instead of the
 * superclass setter.
 */
package ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.StringUtils;
import app.dialog2.MessageDialog;
import app.ids.LayoutIds;
import app.ui.binding.DialogButtonsBinding;

import app.ids.StringIds;

public class ButtonDialogFragment extends MessageDialog {

    private DialogButtonsBinding buttonsBinding;

    /**
     * These fields hold the button state apart from the views; primaryEnabled and secondaryEnabled
     * start false, so the first and third buttons are disabled unless enabled through a setter.
     */
    private boolean primaryEnabled;
    private boolean secondaryEnabled;
    private String secondaryText2;
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener2;
    private View.OnClickListener neutralListener;
    private String primaryText;

    public ButtonDialogFragment() {
        setCustomLayout(LayoutIds.dialogButtons);
        // Every instance starts with a negative button labelled by StringIds.negativeButtonText
        // and no listener.
        setNegativeButton(StringIds.negativeButtonText,null);
    }

    /**
     * Setters may run before the view exists. Without a context or binding the state is only
     * stored, and onCreateView applies it later.
     */
    private void updatePrimaryButton() {
        if (getContext() == null || buttonsBinding == null)
            return;

        buttonsBinding.firstButton.setEnabled(primaryEnabled);

        // Enabled, the button shows primaryText inserted into a format string; disabled, it shows
        // a fixed label and primaryText is not used.
        if (primaryEnabled)
            buttonsBinding.firstButton.setText(getContext().getString(StringIds.primaryButtonFormat, primaryText));
        else
            buttonsBinding.firstButton.setText(StringIds.primaryButtonDisabled);

        // The final argument is true for the first and third buttons and false for the neutral
        // second button.
        bindButton(buttonsBinding.firstButton, primaryListener, true);
    }

    private void updateNeutralButton() {
        if (getContext() == null || buttonsBinding == null)
            return;

        // The neutral button gets no enabled state or text from this class; only its listener is
        // bound.
        bindButton(buttonsBinding.secondButton, neutralListener, false);
    }

    private void updateSecondaryButton() {
        if (getContext() == null || buttonsBinding == null)
            return;

        String text = StringUtils.isEmpty(secondaryText2) ? getContext().getString(StringIds.secondaryButtonDefault) : secondaryText2;

        buttonsBinding.thirdButton.setEnabled(secondaryEnabled);
        buttonsBinding.thirdButton.setText(text);

        bindButton(buttonsBinding.thirdButton, secondaryListener2, true);
    }

    public ButtonDialogFragment setPrimaryListener(View.OnClickListener listener) {
        primaryListener = listener;

        updatePrimaryButton();
        return this;
    }

    public ButtonDialogFragment setPrimaryEnabled(boolean enabled) {
        primaryEnabled = enabled;

        updatePrimaryButton();
        return this;
    }

    public ButtonDialogFragment setPrimaryText(String text) {
        primaryText = text;

        updatePrimaryButton();
        return this;
    }

    public ButtonDialogFragment setNeutralListener(View.OnClickListener listener) {
        neutralListener = listener;

        updateNeutralButton();
        return this;
    }

    public ButtonDialogFragment setSecondaryListener(View.OnClickListener listener) {
        secondaryListener2 = listener;

        updateSecondaryButton();
        return this;
    }

    public ButtonDialogFragment setSecondaryEnabled(boolean enabled) {
        // Passing null as the text discards any text stored earlier through setSecondary.
        return setSecondary(enabled, null);
    }

    public ButtonDialogFragment setSecondary(boolean enabled, String text) {
        secondaryText2 = text;
        secondaryEnabled = enabled;

        updateSecondaryButton();
        return this;
    }

    @Override
    public ButtonDialogFragment setNegativeButton(int text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public ButtonDialogFragment setSecondaryButton(int text, View.OnClickListener listener) {
        super.setSecondaryButton(text, listener);
        return this;
    }

    @Override
    public ButtonDialogFragment setSecondaryButtonText(String text, View.OnClickListener listener) {
        super.setSecondaryButtonText(text, listener);
        return this;
    }

    @Override
    public ButtonDialogFragment setPositiveButton(int text, View.OnClickListener listener) {
        // true is passed to configurePositive along with the text and listener.
        super.configurePositive(text, listener, true);
        return this;
    }

    @Override
    public ButtonDialogFragment setSubtitleRes(int text) {
        // The cast succeeds only if the superclass returns a ButtonDialogFragment; any other
        // object throws ClassCastException.
        return (ButtonDialogFragment) super.setSubtitleRes(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // This needs the binding created by super.onCreateView. The custom layout is read as the
        // first child of centerPanel.
        buttonsBinding = DialogButtonsBinding.bind(binding.centerPanel.getChildAt(0));

        // These run on every onCreateView, so a recreated view is bound again and receives the
        // stored state.
        updateSecondaryButton();
        updatePrimaryButton();
        updateNeutralButton();

        return root;
    }
}
