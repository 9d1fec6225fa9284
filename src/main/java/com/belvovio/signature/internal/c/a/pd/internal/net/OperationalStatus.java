package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines operational status values.
 */
public final class OperationalStatus extends EnumBase 
{
	static 
	{
		// Names are registered with the same numbers as the int constants below, so keep them
		// paired. The values run from 1 to 7 with no 0, so an int left at its default matches no
		// status.
		EnumBase.register(new EnumBase.EnumDefinition(OperationalStatus.class, Integer.class)
			{{
				addValue("Up", (long)1);
				addValue("Down", (long)2);
				addValue("Testing", (long)3);
				addValue("Unknown", (long)4);
				addValue("Dormant", (long)5);
				addValue("NotPresent", (long)6);
				addValue("LowerLayerDown", (long)7);
			}});
	}

	private OperationalStatus()
	{
	}
	
	// Fields
	/**
	 * The interface is ready to transmit data packets.
	 */
	public static final int UP = 1;
	/**
	 * The interface cannot transmit data packets.
	 */
	public static final int DOWN = 2;
	/**
	 * The interface is in testing mode.
	 */
	public static final int TESTING = 3;
	/**
	 * The operational status of the interface cannot be determined or is not one of the states defined in the OperationalStatus enumeration.
	 */
	public static final int UNKNOWN = 4;
	/**
	 * The interface is waiting for an external event.
	 */
	public static final int DORMANT = 5;
	/**
	 * One or more components required to send or receive data packets are disconnected.
	 */
	public static final int NOT_PRESENT = 6;
	/**
	 * The interface is unable to pass packets up to the next layer because one or more lower-layer interfaces are down.
	 */
	public static final int LOWER_LAYER_DOWN = 7;
}
