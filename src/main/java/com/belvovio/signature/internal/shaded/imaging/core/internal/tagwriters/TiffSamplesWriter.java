/*
 * Writes tags for images with several samples per pixel. The constructor swaps in a
 * TiffOptions(14) as write options, photometric interpretation defaults to 2 (RGB in TIFF
 * numbering), and a missing bits-per-sample falls back to three 8-bit samples. writeBitsPerSample
 * and writeSamplesPerPixel both go through prepareBitsPerSample, which stores the bits-per-sample
 * value in the write options. Each then picks one tag back out: 258 and 277 respectively. Calling
 * both stores the same value twice.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters;

import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.options.TiffOptions;
import com.belvovio.signature.internal.pixels2.EnumerableUtils;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.pixels2.RegionPredicate;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.SystemArray;

public class TiffSamplesWriter extends TiffBitsPerSampleWriter {
    /**
     * This array is shared by all instances and is passed to setBitsPerSample as is; no copy is
     * made here.
     */
    private static int[] defaultBitsPerSample = new int[]{8, 8, 8};

    public TiffSamplesWriter(RasterImage ms, TiffOptions taggingOptions, Rectangle toWrite) {
        super(ms, taggingOptions, toWrite.Clone());
        // Replaces the TiffOptions(13) that the base constructor created, so every setter in this
        // class and its parents writes into this object instead.
        setWriteOptions(new TiffOptions(14));
    }

    @Override
    public void writeBitsPerSample() {
        TiffOptions tiff = this.prepareBitsPerSample(getLoadOptions());

        TiffDataType[] typeArr = tiff.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 258;
            }
        });

        getTags().addItem(resArr[0]);
    }

    @Override
    public void writePhotometricInterpretation() {
        TiffOptions options = getLoadOptions();

        int photomentric = 2;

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
    public void writeSamplesPerPixel() {
        // No samples-per-pixel value is set directly. The tag with id 277 is whatever the write
        // options hold after bits per sample is stored.
        TiffOptions tiff = this.prepareBitsPerSample(getLoadOptions());

        TiffDataType[] typeArr = tiff.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 277;
            }
        });

        getTags().addItem(resArr[0]);
    }

    private TiffOptions prepareBitsPerSample(TiffOptions options) {
        int[] bitsPerSample = defaultBitsPerSample;

        if (options.hasTag(258)) {
            bitsPerSample = options.getBitsPerSample();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setBitsPerSample(bitsPerSample);

        return tiffOptions;
    }
}
