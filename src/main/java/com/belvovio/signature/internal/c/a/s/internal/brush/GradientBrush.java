/*
 * Brush kind with no members, shared as BrushType2.gradientBrush under GRADIENT.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class GradientBrush extends Brush2 {
}
