/*
 * Solid brush variant, shared as BrushType2.opaque, written as SOLID but never returned by
 * resolve.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class OpaqueSolidBrush extends SolidBrush2 {
}
