package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// <summary> An enumeration to map vertical content alignment. </summary>
public final class VerticalAlignment2 extends EnumBase
{
	// <summary> Align content at top. </summary>
	public static final int top = 0;

	// <summary> Align content to the center. </summary>
	public static final int center = 1;

	// <summary> Align content at the bottom. </summary>
	public static final int bottom = 2;

	// <summary> Vertically justified. </summary>
	public static final int justified = 3;

	// <summary> Justified distributed. </summary>
	public static final int distributed = 4;

	/**
	 * Registers Top through Distributed as 0 to 4. Any stored int must match one of these values
	 * and names.
	 */
	static
	{
		register(new EnumBase.EnumDefinition(VerticalAlignment2.class, Integer.class)
		{{
			this.addValue("Top", top);
			this.addValue("Center", center);
			this.addValue("Bottom", bottom);
			this.addValue("Justified", justified);
			this.addValue("Distributed", distributed);
		}});
	}

	private VerticalAlignment2()
	{
	}
}
