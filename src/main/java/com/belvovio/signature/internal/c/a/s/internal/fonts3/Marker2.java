package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Marker interface.
 */
interface Marker2
{
	
}
