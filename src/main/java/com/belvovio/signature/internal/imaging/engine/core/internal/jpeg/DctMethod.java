package com.belvovio.signature.internal.imaging.engine.core.internal.jpeg;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies discrete cosine transformation method used by JPEG encoder and
 * decoder.
 */
public final class DctMethod extends EnumBase
{
	/**
	 * Fast integer algorithm.
	 */
	public static final int FAST = 0;
	/**
	 * Slow integer method.
	 */
	public static final int SLOW = 1 ;
	/**
	 * Floating point calculation.
	 */
	public static final int FLOAT = 2 ;
	
	static
	{
		// Names registered here pair with the int constants above; a renamed or renumbered
		// constant must change in both places.
		register(new ValueEnumInfo(DctMethod.class, Integer.class)
		{{
			addConstant("Fast", 0L);
			addConstant("Slow", 1L);
			addConstant("Float", 2L);
		}});
	}
	
	/**
	 * Never instantiated; the method is carried as a plain int.
	 */
	private DctMethod() {}
}
