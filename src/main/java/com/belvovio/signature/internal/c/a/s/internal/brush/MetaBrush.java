/*
 * Brush kind with no members, shared as BrushType2.metaBrush under META.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class MetaBrush extends Brush2 {
}
