/*
 * Builds on TiffBitsPerSampleWriter for palette images. Photometric interpretation defaults to 3,
 * the TIFF palette-color value, and writeColorMap sets a pixel format and a color map in the write
 * options before appending the tag with id 320. Bits per sample defaults to 8 through the parent,
 * and the remaining tags come from TiffBaseTagWriter.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters;

import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ElementSizeProvider;
import com.belvovio.signature.internal.pixels2.EnumerableUtils;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.pixels2.RegionPredicate;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.SystemArray;

public class TiffPaletteWriter extends TiffBitsPerSampleWriter {
    public TiffPaletteWriter(RasterImage image, TiffOptions writeOptions, Rectangle toWrite) {
        super(image, writeOptions, toWrite.Clone());
    }

    @Override
    public void writePhotometricInterpretation() {
        TiffOptions options = getLoadOptions();

        int photomentric = 3;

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
    public void writeColorMap() {
        TiffOptions options = getLoadOptions();
        TiffOptions tiffOptions = getWriteOptions();

        int[] c = options.getBitsPerSample();
       
        // The first bits-per-sample entry, masked to 16 bits, picks the element size: {8} gives
        // the byte size, while {4}, {16} or a null array gives the word size. The array is read
        // from the load options without a hasTag check.
        tiffOptions.setPixelFormat(c != null && (c[0] & 0xffff) == 8 ? ElementSizeProvider.getByteSize() : ElementSizeProvider.getWordSize());

        // The write options' own color map is the fallback when the load options lack tag 320.
        int[] colorMap = tiffOptions.getColorMap();
        if (options.hasTag(320)) {
            colorMap = options.getColorMap();
        }

        tiffOptions.setColorMap(colorMap);

        TiffDataType[] typeArr = tiffOptions.getTags();

        TiffDataType[] resArr = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, SystemArray.wrap(typeArr), new RegionPredicate<TiffDataType>() {
            @Override
            public boolean accept(TiffDataType tiff) {
                return tiff.getTagId() == 320;
            }
        });

        getTags().addItem(resArr[0]);
    }
}
