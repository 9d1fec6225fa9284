package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines the possible states of a Transmission Control Protocol (TCP) connection.
 * The TcpState enumeration contains values that specify the states of a Transmission Control Protocol (TCP) connection.
 */
public final class TcpState extends EnumBase 
{
	static 
	{
		// The states are numbered 0 to 12 without gaps, in the order they are listed. Each name is
		// registered with the same number as its int constant below, so a new state needs both
		// entries.
		EnumBase.register(new EnumBase.EnumDefinition(TcpState.class, Integer.class)
			{{
				// Unknown is 0, so an int state left at its default reads as Unknown rather than
				// Closed.
				addValue("Unknown", (long)0);
				addValue("Closed", (long)1);
				addValue("Listen", (long)2);
				addValue("SynSent", (long)3);
				addValue("SynReceived", (long)4);
				addValue("Established", (long)5);
				addValue("FinWait1", (long)6);
				addValue("FinWait2", (long)7);
				addValue("CloseWait", (long)8);
				addValue("Closing", (long)9);
				addValue("LastAck", (long)10);
				addValue("TimeWait", (long)11);
				addValue("DeleteTcb", (long)12);
			}});
	}

	/**
	 * The class is never instantiated. States are passed around as plain int values matching the
	 * constants below.
	 */
	private TcpState()
	{
	}
	
	// Fields
	/**
	 * The TCP state is unknown.
	 */
	public static final int UNKNOWN = 0;
	
	/**
	 * No connection state exists.
	 */
	public static final int CLOSED = 1;
	
	/**
	 * The local endpoint is listening for a connection from any remote
	 * endpoint
	 */
	public static final int LISTEN = 2;
	
	/**
	 * The local endpoint has sent the remote endpoint a segment header with
	 * the synchronize (SYN) control bit set and is waiting for a matching
	 * connection request.
	 */
	public static final int SYN_SENT = 3;
	
	/**
	 * The local endpoint has received a connection request with a segment
	 * header with SYN control bit set and is waiting for a confirming connection
	 * request acknowledgment.
	 */
	public static final int SYN_RECEIVED = 4;
	
	/**
	 * The three-way handshake is complete. The connection is established
	 * and data can be sent.
	 */
	public static final int ESTABLISHED = 5;
	
	/**
	 * The local endpoint has sent a request to terminate the connection and is
	 * waiting for an acknowledgement from the remote endpoint.
	 */
	public static final int FIN_WAIT1 = 6;
	
	/**
	 * The local endpoint received an acknowledgment of the connection
	 * termination request and is waiting for a termination request from the
	 * remote endpoint.
	 */
	public static final int FIN_WAIT2 = 7;
	
	/**
	 * The local endpoint has received a request from the remote endpoint to
	 * terminate the connection and is waiting for a local process to terminate the
	 * connection.
	 */
	public static final int CLOSE_WAIT = 8;
	
	/**
	 * Both sides of the connection have terminated the connection but have not
	 * yet received an acknowledgment that the connection has been
	 * terminated.
	 */
	public static final int CLOSING = 9;
	
	/**
	 * The local endpoint is waiting for the final acknowledgment of the
	 * connection termination request it sent.
	 */
	public static final int LAST_ACK = 10;
	
	/**
	 * The local endpoint is waiting long enough to ensure that the remote
	 * endpoint received the acknowledgment of its connection termination request.
	 */
	public static final int TIME_WAIT = 11;
	
	/**
	 * The transmission control block (TCB) that represents the local endpoint
	 * of a TCP connection is deleted.
	 */
	public static final int DELETE_TCB = 12;
}
