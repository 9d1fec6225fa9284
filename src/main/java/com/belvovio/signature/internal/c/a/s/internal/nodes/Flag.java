/*
 * Empty interface that declares no members, so it can serve only as a type tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Flag
{
}
