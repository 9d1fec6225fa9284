/*
 * An abstract base holding rendering quality hints. The defaults are a resolution of 96,
 * HighQuality text, AntiAliasGridFit antialiasing, HighQualityBicubic interpolation and an empty
 * size. Each instance registers itself with LicenseHelper during construction, before any subclass
 * constructor body runs. Subclasses supply a family name and a style code. The static helpers map
 * each hint enum to a small integer code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.api.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;

public abstract class RenderHints extends ImageOptions implements IDoubleTimeline {

    private int[] dashArray;
    private float resolution;
    private TextQuality textQuality;
    private TextAntialias textAntialias;
    private ImageInterpolation imageInterpolation;
    private java.awt.Dimension size;

    public RenderHints() {
        this.resolution = 96.0f;
        this.textQuality = TextQuality.HighQuality;
        this.textAntialias = TextAntialias.AntiAliasGridFit;
        this.imageInterpolation = ImageInterpolation.HighQualityBicubic;
        // size starts as an empty Dimension, and setSize replaces null with a new empty one, so
        // getSize never returns null.
        this.size = new java.awt.Dimension();
        LicenseHelper.register(this, true);
    }

    @Override
    public int[] getDashArray() {
        return this.dashArray;
    }

    /**
     * The pattern is kept by reference and starts as null.
     */
    @Override
    public void setDashArray(int[] strokePattern) {
        this.dashArray = strokePattern;
    }

    public float getResolution() {
        return this.resolution;
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
    }

    public TextQuality getTextQuality() {
        return this.textQuality;
    }

    public void setTextQuality(TextQuality textQuality) {
        this.textQuality = textQuality;
    }

    public TextAntialias getTextAntialias() {
        return this.textAntialias;
    }

    public void setTextAntialias(TextAntialias textAntialias) {
        this.textAntialias = textAntialias;
    }

    public ImageInterpolation getImageInterpolation() {
        return this.imageInterpolation;
    }

    public void setImageInterpolation(ImageInterpolation imageInterpolation) {
        this.imageInterpolation = imageInterpolation;
    }

    public java.awt.Dimension getSize() {
        return this.size;
    }

    public void setSize(java.awt.Dimension size) {
        this.size = (size == null ? new java.awt.Dimension() : size);
    }

    abstract String getFamilyName();

    abstract int getStyleCode();

    /**
     * Maps the listed text quality constants to 1–4 and any other constant to 0 through the
     * default branch, so the default HighQuality yields 2. A null argument throws
     * NullPointerException, as any switch on a null enum does.
     */
    static int textQualityCode(TextQuality textQuality) {
        switch (textQuality) {
            default: {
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
        }
    }

    /**
     * Uses the same scheme for antialiasing: the listed constants map to 1–5 and any other to 0.
     * The default AntiAliasGridFit yields 3.
     */
    static int textAntialiasCode(TextAntialias textAntialias) {
        switch (textAntialias) {
            default: {
                return 0;
            }
            case SingleBitPerPixelGridFit: {
                return 1;
            }
            case SingleBitPerPixel: {
                return 2;
            }
            case AntiAliasGridFit: {
                return 3;
            }
            case AntiAlias: {
                return 4;
            }
            case ClearTypeGridFit: {
                return 5;
            }
        }
    }

    /**
     * The listed interpolation modes map to 1–7 and anything else to 0. The default
     * HighQualityBicubic yields 7.
     */
    static int imageInterpolationCode(ImageInterpolation imageInterpolation) {
        switch (imageInterpolation) {
            default: {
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
        }
    }
}
