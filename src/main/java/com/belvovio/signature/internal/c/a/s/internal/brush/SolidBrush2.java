/*
 * Solid brush kind, shared as BrushType2.solid, which is also resolve's fallback for unmatched
 * input.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class SolidBrush2 extends Brush2 {
}
