/*
 * Settings screen that shows stored preferences on switches and scroll wheels and writes the
 * user's changes back to them. onCreateView builds the wheel adapters and wires every row, switch
 * and wheel to one click handler and one wheel listener. Each handler writes a single preference
 * and then calls updateViews, which re-reads all preferences into the views. The updating flag is
 * shared by the handlers and updateViews, so wheel moves made during a refresh are not written
 * back. attachProviders sets up the toolbar and refreshes the screen, so it must run between
 * onCreateView and onDestroyView.
 */
package app.game2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.ump.UserMessagingPlatform;
import com.zallalio.utils.spinnerwheel.AbstractWheel;
import com.zallalio.utils.spinnerwheel.OnWheelChangedListener;

import app.core.DebouncedClickListener;
import app.ui.binding.SettingsBinding;
import difficulty.Difficulty;
import difficulty.GameSpeed;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import wheel.ChoiceWheelAdapter;
import wheel.LevelWheelAdapter;

@SuppressWarnings({"WeakerAccess", "CaughtExceptionImmediatelyRethrown", "ThrowablePrintedToSystemOut", "CanBeFinal", "FieldMayBeFinal"})
public class SettingsFragment extends DrawerBaseFragment {
    // View binding
    private SettingsBinding binding;
    
    // The adapters are created in onCreateView. The wheel listener uses them to turn a wheel index
    // into a value, and updateViews uses them to turn a stored value back into an index.
    private LevelWheelAdapter levelAdapter;
    private ChoiceWheelAdapter modeAdapter;
    private ChoiceWheelAdapter intervalAdapter;
    private ChoiceWheelAdapter delayAdapter;
    private ChoiceWheelAdapter strengthAdapter;
    // True while updateViews copies preferences into the views; both handlers do nothing while it
    // is set.
    private boolean updating;
    
