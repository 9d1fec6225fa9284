package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Specifies the operational state of a network interface.
 */
public final class OperationalStatus extends Enum
{

	/**
	 * Holds int constants only and is never instantiated. There is no value 0, so an int left at
	 * its default matches no status.
	 */
	private OperationalStatus()
	{
	}

	/**
	 *  The interface is ready to transmit data packets.
	 */
	public final static int Up = 1;
	/**
	 *  The interface cannot transmit data packets.
	 */
	public final static int Down = 2;
	/**
	 *  The interface is in a test mode.
	 */
	public final static int Testing = 3;
	/**
	 *  The operational state of the interface cannot be determined.
	 */
	public final static int Unknown = 4;
	/**
	 *  The interface cannot transmit data packets until an external event occurs.
	 */
	public final static int Dormant = 5;
	/**
	 *  The interface is unavailable.
	 */
	public final static int NotPresent = 6;
	/**
	 *  The interface cannot transmit data packets, because it is waiting for lower-layer interfaces to become operational.
	 */
	public final static int LowerLayerDown = 7;
	static {
		// The names and values must stay in step with the fields above, from Up = 1 to
		// LowerLayerDown = 7.
		Enum.register(new SimpleEnum(OperationalStatus.class, Integer.class)
{
	{
		addConstant("Up",1);
		addConstant("Down",2);
		addConstant("Testing",3);
		addConstant("Unknown",4);
		addConstant("Dormant",5);
		addConstant("NotPresent",6);
		addConstant("LowerLayerDown",7);
	}});
	}

}
