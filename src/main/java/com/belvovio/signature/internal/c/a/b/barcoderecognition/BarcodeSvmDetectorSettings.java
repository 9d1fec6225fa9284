package com.belvovio.signature.internal.c.a.b.barcoderecognition;

import com.belvovio.signature.internal.c.a.b.internal.rrt.uuq;

/**
 * Advanced barcode detector settings. May be use to tune up specific detection
 * parameters.
 *
 */
public final class BarcodeSvmDetectorSettings {
    /**
     * Preset detector settings to provide allowed speed and accuracy
     */
    static final class PresetType extends uuq {
        /**
         * The constructor's switch relies on these int values, so keep them in step with the case
         * labels there.
         */
        public static final int HIGH_PERFORMANCE = 0;
        public static final int NORMAL_QUALITY = 1;
        public static final int HIGH_QUALITY = 2;
        public static final int MAX_QUALITY = 3;

        static {
            // Registers each constant under a name with uuq; names and values must match the
            // constants above.
            uuq.register(new uuq.tt(PresetType.class,
                    Integer.class) {
                {
                    a("HighPerformance", HIGH_PERFORMANCE);
                    a("NormalQuality", NORMAL_QUALITY);
                    a("HighQuality", HIGH_QUALITY);
                    a("MaxQuality", MAX_QUALITY);
                }
            });
        }

        /**
         * Holds only constants and is never instantiated.
         */
        private PresetType() {}
    }

    private java.util.List<Integer> scanWindowSizes;
    private float similarityCoef;
    private float regionLikelihoodThresholdPercent;
    private boolean skipDiagonalSearch;
    /**
     * No preset sets this field, so it stays 0 for every preset.
     */
    private int medianFilterWindowSize;

    /**
     * Gets different size of window used to scan image. Default value is single
     * window of 15 pixels.
     *
     * @return the scanWindowSizes
     */
    public java.util.List<Integer> getScanWindowSizes() {
        // Returns the stored list itself, so adding to it changes these settings. It is null if it
        // was set to null.
        return scanWindowSizes;
    }

    /**
     * Sets different size of window used to scan image. Default value is single
     * window of 15 pixels.
     *
     * @param value the scanWindowSizes to set
     */
    public void setScanWindowSizes(java.util.List<Integer> value) {
        // The list is kept by reference, and null is accepted.
        scanWindowSizes = value;
    }

    /**
     * Gets addition classifier - how close 2 candidate regions must be in order
     * to stay on image. Default value is 0.8.
     *
     * @return the similarityCoef
     */
    public float getSimilarityCoef() {
        return similarityCoef;
    }

    /**
     * Sets addition classifier - how close 2 candidate regions must be in order
     * to stay on image. Default value is 0.8.
     *
     * @param value the similarityCoef to set
     */
    public void setSimilarityCoef(float value) {
        similarityCoef = value;
    }

    /**
     * Gets likelihood threshold for region looking as barcode.
     * Default value is 0.3.
     *
     * @return the regionLikelihoodThresholdPercent
     */
    public float getRegionLikelihoodThresholdPercent() {
        return regionLikelihoodThresholdPercent;
    }

    /**
     * Sets likelihood threshold for region looking as barcode.
     * Default value is 0.3.
     *
     * @param value the regionLikelihoodThresholdPercent to set
     */
    public void setRegionLikelihoodThresholdPercent(float value) {
        regionLikelihoodThresholdPercent = value;
    }

    /**
     * Gets diagonal search mode. Default value is true.
     *
     * @return the skipDiagonalSearch
     */
    public boolean getSkipDiagonalSearch() {
        return skipDiagonalSearch;
    }

    /**
     * Sets diagonal search mode. Default value is true.
     *
     * @param value the skipDiagonalSearch to set
     */
    public void setSkipDiagonalSearch(boolean value) {
        skipDiagonalSearch = value;
    }

    /**
     * Gets the median filter window size. Default value is 0.
     *
     * @return the medianFilterWindowSize
     */
    public int getMedianFilterWindowSize() {
        return medianFilterWindowSize;
    }

