/*
 * JPEG encoding options on top of ImageOptions. setQuality is the only method that sets the scale,
 * so quality and scale always change together. The rest of the class holds optional tables, a
 * comment, EXIF data and a JFIF header for the encoder to read. The copy constructor shares these
 * objects with the source instead of cloning them.
 */
package com.belvovio.signature.internal.c.a.i.internal.options;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.cache.ImageOptions;
import com.belvovio.signature.internal.c.a.i.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.i.internal.tables.ComponentTable;

public class JpegOptions2 extends ImageOptions {
    /**
     * Defines image quality.
     * Value should be in range [1; 100].
     */
    private int quality;
    /**
     * Derived from quality by qualityToScale and has no setter. The default quality of 75 gives
     * 200 - 150 = 50.
     */
    private int scale;
    /**
     * Only stored here; nothing in this class limits its range.
     */
    private int smoothing = 0;
    private ComponentTable luminanceTable;
    private ComponentTable chrominanceTable;
    private int sampling = 1;
    private String comment;
    private ExifData2 exif;
    private JfifHeader thumbnail;

    public JpegOptions2() {
        // Goes through setQuality so that scale is filled in as well. Assigning the field directly
        // would leave scale at 0.
        setQuality(75);
    }

    /**
     * Creates a copy of the given options.
     */
    public JpegOptions2(JpegOptions2 other) {
        super(other);
        // Quality and scale are copied as a pair, so the copy keeps the same mapping without
        // calling setQuality again.
        quality = other.quality;
        scale = other.scale;
        smoothing = other.smoothing;
        luminanceTable = other.luminanceTable;
        chrominanceTable = other.chrominanceTable;
        sampling = other.sampling;
        comment = other.comment;
        exif = other.exif;
        thumbnail = other.thumbnail;
    }

    public JfifHeader getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(JfifHeader value) {
        thumbnail = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        comment = value;
    }

    public ExifData2 getExif() {
        return exif;
    }

    public void setExif(ExifData2 value) {
        exif = value;
    }

    public int getSmoothing() {
        return smoothing;
    }

    public void setSmoothing(int value) {
        smoothing = value;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int value) {
        sampling = value;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * The range check runs before either field is written, so a rejected value such as 0 or 101
     * leaves both quality and scale unchanged.
     */
    public void setQuality(int value) {
        if (value > 100 || value < 1) {
            throw new ArgumentOutOfRangeException("Quality must be between 1 and 100.");
        }
        quality = value;
        scale = JpegOptions2.qualityToScale(quality);
    }

    public int getScale() {
        return scale;
    }

    public ComponentTable getLuminanceTable() {
        return luminanceTable;
    }

    public void setLuminanceTable(ComponentTable value) {
        luminanceTable = value;
    }

    public ComponentTable getChrominanceTable() {
        return chrominanceTable;
    }

    public void setChrominanceTable(ComponentTable value) {
        chrominanceTable = value;
    }

    // Converts a quality value (clamped to 1..100) into a scale factor.
    private static int qualityToScale(int quality) {
        if (quality <= 0) {
            quality = 1;
        }
        if (quality > 100) {
            quality = 100;
        }
        return quality < 50 ? 5000 / quality : 200 - quality * 2;
    }
}
