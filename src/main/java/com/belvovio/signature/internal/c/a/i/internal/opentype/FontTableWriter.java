/*
 * Emits a font's top dictionary from RenderSettings through writeOperator. The header part goes
 * first; then each field is compared with its unset value (such as -1, 0, Long.MIN_VALUE,
 * Integer.MIN_VALUE, 50, -100, 2, 8720, or the default bounds or matrix) and written only when it
 * differs, so default settings produce almost no output. The boolean passed with each code is part
 * of the operator's identity: code 0 with false and code 0 with true are written for different
 * fields. The operator 18 pair depends on whether the context has a glyph table, not on the
 * settings' values.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class FontTableWriter extends CffDictWriterBase implements Writable {
    
    RenderSettings settings;
    FontContext context;
    
    public FontTableWriter(FontContext context, RenderSettings settings, BigEndianWriter writer) {
        super(writer);
        this.settings = settings;
        this.context = context;
    }
    
    @Override
    public void write() {
        RenderSettings header = this.settings;
        writeHeader(header);
        if (!header.getPen().sameAs(FontDefaults.DEFAULT_BOUNDS)) {
            // The bounds are cast to int and written in the order xMin, yMin, xMax, yMax.
            writeOperator(new int[] { (int) header.getPen().getXMin(), (int) header.getPen().getYMin(),
                    (int) header.getPen().getXMax(), (int) header.getPen().getYMax() },
                    (byte) 5, false);
        }
        if (header.getBaseOffset() != 0) {
            writeOperator(header.getBaseOffset(), (byte) 15, false);
        }
        if (header.getOffset() != 0) {
            writeOperator(header.getOffset(), (byte) 16, false);
        }
        // Long.MIN_VALUE means unset, so an offset of 0 is still written.
        if (header.getMinStart() != Long.MIN_VALUE) {
            writeOperator(header.getMinStart(), (byte) 17, false);
        }
        // The pair is written as (maxStart, minEnd). GlyphWriter treats minEnd as the seek
        // position and maxStart as the byte count, so operator 18 carries the length followed by
        // the offset.
        if (context.getGlyphTable() != null) {
            writeOperator(new int[] { (int) header.getMaxStart(),
                    (int) header.getMinEnd() }, (byte) 18, false);
        }
        if (header.getLimitA() != -1) {
            writeOperator(header.getLimitA(), (byte) 21, true);
        }
        if (header.getTimeStart() != 0) {
            writeOperator(header.getTimeStart(), (byte) 2, true);
        }
        // All six matrix values are written together whenever any of them differs from the default
        // matrix.
        if (!header.getTransform().matches(FontDefaults.DEFAULT_MATRIX)) {
            writeOperator(new double[] { header.getTransform().getA(),
                    header.getTransform().getB(), header.getTransform().getC(),
                    header.getTransform().getD(), header.getTransform().getE(),
                    header.getTransform().getF() }, (byte) 7, true);
        }
        // -100 and 50 are the same unset values FontConverter checks before copying these limits.
        if (header.getMinLimit() != -100) {
            writeOperator(header.getMinLimit(), (byte) 3, true);
        }
        if (header.getMaxLimit() != 50) {
            writeOperator(header.getMaxLimit(), (byte) 4, true);
        }
        if (header.getDepth() != 2) {
            writeOperator(header.getDepth(), (byte) 6, true);
        }
        if (header.getOrdinal() != -1) {
            writeOperator(header.getOrdinal(), (byte) 22, true);
        }
        if (header.getMinIndex() != -1) {
            writeOperator(header.getMinIndex(), (byte) 0, false);
        }
        if (header.getBaseIndex() != -1) {
            writeOperator(header.getBaseIndex(), (byte) 0, true);
        }
        if (header.getPivotIndex() != -1) {
            writeOperator(header.getPivotIndex(), (byte) 2, false);
        }
        if (header.getSpanIndex() != -1) {
            writeOperator(header.getSpanIndex(), (byte) 3, false);
        }
        if (header.isReversed()) {
            writeOperator(header.isReversed(), (byte) 1, true);
        }
        if (header.getLevel() != 0) {
            writeOperator(header.getLevel(), (byte) 5, true);
        }
        if (header.getMode() != -1) {
            writeOperator(header.getMode(), (byte) 13, false);
        }
        if (header.getCount() != 0) {
            writeOperator(header.getCount(), (byte) 8, true);
        }
        if (header.getDepth() != 2) {
            writeOperator(header.getDepth(), (byte) 6, true);
        }
        if (header.getDefaultCode() != 8720) {
            writeOperator(header.getDefaultCode(), (byte) 34, true);
        }
        if (header.getMinCode() != Integer.MIN_VALUE) {
            writeOperator(header.getMinCode(), (byte) 36, true);
        }
        if (header.getMaxCode() != Integer.MIN_VALUE) {
            writeOperator(header.getMaxCode(), (byte) 37, true);
        }
        if (header.getFinalCode() != -1) {
            writeOperator(header.getFinalCode(), (byte) 38, true);
        }
        if (header.getCountA() != 0) {
            writeOperator(header.getCountA(), (byte) 31, true);
        }
        if (header.getCountB() != 0) {
            writeOperator(header.getCountB(), (byte) 32, true);
        }
        if (header.getCountC() != 0) {
            writeOperator(header.getCountC(), (byte) 33, true);
        }
        if (header.getLastCode() != -1) {
            writeOperator(header.getLastCode(), (byte) 36, true);
        }
    }
    
    private void writeHeader(RenderSettings fontHeader) {
        // Enabled settings write their three limit values as operator 30 and skip the maxEnd
        // check; disabled settings write maxEnd as operator 20 when it is set. Both branches then
        // write the encoding.
        if (fontHeader.isEnabled()) {
            final int[] matrix = new int[] { fontHeader.getLimitB(), fontHeader.getLimitC(),
                    fontHeader.getLimitD() };
            writeOperator(matrix, (byte) 30, true);
            writeEncoding(fontHeader);
        } else {
            if (fontHeader.getMaxEnd() != Long.MIN_VALUE) {
                writeOperator(fontHeader.getMaxEnd(), (byte) 20, true);
            }
            writeEncoding(fontHeader);
        }
    }
    
    private void writeEncoding(RenderSettings header) {
        // At most one of the two is written: maxIndex takes precedence, and stepIndex is used only
        // when maxIndex is -1.
        if (header.getMaxIndex() != -1) {
            writeOperator(header.getMaxIndex(), (byte) 1, false);
        } else if (header.getStepIndex() != -1) {
            writeOperator(header.getStepIndex(), (byte) 4, false);
        }
    }
    
}
