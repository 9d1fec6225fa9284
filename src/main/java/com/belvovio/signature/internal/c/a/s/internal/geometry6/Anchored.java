/*
 * Interface with one getter that returns a DiagramNode called the anchor.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

public interface Anchored
{
	DiagramNode getAnchor();
}