    /**
     * Sets the median filter window size. Default value is 0.
     *
     * @param value the medianFilterWindowSize to set
     */
    public void setMedianFilterWindowSize(int value) {
        medianFilterWindowSize = value;
    }

    /**
     * Creates settings object with minimal detector parameters.
     *
     * @return barcode preset settings for requested performance and quality
     */
    public static BarcodeSvmDetectorSettings getHighPerformance() {
        // Each factory call builds a new object, so changing one result leaves the others
        // unaffected.
        return new BarcodeSvmDetectorSettings(PresetType.HIGH_PERFORMANCE);
    }

    /**
     * Creates settings object applies settings for normal quality scanning.
     *
     * @return barcode preset settings for requested performance and quality
     */
    public static BarcodeSvmDetectorSettings getNormalQuality() {
        return new BarcodeSvmDetectorSettings(PresetType.NORMAL_QUALITY);
    }
    
    /**
     * Creates settings object applies settings for high quality scanning.
     *
     * @return barcode preset settings for requested performance and quality
     */
    public static BarcodeSvmDetectorSettings getHighQuality() {
        return new BarcodeSvmDetectorSettings(PresetType.HIGH_QUALITY);
    }

    /**
     * Creates settings object applies settings for max quality scanning.
     *
     * @return settings
     */
    public static BarcodeSvmDetectorSettings getMaxQuality() {
        return new BarcodeSvmDetectorSettings(PresetType.MAX_QUALITY);
    }

    /**
     * Creates settings object applies settings by passed preset type.
     *
     * @param preset preset settings for requested performance and quality
     */
    BarcodeSvmDetectorSettings(int preset) {
        // Any unknown preset value falls back to normal quality, so every int yields a fully set
        // object.
        switch (preset) {
            case PresetType.HIGH_PERFORMANCE:
                this.applyHighPerformance();
                break;
            case PresetType.NORMAL_QUALITY:
                this.applyNormalQuality();
                break;
                case PresetType.HIGH_QUALITY:
                    this.applyHighQuality();
                    break;
            case PresetType.MAX_QUALITY:
                this.applyMaxQuality();
                break;
            default:
                this.applyNormalQuality();
                break;
        }
    }

    /**
     * Presets differ as follows. High performance uses window 15, coefficient 0.8, threshold 0.5
     * and skips diagonals. Normal uses 15, 0.8, 0.3 and skips. High uses 10, 0.8, 0.3 and searches
     * diagonals. Max uses 10, 0.7, 0.1 and searches diagonals.
     */
    private void applyHighPerformance() {
        // The list must be set before the add on the next line, because the field is still null
        // during construction.
        setScanWindowSizes(new java.util.ArrayList<Integer>());
        getScanWindowSizes().add(15);
        // The double literal is narrowed to the nearest float, which is close to 0.8 but not
        // exactly 0.8.
        setSimilarityCoef((float) 0.8);
        setRegionLikelihoodThresholdPercent((float) 0.5);
        setSkipDiagonalSearch(true);
    }

    private void applyNormalQuality() {
        setScanWindowSizes(new java.util.ArrayList<Integer>());
        getScanWindowSizes().add(15);
        setSimilarityCoef((float) 0.8);
        setRegionLikelihoodThresholdPercent((float) 0.3);
        setSkipDiagonalSearch(true);
    }

    private void applyHighQuality() {
        setScanWindowSizes(new java.util.ArrayList<Integer>());
        getScanWindowSizes().add(10);
        setSimilarityCoef((float) 0.8);
        setRegionLikelihoodThresholdPercent((float) 0.3);
        setSkipDiagonalSearch(false);
    }

    private void applyMaxQuality() {
        setScanWindowSizes(new java.util.ArrayList<Integer>());
        getScanWindowSizes().add(10);
        setSimilarityCoef((float) 0.7);
        setRegionLikelihoodThresholdPercent((float) 0.1);
        setSkipDiagonalSearch(false);
    }
}
