/*
 * Declares an empty class with no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public class EmptyMarker {
}
