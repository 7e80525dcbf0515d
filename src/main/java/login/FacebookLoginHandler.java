/*
 * Panel that signs a user in to Firebase with a Facebook access token. setHost must run first: it
 * creates the CallbackManager that onActivityResult forwards to, and a static AccessTokenTracker
 * whose change callback runs signInWithToken. That method turns a current, unexpired token into a
 * Firebase credential and calls login on success, or setActive(false) on failure or when no usable
 * token exists. onStart and onStop start and stop the shared tracker.
 */
package login;

import android.content.Intent;
import android.view.View;

import app.auth.AuthFragment;
import app.core.DebouncedClickListener;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ui.panel.Panel;

public class FacebookLoginHandler
	extends Panel
{
	private CallbackManager callbackManager;
	/**
	 * Static, so one tracker is shared by all instances; setHost stops the previous one before
	 * replacing it, so an older tracker does not keep firing.
	 */
	private static AccessTokenTracker tokenTracker;

	private final String[] permissions;


	public FacebookLoginHandler(int buttonViewId, int containerViewId, String... permissions)
	{
		super("facebook.com", buttonViewId, containerViewId);

		this.permissions = permissions;
	}

	@Override
	public boolean isForId(int requestId) {
		// Always false, so this handler claims no request code by id.
		return false;
	}

	@Override
	public void setActive(boolean active)
	{
		// The Facebook logout happens only while a valid token exists; logout(active) runs in both
		// cases.
		if (isReady())
			LoginManager.getInstance().logOut();
		logout(active);
	}

	@Override
	public String getKey()
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		return ((token != null) && (!token.isExpired()))?(token.getToken()):(null);
	}

	@Override
	public void setHost(AuthFragment fragment)
	{
		super.setHost(fragment);

		callbackManager = CallbackManager.Factory.create();

		// Stopping the old tracker matters because a new one is created on every setHost call.
		if (tokenTracker != null)
		{
			tokenTracker.stopTracking();
			tokenTracker = null;
		}

		tokenTracker = new AccessTokenTracker()
		{
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
			{
				signInWithToken();
			}
		};

		LoginButton button = (LoginButton)getButton();
		button.setVisibility(View.VISIBLE);
		// Both buttons get the same permissions, read from the constructor's varargs through
		// getReadPermissions.
		button.setReadPermissions(getReadPermissions());
		button.setFragment(fragment);
		button.setOnClickListener(new DebouncedClickListener()
		{
			@Override
			public void onSafeClick(View view)
			{
				// Marks the host busy and disables the tapped view, so repeated taps within the
				// debounce do not stack.
				getHost().getHostActivity().setBusy(true);
				view.setEnabled(false);
			}
		});

		LoginButton container = (LoginButton)getContainer();
		// The container shows only while a valid, unexpired token exists.
		container.setVisibility(!isReady()?View.GONE:View.VISIBLE);
		container.setReadPermissions(getReadPermissions());
		container.setFragment(fragment);
	}

	@Override
	public boolean isReady()
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		return ((token != null) && (!token.isExpired()));
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		// Throws NullPointerException if setHost has not run yet, since callbackManager is created
		// only there.
		callbackManager.onActivityResult(requestCode, responseCode, data);
	}

	@Override
	public void onStart()
	{
		// The null check covers calls made before setHost has created the tracker.
		if (tokenTracker != null)
			tokenTracker.startTracking();
	}

	@Override
	public void onStop()
	{
		if (tokenTracker != null)
			tokenTracker.stopTracking();
	}

	@Override
	public void onDestroy()
	{
		// Simulates a tap on the login button when the panel is destroyed.
		getButton().performClick();
	}

	public void signInWithToken(Object... args)
	{
		AccessToken token = AccessToken.getCurrentAccessToken();

		// Same validity test as isReady; the args parameter is not read.
		if ((token != null) && (!token.isExpired()))
		{
			getHost().getHostActivity().setBusy(true);

			AuthCredential authCredential = FacebookAuthProvider.getCredential(token.getToken());

			final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
			firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(getHost().getHostActivity(), new OnCompleteListener()
			{
				@Override
				public void onComplete(Task task)
				{
					if (task.isSuccessful())
					{
						FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

						login(firebaseUser);
					}
					else
					{
						// Any failed Firebase sign-in falls back to the inactive state.
						setActive(false);
					}
				}
			});
		}
		else
		{
			setActive(false);
		}
	}

	public List getReadPermissions()
	{
		// A new unmodifiable view over the constructor's array on each call, so callers cannot
		// change the stored permissions through it.
		return Collections.unmodifiableList(Arrays.asList(permissions));
	}
}
