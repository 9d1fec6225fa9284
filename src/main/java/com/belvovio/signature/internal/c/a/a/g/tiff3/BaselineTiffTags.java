/*
 * Builds baseline TIFF tag entries for a raster image. Each overridden write hook picks a value:
 * the value from the source options when that tag is present there, and a fixed default otherwise.
 * The defaults are 1 bit per sample, compression 1, Photometric 0, a single strip, and resolution
 * 96 with unit 2. The hook stores the value through a setter on this class's own options object.
 * It then finds the matching tag in that object's tag list and appends it to the inherited tag
 * list, which the inherited collectTags later merges with the source options' tags. Subclasses
 * reuse this pattern and either replace single hooks or swap the options object.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.lib.core.engine.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.ArrayHelper;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.Predicate;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.RasterImage;
import com.belvovio.signature.internal.imaging.lib.core.engine.runtime.Operators;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.constants.TiffSaveOption;

public class BaselineTiffTags extends TiffTagsBuilder {
    /**
     * Target options that receive every value chosen below and supply the tag objects that get
     * appended. They start from the TiffNoCompressionBw preset and can be replaced through
     * setOptions.
     */
    private TiffOptions2 options;

    public BaselineTiffTags(RasterImage image, TiffOptions2 sourceOptions, Rectangle2 context) {
        // The base constructor fills its own Rectangle2 from this argument with copyTo, so the
        // builder never holds the caller's rectangle object.
        super(image, sourceOptions, context.copy());
        options = new TiffOptions2(TiffSaveOption.TiffNoCompressionBw);
    }

    public TiffOptions2 getOptions() {
        return this.options;
    }

    public void setOptions(TiffOptions2 value) {
        // Null is rejected because every write hook calls methods on options without checking it.
        if (value == null)
            throw new ArgumentNullException("value");

        this.options = value;
    }

    @Override
    public void writeImageWidth() {
        TiffOptions2 options = this.options;
        // Width comes from the context rectangle, which is the caller's region, or the image
        // bounds when that region was empty.
        options.setImageWidth(Operators.castToUInt32(getContext().getWidth(), 9));
        // Looks up the ImageWidth tag in options after the setter runs and takes only the first
        // match. The setter must therefore have left a tag with this id in options, or temp[0] has
        // nothing to return.
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                // ImageWidth
                return obj.getTagId() == 256;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        // Appending to getTags() is the only change made to the builder; the value itself is held
        // by options.
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeImageHeight() {
        TiffOptions2 options = this.options;
        // Height follows the same rule as width: it is the context rectangle's height, cast to an
        // unsigned 32-bit value.
        options.setImageLength(Operators.castToUInt32(getContext().getHeight(), 9));
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                // ImageLength
                return obj.getTagId() == 257;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeBitsPerSample() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // One bit per sample is the default. It is used only when the source options have no
        // BitsPerSample tag; otherwise the source array is passed on instead.
        int[] tempBitsPerSample = new int[]{Operators.castToInt32(1, 9)};
        // BitsPerSample
        if (sourceOptions.isTagPresent(258))
            tempBitsPerSample = sourceOptions.getBitsPerSample();

        TiffOptions2 options = this.options;
        options.setBitsPerSample(tempBitsPerSample);

        // Unlike the other hooks, this one appends every match for both BitsPerSample and
        // SamplesPerPixel. Any SamplesPerPixel tag held by options is therefore added here as
        // well, and if neither tag is present nothing is appended.
        final TiffTag[] bitsPerSample = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                // BitsPerSample or SamplesPerPixel
                return obj.getTagId() == 258 || obj.getTagId() == 277;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        for (TiffTag tag : bitsPerSample) {
            getTags().addItem(tag);
        }
    }

    @Override
    public void writeCompression() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Compression code 1 is the TIFF value for no compression. It is replaced by the source
        // value only when tag 259 is present there.
        int compression = 1;
        // Compression
        if (sourceOptions.isTagPresent(259))
            compression = sourceOptions.getCompression();

        TiffOptions2 options = this.options;
        options.setCompression(compression);

        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 259;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }

    @Override
    public void writePhotometric() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Photometric 0 is the TIFF WhiteIsZero interpretation. PaletteTiffTags overrides this
        // hook with a default of 3, and RgbTiffTags with a default of 2.
        int photometric = 0;
        // Photometric
        if (sourceOptions.isTagPresent(262))
            photometric = sourceOptions.getPhotometric();

        TiffOptions2 options = this.options;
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
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeStripOffsets() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Without source StripOffsets, a single strip at offset 0 is recorded.
        long[] tempOffsets = new long[]{0};
        // StripOffsets
        if (sourceOptions.isTagPresent(273))
            tempOffsets = sourceOptions.getStripOffsets();

        TiffOptions2 options = this.options;
        options.setStripOffsets(tempOffsets);
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 273;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeRowsPerStrip() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // 0xFFFFFFFF is 2^32 - 1, the largest unsigned 32-bit value. In TIFF this RowsPerStrip
        // value means the whole image fits in one strip.
        long rowsPerStrip = 0xFFFFFFFFL;
        // RowsPerStrip
        if (sourceOptions.isTagPresent(278))
            rowsPerStrip = sourceOptions.getRowsPerStrip();

        TiffOptions2 options = this.options;
        options.setRowsPerStrip(rowsPerStrip);
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 278;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeStripByteCounts() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Without source StripByteCounts, a single strip with byte count 0 is recorded, matching
        // the single offset set by writeStripOffsets.
        long[] stripByteCounts = new long[]{0};
        // StripByteCounts
        if (sourceOptions.isTagPresent(279))
            stripByteCounts = sourceOptions.getStripByteCounts();

        TiffOptions2 options = this.options;
        options.setStripByteCounts(stripByteCounts);
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 279;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeXResolution() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // The default resolution is built from the value 96 unless the source carries XResolution.
        // writeYResolution uses the same default, so both axes match when neither tag exists.
        LongRational xResolution = new LongRational(Operators.castToUInt32(
                Integer.valueOf(96),
                9));
        // XResolution
        if (sourceOptions.isTagPresent(282))
            xResolution = sourceOptions.getXResolution();

        TiffOptions2 options = this.options;
        options.setXResolution(xResolution);
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 282;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeYResolution() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        LongRational yResolution = new LongRational(Operators.castToUInt32(
                Integer.valueOf(96),
                9));
        // YResolution
        if (sourceOptions.isTagPresent(283))
            yResolution = sourceOptions.getYResolution();

        TiffOptions2 options = this.options;
        options.setYResolution(yResolution);
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 283;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }

    @Override
    public void writeResolutionUnit() {
        TiffOptions2 sourceOptions = this.getSourceOptions();

        // Unit 2 is the TIFF code for inches, and it applies to both resolution defaults above
        // unless the source supplies its own unit.
        int resUnit = 2;
        // ResolutionUnit
        if (sourceOptions.isTagPresent(296))
            resUnit = sourceOptions.getResolutionUnit();

        TiffOptions2 options = this.options;
        options.setResolutionUnit(resUnit);
        final TiffTag[] temp = ArrayHelper.findAll(options.getTags(), new Predicate() {
            public boolean matches(TiffTag obj) {
                return obj.getTagId() == 296;
            }

            @Override
            public boolean accept(Object obj) {
                return matches((TiffTag) obj);
            }
        }, TiffTag.class);
        getTags().addItem(temp[0]);
    }
}
