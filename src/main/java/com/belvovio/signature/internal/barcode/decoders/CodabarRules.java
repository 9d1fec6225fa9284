package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class CodabarRules extends ScanParameters {

    /**
     * Gets singleton instance for this <see cref="CodabarRules"/>.
     */
    public static final CodabarRules INSTANCE = new CodabarRules();

    /**
     * Prevents a default instance of the <see cref="CodabarRules"/> class from being created.
     */
    protected CodabarRules() {
        this.decodeType = DecodeType.CODABAR;

        {
            // Create pattern clusters for the start patterns. We have only
            // pattern for each "ABCD" string value.
            {
                this.startClusters = new PatternClusterer();
                this.startClusters.addIntPatternChar(new int[]{}, 'A');
                this.startClusters.addIntPatternChar(new int[]{}, 'B');
                this.startClusters.addIntPatternChar(new int[]{}, 'C');
                this.startClusters.addIntPatternChar(new int[]{}, 'D');
                this.startClusters.groupByLength(this.decodeType); // add pattern lengths to clusters
            }
        }

        {
            // Create pattern clusters for all digit and start patterns.
            this.context = new PatternClusterer();
            this.context.addIntPatternChar(new int[]{}, 'A');
            this.context.addIntPatternChar(new int[]{}, 'B');
            this.context.addIntPatternChar(new int[]{}, 'C');
            this.context.addIntPatternChar(new int[]{}, 'D');
            this.context.addIntPatternChar(new int[]{}, '0');
            this.context.addIntPatternChar(new int[]{}, '1');
            this.context.addIntPatternChar(new int[]{}, '2');
            this.context.addIntPatternChar(new int[]{}, '3');
            this.context.addIntPatternChar(new int[]{}, '4');
            this.context.addIntPatternChar(new int[]{}, '5');
            this.context.addIntPatternChar(new int[]{}, '6');
            this.context.addIntPatternChar(new int[]{}, '7');
            this.context.addIntPatternChar(new int[]{}, '8');
            this.context.addIntPatternChar(new int[]{}, '9');
            this.context.addIntPatternChar(new int[]{}, '-');
            this.context.addIntPatternChar(new int[]{}, '$');
            this.context.addIntPatternChar(new int[]{}, ':');
            this.context.addIntPatternChar(new int[]{}, '/');
            this.context.addIntPatternChar(new int[]{}, '.');
            this.context.addIntPatternChar(new int[]{}, '+');
            this.context.groupByLength(this.decodeType); // add pattern lengths to clusters
        }


        // create quick lookup closures
        this.leftPattern = createPattern(new int[]{65, 66, 67, 68});
        this.rightPattern = createPattern(new int[]{65, 66, 67, 68});
    }

    /**
     * Gets threshold roundness for a hit.
     *
     * @return The threshold value.
     */
    @Override
    public float getThreshold() {
        return 0.7f;
    }

    /**
     * Gets pattern match detection window size.
     *
     * @return The size in pixels.
     */
    @Override
    public int getWindowSize() {
        return 10;
    }

    /**
     * Gets a value indicating whether this barcode settings are active.
     *
     * @return A value indicating whether this barcode settings are active.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Gets pixel stepping for row motion. Must be at least 1.
     *
     * @return The size in pixels to step the row.
     */
    @Override
    public int getStepSize() {
        return 2;
    }

    /**
     * Gets the offset along X.
     *
     * @return The offset value.
     */
    @Override
    public int getOffsetX() {
        return 0;
    }

    /**
     * Gets the offset along Y.
     *
     * @return The offset value.
     */
    @Override
    public int getOffsetY() {
        return 2;
    }
}
