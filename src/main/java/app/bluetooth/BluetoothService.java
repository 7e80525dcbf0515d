package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.zallalio.utils.connection.beans.BaseRequest;
import com.zallalio.utils.connection.beans.BaseResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.core.BaseApplication;
import app.core.Stringable;
import app.permission.PermissionActivity;
import app.permission.model.PermissionType;
import app.resources.AppResources;

/**
 * <p>Base bluetooth connectivity support class.</p>
 */
public abstract class BluetoothService {

    private static volatile BluetoothService instance;

    private final BluetoothAdapter adapter;
    private final BaseApplication application;
    private final ConnectionManager clientConnections;
    private final ConnectionManager serverConnections;
    private final List<BluetoothServiceListener> listeners;

    private boolean enabling;
    private boolean discoverable;
    private boolean listening;
    // Messages posted before a screen sets its handler are dropped on the main looper.
    private Handler handler = new Handler(android.os.Looper.getMainLooper());

    protected BluetoothService(Context applicationContext) {
        this.application = (BaseApplication) applicationContext.getApplicationContext();
        this.adapter = ((BluetoothManager) applicationContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        this.serverConnections = new ConnectionManager(true);
        this.clientConnections = new ConnectionManager(false);

        this.listeners = new ArrayList<>();

        this.enabling = false;
        this.discoverable = false;
    }

    private class ConnectionManager {
        private final boolean server;
        private AcceptThread acceptThread;
        private ConnectThread connectThread;
        private final List<ConnectedThread> connections;

        public ConnectionManager(boolean server) {
            this.server = server;
            this.connections = new ArrayList<>();
        }

        private void sendFailureMessage() {
            // Send a failure message to a handler
            Message msg = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("message", application.getString(AppResources.connectionFailed));
            msg.setData(bundle);

            handler.sendMessage(msg);
        }

        private void sendLostMessage() {
            // Send a connection lost message to a handler
            Message msg = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("message", application.getString(AppResources.connectionLost));
            msg.setData(bundle);

            handler.sendMessage(msg);
        }

        /**
         * Send result of version comparison to a handler.
         */
        private void sendVersionResult(boolean success) {
            Message msg = handler.obtainMessage(3);
            Bundle bundle = new Bundle();
            bundle.putBoolean("message", success);
            msg.setData(bundle);

            handler.sendMessage(msg);
        }

        /**
         * This thread runs while listening for incoming connections.
         * It keeps accepting connections until cancelled or accepting fails.
         */
        private final class AcceptThread extends Thread {
            private final BluetoothServerSocket serverSocket;
            private volatile boolean cancelled;

            public AcceptThread() {
                super("AcceptThread");

                // Create a new listening server socket
                BluetoothServerSocket tmp = null;
                try {
                    tmp = adapter.listenUsingRfcommWithServiceRecord(getServiceName(), getServiceUuid());
                } catch (Exception e) {
                    Log.e("BluetoothService", "AcceptThread listenUsingRfcommWithServiceRecord() failed", e);
                }
                serverSocket = tmp;
            }

            public void closeSocket() {
                try {
                    serverSocket.close();
                } catch (Exception e) {
                    Log.e("BluetoothService", "AcceptThread socket close() failed", e);
                }
            }

            public synchronized void cancel() {
                cancelled = true;
            }

            @Override
            public void run() {
                while (!cancelled) {
                    try {
                        // This is a blocking call and will only return on a
                        // successful connection or an exception
                        final BluetoothSocket socket = serverSocket.accept();

                        manageConnection(socket, socket.getRemoteDevice());
                    } catch (Exception e) {
                        Log.e("BluetoothService", "AcceptThread socket accept() failed", e);
                        if (!cancelled) {
                            sendFailureMessage();
                        }
                        break;
                    }
                }
            }
        }

        /**
         * This thread runs while attempting to make an outgoing connection
         * with a device. It runs straight through; the connection either
         * succeeds or fails.
         */
        private final class ConnectThread extends Thread {
            private final BluetoothSocket socket;
            private final BluetoothDevice device;

            public ConnectThread(BluetoothDevice device) {
                super("ConnectThread-" + device.getAddress());
                this.device = device;

                // Get a BluetoothSocket for a connection with the
                // given BluetoothDevice
                BluetoothSocket tmp = null;
                try {
                    tmp = device.createRfcommSocketToServiceRecord(getServiceUuid());
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectThread socket createRfcommSocketToServiceRecord() failed", e);
                }

                this.socket = tmp;
            }

            public void closeSocket() {
                try {
                    socket.close();
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectThread socket close() failed", e);
                }
            }

            @Override
            public void run() {
                // Always cancel discovery because it will slow down a connection
                adapter.cancelDiscovery();

                try {
                    // Connect the device through the socket. This will block
                    // until it succeeds or throws an exception.
                    socket.connect();

                    // Manage connection after successful connection
                    manageConnection(socket, device);
                } catch (Exception e) {
                    // Close the socket
                    try {
                        socket.close();
                    } catch (Exception e2) {
                        Log.e("BluetoothService", "ConnectThread unable to close() socket during connection failure", e);
                    }

                    sendFailureMessage();
                }
            }
        }

        /**
         * This thread runs during a connection with a remote device.
         * It handles all incoming and outgoing transmissions.
         */
        private final class ConnectedThread extends Thread {
            private final BluetoothSocket socket;
            private final DataInputStream input;
            private volatile boolean running;
            private final DataOutputStream output;
            private volatile boolean cancelRequested;

            public ConnectedThread(BluetoothSocket socket) {
                super("ConnectedThread-" + socket.getRemoteDevice().getAddress());
                this.socket = socket;

                // Get the BluetoothSocket input and output streams
                DataInputStream tmpIn = null;
                DataOutputStream tmpOut = null;
                try {
                    tmpIn = new DataInputStream(socket.getInputStream());
                    tmpOut = new DataOutputStream(socket.getOutputStream());
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectedThread temporary streams not created", e);
                }

                input = tmpIn;
                output = tmpOut;
            }

            private void writeResponse(BaseResponse response) {
                try {
                    // Write response type
                    output.writeByte(1);
                    // Write response
                    output.writeUTF(Stringable.stringify(response));
                    output.flush();
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectedThread write() response failed", e);
                }
            }

            /**
             * Write response to comparing the version.
             */
            private void writeVersionResponse() {
                try {
                    // Write version response type
                    output.writeByte(3);
                    // Write the app code version
                    output.writeInt(BluetoothService.this.getApplication().getAppComponent().getRequestHandler().getVersionCode());
                    // flush
                    output.flush();
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectedThread writeVersionResponse() failed", e);
                }
            }

            public void closeAll() {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        // Skip
                    }
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        // Skip
                    }
                }

                try {
                    socket.close();
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectedThread socket close() failed", e);
                }
            }

