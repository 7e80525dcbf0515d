/*
 * Panel that signs a user in to Firebase through Google Sign-In. setHost builds the
 * GoogleSignInClient, requesting an ID token for the stored idToken value plus email, and wires
 * both SignInButtons to onClick. The sign-in button launches the sign-in intent under request code
 * 9002, and onActivityResult passes the returned account to signInWithAccount, which exchanges its
 * ID token for a Firebase credential. Success calls login with the Firebase user. A failure, or a
 * missing or expired account, ends in setActive(false), which first signs out of Google while an
 * account is still valid and then calls logout.
 */
package login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.auth.AuthFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import app.ids.StringIds;
import ui.panel.Panel;

public class GoogleLoginHandler
	extends Panel
	implements View.OnClickListener
{
	private GoogleSignInClient googleSignInClient;

	/**
	 * Passed to requestIdToken when setHost builds the sign-in options.
	 */
	private final String idToken;


	public GoogleLoginHandler(int buttonViewId, int containerViewId, String idToken)
	{
		super("google.com", buttonViewId, containerViewId);

		this.idToken = idToken;
	}

	private void launchSignIn()
	{
		getHost().getHostActivity().setBusy(true);

		Intent signInIntent = googleSignInClient.getSignInIntent();
		// 9002 is the code that isForId and onActivityResult match on, so all three must agree.
		getHost().getHostActivity().startActivityForResult(signInIntent, 9002);
	}

	@Override
	public boolean isForId(int requestId)
	{
		return (requestId == 9002);
	}

	@Override
	public void setActive(final boolean active)
	{
		if (isReady())
		{
			// logout waits for the Google sign-out to complete, and it runs whether that sign-out
			// succeeded or failed.
			googleSignInClient.signOut().addOnCompleteListener(getHost().getHostActivity(), new OnCompleteListener()
			{
				@Override
				public void onComplete(Task task)
				{
					logout(active);
				}
			});
		}
		else
		{
			logout(active);
		}
	}

	@Override
	public String getKey()
	{
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getHost().getHostActivity());
		// Null when there is no last signed-in account or it has expired.
		return ((account != null) && (!account.isExpired()))?(account.getIdToken()):(null);
	}

	@Override
	public void setHost(AuthFragment fragment)
	{
		super.setHost(fragment);

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(idToken).requestEmail().build();
		// Must run before launchSignIn or setActive on a ready account, since both dereference
		// googleSignInClient.
		googleSignInClient = GoogleSignIn.getClient(fragment.getHostActivity(), gso);

		SignInButton button = (SignInButton)getButton();
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		SignInButton container = (SignInButton)getContainer();
		container.setVisibility(!isReady()?View.GONE:View.VISIBLE);
		container.setOnClickListener(this);
		// Relabels the container's text child with the sign-out string.
		setButtonText(container, fragment.getString(StringIds.sign_out));
	}

	@Override
	public boolean isReady()
	{
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getHost().getHostActivity());
		return ((account != null) && (!account.isExpired()));
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		if (requestCode == 9002)
		{
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

			try
			{
				// getResult throws ApiException for a failed sign-in, which leads to
				// setActive(false).
				signInWithAccount(task.getResult(ApiException.class));
			}
			catch (ApiException e)
			{
				setActive(false);
			}
		}
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// buttonViewId and containerViewId come from Panel; a view with any other id is ignored.
		if (id == buttonViewId)
		{
			// Disabled so a second tap cannot launch another sign-in intent while one is pending.
			view.setEnabled(false);
			launchSignIn();
		}
		else
		if (id == containerViewId)
		{
			setActive(false);
		}
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onDestroy()
	{
		// Starts the sign-in flow when the panel is destroyed.
		launchSignIn();
	}

	public void signInWithAccount(Object... args)
	{
		GoogleSignInAccount account = null;
		// Exactly one argument is accepted; zero or several leave account null and end in
		// setActive(false). A non-account argument throws ClassCastException.
		if ((args != null) && (args.length == 1))
		{
			account = (GoogleSignInAccount)args[0];
		}

		if ((account != null) && (!account.isExpired()))
		{
			getHost().getHostActivity().setBusy(true);

			// Only the ID token is used; the access-token argument is null.
			AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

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

	protected void setButtonText(SignInButton button, String text)
	{
		// Only the first TextView child is changed; if there is none, the button text stays as it
		// was.
		for (int i = 0; i < button.getChildCount(); i++)
		{
			View v = button.getChildAt(i);

			if (v instanceof TextView)
			{
				((TextView) v).setText(text);
				return;
			}
		}
	}
}
