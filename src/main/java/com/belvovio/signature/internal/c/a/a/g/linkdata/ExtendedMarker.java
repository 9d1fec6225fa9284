/*
 * An empty interface that only extends Marker and declares no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public interface ExtendedMarker extends Marker
{
}
