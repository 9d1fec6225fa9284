/*
 * Builds RGB tag values. The constructor replaces the inherited options with the
 * TiffNoCompressionRgb preset, Photometric defaults to 2 (TIFF RGB), and BitsPerSample defaults to
 * three 8-bit entries. writeBitsPerSample and writeSamplesPerPixel both call selectBitsPerSample,
 * which stores the chosen bit depths on the target options before either tag is looked up, so the
 * two hooks can run in either order.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.ArrayHelper;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.Predicate;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.RasterImage;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.constants.TiffSaveOption;

public class RgbTiffTags extends GrayscaleTiffTags {

    /**
     * Shared default with three entries, one for each of the red, green and blue samples. It is
     * used whenever the source lacks BitsPerSample.
     */
    private static final int[] defaultBitsPerSample = new int[]{8, 8, 8};

    public RgbTiffTags(RasterImage image, TiffOptions2 sourceOptions, Rectangle2 context) {
        super(image, sourceOptions, context.copy());
        // Replaces the options created by the BaselineTiffTags constructor. No hook runs during
        // construction, so every hook sees this RGB preset.
        this.setOptions(new TiffOptions2(TiffSaveOption.TiffNoCompressionRgb));
    }

    @Override
    public void writeBitsPerSample() {

        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Matches only tag 258. SamplesPerPixel is appended by writeSamplesPerPixel instead of
        // here.
        final TiffTag[] bitsPerSample = ArrayHelper.findAll(this.selectBitsPerSample(sourceOptions).getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                // BitsPerSample
                return obj.getTagId() == 258;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        this.getTags().addItem(bitsPerSample[0]);
    }

    @Override
    public void writePhotometric() {

        TiffOptions2 sourceOptions = this.getSourceOptions();

        int photometric = 2;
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
    public void writeSamplesPerPixel() {

        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Sets the bit depths again before matching tag 277, so this hook does not depend on
        // writeBitsPerSample having run first. Only the first match is appended.
        final TiffTag[] samplesPerPixel = ArrayHelper.findAll(this.selectBitsPerSample(sourceOptions).getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                // SamplesPerPixel
                return obj.getTagId() == 277;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        this.getTags().addItem(samplesPerPixel[0]);
    }

    /**
     * Uses the source BitsPerSample when tag 258 is present and the three-entry default otherwise.
     * It writes the result into this builder's options and returns that same object for the tag
     * lookup.
     */
    private TiffOptions2 selectBitsPerSample(TiffOptions2 sourceOptions) {

        int[] tempBitsPerSample = defaultBitsPerSample;

        // BitsPerSample
        if (sourceOptions.isTagPresent(258))
            tempBitsPerSample = sourceOptions.getBitsPerSample();

        TiffOptions2 options = this.getOptions();

        options.setBitsPerSample(tempBitsPerSample);

        return options;
    }
}
