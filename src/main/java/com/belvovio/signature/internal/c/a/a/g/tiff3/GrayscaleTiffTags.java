/*
 * Keeps every baseline hook except writeBitsPerSample. That hook defaults to 8 bits per sample and
 * appends only the BitsPerSample tag, not SamplesPerPixel.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.ArrayHelper;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.Predicate;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.RasterImage;
import com.belvovio.signature.internal.imaging.lib.core.engine.runtime.Operators;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff.TiffTag;

public class GrayscaleTiffTags extends BaselineTiffTags {

    public GrayscaleTiffTags(RasterImage image, TiffOptions2 sourceOptions, Rectangle2 context) {
        super(image, sourceOptions, context.copy());
    }

    @Override
    public void writeBitsPerSample() {

        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Eight bits per sample is used only when the source options have no BitsPerSample tag.
        int[] tempBitsPerSample = new int[]{Operators.castToInt32(8, 9)};

        // BitsPerSample
        if (sourceOptions.isTagPresent(258))
            tempBitsPerSample = sourceOptions.getBitsPerSample();

        TiffOptions2 options = this.getOptions();

        options.setBitsPerSample(tempBitsPerSample);

        // Only tag 258 is matched here, unlike the baseline hook, which also collects
        // SamplesPerPixel. Only the first match is appended, so options must contain that tag
        // after the setter call.
        final TiffTag[] bitsPerSample = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 258;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);

        this.getTags().addItem(bitsPerSample[0]);
    }
}
