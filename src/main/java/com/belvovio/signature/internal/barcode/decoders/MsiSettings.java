package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class MsiSettings extends BarcodeParams {
    /**
     * Gets singleton instance for this <see cref="MsiSettings"/>.
     */
    public static final MsiSettings INSTANCE = new MsiSettings();

    /**
     * Prevents a default instance of the <see cref="MsiSettings"/> class from being created.
     */
    protected MsiSettings() {
        this.decodeType = DecodeType.MSI;

        // Create the different pattern clusters
        GenericList<ScanPattern> digitPatterns = createDigitPatterns();
        ScanPattern startPattern = new ScanPattern(new int[]{2, 1}, 10000);
        ScanPattern stopPattern = new ScanPattern(new int[]{1, 2, 1}, 20000);

        GenericList<ScanPattern> startPatterns = prependPattern(startPattern, digitPatterns);
        GenericList<ScanPattern> stopPatterns = appendPattern(stopPattern, digitPatterns);
        stopPatterns.addRange(combinePatterns(startPattern, stopPattern, digitPatterns, 30000));

        // Add the pattern in the instance variable
        this.startClusters = new PatternClusterer();
        this.startClusters.addAllPatterns(startPatterns);
        this.startClusters.groupByLength(this.decodeType); // add pattern lengths to clusters

        this.digitClusters = new PatternClusterer();
        this.digitClusters.addAllPatterns(digitPatterns);
        this.digitClusters.groupByLength(this.decodeType); // add pattern lengths to clusters

        this.stopClusters = new PatternClusterer();
        this.stopClusters.addAllPatterns(stopPatterns);
        this.stopClusters.groupByLength(this.decodeType); // add pattern lengths to clusters
    }

    /**
     * Gets threshold roundness for a hit.
     *
     * @return The threshold value.
     */
    @Override
    public float getThreshold() {
        return 0.5f;
    }

    /**
     * Gets the number of X dimension (width) segments in a barcode character.
     *
     * @return The bar width count.
     */
    @Override
    public int getBarWidthCount() {
        return 12;
    }

    /**
     * Gets the number of patterns (bars) per digit group (the bars and space together make one digit).
     *
     * @return The pattern count.
     */
    @Override
    public int getPatternCount() {
        return 4;
    }

    /**
     * Number of pixels of quiet zone in front of a row.
     *
     * @return The size in pixels of the quiet zone.
     */
    @Override
    public int getQuietZone() {
        return 6;
    }

    /**
     * Gets the length of the start pattern.
     *
     * @return The size (length) of the start pattern.
     */
    @Override
    public int getStartLength() {
        return 6;
    }

    @Override
    public int getSpaceWidth() {
        return 1;
    }

    /**
     * Gets the checksum mode to use for this scan. 0=none, 1=single modulo 10, 2=two modulo 10 checks
     *
     * @return The checksum mode.
     */
    @Override
    public int getChecksumMode() {
        return 0;
    }

    /**
     * Gets the number of digits in a valid pattern (1).
     *
     * @return The number of valid digits.
     */
    @Override
    public int getDigitCount() {
        return 1;
    }

    /**
     * Creates the digit patterns.
     *
     * @return The list of digit patterns, one for each value 0 to 9.
     */
    protected GenericList<ScanPattern> createDigitPatterns() {
        int ix = 0;
        GenericList<ScanPattern> digitPattern = new GenericList<ScanPattern>();
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "0"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "1"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "2"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "3"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "4"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "5"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "6"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "7"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "8"
        digitPattern.append(new ScanPattern(new int[]{}, ix++)); // "9"
        return digitPattern;
    }
}
