/*
 * Empty type that Descriptor stores as its type tag.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

public class Marker {
}
