/*
 * Holds JPEG encoding settings on top of ImageOptionsBase2 and keeps quality and a derived scale
 * factor in step. setQuality is the only shown path that changes quality, and each call also
 * recomputes scaleFactor through computeScaleFactor, so the two cannot drift apart. The tables,
 * JFIF header, comment and metadata are plain references that callers set and read back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.options2;

import com.belvovio.signature.internal.c.a.pd.internal.colorspace.ColorSpaceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.exif3.TiffIfd;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

public class JpegOptions2 extends ImageOptionsBase2 {
    private int quality;
    private int scaleFactor;
    private ColorSpaceSpec chromaTable;
    private ColorSpaceSpec lumaTable;
    private int restartInterval = 0;
    private int samplingFactor = 1;
    private JfifHeader colorSpace;
    private String comment;
    private TiffIfd metadata;


    /**
     * Represents class to specify options for jpeg image format.
     */
    public JpegOptions2() {
        // Goes through setQuality so that the scale factor is set as well: 75 gives 200 - 150 =
        // 50.
        setQuality(75);
    }

    /**
     * Copies field by field, so the tables, color space, comment and metadata objects are shared
     * with the source rather than cloned, and scaleFactor is taken over as it is instead of being
     * recomputed.
     */
    public JpegOptions2(JpegOptions2 options) {
        super(options);
        this.quality = options.quality;
        this.scaleFactor = options.scaleFactor;
        this.restartInterval = options.restartInterval;
        this.lumaTable = options.lumaTable;
        this.chromaTable = options.chromaTable;
        samplingFactor = options.samplingFactor;
        this.comment = options.comment;
        this.metadata = options.metadata;
        this.colorSpace = options.colorSpace;
    }

    public JfifHeader getColorSpace() {
        return this.colorSpace;
    }

    public void setColorSpace(JfifHeader value) {
        this.colorSpace = value;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public TiffIfd getMetadata() {
        return this.metadata;
    }

    public void setMetadata(TiffIfd value) {
        this.metadata = value;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    public void setRestartInterval(int value) {
        this.restartInterval = value;
    }

    /**
     * Gets the sampling factor.
     */
    public int getSamplingFactor() {
        return this.samplingFactor;
    }

    /**
     * Sets the sampling factor.
     */
    public void setSamplingFactor(int value) {
        this.samplingFactor = value;
    }

    /**
     * Gets the quality.
     */
    public int getQuality() {
        return this.quality;
    }

    /**
     * Sets the quality, valid range is 1-100.
     */
    public void setQuality(int value) {
        // Values outside 1..100 are rejected before either field changes, so a failed call keeps
        // the old quality and scale factor.
        if (value > 100 || value < 1) {
            throw new ArgumentOutOfRangeException2("Quality must be between 1 and 100.");
        }
        this.quality = value;
        this.scaleFactor = computeScaleFactor(value);
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public ColorSpaceSpec getLumaTable() {
        return lumaTable;
    }

    public void setLumaTable(ColorSpaceSpec lumaTable) {
        this.lumaTable = lumaTable;
    }

    public ColorSpaceSpec getChromaTable() {
        return chromaTable;
    }

    public void setChromaTable(ColorSpaceSpec chromaTable) {
        this.chromaTable = chromaTable;
    }

    /**
     * Below 50 the factor is 5000 / quality, so 10 gives 500 and 1 gives 5000. From 50 up it is
     * 200 - 2 * quality, so 50 gives 100 and 100 gives 0. Inputs are first clamped to 1..100,
     * which also keeps the division away from zero.
     */
    private static int computeScaleFactor(int quality) {
        if (quality <= 0) {
            quality = 1;
        }
        if (quality > 100) {
            quality = 100;
        }
        return quality < 50 ? 5000 / quality : 200 - (quality * 2);
    }

}
