/*
 * Brush kind with no members, shared as BrushType2.shadowBrush under SHADOW.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class ShadowBrush extends Brush2 {
}
