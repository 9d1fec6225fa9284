package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines NetBIOS node types.
 */
public final class NetBiosNodeType extends EnumBase 
{
	static 
	{
		// Each name is registered with the same number as the matching int constant below, so
		// change both together. Apart from Unknown (0), the values are single bits: 1, 2, 4 and 8.
		EnumBase.register(new EnumBase.EnumDefinition(NetBiosNodeType.class, Integer.class)
			{{
				addValue("Unknown", (long)0);
				addValue("Broadcast", (long)1);
				addValue("Peer2Peer", (long)2);
				addValue("Mixed", (long)4);
				addValue("Hybrid", (long)8);
			}});
	}

	private NetBiosNodeType()
	{
	}
	
	// Fields
	/**
	 * The node type is unknown.
	 */
	public static final int UNKNOWN = 0;
	/**
	 * Broadcast name resolution is used.
	 */
	public static final int BROADCAST = 1;
	/**
	 * Windows Internet Name Service (WINS) or the DNS based name resolution is used.
	 */
	public static final int PEER_TO_PEER = 2;
	/**
	 * Broadcast name resolution is used. If the name is not resolved, the Windows Internet Name Service (WINS)
	 * or DNS based name resolution is used to resolve the name.
	 */
	public static final int MIXED = 4;
	/**
	 * Windows Internet Name Service (WINS) or the DNS based name resolution is used. If the WINS or the DNS based
	 * request fails, broadcast name resolution is used.
	 */
	public static final int HYBRID = 8;
}
