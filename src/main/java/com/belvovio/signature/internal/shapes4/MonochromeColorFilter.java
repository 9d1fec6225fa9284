/*
 * Replaces every color with white or black, chosen at construction, and keeps only the input
 * color's alpha.
 */
package com.belvovio.signature.internal.shapes4;

class MonochromeColorFilter extends ColorMapper {
    private boolean useWhite;

    public MonochromeColorFilter(boolean useWhite) {
        this.useWhite = useWhite;
    }

    @Override
    public Color transform(Color color) {
        return this.useWhite ? Color.fromArgb(color.getA() & 255, Color.getWhite()) : Color.fromArgb(color.getA() & 255, Color.getBlack());
    }
}
