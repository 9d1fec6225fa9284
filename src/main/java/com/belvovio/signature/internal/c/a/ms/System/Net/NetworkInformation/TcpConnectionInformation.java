package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Net.IPEndPoint;

/**
 * Defines TCP connection endpoints and connection state information for a TCP connection.
 */
public abstract class TcpConnectionInformation {
	/**
	 * Creates and new instance of the TcpConnectionInformation class.
	 */
	protected TcpConnectionInformation() {
	}

	/**
	 * Gets the local endpoint of a TCP connection.
	 * 
	 * @return
	 * 	An IPEndPoint instance that contains the local IP address and port number of 
	 * 	a TCP connection.
	 */
	public abstract IPEndPoint getLocalEndPoint();

	/**
	 * Gets the remote endpoint of a TCP connection.
	 * 
	 * @return
	 * 	An IPEndPoint instance that contains the remote IP address and port number of 
	 * 	a TCP connection.
	 */
	public abstract IPEndPoint getRemoteEndPoint();

	/**
	 * Gets the state of this TCP connection.
	 * 
	 * @return
	 * 	A TcpState value that represents the state of this TCP connection.
	 */
	public abstract int getState();
}
