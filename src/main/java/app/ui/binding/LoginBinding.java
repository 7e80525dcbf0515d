/*
 * Binds the login layout, whose root is a ViewAnimator holding sign-in and navigation buttons, a
 * grid, a logo, four LinearLayout containers, a title, two EditTexts and seven TextInputLayouts.
 * inflate builds the tree and delegates to bind. bind checks twenty-five descendant IDs one after
 * another and stops at the first missing one, reporting its resource name in a
 * NullPointerException. When all are present, the root itself is cast to ViewAnimator and supplied
 * twice, as the private root and as the public animator field, so both refer to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginBinding implements ViewBinding {
    /**
     * This is the same ViewAnimator instance as animator. getRoot returns it so callers can attach
     * or display the whole tree.
     */
    @NonNull
    private final ViewAnimator rootView;

    /**
     * Every field is public, final and fixed at construction, so a freshly inflated tree needs its
     * own bind call.
     */
    @NonNull
    public final Button cancelButton;

    /**
     * facebookLoginButton and twitterLoginButton are both typed as the Facebook SDK LoginButton.
     * The view under twitter_login_button must be that class, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final LoginButton facebookLoginButton;

    /**
     * googleSignInButton and microsoftSignInButton share the Google Play services SignInButton
     * type, with the same class requirement on the layout.
     */
    @NonNull
    public final SignInButton googleSignInButton;

    @NonNull
    public final LoginButton twitterLoginButton;

    @NonNull
    public final SignInButton microsoftSignInButton;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final GridView gridView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ImageView logoImage;

    /**
     * The four LinearLayout containers are found independently, and nothing checks that one is
     * nested inside another.
     */
    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final LinearLayout bodyContainer;

    @NonNull
    public final TextView titleText;

    /**
     * The TextInputLayout fields and the two EditText fields are separate lookups. emailField and
     * passwordField are found by their own IDs, not taken from the layouts.
     */
    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final EditText emailField;

    @NonNull
    public final EditText passwordField;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final TextInputLayout addressLayout;

    @NonNull
    public final TextInputLayout cityLayout;

    @NonNull
    public final TextInputLayout zipLayout;

    /**
     * This view is not found by ID; bind fills it with the root. findChildViewById would not match
     * the root, because it searches only below it.
     */
    @NonNull
    public final ViewAnimator animator;

    /**
     * Only bind calls this private constructor, passing arguments in field order. Swapping two
     * same-typed arguments, such as nextButton and submitButton, would still compile but bind the
     * wrong views.
     */
    private LoginBinding(@NonNull ViewAnimator rootView, @NonNull Button cancelButton, @NonNull LoginButton facebookLoginButton, @NonNull SignInButton googleSignInButton, @NonNull LoginButton twitterLoginButton, @NonNull SignInButton microsoftSignInButton, @NonNull ImageButton backButton, @NonNull Button nextButton, @NonNull Button submitButton, @NonNull GridView gridView, @NonNull ImageButton closeButton, @NonNull ImageView logoImage, @NonNull LinearLayout formContainer, @NonNull LinearLayout footerContainer, @NonNull LinearLayout headerContainer, @NonNull LinearLayout bodyContainer, @NonNull TextView titleText, @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout passwordLayout, @NonNull EditText emailField, @NonNull EditText passwordField, @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout addressLayout, @NonNull TextInputLayout cityLayout, @NonNull TextInputLayout zipLayout, @NonNull ViewAnimator animator) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.facebookLoginButton = facebookLoginButton;
        this.googleSignInButton = googleSignInButton;
        this.twitterLoginButton = twitterLoginButton;
        this.microsoftSignInButton = microsoftSignInButton;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.submitButton = submitButton;
        this.gridView = gridView;
        this.closeButton = closeButton;
        this.logoImage = logoImage;
        this.formContainer = formContainer;
        this.footerContainer = footerContainer;
        this.headerContainer = headerContainer;
        this.bodyContainer = bodyContainer;
        this.titleText = titleText;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.nameLayout = nameLayout;
        this.phoneLayout = phoneLayout;
        this.addressLayout = addressLayout;
        this.cityLayout = cityLayout;
        this.zipLayout = zipLayout;
        this.animator = animator;
    }

    @Override
    @NonNull
    public ViewAnimator getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding afterwards means the binding's root is the inflated
        // ViewAnimator itself. A true flag with a null parent ends in a NullPointerException from
        // addView.
        View root = inflater.inflate(LayoutIds.login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Lookups run from cancel_button through zip_layout. A layout missing both logo_image and
        // city_layout therefore reports logo_image.
        int id;
        // Leaving this block early keeps the ID of the first missing view in id.
        missingId: {
        // If rootView is not a ViewGroup, findChildViewById returns null for every ID, so this
        // first lookup fails and the message names cancel_button.
        id = ViewIds.cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            break missingId;
        }

        id = ViewIds.facebook_login_button;
        LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
        if (facebookLoginButton == null) {
            break missingId;
        }

        id = ViewIds.google_sign_in_button;
        SignInButton googleSignInButton = ViewBindings.findChildViewById(rootView, id);
        if (googleSignInButton == null) {
            break missingId;
        }

        id = ViewIds.twitter_login_button;
        LoginButton twitterLoginButton = ViewBindings.findChildViewById(rootView, id);
        if (twitterLoginButton == null) {
            break missingId;
        }

        id = ViewIds.microsoft_sign_in_button;
        SignInButton microsoftSignInButton = ViewBindings.findChildViewById(rootView, id);
        if (microsoftSignInButton == null) {
            break missingId;
        }

        id = ViewIds.back_button;
        ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            break missingId;
        }

        id = ViewIds.next_button;
        Button nextButton = ViewBindings.findChildViewById(rootView, id);
        if (nextButton == null) {
            break missingId;
        }

        id = ViewIds.submit_button;
        Button submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
            break missingId;
        }

        id = ViewIds.grid_view;
        GridView gridView = ViewBindings.findChildViewById(rootView, id);
        if (gridView == null) {
            break missingId;
        }

        // close_button is a different ID from the image ID that CloseButtonBinding uses for its
        // own button.
        id = ViewIds.close_button;
        ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            break missingId;
        }

        id = ViewIds.logo_image;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            break missingId;
        }

        id = ViewIds.form_container;
        LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
        if (formContainer == null) {
            break missingId;
        }

        id = ViewIds.footer_container;
        LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
        if (footerContainer == null) {
            break missingId;
        }

        id = ViewIds.header_container;
        LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
        if (headerContainer == null) {
            break missingId;
        }

        id = ViewIds.body_container;
        LinearLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
        if (bodyContainer == null) {
            break missingId;
        }

        id = ViewIds.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        // The email and password layouts are checked before their fields. The order only affects
        // which ID is reported when several are missing.
        id = ViewIds.email_layout;
        TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailLayout == null) {
            break missingId;
        }

        id = ViewIds.password_layout;
        TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
        if (passwordLayout == null) {
            break missingId;
        }

        id = ViewIds.email_field;
        EditText emailField = ViewBindings.findChildViewById(rootView, id);
        if (emailField == null) {
            break missingId;
        }

        id = ViewIds.password_field;
        EditText passwordField = ViewBindings.findChildViewById(rootView, id);
        if (passwordField == null) {
            break missingId;
        }

        // The five address-form layouts from here on are bound without any EditText of their own
        // in this binding.
        id = ViewIds.name_layout;
        TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
        if (nameLayout == null) {
            break missingId;
        }

        id = ViewIds.phone_layout;
        TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
        if (phoneLayout == null) {
            break missingId;
        }

        id = ViewIds.address_layout;
        TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
        if (addressLayout == null) {
            break missingId;
        }

        id = ViewIds.city_layout;
        TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
        if (cityLayout == null) {
            break missingId;
        }

        id = ViewIds.zip_layout;
        TextInputLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
        if (zipLayout == null) {
            break missingId;
        }

        // This cast runs only after all twenty-five lookups pass. A non-ViewAnimator root with a
        // missing child therefore reports the missing ID rather than a ClassCastException.
        ViewAnimator animator = (ViewAnimator) rootView;

        // rootView is cast again for the first argument. Both casts act on one object, so they
        // succeed or fail together.
        return new LoginBinding((ViewAnimator) rootView, cancelButton, facebookLoginButton, googleSignInButton, twitterLoginButton, microsoftSignInButton, backButton, nextButton, submitButton, gridView, closeButton, logoImage, formContainer, footerContainer, headerContainer, bodyContainer, titleText, emailLayout, passwordLayout, emailField, passwordField, nameLayout, phoneLayout, addressLayout, cityLayout, zipLayout, animator);
        }
        // A successful bind returns inside the block, so only a break reaches here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
