/*
 * Darkens a colour by masking each channel to 0–255 and scaling red, green and blue to 60% with
 * truncation, so 200 becomes 120 and 255 becomes 153. Alpha is kept.
 */
package com.belvovio.signature.internal.shapes4;

class DarkenColorFilter extends ColorMapper {
    @Override
    public Color darken(Color color) {
        int r = (int) ((color.getR() & 0xff) * 0.6);
        int g = (int) ((color.getG() & 0xff) * 0.6);
        int b = (int) ((color.getB() & 0xff) * 0.6);
        return Color.fromArgb(color.getA() & 0xff, r, g, b);
    }
}
