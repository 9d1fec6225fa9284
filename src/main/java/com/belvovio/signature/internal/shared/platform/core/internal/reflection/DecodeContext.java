/*
 * Integer-valued enumeration of four constants, 0 to 3, each registered in the static block with
 * EnumBase under a display name matching its value.
 */
package com.belvovio.signature.internal.shared.platform.core.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class DecodeContext extends EnumBase {

	public static final int ALL = 0;

	public static final int CASE_SENSITIVE = 1;

	public static final int CASE_INSENSITIVE = 2;

	public static final int HANDLE_TO_INFO = 3;

	static {
		EnumBase.register(new EnumBase.ValueEnumInfo(
				DecodeContext.class, java.lang.Integer.class) {
			{
				addValue("All", (long) 0);
				addValue("CaseSensitive", (long) 1);
				addValue("CaseInsensitive", (long) 2);
				addValue("HandleToInfo", (long) 3);

			}
		});
	}

	/**
	 * Private so no instances are made outside the class; callers use the static int constants.
	 */
	private DecodeContext() {
	}
}
