package com.belvovio.signature.internal.core.common.impl.graphics.operands;

/**
 * Holds context that is used to execute graphics commands.
 */
public class GraphicsContextHolder
{
	private com.belvovio.signature.internal.c.a.a.g.gc.GraphicsState context = new com.belvovio.signature.internal.c.a.a.g.gc.GraphicsState();

	/**
	 * Returns the same state object on every call, so changes made through it persist.
	 */
	public final com.belvovio.signature.internal.c.a.a.g.gc.GraphicsState getContext()
	{
		return context;
	}
}
