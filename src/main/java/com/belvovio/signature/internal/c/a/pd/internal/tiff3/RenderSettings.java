/*
 * Groups rendering parameters with fixed defaults: resolution 1000, quality 100, scale 1, color
 * depth 3, buffer size 12 and the enabled flag off. Base scale, maximum value and frame rate are
 * final and have no setters, so they stay at 1, 255 and 60. createDefault just returns a new
 * instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

public class RenderSettings {
    private final static boolean debugEnabled = false;

    private final static int defaultResolution = 1000;

    private final static int defaultSamples = 100;

    private final static int defaultChannels = 3;

    private final static double defaultScale = 1;

    private final static int defaultFrameRate = 60;

    private final int baseScale;

    private int resolution;

    private double scale;

    private int quality;

    private final int maxValue;

    private final int frameRate;

    private int colorDepth;

    private int bufferSize;

    private boolean enabled;

    public RenderSettings() {
        this.colorDepth = 3;
        this.maxValue = 255;
        this.resolution = defaultResolution;
        this.quality = defaultSamples;
        this.baseScale = 1;
        // The flag starts from the debugEnabled constant, which is false.
        this.enabled = debugEnabled;
        this.frameRate = defaultFrameRate;
        this.scale = defaultScale;
        this.bufferSize = 12;
    }

    public int getResolution() {
        return this.resolution;
    }

    public void setResolution(int value) {
        this.resolution = value;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double value) {
        this.scale = value;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int value) {
        this.quality = value;
    }

    public int getBaseScale() {
        return this.baseScale;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getScaledResolution() {
        // The product is cast to int, which drops the fraction: 1000 × 1.5 gives 1500 and 1000 ×
        // 0.3333 gives 333, while a product above Integer.MAX_VALUE yields Integer.MAX_VALUE.
        return (int) ((double) this.resolution * this.scale);
    }

    public int getColorDepth() {
        return this.colorDepth;
    }

    public void setColorDepth(int value) {
        this.colorDepth = value;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    /**
     * This setter is package-private, like the enabled accessors below, so only classes in this
     * package can change the buffer size or the flag.
     */
    void setBufferSize(int value) {
        this.bufferSize = value;
    }

    boolean getEnabled() {
        return this.enabled;
    }

    void setEnabled(boolean value) {
        this.enabled = value;
    }

    public static RenderSettings createDefault() {
        return new RenderSettings();
    }
}
