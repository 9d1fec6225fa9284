package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Specifies options controling lookup type. It can be used in the follow ways:
 * - to correctly identify case sensative fields in reflection on java type
 * - to increase mapping performance by using handle to info
 */
public final class LookupOption extends Enum {

	/**
	 * Use default reflection approach.
	 */

	public static final int All = 0;

	/**
	 * Case sensative name lookup.
	 */

	public static final int CaseSensitive = 1;

	/**
	 * Case insensative name lookup.
	 */

	public static final int CaseInsensitive = 2;

	/**
	 * Lookup by handle.
	 */

	public static final int HandleToInfo = 3;

	static {
		// A simple enum, not a flagged one. HandleToInfo (3) is its own option, even though 3
		// equals CaseSensitive | CaseInsensitive, so compare values for equality.
		Enum.register(new Enum.SimpleEnum(LookupOption.class, Integer.class) {
			{
				addConstant("All", 0L);
				addConstant("CaseSensitive", 1L);
				addConstant("CaseInsensitive", 2L);
				addConstant("HandleToInfo", 3L);
			}
		});
	}

	/**
	 * Private, so the class is only a holder for its constants.
	 */
	private LookupOption() {
	}
}
