/*
 * Brush kind with no members, shared as BrushType2.imageBrush under IMAGE.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class ImageBrush extends Brush2 {
}
