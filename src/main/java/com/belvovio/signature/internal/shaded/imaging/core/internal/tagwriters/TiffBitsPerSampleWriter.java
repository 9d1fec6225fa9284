/*
 * Changes one method of the base tag writer: a missing bits-per-sample value now defaults to 8
 * instead of 1, and only the tag with id 258 is appended, not tag 277 as well. All other tags come
 * unchanged from TiffBaseTagWriter, and TiffPaletteWriter and TiffSamplesWriter build on this
 * class.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters;

import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.options.TiffOptions;
import com.belvovio.signature.internal.pixels2.EnumerableUtils;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.pixels2.RegionPredicate;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.SystemArray;

public class TiffBitsPerSampleWriter extends TiffBaseTagWriter {
    public TiffBitsPerSampleWriter(RasterImage image, TiffOptions writeOptions, Rectangle toWrite) {
        super(image, writeOptions, toWrite.Clone());
    }

    @Override
    public void writeBitsPerSample() {
        TiffOptions options = getLoadOptions();

        // Eight bits replaces the base default of one when the load options have no tag 258.
        int[] bitsPerSample = new int[]{8};

        if (options.hasTag(258)) {
            bitsPerSample = options.getBitsPerSample();
        }

        TiffOptions tiffOptions = getWriteOptions();
        tiffOptions.setBitsPerSample(bitsPerSample);

        TiffDataType[] typeArr = tiffOptions.getTags();

        // Only the first entry with id 258 is taken. If none exists, resArr[0] throws
        // ArrayIndexOutOfBoundsException.
        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 258;
            }
        });
        getTags().addItem(resArr[0]);
    }
}
