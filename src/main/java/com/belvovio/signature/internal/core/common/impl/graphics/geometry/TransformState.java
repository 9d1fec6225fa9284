/*
 * Holds one command list, which is created empty with the object and returned as the same instance
 * on every call.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.geometry;

public class TransformState
{
	private com.belvovio.signature.internal.c.a.a.g.gh.CommandList transform = new com.belvovio.signature.internal.c.a.a.g.gh.CommandList();

	public final com.belvovio.signature.internal.c.a.a.g.gh.CommandList getTransform()
	{
		return this.transform;
	}
}