            public String getRemoteAddress() {
                if (socket != null && socket.getRemoteDevice() != null && socket.getRemoteDevice().getAddress() != null) {
                    return socket.getRemoteDevice().getAddress();
                }
                return "";
            }

            public synchronized boolean isRunning() {
                return running;
            }

            public synchronized void cancel() {
                cancelRequested = true;
            }

            /**
             * Write to the connected OutStream.
             *
             * @param request The request to send
             */
            public void writeRequest(BaseRequest request) {
                try {
                    // Write request type
                    output.writeByte(0);
                    // Write request
                    output.writeUTF(Stringable.stringify(request));
                    output.flush();
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectedThread write() request failed", e);
                }
            }

            /**
             * Write a version request to the connected OutStream.
             */
            public void writeVersionRequest() {
                try {
                    // Write version request type
                    output.writeByte(2);
                    output.flush();
                } catch (Exception e) {
                    Log.e("BluetoothService", "ConnectedThread writeVersionRequest() failed", e);
                }
            }

            @Override
            public void run() {
                String buffer;

                running = true;

                // Keep listening to the InputStream while connected
                while (!cancelRequested) {
                    final byte responseType;

                    // Read the response type
                    try {
                        responseType = input.readByte();
                    } catch (Exception e) {
                        Log.e("BluetoothService", "ConnectedThread socket disconnected", e);
                        sendLostMessage();
                        running = false;
                        closeAll();
                        synchronized (ConnectionManager.this) {
                            connections.remove(this);
                        }

                        // The connection is gone: stop reading
                        break;
                    }

                    try {
                        // If the message is a version request
                        if (responseType == 2) {
                            // Write our own version response
                            writeVersionResponse();
                        }
                        // If the message is a version response
                        else if (responseType == 3) {
                            // Read the version from the input stream
                            final int version = input.readInt();

                            // compare the versions
                            final boolean result = BluetoothService.ConnectionManager.this.getService().getApplication().getAppComponent().getRequestHandler().getVersionCode() == version;

                            // Send the versions comparison result
                            BluetoothService.ConnectionManager.this.sendVersionResult(result);
                        }
                        // Not a version message
                        else {
                            // Read the stringify input from the Stream
                            buffer = input.readUTF();

                            // If the message is a request
                            if (responseType == 0) {
                                // Execute the request handler
                                BaseRequest request = (BaseRequest) Stringable.read(BluetoothService.this.getApplication().getAppComponent().getRequestHandler().getRequestClass(), buffer);
                                BaseResponse response = BluetoothService.this.getApplication().getAppComponent().getRequestHandler().send(request);
                                // Write response to the client
                                writeResponse(response);
                            }
                            // Not a request
                            else if (responseType == 1) {
                                // Deliver responses
                                BaseResponse response = (BaseResponse) Stringable.read(BluetoothService.this.getApplication().getAppComponent().getRequestHandler().getResponseClass(), buffer);
                                BluetoothService.this.getApplication().getAppComponent().getRequestHandler().handleResponse(response, SystemClock.elapsedRealtime());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("BluetoothService", "ConnectedThread message handling failed", e);
                    }
                }
            }
        }

        /**
         * Start the accepting thread. Start accepting connection if in a server mode.
         */
        public synchronized void startAccepting() {
            if (this.server) {
                // Cancel any thread attempting to make a connection
                stopConnections();

                // Start the thread accept
                this.acceptThread = new AcceptThread();
                this.acceptThread.start();
            }
        }

        /**
         * Start the ConnectThread to initiate a connection to a remote device.
         *
         * @param address The address of the BluetoothDevice to connect
         */
        public synchronized void connectTo(String address) {
            // Connect only if in a client mode.
            if (!this.server) {
                // Cancel any thread attempting to make a connection
                stopConnections();

                // Start the thread to connect with the given device
                this.connectThread = new ConnectThread(BluetoothService.this.getAdapter().getRemoteDevice(address));
                this.connectThread.start();
            }
        }

        /**
         * Broadcast the Request to all connected threads.
         *
         * @param request The request to broadcast
         * @see ConnectedThread#writeRequest(BaseRequest)
         */
        public void broadcastRequest(BaseRequest request) {
            synchronized (this) {
                // Write the request bytes to all the ConnectedThread(s)
                for (int i = 0; i < this.connections.size(); i++) {
                    ConnectedThread connection = this.connections.get(i);
                    if (connection != null) {
                        connection.writeRequest(request);
                    }
                }
            }
        }

        /**
         * Broadcast the version check request to all connected threads.
         *
         * @see ConnectedThread#writeVersionRequest()
         */
        public void sendVersionRequests() {
            synchronized (this) {
                // Write the version request bytes to all the ConnectedThread(s)
                for (int i = 0; i < this.connections.size(); i++) {
                    ConnectedThread connection = this.connections.get(i);
                    if (connection != null) {
                        connection.writeVersionRequest();
                    }
                }
            }
        }

        /**
         * Test if there at leas one active connection exists.
         *
         * @return <code>true</code> if there are connections, otherwise <code>false</code>
         */
        public synchronized boolean hasConnections() {
            boolean connected;

            if (this.server) {
                // Servers are always active
                connected = true;
            } else {
                // At least one client has to be active
                connected = false;
                for (ConnectedThread thread : this.connections) {
                    if (thread != null && thread.isRunning()) {
                        connected = true;
                        break;
                    }
                }
            }

            return connected;
        }

        /**
         * Handles a connection to a remote device.
         * Start the ConnectedThread to begin managing a Bluetooth connection.
         *
         * @param socket The BluetoothSocket on which the connection was made
         * @param device The BluetoothDevice that has been connected
         */
        public synchronized void manageConnection(BluetoothSocket socket, BluetoothDevice device) {
            // Cancel any active connection attempt
            if (this.server) {
                if (this.connectThread != null) {
                    this.connectThread.closeSocket();
                    this.connectThread.interrupt();
                    this.connectThread = null;
                }
            } else {
                if (this.acceptThread != null) {
                    this.acceptThread.cancel();
                    this.acceptThread.closeSocket();
                    this.acceptThread.interrupt();
                    this.acceptThread = null;
                }
            }

            // Cancel any active connections
            for (int i = 0; i < this.connections.size(); i++) {
                ConnectedThread connection = this.connections.get(i);
                if (connection != null && device.getAddress().equals(connection.getRemoteAddress())) {
                    connection.cancel();
                    connection.closeAll();
                    connection.interrupt();
                    this.connections.remove(i);
                    i--;
                }
            }

            // Start the thread to manage the connection and perform transmissions
            ConnectedThread connected = new ConnectedThread(socket);
            connected.start();
            this.connections.add(connected);

            if (!this.server) {
                handler.obtainMessage(2).sendToTarget();
            }
        }

        /**
         * Stop all connection threads.
         */
        public synchronized void stopConnections() {
            // Cancel any active connections
            if (this.connectThread != null) {
                this.connectThread.closeSocket();
                this.connectThread.interrupt();
                this.connectThread = null;
            }
            for (int i = 0; i < this.connections.size(); i++) {
                ConnectedThread connection = this.connections.get(i);
                if (connection != null) {
                    connection.cancel();
                    connection.closeAll();
                    connection.interrupt();
                    this.connections.remove(i);
                    i--;
                }
            }

            // Close socket for any active accept attempt
            if (this.acceptThread != null) {
                this.acceptThread.cancel();
                this.acceptThread.closeSocket();
                this.acceptThread.interrupt();
                this.acceptThread = null;
            }
        }

        final BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    public boolean addListener(BluetoothServiceListener listener) {
        if (!listeners.contains(listener)) {
            return listeners.add(listener);
        }
        return false;
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public boolean removeListener(BluetoothServiceListener listener) {
        if (listeners.contains(listener)) {
            return listeners.remove(listener);
        }
        return false;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected static BluetoothService getInstance(Class<? extends BluetoothService> cls, Context applicationContext) {
        if (instance == null) {
            synchronized (BluetoothService.class) {
                if (instance == null) {
                    try {
                        Constructor<? extends BluetoothService> constructor = cls.getDeclaredConstructor(Context.class);
                        constructor.setAccessible(true);

                        instance = constructor.newInstance(applicationContext);
                    } catch (Exception e) {
                        Log.wtf("WTF", e);
                    }
                }
            }
        }

        return cls.cast(instance);
    }

    /**
     * Connect to the Bluetooth service of matched device.
     *
     * @param address device Bluetooth address of the server
     */
    public void connect(String address) {
        this.listening = false;

        // Stop the current server accepting threads
        this.serverConnections.stopConnections();

        // Connect to the specified device
        this.clientConnections.connectTo(address);
    }

    /**
     * Start listening for incoming Bluetooth connections.
     */
    public void listen() {
        this.listening = true;

        // Stop the current client connecting
        this.clientConnections.stopConnections();

        // Start the server listening to the incoming connections
        this.serverConnections.startAccepting();

        for (BluetoothServiceListener listener : this.listeners) {
            listener.onListening(this);
        }
    }

    /**
     * Stop all running listening and connecting threads.
     */
    public void stopAll() {
        this.serverConnections.stopConnections();
        this.clientConnections.stopConnections();
    }

    public void sendRequest(BaseRequest request) {
        // Write the request bytes to all the ConnectedThread(s) from a clientConnections
        this.clientConnections.broadcastRequest(request);
    }

    protected abstract UUID getServiceUuid();

    protected abstract String getServiceName();

    private void requestEnable(final PermissionActivity activity, final int requestCode, final Runnable onEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.requestPermission(PermissionType.BLUETOOTH, new PermissionActivity.PermissionListener(activity) {
                @Override
                public void onGranted() {
                    if (!getAdapter().isEnabled()) {
                        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        activity.startActivityForResult(enableBtIntent, requestCode);
                    } else {
                        onEnabled.run();
                    }
                }
            });
        } else {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, requestCode);
        }
    }

    public void enable(PermissionActivity activity, final int requestCode) {
        // If Bluetooth is not enabled
        if (!getAdapter().isEnabled()) {
            this.enabling = true;

            requestEnable(activity, requestCode, new Runnable() {
                @Override
                public void run() {
                    discoverable = true;
                    for (BluetoothServiceListener listener : listeners) {
                        listener.onEnabled(BluetoothService.this, requestCode);
                    }
                }
            });
        } else {
            for (BluetoothServiceListener listener : this.listeners) {
                listener.onEnabled(BluetoothService.this, requestCode);
            }
        }
    }

    /**
     * Disable the device Bluetooth adapter if the adapter was enabled by the service
     * and made discoverable.
     */
    public void disableAdapter() {
        // If the adapter is available
        if (this.getAdapter() != null) {
            if (this.getAdapter().isEnabled() && this.enabling && this.discoverable) {
                this.getAdapter().disable();
            }
        }
    }

    public void makeDiscoverable(Activity activity) {
        this.discoverable = true;

        // Start server listening to the incoming connection if the device is discoverable
        if (this.getAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            final Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 180);
            activity.startActivityForResult(discoverableIntent, 132);
        } else {
            listen();
        }
    }

    /**
     * Send version check request to the connected server.
     */
    public void sendVersionRequest() {
        this.clientConnections.sendVersionRequests();
    }

    public boolean isConnected() {
        return this.listening || this.clientConnections.hasConnections();
    }

    public boolean isListening() {
        return this.listening;
    }
}
