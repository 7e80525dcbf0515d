/*
 * Base fragment that keeps a set of sign-in panels in step with the Firebase account and the
 * fragment lifecycle. Subclasses supply the panels once in onCreate, and lifecycle callbacks and
 * activity results are passed on to each panel. onStart matches the current Firebase user to a
 * ready panel, or signs every panel out. A pending flag, cleared after a delay on the host's
 * handler, debounces login checks. onAttach must run before any method that uses host.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.BaseApplication;
import app.core.StringUtils;
import app.dialog.PlayServicesActivity;
import ui.panel.Panel;

public abstract class AuthFragment<A extends BaseApplication, T extends PlayServicesActivity> extends Fragment {

  /**
   * Panels keyed by getName(); insertion order fixes the order in which every loop below visits
   * them, and a later panel with the same name replaces the earlier one.
   */
  private final Map providers = new LinkedHashMap();
  private boolean pendingLoginCheck;
  private FirebaseAuth firebaseAuth;
  protected T host;
  public T activity;


  // Returns true when no check was pending; the pending flag clears itself after 2.5 seconds.
  protected final boolean beginLoginCheck() {
    if ( !pendingLoginCheck ) {
      pendingLoginCheck = true;
      host.getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          resetLoginCheck();
        }
      }, 2500);
      return true;
    }
    return false;
  }

  /**
   * Subclasses return their panels here; onCreate treats null like an empty list.
   */
  protected List createProviders() {
    return null;
  }


  /**
   * True when any panel's isForId accepts the code.
   */
  public boolean isRequestCodeHandled(int requestCode) {
    for ( Panel panel : (Collection<Panel>)providers.values() )
      if ( panel.isForId(requestCode) )
        return true;
    return false;
  }

  public final BaseApplication getApp() {
    return (BaseApplication)host.getApplicationContext();
  }

  // The callers' other names for the same application.
  public final A app() {
    return (A) getApp();
  }

  public final BaseApplication getApplication() {
    return getApp();
  }

  public final boolean isProviderSignedIn() {
    return isSignedIn();
  }

  public void goBack() {
    getParentFragmentManager().popBackStack();
  }

  public void refreshView() {
    if (getView() != null)
      getView().invalidate();
  }

  /**
   * True while this fragment is added and not on its way out, so a late reply may still change
   * the screen.
   */
  public boolean isActive() {
    return isAdded() && !isRemoving();
  }

  public final PlayServicesActivity getHostActivity() {
    return host;
  }

  public boolean handleEvent(String key, Serializable value, boolean firstEvent) {
    return false;
  }

  public void handleMessage(Message message) {
    // Handle if required
  }

  public void onNetworkChanged(NetworkInfo networkInfo) {
    // Handle if required
  }

  protected void resetActionBar() {
    host.getSupportActionBar().setLogo(null);
    host.invalidateOptionsMenu();
    host.hideKeyboardForWindow();
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    for ( Panel panel : (Collection<Panel>)providers.values() )
      panel.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context must be a T, otherwise the cast throws; both fields then point at the same
    // activity.
    host = activity = (T) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    List list = createProviders();
    // firebaseAuth is set only here, so onStart, refreshProvidersFor and signOutOthers need
    // onCreate to have run.
    for ( Panel panel : (List<Panel>)(list == null ? new ArrayList<>() : list) )
      providers.put(panel.getName(), panel);
    firebaseAuth = FirebaseAuth.getInstance();
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    int menuResId = getMenuResId();
    // A zero id, which is what getMenuResId returns by default, leaves the menu empty.
    if ( menuResId != 0 ) {
      inflater.inflate(menuResId, menu);
      if ( menu instanceof MenuBuilder )
        ((MenuBuilder)menu).setOptionalIconsVisible(true);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A new view starts with no pending login check, even if the 2.5-second reset has not fired
    // yet.
    pendingLoginCheck = false;
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    for ( Panel panel : (Collection<Panel>)providers.values() )
      panel.onStart();
  }

  @Override
  public void onStart() {
    super.onStart();

    for ( Panel panel : (Collection<Panel>)providers.values() )
      panel.setHost(this);

    // Example: with a Firebase user and panels A (ready, has a user) and B (ready, no user), A
    // clears the flag, B gets login and the loop stops; with no Firebase user or no ready panel
    // the flag stays true and every panel is signed out.
    boolean checkLoggedInState = true;

    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
    if ( firebaseUser != null ) {
      for ( Panel panel : (Collection<Panel>)providers.values() ) {
        if ( panel.isReady() ) {
          if ( panel.getUser() == null ) {
            checkLoggedInState = false;
            panel.login(firebaseUser);
            break;
          }

          checkLoggedInState = false;
        }
      }
    }

    if ( checkLoggedInState )
      signOutAll();
  }

  @Override
  public void onStop() {
    for ( Panel panel : (Collection<Panel>)providers.values() )
      panel.onStop();
    // host is set only in onAttach, so it is checked before unregistering.
    if ( host != null )
      host.unregisterFragment(this);
    super.onStop();
  }

  public boolean refreshProvidersFor(String extraInfoUid) {
    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
    // Acts only when the signed-in uid matches and the account has linked provider data; each
    // linked provider id that names a panel gets that panel's onDestroy, and the result says
    // whether any did.
    if ( firebaseUser != null
      && StringUtils.areEqual(firebaseUser.getUid(), extraInfoUid)
      && !firebaseUser.getProviderData().isEmpty() ) {
      boolean ret = false;
      for ( UserInfo profile : firebaseUser.getProviderData() ) {
        if ( providers.containsKey(profile.getProviderId()) ) {
          ((Panel)providers.get(profile.getProviderId())).onDestroy();
          ret = true;
        }
      }
      return ret;
    }
    return false;
  }

  public boolean isSignedIn() {
    for ( Panel panel : (Collection<Panel>)providers.values() )
      if ( panel.isReady() )
        return true;
    return false;
  }

  public void signOutAll() {
    signOutOthers(null);
  }

  public void signOutOthers(Panel provider) {
    // With a provider, every other panel gets setActive(true); with null, every panel gets
    // setActive(false). Firebase is signed out only when no panel is ready afterwards and at least
    // one panel exists.
    boolean enabled = ( provider != null );
    List<Panel> others = new ArrayList(providers.values());
    others.remove(provider);
    for ( int i=0; i<others.size(); ++i )
      others.get(i).setActive(enabled);
    if ( !isSignedIn() && providers.size() > 0 )
      firebaseAuth.signOut();
  }

  public final void resetLoginCheck() {
    pendingLoginCheck = false;
  }

  public boolean isLoginCheckDone() {
    // Not a pure query: when no check is pending it starts a new 2.5-second window and returns
    // false; later calls return true until the reset.
    return !beginLoginCheck();
  }

  public FirebaseUser getActiveUser() {
    Panel provider = getActiveProvider();
    return ( provider != null ) ? provider.getUser() : null;
  }

  public Panel getActiveProvider() {
    // First ready panel with a user, in map order; getActiveUser returns that panel's user, or
    // null.
    for ( Panel panel : (Collection<Panel>)providers.values() )
      if ( panel.isReady() && panel.getUser() != null )
        return panel;
    return null;
  }

  public void onProviderSignedIn(Panel panel) {

  }

  public void onProviderSignedOut(Panel panel) {

  }

  public int getMenuResId() {
    return 0;
  }

  public void attachProviders() {
    for ( Panel panel : (Collection<Panel>)providers.values() )
      panel.setHost(this);
  }

  public void onRestoreState(Bundle bundle) {

  }

}
