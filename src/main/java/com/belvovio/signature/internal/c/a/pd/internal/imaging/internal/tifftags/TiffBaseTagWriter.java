/*
 * Builds TIFF directory entries for a basic image. Each write method chooses a value, stores it in
 * a private tag set, reads the tag with the matching id back out of that set and appends it to the
 * inherited tag list. Width and height come from the image itself. Every other value comes from
 * the user options returned by getOptions() when they carry that tag id, and from a built-in
 * default otherwise. Subclasses change a default by overriding the single write method that sets
 * it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * Every Tiff format must have the following tags:
 * ImageWidth, ImageLength, BitsPerSample, Compression, Photometric Interpretation,
 * StripOffsets, RowsPerStrip, StripByteCounts, XResolution, YResolution and ResolutionUnit.
 * In addition: for palette writer ColorMap is required tag.
 *
 */
public class TiffBaseTagWriter extends TiffDirectoryBase {
    /**
     * Holds the values the write methods produce, kept apart from the user options. Every write
     * method both sets into this object and reads its tags back from it, so all of them share its
     * state.
     */
    private TiffOptions2 tagSet = new TiffOptions2(13);

    public TiffBaseTagWriter(RasterImage3 rasterImage, TiffOptions2 tiffOptions2, Rectangle2 rectangle) {
        super(rasterImage, tiffOptions2, rectangle.Clone());
    }

    public TiffOptions2 getTagSet() {
        return this.tagSet;
    }

    /**
     * Null is rejected here so that the write methods, which use the tag set without a check,
     * cannot later fail with a NullPointerException.
     */
    public void setTagSet(TiffOptions2 value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.tagSet = value;
    }

    @Override
    public void writeWidth() {
        TiffOptions2 options = getTagSet();
        // Masking with 0xFFFFFFFFL reads the int width as unsigned 32-bit: a width of 640 stays
        // 640, while -1 would become 4294967295. The user options are not consulted for this tag.
        options.setImageWidth(getImage().getWidth() & 0xFFFFFFFFL);
        // Narrows the tag set to ImageWidth, id 256. If nothing matches, indexing tags[0] below
        // throws ArrayIndexOutOfBoundsException, and the same holds in every write method here.
        TiffTag[] tags = TagArrayUtils.filter(options.getTags(), new TagFilter<TiffTag>() {
            @Override
            public boolean matches(TiffTag tag) {
                return tag.getTagId() == 256;
            }
        }, TiffTag.class);
        getTagList().addItem(tags[0]);
    }

    @Override
    public void writeHeight() {
        TiffOptions2 options = getTagSet();
        // Height follows the same path as width: it is unsigned-masked from the image, and tag 257
        // is then read back from the tag set.
        options.setImageLength(getImage().getHeight() & 0xFFFFFFFFL);
        TiffTag[] tags = TagArrayUtils.filter(options.getTags(), new TagFilter<TiffTag>() {
            @Override
            public boolean matches(TiffTag tag) {
                return tag.getTagId() == 257;
            }
        }, TiffTag.class);
        getTagList().addItem(tags[0]);
    }

    @Override
    public void writeBitsPerSample() {
        TiffOptions2 userOptions = getOptions();

        // The default is a single 1-bit sample, used when the user options lack BitsPerSample
        // (258).
        int[] bitsPerSample = new int[]{1};
        if (userOptions.hasTag(258)) {
            bitsPerSample = userOptions.getBitsPerSample();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setBitsPerSample(bitsPerSample);

        // Picks BitsPerSample (258) and SamplesPerPixel (277) together, so this method emits two
        // tags in whatever order getTags() returns them. The overrides in TiffGrayTagWriter and
        // TiffRgbTagWriter add only 258.
        final TiffTag[] filteredTags = TagArrayUtils.filter(flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 258 || tag.getTagId() == 277;
                    }
                },
                TiffTag.class
        );

