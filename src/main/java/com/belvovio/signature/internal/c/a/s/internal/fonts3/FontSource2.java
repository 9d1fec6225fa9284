/*
 * Package-private interface that extends Marker and adds no members.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface FontSource2 extends Marker
{
}
