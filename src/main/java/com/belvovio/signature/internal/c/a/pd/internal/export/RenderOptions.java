/*
 * Raster export settings with defaults of resolution 96, high-quality smoothing and high-quality
 * bicubic interpolation, with caching on. Subclasses supply the format name and code. The two
 * static maps turn the smoothing and interpolation enums into the integer codes that ImageRenderer
 * sets on its canvas.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

public abstract class RenderOptions extends RenderElement
{
    /**
     * Dots per inch; ImageRenderer scales page size by this value over 96, so the default keeps
     * pixel size equal to page size.
     */
    private float resolution;
    private SmoothingMode smoothing;
    private InterpolationMode interpolation;
    /**
     * When true and a file name is set, ImageRenderer also writes each page to the output folder.
     */
    private boolean cached;

    private int[] codes;

    public RenderOptions() {
        this.resolution = 96.0f;
        this.smoothing = SmoothingMode.HighQuality;
        this.interpolation = InterpolationMode.HighQualityBicubic;
        this.cached = true;
    }

    public float getResolution() {
        return resolution;
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
    }

    public SmoothingMode getSmoothing()
    {
        return smoothing;
    }

    public void setSmoothing(SmoothingMode smoothing) {
        this.smoothing = smoothing;
    }

    public InterpolationMode getInterpolation()
    {
        return interpolation;
    }

    public void setInterpolation(InterpolationMode interpolation) {
        this.interpolation = interpolation;
    }

    public boolean isCached()
    {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    abstract String getFormatName();

    abstract int getFormatCode();

    /**
     * Maps each listed mode to a code from 0 to 4; any other value gives 0, the same as Default.
     */
    static int toSmoothingCode(final SmoothingMode mode) {
        switch (mode) {
            case Default: {
                return 0;
            }
            case HighSpeed: {
                return 1;
            }
            case HighQuality: {
                return 2;
            }
            case None: {
                return 3;
            }
            case AntiAlias: {
                return 4;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Maps each listed mode to a code from 0 to 7; for example, the default HighQualityBicubic
     * gives 7. Unlisted values give 0.
     */
    static int toInterpolationCode(final InterpolationMode mode) {
        switch (mode) {
            case Default: {
                return 0;
            }
            case Low: {
                return 1;
            }
            case High: {
                return 2;
            }
            case Bilinear: {
                return 3;
            }
            case Bicubic: {
                return 4;
            }
            case NearestNeighbor: {
                return 5;
            }
            case HighQualityBilinear: {
                return 6;
            }
            case HighQualityBicubic: {
                return 7;
            }
            default: {
                return 0;
            }
        }
    }
}
