/*
 * Marker that additionally exposes a sequence number as a long.
 */
package com.belvovio.signature.internal.c.a.s;

interface SequencedMarker extends IMarker
{
    long getSequence();
}
