/*
 * Brush kind with no members, shared as BrushType2.textureBrush under TEXTURE.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class TextureBrush2 extends Brush2 {
}
