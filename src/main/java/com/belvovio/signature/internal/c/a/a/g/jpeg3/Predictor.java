/*
 * Abstract base for sample predictors: it stores image and coding parameters set through plain
 * setters with no checks, and leaves the four per-sample operations to subclasses, which can use
 * the shared log2Ceil helper.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public abstract class Predictor
{
    /**
     * All fields start at zero until a caller sets them.
     */
    private int width;
    private int height;
    private int bitsPerSample;
    private int dataLength;
    private int componentCount;
    private int spectralStart;
    private int successiveApprox;
    
    public int getWidth() {
        return this.width;
    }
    
    public void setWidth(final int width) {
        this.width = width;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public void setHeight(final int height) {
        this.height = height;
    }
    
    public int getBitsPerSample() {
        return this.bitsPerSample;
    }
    
    public void setBitsPerSample(final int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }
    
    public int getDataLength() {
        return this.dataLength;
    }
    
    public void setDataLength(final int dataLength) {
        this.dataLength = dataLength;
    }
    
    public int getComponentCount() {
        return this.componentCount;
    }
    
    public void setComponentCount(final int componentCount) {
        this.componentCount = componentCount;
    }
    
    public int getSpectralStart() {
        return this.spectralStart;
    }
    
    public void setSpectralStart(final int spectralStart) {
        this.spectralStart = spectralStart;
    }
    
    public int getSuccessiveApprox() {
        return this.successiveApprox;
    }
    
    public void setSuccessiveApprox(final int successiveApprox) {
        this.successiveApprox = successiveApprox;
    }
    
    public abstract int transformSample(final int value);
    
    public abstract boolean isSupported(final int first, final int second);
    
    public abstract int predictSample(final int first, final int second);
    
    public abstract int inverseTransform(final int value);
    
    // Smallest number of bits whose power of two is at least the value
    protected static int log2Ceil(final int value) {
        // Counts up from 0 until 1 << bits reaches the value: 5 gives 3, 8 gives 3, 9 gives 4, and
        // 1 or less gives 0.
        int bits;
        for (bits = 0; value > 1 << bits; ++bits) {}
        return bits;
    }
}
