package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class Code93StandardDecoder extends BaseScanParams {
    public static final Code93StandardDecoder INSTANCE = new Code93StandardDecoder();

    protected Code93StandardDecoder() {
        this.decodeType = DecodeType.CODE_93_STANDARD;
        this.startPatterns = new PatternClusterer();
        this.startPatterns.addIntPatternChar(new int[]{}, '*');
        // Built after the single start entry is added, so the matrices cover it.
        this.startPatterns.buildMatrices(this.decodeType);
        this.digitPatterns = new PatternClusterer();
        // '*' is registered in the digit set as well as in the start set.
        this.digitPatterns.addIntPatternChar(new int[]{}, '*');
        this.digitPatterns.addIntPatternChar(new int[]{}, '0');
        this.digitPatterns.addIntPatternChar(new int[]{}, '1');
        this.digitPatterns.addIntPatternChar(new int[]{}, '2');
        this.digitPatterns.addIntPatternChar(new int[]{}, '3');
        this.digitPatterns.addIntPatternChar(new int[]{}, '4');
        this.digitPatterns.addIntPatternChar(new int[]{}, '5');
        this.digitPatterns.addIntPatternChar(new int[]{}, '6');
        this.digitPatterns.addIntPatternChar(new int[]{}, '7');
        this.digitPatterns.addIntPatternChar(new int[]{}, '8');
        this.digitPatterns.addIntPatternChar(new int[]{}, '9');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'A');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'B');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'C');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'D');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'E');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'F');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'G');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'H');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'I');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'J');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'K');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'L');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'M');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'N');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'O');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'P');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'Q');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'R');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'S');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'T');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'U');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'V');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'W');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'X');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'Y');
        this.digitPatterns.addIntPatternChar(new int[]{}, 'Z');
        this.digitPatterns.addIntPatternChar(new int[]{}, '-');
        this.digitPatterns.addIntPatternChar(new int[]{}, '.');
        this.digitPatterns.addIntPatternChar(new int[]{}, ' ');
        this.digitPatterns.addIntPatternChar(new int[]{}, '$');
        this.digitPatterns.addIntPatternChar(new int[]{}, '/');
        this.digitPatterns.addIntPatternChar(new int[]{}, '+');
        this.digitPatterns.addIntPatternChar(new int[]{}, '%');
        // Four characters beyond the usual set, added after '%' and before the matrices are built.
        this.digitPatterns.addIntPatternChar(new int[]{}, '\u0100');
        this.digitPatterns.addIntPatternChar(new int[]{}, '\u0101');
        this.digitPatterns.addIntPatternChar(new int[]{}, '\u0102');
        this.digitPatterns.addIntPatternChar(new int[]{}, '\u0103');
        // Runs once all 48 entries are in, so the matrices cover every character added above.
        this.digitPatterns.buildMatrices(this.decodeType);
        // 42 is the int value of '*', the character registered as the start pattern; the stop code
        // below uses the same value.
        this.startCodes = this.createPattern(new int[]{42});
        this.stopCodes = this.createPattern(new int[]{42});
    }

    /**
     * Start and end ratios are both 0.7, while the mid ratio is slightly higher at 0.73.
     */
    @Override
    public float getStartRatio() {
        return 0.7F;
    }

    @Override
    public float getEndRatio() {
        return 0.7F;
    }

    @Override
    public float getMidRatio() {
        return 0.73F;
    }

    @Override
    public boolean isInverted() {
        return true;
    }

    @Override
    public float getBiasOffset() {
        return 0F;
    }

    /**
     * Allows up to 8 errors; like the other getters here, this limit is a constant.
     */
    @Override
    public int getMaxErrors() {
        return 8;
    }
}
