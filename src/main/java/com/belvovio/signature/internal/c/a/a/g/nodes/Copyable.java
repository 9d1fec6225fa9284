package com.belvovio.signature.internal.c.a.a.g.nodes;

/**
 * Element that provides copy method.
 * 
 */
public interface Copyable
{
	/**
	 * BezierSegment2 returns an element whose points are all newly created.
	 */
	PathElement copy();
}
