/*
 * Writes tags for three-sample RGB output on top of the gray writer, using its own tag set
 * installed right after the superclass constructor. BitsPerSample defaults to 8,8,8 and
 * Photometric to 2, TIFF's RGB value. Both writeBitsPerSample and writeSamplesPerPixel push the
 * bits per sample into the tag set through applyBitsPerSample before reading their tag. So each
 * works whichever is called first, and the two emit 258 and 277 separately rather than together as
 * the base class does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class TiffRgbTagWriter extends TiffGrayTagWriter {
    /**
     * Holds one 8-bit entry for each of the red, green and blue samples. It is used whenever the
     * user options lack tag 258.
     */
    private static final int[] DEFAULT_BITS_PER_SAMPLE = {8, 8, 8};

    public TiffRgbTagWriter(RasterImage3 rasterImage, TiffOptions2 tiffOptions2, Rectangle2 rectangle) {
        super(rasterImage, tiffOptions2, rectangle.Clone());
        // Replaces the tag set inherited from TiffBaseTagWriter. Every write method of this writer
        // reads and writes this new set from here on.
        setTagSet(new TiffOptions2(14));
    }

    @Override
    public void writeBitsPerSample() {
        final TiffTag[] bitsPerSampleTag = TagArrayUtils.filter(
                applyBitsPerSample(getOptions()).getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 258;
                    }
                },
                TiffTag.class
        );

        getTagList().addItem(bitsPerSampleTag[0]);
    }

    @Override
    public void writePhotometric() {
        TiffOptions2 userOptions = getOptions();

        // 2 is TIFF's RGB photometric value, and it replaces the gray default of 0 unless the user
        // sets tag 262.
        int photometric = 2;
        if (userOptions.hasTag(262)) {
            photometric = userOptions.getPhotometric();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setPhotometric(photometric);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 262;
                    }
                },
                TiffTag.class
        );
        getTagList().addItem(filteredTags[0]);
    }

    @Override
    public void writeSamplesPerPixel() {
        // Reapplying bits per sample here means the tag set holds them before tag 277 is read,
        // even if writeBitsPerSample has not run yet.
        TiffOptions2 options = applyBitsPerSample(getOptions());
        TiffTag[] tags = TagArrayUtils.filter(options.getTags(), new TagFilter<TiffTag>() {
            @Override
            public boolean matches(TiffTag object) {
                return object.getTagId() == 277;
            }
        }, TiffTag.class);

        getTagList().addItem(tags[0]);
    }

    // Copies the user's bits per sample (or the RGB default) into the tag set and returns it.
    private TiffOptions2 applyBitsPerSample(TiffOptions2 userOptions) {
        int[] bitsPerSample = TiffRgbTagWriter.DEFAULT_BITS_PER_SAMPLE;
        if (userOptions.hasTag(258)) {
            bitsPerSample = userOptions.getBitsPerSample();
        }
        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setBitsPerSample(bitsPerSample);
        return flexOptions;
    }
}
