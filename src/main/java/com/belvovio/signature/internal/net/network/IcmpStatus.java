/*
 * Integer status codes for ICMP replies, each registered under a display name as a plain value
 * enum. Unknown (-1) and Success (0) sit apart from the 11002 to 11045 range used by the other
 * codes.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class IcmpStatus extends EnumBase
{
	/**
	 * Each constant has a matching addValue entry with the same number below, so adding or
	 * changing a constant means changing its entry too.
	 */
	public static final int UNKNOWN = -1;
	public static final int SUCCESS = 0;
	public static final int DESTINATION_NETWORK_UNREACHABLE = 11002;
	public static final int DESTINATION_HOST_UNREACHABLE = 11003;
	public static final int DESTINATION_PROHIBITED = 11004;
	public static final int DESTINATION_PROTOCOL_UNREACHABLE = 11004;
	public static final int DESTINATION_PORT_UNREACHABLE = 11005;
	public static final int NO_RESOURCES = 11006;
	public static final int BAD_OPTION = 11007;
	public static final int HARDWARE_ERROR = 11008;
	public static final int PACKET_TOO_BIG = 11009;
	public static final int TIMED_OUT = 11010;
	public static final int BAD_ROUTE = 11012;
	public static final int TTL_EXPIRED = 11013;
	public static final int TTL_REASSEMBLY_TIME_EXCEEDED = 11014;
	public static final int PARAMETER_PROBLEM = 11015;
	public static final int SOURCE_QUENCH = 11016;
	public static final int BAD_DESTINATION = 11018;
	public static final int DESTINATION_UNREACHABLE = 11040;
	public static final int TIME_EXCEEDED = 11041;
	public static final int BAD_HEADER = 11042;
	public static final int UNRECOGNIZED_NEXT_HEADER = 11043;
	public static final int ICMP_ERROR = 11044;
	public static final int DESTINATION_SCOPE_MISMATCH = 11045;
	private IcmpStatus()
	{

	}
	static
	{
		// Registered with ValueEnumInfo rather than the FlagsEnumInfo used by AccessMode, so each
		// code stands as a single value, e.g. TIMED_OUT is 11010 on its own.
		register(new ValueEnumInfo(IcmpStatus.class, Integer.class)
		{
			{
				// Entries follow the order of the constant declarations, from -1 upward.
				addValue("Unknown", -1L);
				addValue("Success", 0L);
				addValue("DestinationNetworkUnreachable", 11002L);
				addValue("DestinationHostUnreachable", 11003L);
				addValue("DestinationProhibited", 11004L);
				addValue("DestinationProtocolUnreachable", 11004L);
				addValue("DestinationPortUnreachable", 11005L);
				addValue("NoResources", 11006L);
				addValue("BadOption", 11007L);
				addValue("HardwareError", 11008L);
				addValue("PacketTooBig", 11009L);
				addValue("TimedOut", 11010L);
				addValue("BadRoute", 11012L);
				addValue("TtlExpired", 11013L);
				addValue("TtlReassemblyTimeExceeded", 11014L);
				addValue("ParameterProblem", 11015L);
				addValue("SourceQuench", 11016L);
				addValue("BadDestination", 11018L);
				addValue("DestinationUnreachable", 11040L);
				addValue("TimeExceeded", 11041L);
				addValue("BadHeader", 11042L);
				addValue("UnrecognizedNextHeader", 11043L);
				addValue("IcmpError", 11044L);
				addValue("DestinationScopeMismatch", 11045L);
			}
		});

	}
}
