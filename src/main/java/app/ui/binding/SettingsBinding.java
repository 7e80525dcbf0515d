/*
 * Turns an inflated settings layout into one object holding final references to its 34 required
 * child views plus the ScrollView root. inflate builds the tree and hands its root to bind; bind
 * fetches each child by ID in a fixed sequence through ViewBindings.findChildViewById and, only
 * when all are found, calls the private constructor. The first absent view aborts the sequence
 * with a NullPointerException naming it, so no instance with a null field can exist. Callers then
 * read the public fields directly and use getRoot to place or show the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallalio.utils.spinnerwheel.WheelHorizontalView;

import app.ids.LayoutIds;
import app.ids.ViewIds;

/**
 * Binding for the settings screen, rooted at a ScrollView: the preference rows with their
 * switches and descriptions, the wheels, and the device section. Every view is required.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * The same object bind received, cast to ScrollView only after every child lookup succeeded;
     * kept private and exposed through getRoot.
     */
    private final ScrollView rootView;
    /**
     * Twelve LinearLayout containers; the first nine pair in order with the nine switches below,
     * while consentRow, notificationsRow and deviceSection have no switch in this binding.
     */
    public final LinearLayout soundRow;
    public final LinearLayout speedRow;
    public final LinearLayout timerRow;
    public final LinearLayout bordersRow;
    public final LinearLayout occupiedRow;
    public final LinearLayout citiesRow;
    public final LinearLayout landBonusRow;
    public final LinearLayout movesRow;
    public final LinearLayout commandsRow;
    public final LinearLayout consentRow;
    public final LinearLayout notificationsRow;
    public final LinearLayout deviceSection;
    /**
     * Nine switches, one for each of the first nine rows and in the same order; the occupied,
     * cities and landBonus switches have no description field.
     */
    public final SwitchCompat soundSwitch;
    public final SwitchCompat speedSwitch;
    public final SwitchCompat timerSwitch;
    public final SwitchCompat bordersSwitch;
    public final SwitchCompat occupiedSwitch;
    public final SwitchCompat citiesSwitch;
    public final SwitchCompat landBonusSwitch;
    public final SwitchCompat movesSwitch;
    public final SwitchCompat commandsSwitch;
    /**
     * Eight description texts; levelDescription and strengthDescription have no switch and share
     * their names with levelWheel and strengthWheel instead.
     */
    public final TextView soundDescription;
    public final TextView speedDescription;
    public final TextView timerDescription;
    public final TextView levelDescription;
    public final TextView movesDescription;
    public final TextView commandsDescription;
    public final TextView bordersDescription;
    public final TextView strengthDescription;
    /**
     * Five WheelHorizontalView pickers, looked up last in bind, so a missing wheel is reported
     * only when all 29 earlier views exist.
     */
    public final WheelHorizontalView levelWheel;
    public final WheelHorizontalView modeWheel;
    public final WheelHorizontalView intervalWheel;
    public final WheelHorizontalView delayWheel;
    public final WheelHorizontalView strengthWheel;

    /**
     * Parameters follow the field order: rows, switches, descriptions, wheels.
     */
    private SettingsBinding(ScrollView rootView, LinearLayout soundRow, LinearLayout speedRow, LinearLayout timerRow, LinearLayout bordersRow, LinearLayout occupiedRow, LinearLayout citiesRow, LinearLayout landBonusRow, LinearLayout movesRow, LinearLayout commandsRow, LinearLayout consentRow, LinearLayout notificationsRow, LinearLayout deviceSection, SwitchCompat soundSwitch, SwitchCompat speedSwitch, SwitchCompat timerSwitch, SwitchCompat bordersSwitch, SwitchCompat occupiedSwitch, SwitchCompat citiesSwitch, SwitchCompat landBonusSwitch, SwitchCompat movesSwitch, SwitchCompat commandsSwitch, TextView soundDescription, TextView speedDescription, TextView timerDescription, TextView levelDescription, TextView movesDescription, TextView commandsDescription, TextView bordersDescription, TextView strengthDescription, WheelHorizontalView levelWheel, WheelHorizontalView modeWheel, WheelHorizontalView intervalWheel, WheelHorizontalView delayWheel, WheelHorizontalView strengthWheel) {
        // Private and reached only from bind after all 34 null checks, which is what guarantees
        // every public field is non-null; it stores references and does no lookups.
        this.rootView = rootView;
        this.soundRow = soundRow;
        this.speedRow = speedRow;
        this.timerRow = timerRow;
        this.bordersRow = bordersRow;
        this.occupiedRow = occupiedRow;
        this.citiesRow = citiesRow;
        this.landBonusRow = landBonusRow;
        this.movesRow = movesRow;
        this.commandsRow = commandsRow;
        this.consentRow = consentRow;
        this.notificationsRow = notificationsRow;
        this.deviceSection = deviceSection;
        this.soundSwitch = soundSwitch;
        this.speedSwitch = speedSwitch;
        this.timerSwitch = timerSwitch;
        this.bordersSwitch = bordersSwitch;
        this.occupiedSwitch = occupiedSwitch;
        this.citiesSwitch = citiesSwitch;
        this.landBonusSwitch = landBonusSwitch;
        this.movesSwitch = movesSwitch;
        this.commandsSwitch = commandsSwitch;
        this.soundDescription = soundDescription;
        this.speedDescription = speedDescription;
        this.timerDescription = timerDescription;
        this.levelDescription = levelDescription;
        this.movesDescription = movesDescription;
        this.commandsDescription = commandsDescription;
        this.bordersDescription = bordersDescription;
        this.strengthDescription = strengthDescription;
        this.levelWheel = levelWheel;
        this.modeWheel = modeWheel;
        this.intervalWheel = intervalWheel;
        this.delayWheel = delayWheel;
        this.strengthWheel = strengthWheel;
    }

    /**
     * Covariant return: narrows ViewBinding's View to ScrollView so callers get scroll methods
     * without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflated unattached, then added to parent when asked. attachToParent requires a non-null
     * parent.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build the root's layout params from
        // parent's type, yet still returns the layout root itself rather than parent, which bind
        // needs.
        View root = inflater.inflate(LayoutIds.settings, parent, false);
        // Attaching happens before bind, so if bind throws, the inflated tree is already a child
        // of parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // All lookup and validation is left to bind, so inflate and a direct bind call on an
        // existing tree fail in the same way.
        return bind(root);
    }

    /**
     * Looks the views up in field order. The first missing one leaves the block with its id, which
     * the exception reports by resource name.
     */
    public static SettingsBinding bind(View rootView) {
        // Left unassigned here; each break follows an assignment, so id is definitely assigned
        // wherever the block is left and the compiler accepts its use at the throw.
        int id;
        // Labeled block used as a forward jump: any break lands after the closing brace, and the
        // only normal way out is the return at its end, so the code after the block runs only on
        // failure.
        missingId: {
            // Each step sets id before the lookup that uses it; with the two swapped, a break
            // would report the previous view's name instead of the missing one.
            id = ViewIds.soundRow;
            // findChildViewById is generic, so this assignment casts to LinearLayout; a view of
            // another class under this ID throws ClassCastException, not the missing-view message.
            LinearLayout soundRow = ViewBindings.findChildViewById(rootView, id);
            if (soundRow == null) {
                break missingId;
            }
            id = ViewIds.speedRow;
            LinearLayout speedRow = ViewBindings.findChildViewById(rootView, id);
            if (speedRow == null) {
                break missingId;
            }
            id = ViewIds.timerRow;
            LinearLayout timerRow = ViewBindings.findChildViewById(rootView, id);
            if (timerRow == null) {
                break missingId;
            }
            id = ViewIds.bordersRow;
            LinearLayout bordersRow = ViewBindings.findChildViewById(rootView, id);
            if (bordersRow == null) {
                break missingId;
            }
            id = ViewIds.occupiedRow;
            LinearLayout occupiedRow = ViewBindings.findChildViewById(rootView, id);
            if (occupiedRow == null) {
                break missingId;
            }
            id = ViewIds.citiesRow;
            LinearLayout citiesRow = ViewBindings.findChildViewById(rootView, id);
            if (citiesRow == null) {
                break missingId;
            }
            id = ViewIds.landBonusRow;
            LinearLayout landBonusRow = ViewBindings.findChildViewById(rootView, id);
            if (landBonusRow == null) {
                break missingId;
            }
            id = ViewIds.movesRow;
            LinearLayout movesRow = ViewBindings.findChildViewById(rootView, id);
            if (movesRow == null) {
                break missingId;
            }
            id = ViewIds.commandsRow;
            LinearLayout commandsRow = ViewBindings.findChildViewById(rootView, id);
            if (commandsRow == null) {
                break missingId;
            }
            // The last three rows have no matching switch, yet they are still required: a layout
            // without consentRow breaks out here even if every switch exists.
            id = ViewIds.consentRow;
            LinearLayout consentRow = ViewBindings.findChildViewById(rootView, id);
            if (consentRow == null) {
                break missingId;
            }
            id = ViewIds.notificationsRow;
            LinearLayout notificationsRow = ViewBindings.findChildViewById(rootView, id);
            if (notificationsRow == null) {
                break missingId;
            }
            id = ViewIds.deviceSection;
            LinearLayout deviceSection = ViewBindings.findChildViewById(rootView, id);
            if (deviceSection == null) {
                break missingId;
            }
            // Switches are looked up by their own IDs after all twelve rows; finding a row does
            // not imply its switch is present, which can still fail here.
            id = ViewIds.soundSwitch;
            SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soundSwitch == null) {
                break missingId;
            }
            id = ViewIds.speedSwitch;
            SwitchCompat speedSwitch = ViewBindings.findChildViewById(rootView, id);
            if (speedSwitch == null) {
                break missingId;
            }
            id = ViewIds.timerSwitch;
            SwitchCompat timerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (timerSwitch == null) {
                break missingId;
            }
            id = ViewIds.bordersSwitch;
            SwitchCompat bordersSwitch = ViewBindings.findChildViewById(rootView, id);
            if (bordersSwitch == null) {
                break missingId;
            }
            id = ViewIds.occupiedSwitch;
            SwitchCompat occupiedSwitch = ViewBindings.findChildViewById(rootView, id);
            if (occupiedSwitch == null) {
                break missingId;
            }
            id = ViewIds.citiesSwitch;
            SwitchCompat citiesSwitch = ViewBindings.findChildViewById(rootView, id);
            if (citiesSwitch == null) {
                break missingId;
            }
            id = ViewIds.landBonusSwitch;
            SwitchCompat landBonusSwitch = ViewBindings.findChildViewById(rootView, id);
            if (landBonusSwitch == null) {
                break missingId;
            }
            id = ViewIds.movesSwitch;
            SwitchCompat movesSwitch = ViewBindings.findChildViewById(rootView, id);
            if (movesSwitch == null) {
                break missingId;
            }
            id = ViewIds.commandsSwitch;
            SwitchCompat commandsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (commandsSwitch == null) {
                break missingId;
            }
            // Descriptions come after all nine switches; the implicit cast is to TextView, so any
            // TextView subclass under these IDs passes.
            id = ViewIds.soundDescription;
            TextView soundDescription = ViewBindings.findChildViewById(rootView, id);
            if (soundDescription == null) {
                break missingId;
            }
            id = ViewIds.speedDescription;
            TextView speedDescription = ViewBindings.findChildViewById(rootView, id);
            if (speedDescription == null) {
                break missingId;
            }
            id = ViewIds.timerDescription;
            TextView timerDescription = ViewBindings.findChildViewById(rootView, id);
            if (timerDescription == null) {
                break missingId;
            }
            // levelDescription is required even though there is no level switch; its companion
            // view is looked up later as levelWheel.
            id = ViewIds.levelDescription;
            TextView levelDescription = ViewBindings.findChildViewById(rootView, id);
            if (levelDescription == null) {
                break missingId;
            }
            id = ViewIds.movesDescription;
            TextView movesDescription = ViewBindings.findChildViewById(rootView, id);
            if (movesDescription == null) {
                break missingId;
            }
            id = ViewIds.commandsDescription;
            TextView commandsDescription = ViewBindings.findChildViewById(rootView, id);
            if (commandsDescription == null) {
                break missingId;
            }
            id = ViewIds.bordersDescription;
            TextView bordersDescription = ViewBindings.findChildViewById(rootView, id);
            if (bordersDescription == null) {
                break missingId;
            }
            id = ViewIds.strengthDescription;
            TextView strengthDescription = ViewBindings.findChildViewById(rootView, id);
            if (strengthDescription == null) {
                break missingId;
            }
            // WheelHorizontalView is a custom view class; a plain View under this ID would throw
            // ClassCastException at this assignment.
            id = ViewIds.levelWheel;
            WheelHorizontalView levelWheel = ViewBindings.findChildViewById(rootView, id);
            if (levelWheel == null) {
                break missingId;
            }
            id = ViewIds.modeWheel;
            WheelHorizontalView modeWheel = ViewBindings.findChildViewById(rootView, id);
            if (modeWheel == null) {
                break missingId;
            }
            id = ViewIds.intervalWheel;
            WheelHorizontalView intervalWheel = ViewBindings.findChildViewById(rootView, id);
            if (intervalWheel == null) {
                break missingId;
            }
            id = ViewIds.delayWheel;
            WheelHorizontalView delayWheel = ViewBindings.findChildViewById(rootView, id);
            if (delayWheel == null) {
                break missingId;
            }
            // Final lookup; passing its check means all 34 children were non-null.
            id = ViewIds.strengthWheel;
            WheelHorizontalView strengthWheel = ViewBindings.findChildViewById(rootView, id);
            if (strengthWheel == null) {
                break missingId;
            }
            // The ScrollView cast is the only type check on the root itself and runs after all
            // lookups, so a wrong root type throws ClassCastException only once every child has
            // been found.
            return new SettingsBinding((ScrollView) rootView, soundRow, speedRow, timerRow, bordersRow, occupiedRow, citiesRow, landBonusRow, movesRow, commandsRow, consentRow, notificationsRow, deviceSection, soundSwitch, speedSwitch, timerSwitch, bordersSwitch, occupiedSwitch, citiesSwitch, landBonusSwitch, movesSwitch, commandsSwitch, soundDescription, speedDescription, timerDescription, levelDescription, movesDescription, commandsDescription, bordersDescription, strengthDescription, levelWheel, modeWheel, intervalWheel, delayWheel, strengthWheel);
        }
        // getResourceName gives the full package:type/entry name of id for the message; an id the
        // resources do not know makes this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers such as inflate pass it on without
        // declaring it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
