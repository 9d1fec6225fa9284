/*
 * Builds tags for palette images on top of the grayscale tags. It keeps the 8-bit BitsPerSample
 * default and changes the Photometric default to 3, the TIFF palette-colour code. It also adds a
 * ColorMap hook that first sets a pixel format on the target options from the source bit depth and
 * then writes the colour map.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.ArrayHelper;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.Predicate;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.RasterImage;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.Verification;
import com.belvovio.signature.internal.imaging.lib.core.engine.runtime.Operators;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff.TiffTag;

public class PaletteTiffTags extends GrayscaleTiffTags {

    public PaletteTiffTags(RasterImage image, TiffOptions2 sourceOptions, Rectangle2 context) {
        super(image, sourceOptions, context.copy());
    }

    @Override
    public void writePhotometric() {

        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Value 3 is used only when the source options lack a Photometric tag.
        int photometric = 3;
        // Photometric
        if (sourceOptions.isTagPresent(262))
            photometric = sourceOptions.getPhotometric();

        TiffOptions2 options = this.getOptions();

        options.setPhotometric(photometric);

        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 262;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        this.getTags().addItem(temp[0]);
    }

    @Override
    public void writeColorMap() {

        TiffOptions2 sourceOptions = this.getSourceOptions();

        TiffOptions2 options = this.getOptions();

        // Bit depth is read from the source directly, without checking whether tag 258 is present.
        // For example, {8} selects the first order, while {4} or a null array selects the second.
        int[] bitsPerSample = sourceOptions.getBitsPerSample();
        options.setPixelFormat(bitsPerSample != null && Operators.castToInt32(bitsPerSample[0], 8) == 8
                ? Verification.getFirstOrder()
                : Verification.getSecondOrder());

        // Starts from the colour map that options already hold and replaces it only when the
        // source has tag 320. When the source has no map, the target keeps its current one, which
        // is then set back.
        int[] colorMap = options.getColorMap();

        // ColorMap
        if (sourceOptions.isTagPresent(320))
            colorMap = sourceOptions.getColorMap();

        options.setColorMap(colorMap);

        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 320;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        this.getTags().addItem(temp[0]);
    }
}
