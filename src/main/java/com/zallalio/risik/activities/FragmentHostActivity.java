/*
 * Hosts a stack of DrawerBaseFragment screens in one container and names each back-stack entry
 * after a running index, so it can later pop back to any entry by name. Screen switches are posted
 * to the handler and carried out by replaceFragment. While the activity is paused, switches and
 * back presses only set deferredSwitch, and onResume then runs resumeRunnable, which either
 * reattaches the root screen's providers or rebuilds from the first fragment class through init.
 * Activity results reach fragments through ResultTask, which waits until its fragment is current
 * and the activity is resumed. The index, flags, single-show indexes and root class survive
 * recreation through the saved-state bundle, and menu, network and handler events are passed on to
 * the current fragment.
 */
package com.zallalio.risik.activities;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.activities.UserProfileActivity;
import app.core.BackgroundTask;
import app.core.ToastUtils;
import app.game2.DrawerBaseFragment;
import app.game2.GameLobbyFragment;
import app.ids.MenuIds;
import app.ids.ViewIds;
import app.resources.AnimResources;
import app.ids.StringIds;

/**
 * init instantiates firstFragmentClass, so setFirstFragmentClass (or restored state) must supply
 * it before init runs; without it nothing is shown.
 */
public abstract class FragmentHostActivity
        extends UserProfileActivity {

    // Waits until the target fragment is current and the activity is resumed, then delivers the result.
    private static final class ResultTask
            extends BackgroundTask<Void, Void, Void> {

        /**
         * Held weakly so a pending wait does not keep a finished activity reachable; a cleared
         * reference ends the wait.
         */
        private final WeakReference<FragmentHostActivity> actRef;
        private final Fragment fragment;
        private final int requestCode;
        private final int resultCode;
        private final Intent resultData;

        public ResultTask(final WeakReference<FragmentHostActivity> actRef,
                          final Fragment fragment, final int requestCode, final int resultCode,
                          final Intent resultData) {

            super();
            this.actRef = actRef;
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        /**
         * Polls every 500 ms. The loop ends when the activity is gone or finishing, when the
         * fragment has no host, or when the fragment is current and the activity is not paused.
         * For example, if a result arrives while another screen is on top, it keeps sleeping until
         * the user is back on the target screen.
         */
        protected Void waitForFragment(final Void... params) {
            FragmentHostActivity act = this.actRef.get();
            while (act != null && !act.isFinishing() && this.fragment.getHost() != null
                    && (act.currentFragment != this.fragment || act.paused)) {
                SystemClock.sleep(500);
                act = this.actRef.get();
            }

            return null;
        }

        /**
         * Re-checks the same conditions, because state can change after the last poll. If the wait
         * ended because the activity or the fragment went away, the result is dropped rather than
         * delivered.
         */
        protected void deliverResult(final Void result) {
            final FragmentHostActivity act = this.actRef.get();
            if (act != null && !act.paused && act.currentFragment == this.fragment
                    && this.fragment.getHost() != null) {
                act.currentFragment.onActivityResult(this.requestCode, this.resultCode,
                        this.resultData);
            }
        }

        @Override
        protected Void doInBackground(final Void... params) {
            return waitForFragment(params);
        }

        @Override
        protected void onPostExecute(final Void result) {
            deliverResult(result);
        }
    }

    /**
     * Holds the index values recorded by updateSingleShow while a screen was on top. When a back
     * press would reveal such a screen, onBackPressed pops past it in one step.
     */
    private final ArrayList singleShowIndexes;
    /**
     * Every DrawerBaseFragment currently attached to this activity's fragment manager, kept up to
     * date by the lifecycle callbacks registered in onCreate; dispatchActivityResult walks it.
     */
    private final List attachedFragments;
    /**
     * Run from onResume after a deferred switch, and by the license and handler paths in
     * subclasses.
     */
    protected final Runnable resumeRunnable;
    /**
     * Volatile because ResultTask reads it from its polling loop as well as from the main thread.
     */
    protected volatile DrawerBaseFragment currentFragment;
    /**
     * Set by the first back press on the root screen, so that the second press finishes the
     * activity; cleared by a real back step or a reset to root.
     */
    private boolean exitPending;
    /**
     * When true, every back press takes the exit-prompt path instead of popping a screen.
     */
    private boolean backPressLocked;
    private volatile boolean deferredSwitch;
    /**
     * True from onPause until onResume and also restored from saved state; ResultTask polls it.
     */
    private volatile boolean paused;
    /**
     * Number of entries added to the back stack and the name of the next one. For example, after a
     * root push named "0" and one more named "1", it is 2.
     */
    private int currentFragmentIndex;
    private Class firstFragmentClass;

    protected FragmentHostActivity() {

        super();
        singleShowIndexes = new ArrayList<>();
        attachedFragments = new ArrayList<>();
        resumeRunnable = new Runnable() {

            @Override
            public void run() {

                // Hides the loading state first. Then, if resumed with a screen showing, only the
                // root screen reattaches providers and any other screen is left alone; with no
                // screen, or when not resumed, the stack is rebuilt from the root.
                setLoading(false);
                if (isResumed() && currentFragment != null) {
                    if (firstFragmentClass != null && firstFragmentClass.isInstance(currentFragment)) {
                        currentFragment.attachProviders();
                    }
                } else {
                    init();
                }
            }
        };
    }

    /**
     * Runs on the handler. keepAlive forces a reset to the root and forces the new screen onto the
     * back stack; a GameLobbyFragment also clears the stack but keeps the caller's backStack
     * choice.
     */
    private void replaceFragment(final DrawerBaseFragment fragment, boolean backStack,
                                 final boolean keepAlive) {

        try {
            if (!this.paused) {
                // The lobby or a forced reset clears the whole back stack
                if (fragment instanceof GameLobbyFragment || keepAlive) {
                    this.exitPending = false;
                    this.backPressLocked = false;
                    this.currentFragmentIndex = 0;
                    this.singleShowIndexes.clear();
                    // The index is reset to 0 first, so this pops entry "0" inclusive, which
                    // removes every numbered entry, since they are named 0, 1, 2 and so on in push
                    // order.
                    getSupportFragmentManager().popBackStack(Integer.toString(this.currentFragmentIndex),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    if (keepAlive) {
                        backStack = true;
                    }
                }

                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Slide animations only when there is already an entry to slide over, so the first
                // screen appears without one.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    transaction.setCustomAnimations(AnimResources.slideIn, AnimResources.slideOut,
                            AnimResources.slideIn, AnimResources.slideOut);
                }
                transaction.replace(ViewIds.fragmentContainer, fragment);
                if (backStack) {
                    // The entry is named with the index before the increment, so a later
                    // popToIndex with that number returns to the state before this screen was
                    // added.
                    transaction.addToBackStack(Integer.toString(this.currentFragmentIndex));
                    ++this.currentFragmentIndex;
                }
                try {
                    // commitNow cannot be combined with addToBackStack, so stacked transactions go
                    // through commit and are then flushed at once with executePendingTransactions;
                    // either way the change is applied before the menu is invalidated.
                    if (!backStack && (Build.VERSION.SDK_INT >= 24)) {
                        transaction.commitNow();
                    } else {
                        transaction.commit();
                        getSupportFragmentManager().executePendingTransactions();
                    }
                } catch (final Exception e) {
                }
                invalidateOptionsMenu();
            } else {
                // State already saved: retry once the activity is resumed
                this.deferredSwitch = true;
                if (this.currentFragment != null) {
                    this.currentFragment.resetLoginCheck();
                }
            }
        } catch (final Exception e) {
        }
    }

    private void dispatchResultTask(final Fragment fragment, final int requestCode,
                                    final int resultCode, final Intent resultData) {

        final WeakReference<FragmentHostActivity> ref = new WeakReference<>(this);
        final ResultTask task = new ResultTask(ref, fragment, requestCode, resultCode, resultData);
        task.execute();
    }

    /**
     * A null list, such as a key missing from the restored bundle, leaves the current indexes
     * untouched.
     */
    private void setSingleShowIndexes(final List values) {

        if (values != null) {
            this.singleShowIndexes.clear();
            this.singleShowIndexes.addAll(values);
        }
    }

    public final void showFragment(final DrawerBaseFragment fragment) {
        showFragmentInStack(fragment, true);
    }

    public final void showFragmentInStack(final DrawerBaseFragment fragment, final boolean backStack) {
        postShowFragment(fragment, backStack, false);
    }

    /**
     * Posting runs the switch on a later pass of the handler loop rather than inside the caller's
     * own call.
     */
    public final void postShowFragment(final DrawerBaseFragment fragment, final boolean backStack,
                                       final boolean keepAlive) {

        getHandler().post(new Runnable() {

            @Override
            public void run() {
                replaceFragment(fragment, backStack, keepAlive);
            }
        });
    }

    /**
     * Every attached fragment that claims the request code gets its own ResultTask, not only the
     * current one. Afterwards one back step is taken through onBackPressed, which leaves the
     * screen showing at that moment.
     */
    public final void dispatchActivityResult(final int requestCode, final int resultCode,
                                             final Intent resultData) {

        for (final Iterator iterator = this.attachedFragments.iterator(); iterator.hasNext(); ) {
            final DrawerBaseFragment fragment = (DrawerBaseFragment) iterator.next();
            if (fragment.isRequestCodeHandled(requestCode)) {
                dispatchResultTask(fragment, requestCode, resultCode, resultData);
            }
        }
        onBackPressed();
    }

    /**
     * Pops the entry with that name and everything above it, and reuses the name for the next
     * push. For example, with entries "0" to "3", popToIndex(2) removes "2" and "3", and the next
     * push is named "2" again.
     */
    public final void popToIndex(final int index) {

        this.currentFragmentIndex = index;
        getSupportFragmentManager().popBackStack(Integer.toString(index),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public final boolean isCurrentSingleShow() {
        return this.singleShowIndexes.contains(Integer.valueOf(this.currentFragmentIndex));
    }

    public final void setCurrentFragment(final DrawerBaseFragment fragment) {
        this.currentFragment = fragment;
    }

    /**
     * A fragment on its way out stops being the current one; the next screen registers itself.
     */
    @Override
    public final void unregisterFragment(final Fragment fragment) {
        // A fragment that is not the current one, or that is current but not being removed, leaves
        // currentFragment untouched.
        if (this.currentFragment == fragment && fragment.isRemoving()) {
            this.currentFragment = null;
        }
    }

    public final void setFirstFragmentClass(final Class clz) {
        this.firstFragmentClass = clz;
    }

    public void setBackPressLocked(final boolean value) {
        this.backPressLocked = value;
    }

    /**
     * Integer.valueOf makes remove pick the remove(Object) overload, so the value is removed
     * rather than the element at that list position.
     */
    public final void updateSingleShow(final boolean show) {
        if (show) {
            this.singleShowIndexes.add(Integer.valueOf(this.currentFragmentIndex));
        } else {
            this.singleShowIndexes.remove(Integer.valueOf(this.currentFragmentIndex));
        }
    }

    public final void init() {
        try {
            // Creates the root screen with its no-argument constructor and posts it with
            // keepAlive, which clears the whole stack. If the class is missing or cannot be
            // instantiated, the exception is swallowed and nothing is shown.
            final DrawerBaseFragment fragment = (DrawerBaseFragment) this.firstFragmentClass.newInstance();
            postShowFragment(fragment, true, true);
            setBusy(true);
        } catch (final Exception e) {
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only the current screen is checked here; results it does not claim go to the base class.
        if (this.currentFragment != null && this.currentFragment.isRequestCodeHandled(requestCode)) {
            dispatchResultTask(this.currentFragment, requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // A current screen whose login check is done makes back presses do nothing at all.
        if ((this.currentFragment == null) || !this.currentFragment.isLoginCheckDone()) {
            if (!this.paused) {
                // One entry or fewer means the root screen is showing, so popping would empty the
                // container and the exit prompt is shown instead.
                if (this.backPressLocked || getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    // First press shows a hint, the second one closes the activity
                    if (!this.exitPending) {

                        this.exitPending = true;
                        ToastUtils.showToast(getActivity(), StringIds.exitPrompt);
                        if (this.currentFragment != null) {
                            this.currentFragment.resetLoginCheck();
                        }
                    } else {
                        finish();
                    }
                } else {
                    this.exitPending = false;
                    // Decrements first so the check below looks at the index recorded while the
                    // screen underneath was on top. For example, with entries "0" to "2" and an
                    // index of 3, if the screen from entry "1" was marked (value 2), the index
                    // becomes 2 and is found. popToIndex(1) then removes "1" and "2", showing
                    // entry "0" with an index of 1.
                    --this.currentFragmentIndex;
                    if (isCurrentSingleShow()) {
                        updateSingleShow(false);
                        popToIndex(this.currentFragmentIndex - 1);
                        invalidateOptionsMenu();
                    } else {
                        // A plain back step is posted so the framework pops one entry outside the
                        // current call, and the menu is refreshed afterwards.
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                FragmentHostActivity.super.onBackPressed();
                                invalidateOptionsMenu();
                            }
                        });
                    }
                }
            } else {
                this.deferredSwitch = true;
                if (this.currentFragment != null) {
                    this.currentFragment.resetLoginCheck();
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The false flag tracks only fragments added directly to this manager, not child
        // fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {

                    @Override
                    public void onFragmentAttached(final FragmentManager fragmentManager,
                                                   final Fragment fragment, final Context context) {

                        super.onFragmentAttached(fragmentManager, fragment, context);
                        if (fragment instanceof DrawerBaseFragment) {
                            FragmentHostActivity.this.attachedFragments.add((DrawerBaseFragment) fragment);
                        }
                    }

                    @Override
                    public void onFragmentDetached(final FragmentManager fragmentManager,
                                                   final Fragment fragment) {

                        super.onFragmentDetached(fragmentManager, fragment);
                        if (fragment instanceof DrawerBaseFragment) {
                            FragmentHostActivity.this.attachedFragments.remove(fragment);
                        }
                    }
                }, false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(MenuIds.menuRes, menu);
        // Makes item icons show in the overflow menu too.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (this.currentFragment != null) {
            // When a screen exists, its answer is returned as is and the base class is not
            // consulted.
            return this.currentFragment.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Set before super.onPause so any switch that runs from now on is deferred.
        this.paused = true;

        if (isFinishing()) {
            // A finishing activity drops its screen so that no result, event or menu call reaches
            // it.
            this.currentFragment = null;
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        super.onPrepareOptionsMenu(menu);
        if (this.currentFragment != null) {
            this.currentFragment.onPrepareOptionsMenu(menu);
        }
        // Always true, so the menu is shown whatever the screen did.
        return true;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys match those written in onSaveInstanceState; the restored paused flag stays set
            // until onResume clears it.
            this.paused = savedInstanceState.getBoolean("afterOnSaveStateInstance");
            this.deferredSwitch = savedInstanceState.getBoolean("catchedAfterOnSaveStateInstance");
            this.currentFragmentIndex = savedInstanceState.getInt("currentFragmentIndex");
            setSingleShowIndexes((ArrayList) savedInstanceState.getSerializable("singleShowFragmentIndexes"));
            setFirstFragmentClass((Class) savedInstanceState.getSerializable("firstFragmentClass"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.paused = false;
        if (this.deferredSwitch) {
            // Cleared before running so the deferred work runs once per resume.
            this.deferredSwitch = false;
            this.resumeRunnable.run();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        outState.putBoolean("afterOnSaveStateInstance", this.paused);
        outState.putBoolean("catchedAfterOnSaveStateInstance", this.deferredSwitch);
        outState.putInt("currentFragmentIndex", this.currentFragmentIndex);
        outState.putSerializable("singleShowFragmentIndexes", this.singleShowIndexes);
        outState.putSerializable("firstFragmentClass", this.firstFragmentClass);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onConnectionChanged(final NetworkInfo networkInfo) {
        super.onConnectionChanged(networkInfo);

        // The menu is refreshed before the current screen hears about the new network state.
        invalidateOptionsMenu();
        if (this.currentFragment != null) {
            this.currentFragment.onNetworkChanged(networkInfo);
        }
    }

    @Override
    protected void onHandlerMessage(final Message msg) {
        super.onHandlerMessage(msg);

        // Handler messages reach the base class first, then the current screen.
        if (this.currentFragment != null) {
            this.currentFragment.handleMessage(msg);
        }
    }
}
