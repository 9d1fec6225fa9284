/*
 * Brush kind with no members, shared as BrushType2.hatchPattern under HATCH_PATTERN.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class HatchPattern extends Brush2 {
}
