package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies how the source colors are combined with the background colors.
*/
final class CompositingMode extends Enum
{

	/**
	 Specifies that when a color is rendered, it is blended with the background color.
	 The blend is determined by the alpha component of the color being rendered.
	*/
	public static final int SourceOver = 0;

	/**
	 Specifies that when a color is rendered, it overwrites the background color.
	*/
	public static final int SourceCopy = 1;
	
	/**
	 * Runs once at class initialization. Reading SourceOver or SourceCopy alone does not trigger
	 * it, since int compile-time constants are inlined.
	 */
	static
	{
		Enum.<CompositingMode>register(new Values());
	}

	/**
	 * No instances are made; the type only holds int constants.
	 */
	private CompositingMode()
	{
	}
	
	private static final class Values extends Enum.SimpleEnum
	{
	        Values()
            {
                 super(CompositingMode.class, Integer.class);
                 addConstant("SourceOver", SourceOver);
                 addConstant("SourceCopy", SourceCopy);
            }
	}

}
