package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Indicates the state of a Transmission Control Protocol (TCP) connection.
 */
public final class TcpState extends Enum
{

	/**
	 * Holds int constants only and is never instantiated. Values run from 0 to 12 without gaps,
	 * and Unknown = 0 is also the default int value. Closed is 1, so a field that was never set
	 * does not read as a closed connection.
	 */
	private TcpState()
	{
	}

	/**
	 *  The TCP connection state is unknown.
	 */
	public final static int Unknown = 0;
	/**
	 *  The TCP connection is closed.
	 */
	public final static int Closed = 1;
	/**
	 *  The local endpoint of the TCP connection is listening for a connection request from any remote endpoint.
	 */
	public final static int Listen = 2;
	/**
	 *  The local endpoint of the TCP connection has sent a connection request to a remote endpoint. The local endpoint is waiting for a matching connection request.
	 */
	public final static int SynSent = 3;
	/**
	 *  The local endpoint of the TCP connection has sent and received a connection request and is waiting for acknowledgment.
	 */
	public final static int SynReceived = 4;
	/**
	 *  The TCP handshake is complete. The connection has been established and data can be sent.
	 */
	public final static int Established = 5;
	/**
	 *  The local endpoint of the TCP connection is waiting for a connection termination request from the remote endpoint or an acknowledgement of the connection termination request sent previously.
	 */
	public final static int FinWait1 = 6;
	/**
	 *  The local endpoint of the TCP connection is waiting for a connection termination request from the remote endpoint.
	 */
	public final static int FinWait2 = 7;
	/**
	 *  The local endpoint of the TCP connection is waiting for a connection termination request from the local user.
	 */
	public final static int CloseWait = 8;
	/**
	 *  The local endpoint of the TCP connection is waiting for a connection termination request acknowledgement from the remote endpoint.
	 */
	public final static int Closing = 9;
	/**
	 *  The local endpoint of the TCP connection is waiting for the final acknowledgement of the connection termination request sent previously.
	 */
	public final static int LastAck = 10;
	/**
	 *  The local endpoint of the TCP connection is waiting for enough time to pass to be sure the remote endpoint received its final acknowledgment.
	 */
	public final static int TimeWait = 11;
	/**
	 *  The transmission control buffer (TCB) for the TCP connection is being deleted.
	 */
	public final static int DeleteTcb = 12;
	static {
		// Each registered name must equal its field name and value, e.g. FinWait1 is 6, TimeWait
		// is 11 and DeleteTcb is 12. Adding a state means adding both the field and its entry
		// here.
		Enum.register(new SimpleEnum(TcpState.class, Integer.class)
{{
	addConstant("Unknown",0);
	addConstant("Closed",1);
	addConstant("Listen",2);
	addConstant("SynSent",3);
	addConstant("SynReceived",4);
	addConstant("Established",5);
	addConstant("FinWait1",6);
	addConstant("FinWait2",7);
	addConstant("CloseWait",8);
	addConstant("Closing",9);
	addConstant("LastAck",10);
	addConstant("TimeWait",11);
	addConstant("DeleteTcb",12);
}});
	}
}
