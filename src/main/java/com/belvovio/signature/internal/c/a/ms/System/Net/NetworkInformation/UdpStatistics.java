package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Provides information about User Datagram Protocol (UDP) traffic statistics.
 */
public abstract class UdpStatistics {
	/**
	 * Creates an instance of the UdpStatistics class.
	 */
	protected UdpStatistics() {
	}

	/**
	 * Gets the number of User Datagram Protocol (UDP) datagrams received.
	 * 
	 * @return
	 *   The number of User Datagram Protocol (UDP) datagrams that have been received 
	 *   since the current UDP statistics were last calculated.
	 */
	public abstract long getDatagramsReceived();

	/**
	 * Gets the number of User Datagram Protocol (UDP) datagrams sent.
	 * 
	 * @return
	 *   The number of User Datagram Protocol (UDP) datagrams that have been sent 
	 *   since the current UDP statistics were last calculated.
	 */
	public abstract long getDatagramsSent();

	/**
	 * Gets the number of User Datagram Protocol (UDP) datagrams discarded.
	 * 
	 * @return
	 *   The number of User Datagram Protocol (UDP) datagrams discarded since the 
	 *   current UDP statistics were last calculated.
	 */
	public abstract long getIncomingDatagramsDiscarded();

	/**
	 * Gets the number of erroneous User Datagram Protocol (UDP) datagrams received.
	 * 
	 * @return
	 *   The number of User Datagram Protocol (UDP) datagrams received with errors 
	 *   since the current UDP statistics were last calculated.
	 */
	public abstract long getIncomingDatagramsWithErrors();

	/**
	 * Gets the number of User Datagram Protocol (UDP) listeners on the local computer.
	 * 
	 * @return
	 *   The number of User Datagram Protocol (UDP) listeners on the local computer.
	 */
	public abstract int getUdpListeners();

}
