/*
 * Fills in a fixed set of baseline TIFF tags for one image region and appends each one to the
 * collector's tag list. Every write method follows the same pattern. It takes the value from the
 * load options when that tag is present there, and otherwise uses a default; width and length
 * instead come from the region in getTagState(). It stores the value in a separate write-options
 * object through a typed setter, then pulls the matching TiffDataType entries back out of that
 * object's getTags() by tag id and appends them to getTags(). The load options are only read, and
 * each call appends again, so calling a method twice lists its tag twice.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.options.TiffOptions;
import com.belvovio.signature.internal.pixels2.EnumerableUtils;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.pixels2.RegionPredicate;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.SystemArray;

public class TiffBaseTagWriter extends TiffTagCollector {
    /**
     * Every setter in this class and its subclasses writes here. Each instance starts with a fresh
     * TiffOptions(13), and subclasses such as TiffSamplesWriter replace it through setWriteOptions
     * in their constructor.
     */
    private TiffOptions writeOptions;

    public TiffBaseTagWriter(RasterImage ms, TiffOptions taggingOptions, Rectangle toWrite) {
        super(ms, taggingOptions, toWrite.Clone());
        this.writeOptions = new TiffOptions(13);
    }

    public final TiffOptions getWriteOptions() {
        return writeOptions;
    }

    public final void setWriteOptions(TiffOptions value) {
        // Null is refused so that every write method can use getWriteOptions() without a check.
        if (value == null)
            throw new ArgumentNullException("value");
        writeOptions = value;
    }

    @Override
    public void writeImageWidth() {
        TiffOptions tiffOptions = getWriteOptions();

        // The int width is masked to an unsigned long, so 640 stays 640L, while a bit pattern of
        // -1 would become 4294967295L. The value is the region width from getTagState(), so a
        // 100x50 sub-rectangle writes 100 even when the image is larger.
        tiffOptions.setImageWidth(getTagState().getWidth() & 0xffffffffL);

        TiffDataType[] typeArr = tiffOptions.getTags();

        // Keeps the write options' entries with id 256, the ImageWidth tag in TIFF numbering.
        // resArr[0] relies on the setter above having made that entry present; an empty result
        // throws ArrayIndexOutOfBoundsException.
        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 256;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeImageLength() {
        TiffOptions tiffOptions = getWriteOptions();

        // The region height gets the same unsigned masking as the width.
        tiffOptions.setImageLength(getTagState().getHeight() & 0xffffffffL);

        TiffDataType[] typeArr = tiffOptions.getTags();

        // Only the first entry with id 257 is added. The same first-match rule, and the same
        // out-of-bounds failure when nothing matches, hold for every single-tag method below.
        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 257;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeBitsPerSample() {
        TiffOptions options = getLoadOptions();

        // One bit per sample is used only when the load options lack tag 258.
        int[] bitsPerSample = new int[]{1};

        if (options.hasTag(258)) {
            bitsPerSample = options.getBitsPerSample();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setBitsPerSample(bitsPerSample);

        TiffDataType[] typeArr = tiffOptions.getTags();

        // Unlike the other methods, this adds every match and takes both tag 258 and tag 277.
        // TiffBitsPerSampleWriter's override adds only 258.
        for (TiffDataType item : EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 258
                    || tiff.getTagId() == 277;
            }
        })) {
            getTags().addItem(item);
        }
    }

    @Override
    public void writeCompression() {
        TiffOptions options = getLoadOptions();

        // Compression 1, which TIFF defines as no compression, is the fallback when the load
        // options carry no tag 259.
        int compression = 1;

        if (options.hasTag(259)) {
            compression = options.getCompression();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setCompression(compression);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 259;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writePhotometricInterpretation() {
        TiffOptions options = getLoadOptions();

        // Zero is the fallback here. TiffPaletteWriter replaces it with 3 and TiffSamplesWriter
        // with 2.
        int photomentric = 0;

        if (options.hasTag(262)) {
            photomentric = options.getPhotometricInterpretation();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setPhotometricInterpretation(photomentric);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 262;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeStripOffsets() {
        TiffOptions options = getLoadOptions();

        // A single zero offset is the fallback. Offsets are not computed here, only copied from
        // the load options when tag 273 exists.
        long[] stripOffsets = new long[]{0};

        if (options.hasTag(273)) {
            stripOffsets = options.getStripOffsets();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setStripOffsets(stripOffsets);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 273;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeRowsPerStrip() {
        TiffOptions options = getLoadOptions();

        // The fallback is 0xffffffffL, the largest unsigned 32-bit value, which in TIFF lets a
        // single strip hold every row.
        long rowsPerStrip = 0xffffffffL;

        if (options.hasTag(278)) {
            rowsPerStrip = options.getRowsPerStrip();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setRowsPerStrip(rowsPerStrip);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 278;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeStripByteCounts() {
        TiffOptions options = getLoadOptions();

        // A single zero byte count is the fallback, matching the one-entry offset default.
        long[] stripByteCounts = new long[]{0};

        if (options.hasTag(279)) {
            stripByteCounts = options.getStripByteCounts();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setStripByteCounts(stripByteCounts);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 279;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeXResolution() {
        TiffOptions options = getLoadOptions();

        // 96 is the fallback horizontal resolution. writeYResolution uses the same default, and
        // both are read with the unit from writeResolutionUnit.
        LongRational longRational = new LongRational(96L);

        if (options.hasTag(282)) {
            longRational = options.getXResolution();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setXResolution(longRational);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 282;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeYResolution() {
        TiffOptions options = getLoadOptions();

        LongRational longRational = new LongRational(96L);

        if (options.hasTag(283)) {
            longRational = options.getYResolution();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setYResolution(longRational);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 283;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writeResolutionUnit() {
        TiffOptions options = getLoadOptions();

        // Unit 2 means inches in TIFF numbering, so with no loaded values the image is described
        // as 96 per inch each way.
        int unit = 2;

        if (options.hasTag(296)) {
            unit = options.getResolutionUnit();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setResolutionUnit(unit);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 296;
            }
        });

        getTags().addItem(resArr[0]);
    }
}
