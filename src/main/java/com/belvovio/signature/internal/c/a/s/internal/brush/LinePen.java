/*
 * Pen kind with no members, shared as BrushType2.linePen under LINE_PEN.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class LinePen extends PenBase {
}
