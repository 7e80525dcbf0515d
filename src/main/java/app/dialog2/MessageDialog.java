/*
 * Builds a dialog fragment without a title bar that starts non-cancelable, with an icon, subtitle,
 * message, optional custom center view, a title button, and positive, secondary and negative
 * buttons, all drawn from one ControlPanelBinding. Each text element keeps both a resource id and
 * a string, and a resource id above 0 wins over the string. Setters store the value and call the
 * matching refresh method, which returns early until the fragment has a context. onCreateView
 * replays every refresh, so values set before showing still appear. showDialog adds the fragment
 * under its tag, guarded by the shown flag that onDismiss clears.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.binding.ControlPanelBinding;
import app.core.DebouncedClickListener;
import app.core.EnvSwitchClickListener;
import app.core.StringUtils;
import app.ids.StringIds;
import app.ids.DrawableIds;

public class MessageDialog extends AppCompatDialogFragment {

    /**
     * Set only after showDialog succeeds and cleared in onDismiss; it blocks a second show while
     * the dialog is up.
     */
    private boolean shown;
    /**
     * showTitle starts false, and the title button stays hidden unless it is true.
     */
    private boolean showPositive = true, showTitle;
    private int positiveRes, messageRes, negativeRes, secondaryRes, titleRes;
    /**
     * iconRes -1 hides the icon and 0 leaves its visibility unchanged; subtitleRes defaults to a
     * stock subtitle, so setSubtitleRes(0) hides it.
     */
    private int customLayoutRes, iconRes = DrawableIds.defaultIcon, subtitleRes = StringIds.dialogSubtitle, titleIconRes;
    private String positiveText, messageText, negativeText, secondaryText, subtitleText, titleText, tagName;
    private View.OnClickListener positiveListener, negativeListener, secondaryListener, titleListener;
    /**
     * Passed to bindButton for the positive button; false, the default, makes a click dismiss the
     * dialog first.
     */
    private boolean dismissOnPositive;

    /**
     * When true, showDialog hides the navigation bar on the dialog window.
     */
    private final boolean immersive;

    protected ControlPanelBinding binding;

    public MessageDialog() {
        this(false, 0);
    }

    public MessageDialog(boolean immersive, int theme) {
        super();
        this.immersive = immersive;
        setStyle(STYLE_NO_TITLE, theme);
        // refreshNegative turns cancel on only when a negative button label exists.
        setCancelable(false);
    }

    private void applyFullscreen(FragmentManager manager) {
        // Flushes the show transaction so getDialog() is non-null before its window is touched.
        manager.executePendingTransactions();
        // Copies the activity's system UI flags onto the dialog window and adds HIDE_NAVIGATION,
        // so the dialog keeps the activity's hidden bars hidden.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Clears FLAG_NOT_FOCUSABLE on the dialog window so it can take focus and key input.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void refreshCustomView() {
        if (getContext() != null) {
            View customView = null;
            if (customLayoutRes > 0) {
                // Inflated against centerPanel with attachToRoot false, so it gets that parent's
                // layout params but is added explicitly below.
                customView = getDialog().getLayoutInflater().inflate(customLayoutRes, binding.centerPanel, false);
            }
            binding.centerPanel.setVisibility(View.GONE);
            // Old children are removed first, so repeated calls replace the custom view instead of
            // stacking; a layout id of 0 leaves the panel empty and hidden.
            binding.centerPanel.removeAllViews();
            if (customView != null) {
                binding.centerPanel.addView(customView);
                binding.centerPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshIcon() {
        if (getContext() != null) {
            if (iconRes > 0) {
                binding.iconView.setImageResource(iconRes);
                binding.iconView.setVisibility(View.VISIBLE);
            } else if (iconRes == -1) {
                binding.iconView.setVisibility(View.GONE);
            }

            // rightPanel is shown when either the icon or the subtitle is visible; refreshSubtitle
            // repeats this test, so whichever runs last sees both states.
            if(binding.iconView.getVisibility() == View.VISIBLE || binding.subtitleView.getVisibility() == View.VISIBLE){
                binding.rightPanel.setVisibility(View.VISIBLE);
            }else{
                binding.rightPanel.setVisibility(View.GONE);
            }
        }
    }

    private void refreshTitle() {
        if (getContext() != null) {
            String text = titleRes > 0 ? getContext().getString(titleRes) : titleText;
            binding.rollButton.setText(text);
            Drawable d = titleIconRes > 0 ? ContextCompat.getDrawable(getContext(), titleIconRes) : null;
            binding.rollButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            // A title click always dismisses the dialog before calling titleListener.
            bindButton(binding.rollButton, titleListener, false);
            if (StringUtils.isEmpty(text) || !showTitle) {
                binding.rollButton.setVisibility(View.GONE);
            } else {
                binding.rollButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshMessage() {
        if (getContext() != null) {
            String text = messageRes > 0 ? getContext().getString(messageRes) : messageText;
            if (StringUtils.isEmpty(text)) {
                binding.titleView.setVisibility(View.GONE);
            } else {
                binding.titleView.setVisibility(View.VISIBLE);
                // Example: a 250-character message becomes left-aligned, while a 200-character one
                // keeps the layout's gravity.
                if (text.length() > 200) {
                    binding.titleView.setGravity(Gravity.LEFT);
                }
            }
            binding.titleView.setText(text);
            if (!StringUtils.isEmpty(text)) {
                // Turns web URLs in the text into links; the LinkMovementMethod set below makes
                // them clickable.
                android.text.util.Linkify.addLinks(binding.titleView, Linkify.WEB_URLS);
            }
            binding.titleView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void refreshNegative() {
        if (getContext() != null) {
            String text = negativeRes > 0 ? getContext().getString(negativeRes) : negativeText;

            binding.clearButton.setText(text);
            bindButton(binding.clearButton, negativeListener, false);

            // Cancelling the dialog is reported to negativeListener as if clearButton had been
            // clicked.
            getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (negativeListener != null) {
                        negativeListener.onClick(binding.clearButton);
                    }
                }
            });

            // Cancelability follows the negative label: with no text there is no button and the
            // dialog cannot be cancelled.
            if (StringUtils.isEmpty(text)) {
                binding.clearButton.setVisibility(View.GONE);
                setCancelable(false);
            } else {
                binding.clearButton.setVisibility(View.VISIBLE);
                setCancelable(true);
            }
        }
    }

    private void refreshSecondary() {
        if (getContext() != null) {
            String text = secondaryRes > 0 ? getContext().getString(secondaryRes) : secondaryText;

            binding.resetButton.setText(text);
            bindButton(binding.resetButton, secondaryListener, false);

            if (StringUtils.isEmpty(text)) {
                binding.resetButton.setVisibility(View.GONE);
            } else {
                binding.resetButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshSubtitle() {
        if (getContext() != null) {
            String text = subtitleRes > 0 ? getContext().getString(subtitleRes) : subtitleText;
            if (StringUtils.isEmpty(text)) {
                binding.subtitleView.setVisibility(View.GONE);
            } else {
                binding.subtitleView.setVisibility(View.VISIBLE);
            }

            binding.subtitleView.setText(text);

            if(binding.iconView.getVisibility() == View.VISIBLE || binding.subtitleView.getVisibility() == View.VISIBLE){
                binding.rightPanel.setVisibility(View.VISIBLE);
            }else{
                binding.rightPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss, so dismissing after the host has saved its state does not
        // throw IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    public String getTagName() {
        // Lazily defaults to the runtime class's simple name, so each subclass gets its own
        // fragment tag.
        if (tagName == null) {
            tagName = getClass().getSimpleName();
        }
        return tagName;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Clicks go through DebouncedClickListener's onSafeClick. When the flag is false, the dialog
     * is dismissed before the listener runs, even if the listener is null; true keeps the dialog
     * open.
     */
    protected final void bindButton(final View btn, final View.OnClickListener listener, final boolean dismissOnClick) {
        btn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!dismissOnClick) dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }

    /**
     * Before onCreateView this only stores the id; afterwards it swaps the center panel content
     * immediately.
     */
    public MessageDialog setCustomLayout(int customLayoutRes) {
        this.customLayoutRes = customLayoutRes;
        refreshCustomView();
        return this;
    }

    public MessageDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        refreshIcon();
        return this;
    }

    public MessageDialog setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        // Resource and text overwrite each other here, so whichever setter is called last wins.
        this.messageText = null;
        refreshMessage();
        return this;
    }

    public MessageDialog setMessageText(String messageText) {
        this.messageText = messageText;
        this.messageRes = 0;
        refreshMessage();
        return this;
    }

    public MessageDialog setNegativeButton(int negativeRes, View.OnClickListener listener) {
        this.negativeRes = negativeRes;
        this.negativeText = null;
        this.negativeListener = listener;
        refreshNegative();
        return this;
    }

    public MessageDialog setSecondaryButton(int secondaryRes, View.OnClickListener listener) {
        this.secondaryRes = secondaryRes;
        this.secondaryText = null;
        this.secondaryListener = listener;
        refreshSecondary();
        return this;
    }

    public MessageDialog setSecondaryButtonText(String secondaryText, View.OnClickListener listener) {
        this.secondaryText = secondaryText;
        this.secondaryRes = 0;
        this.secondaryListener = listener;
        refreshSecondary();
        return this;
    }

    public MessageDialog setPositiveButton(int positiveRes, View.OnClickListener listener) {
        // Passes false, so the positive button dismisses the dialog before its listener runs.
        return configurePositive(positiveRes, listener, false);
    }

    /**
     * Subclasses pass dismissOnClick true to keep the dialog open after a positive click.
     */
    protected MessageDialog configurePositive(int positiveRes, View.OnClickListener listener, boolean dismissOnClick) {
        this.positiveRes = positiveRes;
        this.positiveText = null;
        this.positiveListener = listener;
        this.dismissOnPositive = dismissOnClick;
        refreshPositive();
        return this;
    }

    public MessageDialog setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
        this.subtitleText = null;
        refreshSubtitle();
        return this;
    }

    public void showDialog(final FragmentManager manager) {
        // A second call while the dialog is shown is ignored.
        if (!shown) {
            try {
                super.show(manager, getTagName());
                // Forces the add to complete now, so the dialog and its view exist before
                // applyFullscreen runs.
                manager.executePendingTransactions();
                if (immersive) {
                    applyFullscreen(manager);
                }
                // Reached only if no step threw; any exception is swallowed and leaves shown
                // false, so a later call can try again.
                shown = true;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards cancellation to negativeListener, passing clearButton as the view argument.
        if (negativeListener != null) {
            negativeListener.onClick(binding.clearButton);
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ControlPanelBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // The icon is wired to an EnvSwitchClickListener for the host activity.
        binding.iconView.setOnClickListener(new EnvSwitchClickListener(getActivity()));

        // The panel and buttons start hidden; each refresh below shows its element only when it
        // has content.
        binding.centerPanel.setVisibility(View.GONE);
        binding.undoButton.setVisibility(View.GONE);
        binding.resetButton.setVisibility(View.GONE);
        binding.clearButton.setVisibility(View.GONE);
        binding.rollButton.setVisibility(View.GONE);

        // Icon runs before subtitle, so the second rightPanel check sees the icon's final state.
        refreshIcon();

        refreshSubtitle();

        refreshMessage();

        // The custom view is inflated here, after the binding exists; ListDialog binds to it once
        // this method returns.
        refreshCustomView();

        refreshPositive();
        refreshSecondary();
        refreshNegative();
        refreshTitle();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the guard so showDialog can show this fragment again.
        shown = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void refreshPositive() {
        if (getContext() != null) {
            // Example: positiveRes 0 with positiveText null gives empty text, so the button is
            // hidden.
            String text = positiveRes > 0 ? getContext().getString(positiveRes) : positiveText;
            binding.undoButton.setText(text);
            bindButton(binding.undoButton, positiveListener, dismissOnPositive);
            // showPositive starts true, so only empty text hides the positive button.
            if (StringUtils.isEmpty(text) || !showPositive) {
                binding.undoButton.setVisibility(View.GONE);
            } else {
                binding.undoButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
