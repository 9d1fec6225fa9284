/*
 * Defines scan parameters for Standard 2 of 5 as a shared singleton: the constructor builds ten
 * digit patterns, derives prefixed and suffixed sequences from them and loads three clusterers,
 * while the overridden getters return fixed tuning constants.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

class StandardTwoOfFiveReader extends BarcodeParams {
    public final static StandardTwoOfFiveReader INSTANCE = new StandardTwoOfFiveReader();

    @SuppressWarnings("unchecked")
    protected StandardTwoOfFiveReader() {
        // Assigned first because every groupByLength call below receives decodeType.
        decodeType = DecodeType.STANDARD_2_OF_5;

        GenericList<ScanPattern> digits = createDigitPatterns();
        ScanPattern prefix = new ScanPattern(new int[]{}, 10000);
        ScanPattern suffix = new ScanPattern(new int[]{}, 20000);

        // setA is built from the prefix pattern (value 10000) and the digits and goes to owner;
        // setB is built from the suffix pattern (value 20000) and the digits, extended with the
        // combineSequences result tagged 30000, and goes to setBPatterns.
        GenericList<ScanPattern> setA = prependBytes(prefix, digits);
        GenericList<ScanPattern> setB = appendBytes(suffix, digits);
        setB.addRange(combineSequences(prefix, suffix, digits, 30000));

        owner = new PatternClusterer();
        owner.addAllPatterns(setA);
        owner.groupByLength(decodeType);

        // setCPatterns holds only the bare digit patterns, values 0 to 9.
        setCPatterns = new PatternClusterer();
        setCPatterns.addAllPatterns(digits);
        setCPatterns.groupByLength(decodeType);

        setBPatterns = new PatternClusterer();
        setBPatterns.addAllPatterns(setB);
        setBPatterns.groupByLength(decodeType);
    }

    @Override
    public float getThreshold() {
        return 0.73f;
    }

    @Override
    public int getBarWidthCount() {
        return 10;
    }

    @Override
    public int getPatternCount() {
        return 6;
    }

    @Override
    public int getQuietZone() {
        return 6;
    }

    @Override
    public int getStartLength() {
        return 12;
    }

    @Override
    public float getWideRatio() {
        return 0.75f;
    }

    @Override
    public int getSpaceWidth() {
        return 1;
    }

    @Override
    public int getChecksumMode() {
        return 1;
    }

    @Override
    public int getDigitCount() {
        return 2;
    }

    /**
     * Returns a new list of ten patterns whose values 0 to 9 match their list positions, so a
     * digit's value equals its index.
     */
    protected GenericList<ScanPattern> createDigitPatterns() {
        final GenericList<ScanPattern> result = new GenericList<ScanPattern>();

        result.append(new ScanPattern(new int[]{}, 0));
        result.append(new ScanPattern(new int[]{}, 1));
        result.append(new ScanPattern(new int[]{}, 2));
        result.append(new ScanPattern(new int[]{}, 3));
        result.append(new ScanPattern(new int[]{}, 4));
        result.append(new ScanPattern(new int[]{}, 5));
        result.append(new ScanPattern(new int[]{}, 6));
        result.append(new ScanPattern(new int[]{}, 7));
        result.append(new ScanPattern(new int[]{}, 8));
        result.append(new ScanPattern(new int[]{}, 9));

        return result;
    }
}
