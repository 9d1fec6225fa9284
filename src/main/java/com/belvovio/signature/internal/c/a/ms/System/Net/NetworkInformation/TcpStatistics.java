package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Provides information about Transmission Control Protocol (TCP) statistics.
 */
public abstract class TcpStatistics {
	/**
	 * Creates and instance of the TcpStatistics class.
	 */
	protected TcpStatistics() {
	}

	/**
	 * Gets the number of TCP connections accepted.
	 * 
	 * @return
	 *  The number of TCP connections accepted since the current TCP statistics 
	 *  were last calculated.
	 */
	public abstract long getConnectionsAccepted();

	/**
	 * Gets the number of Transmission Control Protocol (TCP) connections initiated.
	 * 
	 * @return
	 *   The number of Transmission Control Protocol (TCP) connections initiated since 
	 *   the current TCP statistics were last calculated.
	 */
	public abstract long getConnectionsInitiated();

	/**
	 * Gets the cumulative number of Transmission Control Protocol (TCP) connections.
	 * 
	 * @return
	 *   The cumulative number of Transmission Control Protocol (TCP) connections since 
	 *   the networking software on the local computer started.
	 */
	public abstract long getCumulativeConnections();

	/**
	 * Gets the number of open Transmission Control Protocol (TCP) connections.
	 * 
	 * @return
	 *   The number of open Transmission Control Protocol (TCP) connections.
	 */
	public abstract long getCurrentConnections();

	/**
	 * Gets the number of new Transmission Control Protocol (TCP) connection attempts.
	 * 
	 * @return
	 *   The number of new Transmission Control Protocol (TCP) connections that have 
	 *   transitioned from the TimeWait state to the SynSent state since the current 
	 *   TCP statistics were last calculated.
	 */
	public abstract long getFailedConnectionAttempts();

	/**
	 * Retrieves the number of error packets received.
	 * 
	 * @return
	 *   The number of invalid Transmission Control Protocol (TCP) segments received since 
	 *   the current TCP statistics were last calculated.
	 */
	public abstract long getErrorsReceived();

	/**
	 * Gets the maximum number of Transmission Control Protocol (TCP) connections.
	 * 
	 * @return
	 *   The maximum number of Transmission Control Protocol (TCP) connections.
	 */
	public abstract long getMaximumConnections();

	/**
	 * Gets the maximum retransmission time-out value.
	 * 
	 * @return
	 *   The maximum retransmission time-out value in milliseconds.
	 */
	public abstract long getMaximumTransmissionTimeout();

	/**
	 * Gets the minimum retransmission time-out value.
	 * 
	 * @return
	 *   The minimum retransmission time-out value in milliseconds.
	 */
	public abstract long getMinimumTransmissionTimeout();

	/**
	 * Gets the number of new Transmission Control Protocol (TCP) connections that have transitioned from the 
	 * Established state to the SynSentstate.
	 * 
	 * @return
	 *   The number of Transmission Control Protocol (TCP) connections that have transitioned from the 
	 *   Established state to the SynSent state since the current TCP statistics were last calculated.
	 */
	public abstract long getResetConnections();

	/**
	 * Gets the number of Transmission Control Protocol (TCP) connection resets.
	 * 
	 * @return
	 *   The number of Transmission Control Protocol (TCP) reset connections sent since the current 
	 *   TCP statistics were last calculated.
	 */
	public abstract long getResetsSent();

	/**
	 * Gets the number of new Transmission Control Protocol (TCP) segments received.
	 * 
	 * @return
	 *   The number of Transmission Control Protocol (TCP) segments received since the current TCP 
	 *   statistics were last calculated.
	 */
	public abstract long getSegmentsReceived();

	/**
	 * Gets the number of new Transmission Control Protocol (TCP) segments resent.
	 * 
	 * @return
	 *   The number of Transmission Control Protocol (TCP) segments that were retransmitted since the 
	 *   current TCP statistics were last calculated.
	 */
	public abstract long getSegmentsResent();

	/**
	 * Gets the number of new Transmission Control Protocol (TCP) segments sent.
	 * 
	 * @return
	  *   The number of Transmission Control Protocol (TCP) segments sent since the current TCP statistics 
	  *   were last calculated.
	 */
	public abstract long getSegmentsSent();

}
