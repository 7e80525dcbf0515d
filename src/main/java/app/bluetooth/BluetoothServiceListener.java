package app.bluetooth;

/**
 * <p>Callback listener object used to notify about BluetoothServices state changes.</p>
 */
public interface BluetoothServiceListener {
    void onEnabled(BluetoothService service, int requestCode);

    void onListening(BluetoothService service);
}