    // One listener serves all five wheels. It tells them apart by comparing identity against the
    // binding's views, maps the new index through the matching adapter, and stores the result.
    private final OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(final AbstractWheel wheel, final int oldValue, final int newValue) {
            // setCurrentItem in updateViews fires this listener. Without this guard, each refresh
            // would write the shown value back and call updateViews again.
            if (!updating) {
                if (wheel == binding.levelWheel) {
                    // The level is stored as the adapter's value, not as the wheel index.
                    app().getPreferencesManager().getPreferences().setLevel(levelAdapter.getValue(newValue));
                } else if (wheel == binding.modeWheel) {
                    // The mode wheel holds one-based GameSpeed positions: wheel value 1 selects
                    // values()[0], matching the ordinal() + 1 that updateViews uses to scroll the
                    // wheel.
                    app().getPreferencesManager().getPreferences().setGameSpeed(GameSpeed.values()[modeAdapter.getValue(newValue) - 1]);
                } else if (wheel == binding.intervalWheel) {
                    app().getPreferencesManager().getPreferences().setTimerInterval(intervalAdapter.getValue(newValue));
                } else if (wheel == binding.delayWheel) {
                    app().getPreferencesManager().getPreferences().setTimerDelay(delayAdapter.getValue(newValue));
                } else if (wheel == binding.strengthWheel) {
                    // Uses the same one-based mapping as the mode wheel, here over Difficulty:
                    // value 3 selects values()[2].
                    app().getPreferencesManager().getPreferences().setDifficulty(Difficulty.values()[strengthAdapter.getValue(newValue) - 1]);
                }
            
                // Refreshes every view so the descriptions follow the new value.
                updateViews();
            }
        }
    };

    // One click handler serves every row and switch, matching the clicked view by identity against
    // the binding's views.
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(final View view) {
            // Clicks are ignored during a refresh, which also changes the checked state of the
            // switches.
            if (!updating) {
                /** CORE **/

                if (view == binding.consentRow) {
                    // The privacy options flow is delegated to the host activity.
                    host.showPrivacyOptions();
                }
                // Device's settings
                else if (view == binding.notificationsRow) {
                    try {
                        // Open the app's notification settings
                        Intent intent = new Intent();

                        // On API 26 and above, the platform's package extra names the app whose
                        // notification settings should open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, host.getPackageName());
                        } else {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", host.getPackageName());
                            intent.putExtra("app_uid", host.getApplicationInfo().uid);
                        }

                        // Any exception from starting the settings screen, such as no activity
                        // handling the intent, is caught and the click has no further effect.
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                /** GAME PREFERENCES **/

                else if (view == binding.soundRow || view == binding.soundSwitch) {
                    // Both the row and the switch flip the stored value. A tapped switch has
                    // already toggled itself, and updateViews then sets it from the stored value
                    // so the two agree.
                    app().getPreferencesManager().getPreferences().setSoundEnabled(!app().getPreferencesManager().getPreferences().isSoundEnabled());
                }
                else if (view == binding.speedRow || view == binding.speedSwitch) {
                    app().getPreferencesManager().getPreferences().setSpeedEnabled(!app().getPreferencesManager().getPreferences().isSpeedEnabled());
                }
                else if (view == binding.timerRow || view == binding.timerSwitch) {
                    app().getPreferencesManager().getPreferences().setTimerEnabled(!app().getPreferencesManager().getPreferences().isTimerEnabled());
                }
                
                /** MAP SETTINGS **/
                
                else if (view == binding.bordersRow || view == binding.bordersSwitch) {
                    app().getPreferencesManager().getPreferences().setShowBorders(!app().getPreferencesManager().getPreferences().isShowBorders());
                }
                else if (view == binding.occupiedRow || view == binding.occupiedSwitch) {
                    app().getPreferencesManager().getPreferences().setShowOccupied(!app().getPreferencesManager().getPreferences().isShowOccupied());
                }
                else if (view == binding.citiesRow || view == binding.citiesSwitch) {
                    app().getPreferencesManager().getPreferences().setShowCities(!app().getPreferencesManager().getPreferences().isShowCities());
                }
                else if (view == binding.landBonusRow || view == binding.landBonusSwitch) {
                    app().getPreferencesManager().getPreferences().setShowLandBonus(!app().getPreferencesManager().getPreferences().isShowLandBonus());
                }
                else if (view == binding.movesRow || view == binding.movesSwitch) {
                    app().getPreferencesManager().getPreferences().setShowMoves(!app().getPreferencesManager().getPreferences().isShowMoves());
                }
                else if (view == binding.commandsRow || view == binding.commandsSwitch) {
                    app().getPreferencesManager().getPreferences().setShowCommands(!app().getPreferencesManager().getPreferences().isShowCommands());
                }

                // Runs after every branch, including consent and notifications, so the screen
                // reflects the stored preferences.
                updateViews();
            }
        }
    };
    
    // No arguments are needed; an empty bundle is attached so getArguments returns a bundle rather
    // than null.
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    
    // Re-reads every preference into the views. It needs the binding and adapters from
    // onCreateView.
    public void refresh() {
        updateViews();
    }
    
    private void updateViews() {
        // A re-entrant call, such as one from a wheel listener while this method runs, returns
        // without doing anything.
        if (!updating) {
            updating = true;
    
            // For each switch and description pair, the switch follows the stored flag, and the
            // description is chosen from the switch's state after it is set.
            binding.soundSwitch.setChecked(app().getPreferencesManager().getPreferences().isSoundEnabled());
            if (binding.soundSwitch.isChecked()) {
                binding.soundDescription.setText(StringIds.soundOnDescription);
            } else {
                binding.soundDescription.setText(StringIds.soundOffDescription);
            }

            // Scroll to the current level
            binding.levelWheel.setCurrentItem(levelAdapter.indexOf(app().getPreferencesManager().getPreferences().getLevel()));

            if (app().getPreferencesManager().getPreferences().getLevel() <= 0) {
                binding.levelDescription.setText(StringIds.levelMinDescription);
            } else if (app().getPreferencesManager().getPreferences().getLevel() >= 1) {
                binding.levelDescription.setText(StringIds.levelMaxDescription);
            } else {
                binding.levelDescription.setText("");
            }

            binding.speedSwitch.setChecked(app().getPreferencesManager().getPreferences().isSpeedEnabled());
            if (binding.speedSwitch.isChecked()) {
                binding.speedDescription.setText(StringIds.speedOnDescription);
            } else {
                binding.speedDescription.setText(StringIds.speedOffDescription);
            }

            // Scroll to the current game speed
            binding.modeWheel.setCurrentItem(modeAdapter.indexOf(app().getPreferencesManager().getPreferences().getGameSpeed().ordinal() + 1));

            binding.timerSwitch.setChecked(app().getPreferencesManager().getPreferences().isTimerEnabled());
            if (binding.timerSwitch.isChecked()) {
                binding.timerDescription.setText(StringIds.timerOnDescription);
            } else {
                binding.timerDescription.setText(StringIds.timerOffDescription);
            }

            // Interval and delay are stored as wheel values and looked up directly, without the
            // enum offset used by mode and strength.
            binding.intervalWheel.setCurrentItem(intervalAdapter.indexOf(app().getPreferencesManager().getPreferences().getTimerInterval()));
            binding.delayWheel.setCurrentItem(delayAdapter.indexOf(app().getPreferencesManager().getPreferences().getTimerDelay()));

            binding.movesSwitch.setChecked(app().getPreferencesManager().getPreferences().isShowMoves());
            if (binding.movesSwitch.isChecked()) {
                binding.movesDescription.setText(StringIds.movesOnDescription);
            } else {
                binding.movesDescription.setText(StringIds.movesOffDescription);
            }

            binding.commandsSwitch.setChecked(app().getPreferencesManager().getPreferences().isShowCommands());
            if (binding.commandsSwitch.isChecked()) {
                binding.commandsDescription.setText(StringIds.commandsOnDescription);
            } else {
                binding.commandsDescription.setText(StringIds.commandsOffDescription);
            }

            binding.bordersSwitch.setChecked(app().getPreferencesManager().getPreferences().isShowBorders());
            if (binding.bordersSwitch.isChecked()) {
                binding.bordersDescription.setText(StringIds.bordersOnDescription);
            } else {
                binding.bordersDescription.setText(StringIds.bordersOffDescription);
            }

            // These three switches have no description text to update.
            binding.occupiedSwitch.setChecked(app().getPreferencesManager().getPreferences().isShowOccupied());

            binding.citiesSwitch.setChecked(app().getPreferencesManager().getPreferences().isShowCities());

            binding.landBonusSwitch.setChecked(app().getPreferencesManager().getPreferences().isShowLandBonus());

            // Scroll to the current strength
            int strength = app().getPreferencesManager().getPreferences().getDifficulty().ordinal() + 1;
            binding.strengthWheel.setCurrentItem(strengthAdapter.indexOf(strength));

            // Values 1 to 3 each get their own text, and any other value gets the fourth. For
            // example, Difficulty ordinal 3 gives strength 4 and falls to the default case.
            switch (strength) {
                case 1:
                    binding.strengthDescription.setText(StringIds.strengthOneDescription);
                    break;
                case 2:
                    binding.strengthDescription.setText(StringIds.strengthTwoDescription);
                    break;
                case 3:
                    binding.strengthDescription.setText(StringIds.strengthThreeDescription);
                    break;
                default:
                    binding.strengthDescription.setText(StringIds.strengthFourDescription);
            }
    
            // Cleared at the end so later user changes are handled again.
            updating = false;
        }
    }
    
    @Override
    protected void resetActionBar() {
        super.resetActionBar();
        
        // Change the Toolbar subtitle
        host.getSupportActionBar().setSubtitle(StringIds.settingsTitle);
        // Turned on after super, which switches it off.
        host.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        host.updateToolbar();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The adapters and listeners are set up here, so they exist before attachProviders first
        // calls updateViews.
        binding = SettingsBinding.inflate(inflater, container, false);
    
        // Hide the section when none of its entries is shown
        boolean remove = true;
    
        // Only if the consent form is available for the current user
        if (UserMessagingPlatform.getConsentInformation(getContext()).isConsentFormAvailable()) {
            binding.consentRow.setOnClickListener(clickListener);
            binding.consentRow.setVisibility(View.VISIBLE);
            // Any visible row keeps the device section shown.
            remove = false;
        } else {
            binding.consentRow.setVisibility(View.GONE);
        }
    
        // Notification settings shortcut from API Level 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.notificationsRow.setOnClickListener(clickListener);
            // The notifications row keeps its layout visibility here and only gains the click
            // handler.
            remove = false;
        } else {
            binding.notificationsRow.setVisibility(View.GONE);
        }
    
        // Reached only when the consent form is unavailable and the API level is below 26, so both
        // rows are gone and the whole section is hidden.
        if (remove) binding.deviceSection.setVisibility(View.GONE);
    
        /** GAME PREFERENCES **/
    
        binding.soundRow.setOnClickListener(clickListener);
        binding.soundSwitch.setOnClickListener(clickListener);
        
        // Level wheel
        levelAdapter = new LevelWheelAdapter(host);
        levelAdapter.setItemResource(LayoutIds.wheelItem);
        levelAdapter.setItemTextResource(ViewIds.wheelItemText);
        binding.levelWheel.setViewAdapter(levelAdapter);
        // Every wheel registers the same listener, which finds the wheel by identity.
        binding.levelWheel.addChangingListener(wheelListener);
    
        binding.speedRow.setOnClickListener(clickListener);
        binding.speedSwitch.setOnClickListener(clickListener);

        // Mode wheel
        modeAdapter = new ChoiceWheelAdapter(host, 1, 3);
        modeAdapter.setItemResource(LayoutIds.wheelItem);
        modeAdapter.setItemTextResource(ViewIds.wheelItemText);

        binding.modeWheel.setViewAdapter(modeAdapter);
        binding.modeWheel.addChangingListener(wheelListener);

        binding.timerRow.setOnClickListener(clickListener);
        binding.timerSwitch.setOnClickListener(clickListener);

        // Interval wheel
        intervalAdapter = new ChoiceWheelAdapter(host, 2, 5);
        intervalAdapter.setItemResource(LayoutIds.wheelItem);
        intervalAdapter.setItemTextResource(ViewIds.wheelItemText);

        // Interval values are stored exactly as the adapter returns them, through
        // setTimerInterval.
        binding.intervalWheel.setViewAdapter(intervalAdapter);
        binding.intervalWheel.addChangingListener(wheelListener);

        // Delay wheel
        delayAdapter = new ChoiceWheelAdapter(host, 0, 4);
        delayAdapter.setItemResource(LayoutIds.wheelItem);
        delayAdapter.setItemTextResource(ViewIds.wheelItemText);

        binding.delayWheel.setViewAdapter(delayAdapter);
        binding.delayWheel.addChangingListener(wheelListener);

        /** MAP SETTINGS **/
    
        binding.movesRow.setOnClickListener(clickListener);
        binding.movesSwitch.setOnClickListener(clickListener);
        binding.commandsRow.setOnClickListener(clickListener);
        binding.commandsSwitch.setOnClickListener(clickListener);
        binding.bordersRow.setOnClickListener(clickListener);
        binding.bordersSwitch.setOnClickListener(clickListener);
        binding.occupiedRow.setOnClickListener(clickListener);
        binding.occupiedSwitch.setOnClickListener(clickListener);
        binding.citiesRow.setOnClickListener(clickListener);
        binding.citiesSwitch.setOnClickListener(clickListener);
        binding.landBonusRow.setOnClickListener(clickListener);
        binding.landBonusSwitch.setOnClickListener(clickListener);

        // Strength wheel
        strengthAdapter = new ChoiceWheelAdapter(host, 1, 4);
        strengthAdapter.setItemResource(LayoutIds.wheelItem);
        strengthAdapter.setItemTextResource(ViewIds.wheelItemText);

        // Strength values map onto Difficulty positions with the same one-based offset as the mode
        // wheel.
        binding.strengthWheel.setViewAdapter(strengthAdapter);
        binding.strengthWheel.addChangingListener(wheelListener);

        // The views are not filled yet; attachProviders does that through refresh.
        return binding.getRoot();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // updateViews and both handlers read the binding, so they must only run while the view
        // exists.
        binding = null;
    }

    @Override
    public void attachProviders() {
        // The toolbar is set first, then the views are filled from the stored preferences.
        resetActionBar();
        refresh();
    }
}
