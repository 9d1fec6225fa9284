/*
 * Brush kind with no members, shared as BrushType2.linearBrush under LINEAR_GRADIENT.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class LinearGradientBrush2 extends Brush2 {
}
