package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

/**
 * Enumerates the states of a TCP connection.
 */
public final class TcpState extends Enum {
	/**
	 * This value is not used.
	 */
	public static final int Unknown = 0;
	/**
	 * The TCP connection is closed.
	 */
	public static final int Closed = 1;
	/**
	 * The local endpoint is listening for connections.
	 */
	public static final int Listen = 2;
	/**
	 * The local endpoint has sent the remote endpoint a segment header with the synchronize (SYN) control bit set 
	 * and is waiting for a matching connection request.
	 */
	public static final int SynSent = 3;
	/**
	 * The local endpoint has sent and received a connection request and is waiting for an acknowledgment.
	 */
	public static final int SynReceived = 4;
	/**
	 * The connection has been established and data can be exchanged.
	 */
	public static final int Established = 5;
	/**
	 * The local endpoint is waiting for an acknowledgment of the connection termination request previously sent to 
	 * the remote endpoint or for a connection termination request from the remote endpoint.
	 */
	public static final int FinWait1 = 6;
	/**
	 * The local endpoint is waiting for a connection termination request from the remote endpoint.
	 */
	public static final int FinWait2 = 7;
	/**
	 * The local endpoint is waiting for a connection termination request from the local user.
	 */
	public static final int CloseWait = 8;
	/**
	 * Both sides of the TCPconnection are trying to simultaneously close the connection by sendinga connection termination request 
	 * and both are waiting for a connection termination request acknowledgment from the remote endpoint.
	 */
	public static final int Closing = 9;
	/**
	 * The local endpoint is waiting for a connection termination request to be acknowledged.
	 */
	public static final int LastAck = 10;
	/**
	 * The local endpoint is waiting to ensure that the remote endpoint received the acknowledgment of its connection termination request.
	 */
	public static final int TimeWait = 11;
	/**
	 * The Transmission Control Block (TCB) for the TCP connection is being deleted.
	 */
	public static final int DeleteTcb = 12;

	static {
		// Registering in the static initializer makes the mapping available as soon as the class
		// is loaded, before any TcpState value is formatted or parsed.
		Enum.register(new SimpleEnum(TcpState.class, Integer.class) {
			void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
			{
				// The names and numbers here must match the int fields above one for one, or name
				// lookups and parsing through the registered enum will disagree with the
				// constants.
				addConstant("Unknown", 0L);
				addConstant("Closed", 1L);
				addConstant("Listen", 2L);
				addConstant("SynSent", 3L);
				addConstant("SynReceived", 4L);
				addConstant("Established", 5L);
				addConstant("FinWait1", 6L);
				addConstant("FinWait2", 7L);
				addConstant("CloseWait", 8L);
				addConstant("Closing", 9L);
				addConstant("LastAck", 10L);
				addConstant("TimeWait", 11L);
				addConstant("DeleteTcb", 12L);
			}
		});
	}

	/**
	 * Private so that no instance is ever created; the type is used only for its int constants.
	 */
	private TcpState() { /* Enum type */
	}
}
