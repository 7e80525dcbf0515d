/*
 * Lets the user pick a Bluetooth device and hands its address back to the hosting activity. When
 * providers are attached, loadDevices fills the second list with bonded devices and registers
 * discoveryReceiver. That receiver fills the first list with unbonded devices while a scan,
 * started from the scan menu item, runs. Tapping a row in either list cancels discovery and, for
 * rows that carry an address, dispatches result 131 with the address under DEVICE_ADDRESS_KEY. The
 * progress bar doubles as the scanning flag: startScan shows it and the discovery-finished
 * broadcast hides it.
 */
package app.game2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;

import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.ui.binding.TwoListBinding;
import bluetooth.MdsBluetoothService;

public class BluetoothDeviceFragment extends DrawerBaseFragment {
    /**
     * Intent extra key under which the chosen device address is returned.
     */
    public static String DEVICE_ADDRESS_KEY = "device_address";
    private TwoListBinding binding;
    /**
     * Both lists share this listener, and any running scan is cancelled first so that discovery
     * stops once a choice is made.
     */
    private final AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView av, View view, int position, long id) {
            ((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter().cancelDiscovery();
            CharSequence info = ((TextView) view).getText();
            // Only device rows contain a newline between name and address, so placeholder rows
            // such as the no-devices or no-paired-devices messages do nothing when tapped.
            if (info != null && info.toString().contains("\n")) {
                // The last 17 characters hold the device's MAC address
                String address = info.toString().substring(info.length() - 17);
                Intent intent = new Intent();
                intent.putExtra(DEVICE_ADDRESS_KEY, address);
                // Result -1 is the value of Activity.RESULT_OK.
                activity.dispatchActivityResult(131, -1, intent);
            }
        }
    };
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // Bond state 12 is BluetoothDevice.BOND_BONDED, and bonded devices are skipped
                // because loadDevices already lists them in the second list.
                if (12 != device.getBondState()) {
                    foundAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                // Hiding the bar marks the scan as finished, which is what lets the next startScan
                // call run.
                binding.progressBar.setVisibility(View.GONE);
                // When discovery found nothing, a placeholder row is shown instead; it has no
                // newline, so tapping it is ignored.
                if (foundAdapter.getCount() == 0) {
                    foundAdapter.add(activity.getString(StringIds.noDevicesFound));
                }
            }
        }
    };
    /**
     * Rows found by the current scan: loadDevices creates it, startScan clears it and
     * discoveryReceiver fills it, so loadDevices must run before any scan.
     */
    private ArrayAdapter foundAdapter;

    /**
     * Acts only while the progress bar is hidden, so repeated taps during a scan are ignored. Old
     * results are cleared, and any discovery already in progress is cancelled before a fresh one
     * starts.
     */
    private void startScan() {
        if (binding.progressBar.getVisibility() == View.GONE) {
            foundAdapter.clear();
            binding.progressBar.setVisibility(View.VISIBLE);
            if (((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter().isDiscovering()) {
                ((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter().cancelDiscovery();
            }
            ((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter().startDiscovery();
        }
    }

    public static BluetoothDeviceFragment newInstance() {
        return new BluetoothDeviceFragment();
    }

    public void loadDevices() {
        // The second list holds bonded devices and the first holds devices found by a scan; both
        // use the same row layout and click listener.
        ArrayAdapter<String> secondAdapter = new ArrayAdapter(activity, LayoutIds.deviceListItem);
        binding.secondList.setAdapter(secondAdapter);
        binding.secondList.setOnItemClickListener(deviceClickListener);

        foundAdapter = new ArrayAdapter(activity, LayoutIds.deviceListItem);
        binding.firstList.setAdapter(foundAdapter);
        binding.firstList.setOnItemClickListener(deviceClickListener);

        // A failed registration is ignored: the lists still work, but scan results and the
        // discovery-finished signal will never arrive.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
            activity.registerReceiver(discoveryReceiver, filter);
        } catch (Exception e) {
        }

        // Each bonded device becomes a "name, newline, address" row; with no bonded devices, a
        // single placeholder row is added instead.
        if (((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter().getBondedDevices().size() > 0) {
            for (BluetoothDevice device : ((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter().getBondedDevices()) {
                secondAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            secondAdapter.add(activity.getString(StringIds.noPairedDevices));
        }
    }

    @Override
    protected void resetActionBar() {
        super.resetActionBar();
        activity.getSupportActionBar().setSubtitle(StringIds.bluetoothDevicesTitle);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.updateToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TwoListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped once the view is destroyed and rebuilt in onCreateView, so any use of binding in
        // between sees null.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the scan item that onPrepareOptionsMenu makes visible; all other items go to the
        // base class.
        if (item.getItemId() == ViewIds.menuScan) {
            startScan();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.menuScan).setVisible(true);
    }

    /**
     * While active, stops discovery and unregisters the receiver, ignoring failures such as a
     * receiver that was never registered, then returns false; when inactive it does nothing and
     * returns true.
     */
    @Override
    public boolean isLoginCheckDone() {
        if (isActive()) {
            try {
                if (((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter() != null) {
                    ((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getBluetoothService()).getAdapter().cancelDiscovery();
                }
            } catch (Exception e) {
            }
            try {
                activity.unregisterReceiver(discoveryReceiver);
            } catch (Exception e2) {
            }
            return false;
        }
        return true;
    }

    @Override
    public void attachProviders() {
        // The action bar is set before loadDevices creates the adapters and registers the
        // receiver.
        resetActionBar();
        loadDevices();
    }
}
