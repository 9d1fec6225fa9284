/*
 * Adapts a ColorPalette to ModeProvider: length, tint and shade come from the palette, while the
 * start and end indexes are bytes held here.
 */
package com.belvovio.signature.internal.shapes4;

class ColorIndexRange implements ModeProvider {
    private final ColorPalette palette;
    private final byte startIndex;
    private final byte endIndex;

    public ColorIndexRange(ColorPalette palette, byte startIndex, byte endIndex) {
        this.palette = palette;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public int getLength() {
        return palette.getLength();
    }

    @Override
    public int getTintAt(int index) {
        return palette.getTintAt(index);
    }

    @Override
    public int getShadeAt(int index) {
        return palette.getShadeAt(index);
    }

    @Override
    public int getEndIndex() {
        // Masking reads the byte as unsigned, so a stored -1 gives 255.
        return 0xff & (0xff & endIndex);
    }

    @Override
    public int getStartIndex() {
        return 0xff & (0xff & startIndex);
    }

    @Override
    public boolean isSingleColor() {
        // Compares the raw bytes, which gives the same result as comparing the masked values.
        return startIndex == endIndex;
    }
}
