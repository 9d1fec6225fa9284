/*
 * Integer codes naming the reference point for a seek: begin, current position or end. The static
 * block registers them with the shaded Enum registry by name.
 */
package com.belvovio.signature.internal.imaging.cache;

public final class SeekOrigin extends com.belvovio.signature.internal.lib.shaded.imaging.system.Enum
{
	public static final int BEGIN = 0;
	public static final int CURRENT = 1;
	public static final int END = 2;

	private SeekOrigin()
	{
	}

	static
	{
		com.belvovio.signature.internal.lib.shaded.imaging.system.Enum.register(new SimpleEnum(SeekOrigin.class, Integer.class)
		{
			{
				addConstant("Begin", 0L);
				addConstant("Current", 1L);
				addConstant("End", 2L);
			}
		});
	}
}
