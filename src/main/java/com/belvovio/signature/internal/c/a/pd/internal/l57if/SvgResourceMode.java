package com.belvovio.signature.internal.c.a.pd.internal.l57if;

/**
 SVG resource saving modes.
*/
public final class SvgResourceMode extends com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase
{
	/**
	 Do not write any additional resources.
	*/
	public static final int NONE = 0x0;
	/**
	 Save SVG resources into separate streams.
	*/
	public static final int STREAM = 0x1;
	/**
	 Embed SVG resources into the SVG body.
	*/
	public static final int EMBEDDED = 0x2;
	
	/**
	 * Registration runs when the class is initialized, binding the names "None", "Stream" and
	 * "Embedded" to their values in EnumBase.
	 */
	static
	{
		com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase.register(new SvgResourceMode.ModeRegistry());
	}
	
	private SvgResourceMode()
	{
		;
	}
	
	/**
	 * Each name and value here must stay in step with the int constant of the same value above.
	 */
	private static final class ModeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase.ConstantBinding
	{
		ModeRegistry()
		{
			super(SvgResourceMode.class, Integer.class);
			addConstant("None", 0L);
			addConstant("Stream", 1L);
			addConstant("Embedded", 2L);
		}
	}
}
