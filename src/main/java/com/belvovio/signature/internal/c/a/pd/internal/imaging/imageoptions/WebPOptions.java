package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;

/**
 * An options with attributes suitable for WebP images.
 */
public class WebPOptions extends ImageOptionsBase {
    private boolean lossless;
    private float quality;
    private int animLoopCount;
    private long animBackgroundColor;
    private int compressionMethod;
    private byte[] metadata;

    /**
     * Gets a value indicating whether the compressed stream is lossless or lossy.
     */
    public boolean getLossless() {
        return this.lossless;
    }

    /**
     * Sets a value indicating whether the compressed stream is lossless or lossy.
     */
    public void setLossless(boolean value) {
        this.lossless = value;
    }

    /**
     * Quality.
     */
    public float getQuality() {
        return this.quality;
    }

    public void setQuality(float value) {
        this.quality = value;
    }

    /**
     * Gets the number of times to repeat the animation.
     */
    public int getAnimLoopCount() {
        return this.animLoopCount;
    }

    /**
     * Sets the number of times to repeat the animation.
     */
    public void setAnimLoopCount(int value) {
        this.animLoopCount = value;
    }

    /**
     * Gets the animation background color.
     */
    public long getAnimBackgroundColor() {
        return this.animBackgroundColor;
    }

    /**
     * Sets the animation background color.
     */
    public void setAnimBackgroundColor(long value) {
        // Keeps only the low 32 bits, unsigned: -1 becomes 4294967295.
        this.animBackgroundColor = value & 0x00000000FFFFFFFFL;
    }

    /**
     * Gets the compression method.
     */
    public final int getCompressionMethod() {
        return compressionMethod;
    }

    /**
     * Sets the compression method.
     */
    public final void setCompressionMethod(int value) {
        compressionMethod = value;
    }

    /**
     * Byte array containing metadata.
     */
    public final byte[] getMetadata() {
        return this.metadata;
    }

    public final void setMetadata(byte[] value) {
        // Stores the array reference itself, so later changes by the caller show through here.
        this.metadata = value;
    }

    public WebPOptions() {
        super();
    }

    protected WebPOptions(WebPOptions copySrc) {
        super(copySrc);
        animBackgroundColor = copySrc.animBackgroundColor;
        animLoopCount = copySrc.animLoopCount;
        lossless = copySrc.lossless;
        quality = copySrc.quality;
        // The metadata array is shared with copySrc, not duplicated.
        metadata = copySrc.metadata;
        compressionMethod = copySrc.compressionMethod;
    }

    @Override
    protected Object clone() {
        // Goes through the copy constructor so the clone keeps the WebPOptions type and all its
        // fields.
        return new WebPOptions(this);
    }
}
