/*
 * Brush kind with no members, shared as BrushType2.nullBrush under NULL_BRUSH.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class NullBrush extends Brush2 {
}
