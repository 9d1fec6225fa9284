/*
 * Pen kind with no members, shared as BrushType2.pen under PEN.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class Pen2 extends PenBase {
}
