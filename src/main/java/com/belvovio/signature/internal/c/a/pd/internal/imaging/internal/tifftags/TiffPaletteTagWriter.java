/*
 * Writes tags for palette images on top of the gray writer, so BitsPerSample still defaults to 8.
 * writePhotometric defaults to 3, TIFF's palette value. writePalette emits the ColorMap tag (320),
 * which the base class notes as required for palette output. That method first installs a 4- or
 * 8-bit TiffPalette into the tag set, then lets a user color map replace whatever map the tag set
 * holds at that point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TiffPalette;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class TiffPaletteTagWriter extends TiffGrayTagWriter {

    public TiffPaletteTagWriter(RasterImage3 rasterImage, TiffOptions2 tiffOptions2, Rectangle2 rectangle) {
        super(rasterImage, tiffOptions2, rectangle.Clone());
    }

    @Override
    public void writePhotometric() {
        TiffOptions2 userOptions = getOptions();

        // 3 is TIFF's palette-color photometric value. A user tag 262 still overrides it.
        int photometric = 3;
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
    public void writePalette() {
        TiffOptions2 userOptions = getOptions();
        TiffOptions2 flexOptions = getTagSet();
        // Read from the user options; without tag 258 the 8 bits per sample that gets written is
        // used. Only a non-null array whose first element is 8 selects the 8-bit palette. Null or
        // any other depth gives the 4-bit palette. A non-null empty array throws.
        int[] bitsPerSample = userOptions.hasTag(258) ? userOptions.getBitsPerSample() : new int[]{8};
        boolean use8Bit = bitsPerSample != null && bitsPerSample[0] == 8;
        TiffPalette palette = use8Bit ? TiffPalette.create8Bit() : TiffPalette.create4Bit();
        flexOptions.setPalette(palette);
        // The default is the tag set's color map as it stands right after the palette is set. A
        // user tag 320, when present, takes precedence over it.
        int[] colorMap = flexOptions.getColorMap();
        if (userOptions.hasTag(320)) {
            colorMap = userOptions.getColorMap();
        }
        // Stores the chosen map back into the tag set, so the ColorMap tag read next carries the
        // user's map whenever one was given.
        flexOptions.setColorMap(colorMap);
        TiffTag[] tags = TagArrayUtils.filter(flexOptions.getTags(), new TagFilter<TiffTag>() {
            @Override
            public boolean matches(TiffTag object) {
                return object.getTagId() == 320;
            }
        }, TiffTag.class);
        // If the tag set yields no tag 320, indexing [0] throws ArrayIndexOutOfBoundsException.
        getTagList().addItem(tags[0]);
    }
}
