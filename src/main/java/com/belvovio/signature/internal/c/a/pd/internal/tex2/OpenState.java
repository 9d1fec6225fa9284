/*
 * Declares three integer constants, Normal 0, JustOpen 1 and Closed 2, and registers them by name
 * with l4v when the class is initialized; no instances exist.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v;

final class OpenState extends l4v
{
	public static final int NORMAL = 0;
	public static final int JUST_OPEN = 1;
	public static final int CLOSED = 2;

	static
	{
		register(new l4v.lb(OpenState.class, Integer.class)
		{
			{
				lI("Normal", NORMAL);
				lI("JustOpen", JUST_OPEN);
				lI("Closed", CLOSED);
			}
		});
	}

	private OpenState()
	{
	}
}
