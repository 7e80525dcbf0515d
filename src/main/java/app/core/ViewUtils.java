package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Hooks on the text fields of the forms.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Runs action after every change of the field's text. */
    public static void setOnTextChanged(TextInputLayout layout, final Runnable action) {
        layout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                action.run();
            }
        });
    }

    /** An error shown on the field goes away as soon as the user types in it. */
    public static void clearErrorOnInput(final TextInputLayout layout) {
        setOnTextChanged(layout, new Runnable() {
            @Override
            public void run() {
                layout.setError(null);
            }
        });
    }
}
