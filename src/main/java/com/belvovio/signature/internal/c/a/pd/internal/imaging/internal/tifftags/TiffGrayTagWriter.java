/*
 * Tag writer that inherits everything from TiffBaseTagWriter except BitsPerSample, whose default
 * becomes a single 8-bit sample instead of 1 bit. Photometric therefore still defaults to 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class TiffGrayTagWriter extends TiffBaseTagWriter {

    public TiffGrayTagWriter(RasterImage3 rasterImage, TiffOptions2 tiffOptions2, Rectangle2 rectangle) {
        super(rasterImage, tiffOptions2, rectangle.Clone());
    }

    @Override
    public void writeBitsPerSample() {
        TiffOptions2 userOptions = getOptions();

        // This is the only value that differs from the base class: 8 bits replaces 1 when the user
        // gave no tag 258.
        int[] bitsPerSample = new int[]{8};
        if (userOptions.hasTag(258)) {
            bitsPerSample = userOptions.getBitsPerSample();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setBitsPerSample(bitsPerSample);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        // Only 258 is taken, so this method never lists SamplesPerPixel (277),
                        // unlike the base version. TiffRgbTagWriter emits 277 through
                        // writeSamplesPerPixel instead.
                        return tag.getTagId() == 258;
                    }
                },
                TiffTag.class
        );
        getTagList().addItem(filteredTags[0]);
    }
}
