/*
 * Declares an empty class with no fields or methods.
 */
package com.belvovio.signature.internal.c.a.b.internal.paint2;

public class GradientPaintContext {
}
