/*
 * Fixed-size mode in which only the spacing depends on the style. Style 0x20 gives 32, 0x60 gives
 * 96 and any other style gives 64. Span sizes are always 64, offsets are 0 and isFixed is always
 * true.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeMetrics implements ModeProvider {

    private final byte m;

    public ShapeMetrics(int style) {
        byte m = 0;
        switch (style) {
            case 0x20:
                m = 1;
                break;

            case 0x60:
                m = 32;
                break;
        }
        this.m = m;
    }

    @Override
    public int getSpacing() {
        switch (this.m) {

            case 1:
                return 32;

            case 32:
                return 96;

            default:
                return 64;
        }
    }

    @Override
    public int getSpanWidth(int index) {
        return 64;
    }

    @Override
    public int getSpanHeight(int index) {
        return 64;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public boolean isFixed() {
        return true;
    }
}
