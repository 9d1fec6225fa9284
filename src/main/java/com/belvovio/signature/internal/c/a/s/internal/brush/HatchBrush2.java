/*
 * Brush kind with no members, shared as BrushType2.hatchBrush under HATCH.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class HatchBrush2 extends Brush2 {
}
