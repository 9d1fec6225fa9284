package com.belvovio.signature.internal.jpeg4;

/**
 * The abstract class for context model used in sequential codecs.
 */
public abstract class JpegLsCoder {
    /**
     * The default RESET value.
     */
    public static final int DEFAULT_RESET = 64;

    private int width;

    /**
     * Gets or sets the image height.
     */
    private int height;

    /**
     * Gets or sets the bits per sample.
     */
    private int bitsPerSample;

    /**
     * Gets or sets the stride of the pixel array in bytes.
     */
    private int stride;

    /**
     * Gets or sets the number of components in the image.
     */
    private int componentCount;

    /**
     * Gets or sets the number of nearly lossless bits dropped.
     */
    private int nearLossless;

    /**
     * Gets or sets interleave mode for components.
     */
    private int interleaveMode;

    /**
     * Gets or sets image width.
     */
    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Gets or sets the image height.
     */
    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * Gets or sets the bits per sample.
     */
    public int getBitsPerSample() {
        return this.bitsPerSample;
    }

    public void setBitsPerSample(int value) {
        this.bitsPerSample = value;
    }

    /**
     * Gets or sets the stride of the pixel array in bytes.
     */
    public int getStride() {
        return this.stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    /**
     * Gets or sets the number of components in the image.
     */
    public int getComponentCount() {
        return this.componentCount;
    }

    public void setComponentCount(int value) {
        this.componentCount = value;
    }

    /**
     * Gets or sets the number of nearly lossless bits dropped.
     */
    public int getNearLossless() {
        return this.nearLossless;
    }

    public void setNearLossless(int value) {
        this.nearLossless = value;
    }

    /**
     * Gets or sets interleave mode for components.
     */
    public int getInterleaveMode() {
        return this.interleaveMode;
    }

    public void setInterleaveMode(int value) {
        this.interleaveMode = value;
    }

    /**
     * Converts the context gradient to its corresponding region.
     *
     * @param gradient The context gradient.
     * @return The region number.
     */
    public abstract int quantizeGradient(int gradient);

    /**
     * Determines whether run mode shall be terminated and regular mode shall resume.
     *
     * @param ra       The value of the pixel A (left).
     * @param runIndex The current index in J table.
     * @return True if regular mode shall resume; otherwise, false.
     */
    public abstract boolean isRunContinuation(int ra, int runIndex);

    /**
     * Computes the Golomb-Rice coding parameter.
     *
     * @param context The context.
     * @return The parameter.
     */
    public abstract int computeGolombParameter(int context);

    /**
     * Computes the mapped error value corresponding to a given prediction error.
     *
     * @param error The prediction error.
     * @return The mapped error value.
     */
    public abstract int mapErrorValue(int error, int errorValue);

    /**
     * Computes the error value corresponding to the given mapped error value.
     *
     * @param mErrval The mapped error value.
     * @return The unmapped error value.
     */
    public abstract int decodeErrorValue(int mErrval);


    /**
     * Returns the smallest n such that x &lt;= 2^n.
     */
    protected static int ceilLog2(int x) {
        int n = 0;
        while (x > (1 << n)) {
            n++;
        }

        return n;
    }
}
