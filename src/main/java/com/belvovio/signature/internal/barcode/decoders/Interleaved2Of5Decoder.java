package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

/**
 * The DataLogic 2 of 5 decoder parameters.
 */
class Interleaved2Of5Decoder extends BarcodeParams {

    /**
     * The shared parameters instance.
     */
    public static final Interleaved2Of5Decoder INSTANCE = new Interleaved2Of5Decoder();

    /**
     * Initializes a new instance of the Interleaved2Of5Decoder class.
     */
    protected Interleaved2Of5Decoder()
    {
        super();
        decodeType = DecodeType.DATA_LOGIC_2_OF_5;
        GenericList<ScanPattern> digits = buildDigitPatterns();
        // The second argument is the pattern's value. Start 10000, stop 20000 and combined 30000
        // stay apart from the digit values 0..9.
        ScanPattern startPattern = new ScanPattern(new int[]{1, 1, 1, 1}, 10000);
        ScanPattern stopPattern = new ScanPattern(new int[]{3, 1, 1}, 20000);
        // The start and stop grids hold patterns built from the start or stop pattern and each
        // digit. The stop grid also receives the combined start and stop variants.
        GenericList<ScanPattern> startPatterns = withPrefix(startPattern, digits);
        GenericList<ScanPattern> stopPatterns = withSuffix(stopPattern, digits);
        stopPatterns.addRange(combinePatterns(startPattern, stopPattern, digits, 30000));
        startGrid = new PatternClusterer();
        startGrid.addAllPatterns(startPatterns);
        // Each grid groups its patterns by length for this decode type, which must happen after
        // all patterns are added.
        startGrid.groupByLength(decodeType);
        dataGrid = new PatternClusterer();
        dataGrid.addAllPatterns(digits);
        dataGrid.groupByLength(decodeType);
        stopGrid = new PatternClusterer();
        stopGrid.addAllPatterns(stopPatterns);
        stopGrid.groupByLength(decodeType);
    }

    /**
     * Gets the threshold for the candidate's weight.
     * @return The weight threshold.
     */
    @Override
    public float getThreshold() {
        return 0.7f;
    }

    /**
     * Gets the maximum text length, which can be handled by the decoder.
     * @return The maximum text length, which can be handled by the decoder.
     */
    @Override
    public int getMaxLength() {
        return 10;
    }

    /**
     * Gets the minimum text length, which can be handled by the decoder.
     * @return The minimum text length, which can be handled by the decoder.
     */
    @Override
    public int getMinLength() {
        return 4;
    }

    /**
     * Gets the length of the start pattern.
     * @return The length of the start pattern.
     */
    @Override
    public int getStartLength() {
        return 6;
    }

    /**
     * Gets the length of the stop pattern.
     * @return The length of the stop pattern.
     */
    @Override
    public int getStopLength() {
        return 7;
    }

    /**
     * Constructs the digit patterns.
     * @return The list of the digit patterns.
     */
    protected GenericList<ScanPattern> buildDigitPatterns()
    {
        GenericList<ScanPattern> digits = new GenericList<ScanPattern>();
        // Each digit has six element widths, narrow 1 or wide 3, with exactly two wide ones. The
        // list position equals the digit value.
        digits.append(new ScanPattern(new int[]{1, 1, 3, 3, 1, 1}, 0));
        digits.append(new ScanPattern(new int[]{3, 1, 1, 1, 3, 1}, 1));
        digits.append(new ScanPattern(new int[]{1, 3, 1, 1, 3, 1}, 2));
        digits.append(new ScanPattern(new int[]{3, 3, 1, 1, 1, 1}, 3));
        digits.append(new ScanPattern(new int[]{1, 1, 3, 1, 3, 1}, 4));
        digits.append(new ScanPattern(new int[]{3, 1, 3, 1, 1, 1}, 5));
        digits.append(new ScanPattern(new int[]{1, 3, 3, 1, 1, 1}, 6));
        digits.append(new ScanPattern(new int[]{1, 1, 1, 3, 3, 1}, 7));
        digits.append(new ScanPattern(new int[]{3, 1, 1, 3, 1, 1}, 8));
        digits.append(new ScanPattern(new int[]{1, 3, 1, 3, 1, 1}, 9));
        return digits;
    }
}
