/*
 * Defines access-mode flag constants and registers their names as a flags enum, so values can be
 * combined bitwise, e.g. READ | PING gives 5.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.platform.system.internal.arrayutil.EnumMetadata;

@EnumMetadata
public final class AccessMode extends EnumBase
{
	public static final int NONE = 0;
	public static final int READ = 1;
	public static final int PING = 4;
	private AccessMode()
	{

	}
	static
	{
		register(new FlagsEnumInfo(AccessMode.class, Integer.class)
		{
			{
				addValue("None", 0L);
				addValue("Read", 1L);
				addValue("Ping", 4L);
			}
		});

	}
}
