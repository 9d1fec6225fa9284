/*
 * Decodes a set of grayMax + 1 equally sized patterns. parseBody reads the flags, the pattern size
 * and grayMax, then decodes one collective bitmap with the patterns laid side by side and slices
 * it into the patterns array. The getters read state that parseBody sets, so it has to run before
 * they are called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

class PatternDictionarySegment extends Segment {
    private int flags15;
    private boolean mmr;
    private int template;
    private byte patternWidth;
    private byte patternHeight;
    private int grayMax;
    private Bitmap2[] patterns;

    PatternDictionarySegment(Segment.SegmentHeader header) {
        super(header);
    }

    @Override
    protected void parseBody() {
        super.parseBody();

        flags15 = reader.readBits(1);
        // Bit 0 selects MMR and bits 1–2 give the template, so flags15 = 5 gives mmr true and
        // template 2.
        mmr = (flags15 & 0x01) != 0;
        template = ((flags15 >> 1) & 0x03);

        patternWidth = (byte) reader.readBits(1);
        patternHeight = (byte) reader.readBits(1);
        grayMax = reader.readBits(4);
        // The product is computed in long so that the collective width (grayMax + 1) *
        // patternWidth is known to fit in an int before it is handed to the decoder.
        if (grayMax < 0 || ((long) grayMax + 1) * patternWidth > Integer.MAX_VALUE) {
            throw new DecodingException("Invalid gray max value in pattern dictionary");
        }

        // grayMax = maximum gray value (NOT maximum number of symbols)
        // grayMax = 0 => 1 symbol
        // grayMax = 1 => 2 symbols
        // grayMax = 2 => 3 symbols
        // grayMax = 3 => 4 symbols
        if (!mmr) {
            reader.resetTextTable(template, null);
            reader.getArithmeticDecoder().reset();
        }

        byte[] atXArr = new byte[4];
        byte[] atYArr = new byte[4];

        atXArr[0] = (byte) (-patternWidth);
        atYArr[0] = 0;
        atXArr[1] = -3;
        atYArr[1] = -1;
        atXArr[2] = 2;
        atYArr[2] = -2;
        atXArr[3] = -2;
        atYArr[3] = -2;

        // The 7 subtracted from getDataLength() equals the sum of the readBits counts above (1 + 1
        // + 1 + 4).
        Bitmap2 info = GenericRegionDecoder.decode(
                reader,
                mmr,
                (grayMax + 1) * patternWidth,
                patternHeight,
                template,
                false,
                false,
                null,
                atXArr,
                atYArr,
                getDataLength() - 7);

        patterns = new Bitmap2[grayMax + 1];
        int index = 0;
        // Patterns are cut left to right at x = i * patternWidth. With patternWidth 8 and grayMax
        // 3, the 32-wide bitmap gives slices at 0, 8, 16 and 24.
        for (int i = 0; i <= grayMax; i++) {
            patterns[i] = info.subBitmap(index, 0, patternWidth, patternHeight);
            index += patternWidth;
        }
    }

    int getPatternCount() {
        return patterns.length;
    }

    Bitmap2 getPattern(int index) {
        return patterns[index];
    }

    int getPatternWidth() {
        return patternWidth;
    }

    int getPatternHeight() {
        return patternHeight;
    }
}
