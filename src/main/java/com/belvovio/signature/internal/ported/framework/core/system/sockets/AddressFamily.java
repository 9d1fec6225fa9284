/*
 * Registers socket address family names with EnumBase under the Integer value type, with values
 * from -1 through 29. Values 20 and 27 have no name. Two pairs of names share a value (Ipx and NS
 * at 6, Iso and Osi at 7), so mapping a value back to a name is not one-to-one. The private
 * constructor means no instances are ever created.
 */
package com.belvovio.signature.internal.ported.framework.core.system.sockets;

import com.belvovio.signature.internal.ported.framework.core.runtime.EnumBase;

public final class AddressFamily extends EnumBase {
	static {
		EnumBase.register(new EnumBase.Descriptor(AddressFamily.class, Integer.class) {
			{
				// Values are written as long literals even though the descriptor declares Integer
				// as the value type.
				addConstant("Unknown", -1L);
				addConstant("Unspecified", 0L);
				addConstant("Unix", 1L);
				addConstant("InterNetwork", 2L);
				addConstant("ImpLink", 3L);
				addConstant("Pup", 4L);
				addConstant("Chaos", 5L);
				addConstant("Ipx", 6L);
				addConstant("NS", 6L);
				addConstant("Iso", 7L);
				addConstant("Osi", 7L);
				addConstant("Ecma", 8L);
				addConstant("DataKit", 9L);
				addConstant("Ccitt", 10L);
				addConstant("Sna", 11L);
				addConstant("DecNet", 12L);
				addConstant("DataLink", 13L);
				addConstant("Lat", 14L);
				addConstant("HyperChannel", 15L);
				addConstant("AppleTalk", 16L);
				addConstant("NetBios", 17L);
				addConstant("VoiceView", 18L);
				addConstant("FireFox", 19L);
				addConstant("Banyan", 21L);
				addConstant("Atm", 22L);
				addConstant("InterNetworkV6", 23L);
				addConstant("Cluster", 24L);
				addConstant("Ieee12844", 25L);
				addConstant("Irda", 26L);
				addConstant("NetworkDesigners", 28L);
				addConstant("Max", 29L);
			}
		});
	}

	private AddressFamily() {
	}
}
