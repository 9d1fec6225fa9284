/*
 * Abstract subtype of BrushType2 that serves as the declared type of the brush constants.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public abstract class Brush2 extends BrushType2 {
}
