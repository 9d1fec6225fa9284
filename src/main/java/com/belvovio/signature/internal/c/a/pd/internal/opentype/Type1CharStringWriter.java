/*
 * Serialises one RenderParams record as dictionary entries through the CffDictWriter base, and
 * consults the FontState only to learn whether an encoding table exists. writeAll emits the header
 * entries first, then walks the remaining fields in a fixed order. Each field is compared with its
 * own fixed value (-1, 0, a MIN_VALUE, a zero rectangle or a default matrix), and a field at that
 * value produces no bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class Type1CharStringWriter extends CffDictWriter implements Writable {
    RenderParams fontInfo;
    FontState fontState;

    public Type1CharStringWriter(FontState fontState, RenderParams renderParams, BigEndianWriter bigEndianWriter) {
        super(bigEndianWriter);
        this.fontInfo = renderParams;
        this.fontState = fontState;
    }

    // Writes each entry that differs from its default; the flag selects the two-byte operator form.
    @Override
    public void writeAll() {
        RenderParams renderParams = this.fontInfo;
        this.writeHeader(renderParams);
        if (!renderParams.getEncoding().matches(CffConstants.ZERO_RECT)) {
            // The rectangle is written as four ints in left, bottom, right, top order; each cast
            // truncates, so a left of 12.7 is written as 12.
            int[] colors = new int[]{(int) renderParams.getEncoding().getLeft(), (int) renderParams.getEncoding().getBottom(), (int) renderParams.getEncoding().getRight(), (int) renderParams.getEncoding().getTop()};
            this.writeEntry(colors, (byte) 5, false);
        }

        if (renderParams.getStartTime() != 0L) {
            this.writeEntry(renderParams.getStartTime(), (byte) 15, false);
        }

        if (renderParams.getLastTime() != 0L) {
            this.writeEntry(renderParams.getLastTime(), (byte) 16, false);
        }

        if (renderParams.getMinTime() != -9223372036854775808L) {
            this.writeEntry(renderParams.getMinTime(), (byte) 17, false);
        }

        // Entry 18 depends on the FontState having an encoding table rather than on its own
        // values; it pairs maxTime with prevTime, each cast to int.
        if (this.fontState.getEncodingTable() != null) {
            int[] indices = new int[]{(int) renderParams.getMaxTime(), (int) renderParams.getPrevTime()};
            this.writeEntry(indices, (byte) 18, false);
        }

        if (renderParams.getGlyphCount() != -1) {
            this.writeEntry(renderParams.getGlyphCount(), (byte) 21, true);
        }

        if (renderParams.getTimeOffset() != 0L) {
            this.writeEntry(renderParams.getTimeOffset(), (byte) 2, true);
        }

        if (!renderParams.getFont().matches(CffConstants.DEFAULT_MATRIX)) {
            // The six matrix terms are written as doubles in a through f order, so fractional
            // values survive, unlike the rectangle.
            double[] transform = new double[]{renderParams.getFont().getA(), renderParams.getFont().getB(), renderParams.getFont().getC(), renderParams.getFont().getD(), renderParams.getFont().getE(), renderParams.getFont().getF()};
            this.writeEntry(transform, (byte) 7, true);
        }

        // The same -100 and 50 values decide in Type1FontConverter.applyMatrix whether timeLimit
        // and timeStep reach the post table.
        if (renderParams.getTimeLimit() != -100L) {
            this.writeEntry(renderParams.getTimeLimit(), (byte) 3, true);
        }

        if (renderParams.getTimeStep() != 50L) {
            this.writeEntry(renderParams.getTimeStep(), (byte) 4, true);
        }

        if (renderParams.getCount() != 2) {
            this.writeEntry(renderParams.getCount(), (byte) 6, true);
        }

        if (renderParams.getSlot() != -1) {
            this.writeEntry(renderParams.getSlot(), (byte) 22, true);
        }

        // Several operator numbers repeat with different flags, so it is the flag together with
        // the byte that tells entries apart; left uses the one-byte form of 0 and right the
        // two-byte form.
        if (renderParams.getLeft() != -1) {
            this.writeEntry(renderParams.getLeft(), (byte) 0, false);
        }

        if (renderParams.getRight() != -1) {
            this.writeEntry(renderParams.getRight(), (byte) 0, true);
        }

        if (renderParams.getBottom() != -1) {
            this.writeEntry(renderParams.getBottom(), (byte) 2, false);
        }

        if (renderParams.getWidth() != -1) {
            this.writeEntry(renderParams.getWidth(), (byte) 3, false);
        }

        // Only a true value is written; false is left out.
        if (renderParams.isVertical()) {
            this.writeEntry(renderParams.isVertical(), (byte) 1, true);
        }

        if (renderParams.getIndex() != 0) {
            this.writeEntry(renderParams.getIndex(), (byte) 5, true);
        }

        if (renderParams.getMode() != -1) {
            this.writeEntry(renderParams.getMode(), (byte) 13, false);
        }

        if (renderParams.getFlags() != 0) {
            this.writeEntry(renderParams.getFlags(), (byte) 8, true);
        }

        if (renderParams.getCount() != 2) {
            this.writeEntry(renderParams.getCount(), (byte) 6, true);
        }

        if (renderParams.getResolution() != 8720) {
            this.writeEntry(renderParams.getResolution(), (byte) 34, true);
        }

        if (renderParams.getMinLevel() != -2147483648) {
            this.writeEntry(renderParams.getMinLevel(), (byte) 36, true);
        }

        if (renderParams.getMaxLevel() != -2147483648) {
            this.writeEntry(renderParams.getMaxLevel(), (byte) 37, true);
        }

        if (renderParams.getAnchor() != -1) {
            this.writeEntry(renderParams.getAnchor(), (byte) 38, true);
        }

        if (renderParams.getOffsetX() != 0) {
            this.writeEntry(renderParams.getOffsetX(), (byte) 31, true);
        }

        if (renderParams.getOffsetY() != 0) {
            this.writeEntry(renderParams.getOffsetY(), (byte) 32, true);
        }

        if (renderParams.getPadding() != 0) {
            this.writeEntry(renderParams.getPadding(), (byte) 33, true);
        }

        if (renderParams.getLevel() != -1) {
            this.writeEntry(renderParams.getLevel(), (byte) 36, true);
        }

    }

    /**
     * In enabled mode, the stride, row span and column span go out together under two-byte
     * operator 30 and nextTime is skipped. Otherwise nextTime is written under 20 when it is not
     * Long.MIN_VALUE. In both cases any coordinate entry comes after these.
     */
    private void writeHeader(RenderParams renderParams) {
        if (renderParams.isEnabled()) {
            int[] indices = new int[]{renderParams.getStride(), renderParams.getRowSpan(), renderParams.getColSpan()};
            this.writeEntry(indices, (byte) 30, true);
            this.writeCoordinates(renderParams);
        } else {
            if (renderParams.getNextTime() != -9223372036854775808L) {
                this.writeEntry(renderParams.getNextTime(), (byte) 20, true);
            }

            this.writeCoordinates(renderParams);
        }

    }

    /**
     * top wins over height: with top 5 and height 7, only top is written, under operator 1. height
     * reaches operator 4 only while top is -1.
     */
    private void writeCoordinates(RenderParams renderParams) {
        if (renderParams.getTop() != -1) {
            this.writeEntry(renderParams.getTop(), (byte) 1, false);
        } else if (renderParams.getHeight() != -1) {
            this.writeEntry(renderParams.getHeight(), (byte) 4, false);
        }

    }
}
