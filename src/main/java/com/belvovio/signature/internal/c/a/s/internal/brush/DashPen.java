/*
 * Pen kind with no members, shared as BrushType2.dashPen under DASH_PEN.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class DashPen extends PenBase {
}
