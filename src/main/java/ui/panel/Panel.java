package ui.panel;

import android.content.Intent;
import android.view.View;

import app.auth.AuthFragment;

import com.google.firebase.auth.FirebaseUser;

import java.lang.ref.WeakReference;

/**
 * Entrypoint for any panel.
 *
 * Panel is responsible to show user her current state on the panel and do login.
 */
abstract public class Panel {

    /**
     * Entity name.
     */
    private final String name;

    /**
     * Login button viewId.
     */
    protected final int buttonViewId;

    /**
     * Login panel viewId.
     */
    protected final int containerViewId;

    /**
     * Active user instance.
     */
    private FirebaseUser user;

    /**
     * Guards the one-time initialisation of hostRef.
     */
    private final Object lock = new Object();

    /**
     * AuthFragment instance
     */
    private volatile WeakReference<AuthFragment> hostRef;

    protected Panel(String name, int buttonViewId, int containerViewId) {
        this.name = name;
        this.buttonViewId = buttonViewId;
        this.containerViewId = containerViewId;
    }


    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode rest on name alone; a null name makes both throw.
        if (obj instanceof Panel) {
            return this.name.equals(((Panel) obj).getName());
        }

        return false;
    }

    /**
     * @return the active user
     */
    public FirebaseUser getUser() {
        return user;
    }

    /**
     * @return AuthFragment
     */
    public AuthFragment getHost() {
        // Throws if setHost was never called, and yields null once the fragment has been
        // collected.
        return hostRef.get();
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param host AuthFragment
     */
    public void setHost(AuthFragment host) {
        // Double-checked locking: the volatile hostRef makes the unlocked read see a completed
        // write. Only the first host is kept; later calls, even with another host, are ignored.
        if (this.hostRef == null) {
            synchronized(this.lock) {
                if (this.hostRef == null) {
                    this.hostRef = new WeakReference<>(host);
                }
            }
        }
    }

    /**
     * @param user FirebaseUser
     */
    public void setUser(FirebaseUser user) {
        this.user = user;
    }

    /**
     * @return name
     */
    @Override
    public String toString() {
        return this.name;
    }

    public abstract String getKey();

    public abstract void setActive(boolean active);

    public abstract boolean isForId (int viewId);

    public abstract boolean isReady();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onDestroy();

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Shows the panel for the signed-in user and notifies the host.
     */
    public final void login(FirebaseUser user) {
        // Both login and logout reach the host's view, so a host must be set and still reachable
        // first.
        View container = getContainer();

        container.setVisibility(View.VISIBLE);

        setUser(user);

        // Other providers are signed out before the host hears of this sign-in.
        this.getHost().signOutOthers(this);

        this.getHost().onProviderSignedIn(this);
    }

    /**
     * Hides the panel and clears the user.
     *
     * @param forceLogout when true the host is not notified
     */
    public final void logout(boolean forceLogout) {
        View container = getContainer();

        container.setVisibility(View.GONE);

        getButton().setEnabled(true);

        setUser(null);

        // The view and user are always cleared; forceLogout only skips the host callback.
        if (!forceLogout) {
            this.getHost().onProviderSignedOut(this);
        }
    }

    /**
     * @return container view
     */
    public View getContainer() {
        // Throws if the host is gone or has no view.
        return this.getHost().getView().findViewById(this.containerViewId);
    }

    /**
     * @return button view
     */
    public View getButton() {
        return this.getHost().getView().findViewById(this.buttonViewId);
    }
}
