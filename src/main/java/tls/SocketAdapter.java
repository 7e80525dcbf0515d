package tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Adapter that configures TLS on SSL sockets.
 */
public interface SocketAdapter
{
	/**
	 * Does this adapter supports given socket.
	 *
	 * @param sslSocket the socket
	 * @return true if the socket is supported
	 */
	boolean canUseSocket(SSLSocket sslSocket);

	/**
	 * Is this adapter supported on given device
	 *
	 * @return true if the adapter is supported
	 */
	boolean isSupported();

	/**
	 * Configure TLS on a socket.
	 *
	 * @param sslSocket  the socket.
	 * @param peerName   peer name.
	 * @param protocols  list of protocols to announce to the peer.
	 */
	void configureTls(SSLSocket sslSocket, String peerName, List protocols);

	/**
	 * Get name of the selected protocol for given socket.
	 *
	 * @param sslSocket the socket.
	 * @return the protocol.
	 */
	String getSelectedProtocol(SSLSocket sslSocket);
}