        for (TiffTag tag : filteredTags) {
            getTagList().addItem(tag);
        }
    }

    @Override
    public void writeCompression() {
        TiffOptions2 userOptions = getOptions();

        // Compression 1 is TIFF's value for no compression. It applies unless the user options
        // carry tag 259.
        int compression = 1;
        if (userOptions.hasTag(259)) {
            compression = userOptions.getCompression();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setCompression(compression);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 259;
                    }
                },
                TiffTag.class
        );
        getTagList().addItem(filteredTags[0]);
    }

    @Override
    public void writePhotometric() {
        TiffOptions2 userOptions = getOptions();

        // Photometric defaults to 0, TIFF's WhiteIsZero, unless the user options carry 262. The
        // palette writer swaps in 3 and the RGB writer swaps in 2.
        int photometric = 0;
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
    public void writeStripOffsets() {
        TiffOptions2 userOptions = getOptions();

        // Without a user StripOffsets tag (273), a single strip offset of 0 is written.
        long[] offsets = new long[]{0L};
        if (userOptions.hasTag(273)) {
            offsets = userOptions.getStripOffsets();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setStripOffsets(offsets);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 273;
                    }
                },
                TiffTag.class
        );
        getTagList().addItem(filteredTags[0]);
    }

    @Override
    public void writeRowsPerStrip() {
        TiffOptions2 userOptions = getOptions();

        // 4294967295 is 2^32 − 1, the largest unsigned 32-bit value. It is TIFF's RowsPerStrip
        // default and means every row sits in one strip.
        long rps = 4294967295L;
        if (userOptions.hasTag(278)) {
            rps = userOptions.getRowsPerStrip();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setRowsPerStrip(rps);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 278;
                    }
                },
                TiffTag.class
        );
        getTagList().addItem(filteredTags[0]);
    }

    @Override
    public void writeStripByteCounts() {
        TiffOptions2 userOptions = getOptions();

        // The default is one byte count of 0, which pairs one-for-one with the single default
        // strip offset written above.
        long[] stripByteCounts = new long[]{0L};
        if (userOptions.hasTag(279)) {
            stripByteCounts = userOptions.getStripByteCounts();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setStripByteCounts(stripByteCounts);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 279;
                    }
                },
                TiffTag.class
        );
        getTagList().addItem(filteredTags[0]);
    }

    @Override
    public void writeXResolution() {
        TiffOptions2 userOptions = getOptions();

        // X resolution defaults to a LongRational built from 96 when the user options lack 282.
        // writeYResolution does the same with 283.
        LongRational xResolution = new LongRational(96L);
        if (userOptions.hasTag(282)) {
            xResolution = userOptions.getXResolution();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setXResolution(xResolution);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 282;
                    }
                },
                TiffTag.class
        );

        getTagList().addItem(filteredTags[0]);
    }

    @Override
    public void writeYResolution() {
        TiffOptions2 userOptions = getOptions();

        LongRational yResolution = new LongRational(96L);
        if (userOptions.hasTag(283)) {
            yResolution = userOptions.getYResolution();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setYResolution(yResolution);

        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 283;
                    }
                },
                TiffTag.class
        );

        getTagList().addItem(filteredTags[0]);
    }

    @Override
    public void writeResolutionUnit() {
        TiffOptions2 userOptions = getOptions();

        // ResolutionUnit 2 is TIFF's inch, and it goes with the 96 resolution defaults unless the
        // user sets tag 296.
        int unit = 2;
        if (userOptions.hasTag(296)) {
            unit = userOptions.getResolutionUnit();
        }

        TiffOptions2 flexOptions = getTagSet();
        flexOptions.setResolutionUnit(unit);


        TiffTag[] filteredTags = TagArrayUtils.filter(
                flexOptions.getTags(),
                new TagFilter<TiffTag>() {
                    @Override
                    public boolean matches(TiffTag tag) {
                        return tag.getTagId() == 296;
                    }
                },
                TiffTag.class
        );
        getTagList().addItem(filteredTags[0]);
    }
}
