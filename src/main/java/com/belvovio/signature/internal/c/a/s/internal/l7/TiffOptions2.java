/*
 * Keeps image-writing options as a set of numbered tag objects and exposes typed getters and
 * setters over them. Tag setters write through getOrCreateTag and addTag, which keep tagMap and
 * tagList in step and clear the long-array cache. Getters read the first or all elements of a tag
 * and fall back to a default when the tag is absent or has another value type. Some setters also
 * write derived tags: setBitsPerSample sets the samples-per-pixel tag. The palette setters check
 * the bits and samples already stored, so bits per sample must be set first. createValidator picks
 * a validator from the plane count, compression and photometric values.
 */
package com.belvovio.signature.internal.c.a.s.internal.l7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.tiff.validation.BaseTiffValidator;
import com.belvovio.signature.internal.tiff.validation.BaselineTiffValidator;
import com.belvovio.signature.internal.tiff.validation.BitsRangeTiffValidator;
import com.belvovio.signature.internal.tiff.validation.FullColorTiffValidator;
import com.belvovio.signature.internal.tiff.validation.Rgb8TiffValidator;
import com.belvovio.signature.internal.tiff.validation.TiffValidator;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.c.a.s.internal.gq.ExtraSamples;
import com.belvovio.signature.internal.c.a.s.internal.gq.PlanarConfiguration;
import com.belvovio.signature.internal.c.a.s.internal.gq.Predictor;
import com.belvovio.signature.internal.c.a.s.internal.gq.ResolutionUnit;
import com.belvovio.signature.internal.c.a.s.internal.gq.TiffCompression;
import com.belvovio.signature.internal.c.a.s.internal.gq.TiffPhotometric;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.factories.ValueFactory;
import com.belvovio.signature.internal.pixels2.ColorPalette2;
import com.belvovio.signature.internal.pixels2.ImageOptionsBase2;
import com.belvovio.signature.internal.pixels2.PointD2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.tiff.values2.AsciiValue;
import com.belvovio.signature.internal.tiff.values2.ByteValue;
import com.belvovio.signature.internal.tiff.values2.LongArrayValue;
import com.belvovio.signature.internal.tiff.values2.RationalValue;
import com.belvovio.signature.internal.tiff.values2.ShortArrayValue;
import com.belvovio.signature.internal.c.a.s.internal.oo.ByteArrayFactory;
import com.belvovio.signature.internal.c.a.s.internal.oo.LongArrayFactory;
import com.belvovio.signature.internal.c.a.s.internal.oo.RationalArrayFactory;
import com.belvovio.signature.internal.c.a.s.internal.oo.ShortArrayFactory;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class TiffOptions2 extends ImageOptionsBase2 {
    /**
     * Indexes the same tag objects as tagList by tag id. Lookups, replacement and removal go
     * through this map, and both collections must always hold the same set.
     */
    private final Dictionary<Integer, TiffDataType2> tagMap = new Dictionary<>();
    /**
     * Keeps tags in insertion order. A replaced tag keeps its slot, and getTags returns them in
     * this order.
     */
    private final List<TiffDataType2> tagList = new List<>();
    /**
     * Holds results of getLongArray per tag. It is valid only while cacheValid is true, and addTag
     * and removeTag clear it.
     */
    private final Dictionary<Integer, long[]> longArrayCache = new Dictionary<>();
    // 0x4949 ("II"), little-endian byte order
    private int byteOrder = 18761;
    /**
     * Passed into the palette built by buildColorMap and set by setPixelSource from the incoming
     * source.
     */
    private boolean closed;
    private boolean extraFlag = false;
    /**
     * Starts as a copy of the default, so changes made through getColorValue affect only this
     * instance; the copy constructor copies into it rather than sharing.
     */
    private ColorValue colorValue = ColorValue.getDefault().copy();
    private int sizeLimit = 104857600;
    private int planeCount = 1;
    /**
     * Set false by clearLongCache and true by the first getLongArray miss after it, so cached
     * entries are trusted only after a clear has been followed by a fresh read.
     */
    private boolean cacheValid = false;

    public TiffOptions2(int format, int byteOrder) {
        // Photometric is set to 0 before the switch, so presets that do not set it (formats 1, 5,
        // 6, 7 and 10) still end with photometric 0.
        this.setPhotometric(0);
        // the format selects a preset of compression, photometric and sample layout
        switch (format) {
            case 0:
            default:
                break;
            case 1:
                this.setCompression(5);
                break;
            case 2:
                this.setCompression(5);
                this.setPhotometric(2);
                // setBitsPerSample also writes samples per pixel from the array length, so this
                // preset ends with 3 samples.
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 3:
                this.setCompression(5);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                // Only presets 3, 9 and 15 set extra samples, and each pairs it with four 8-bit
                // samples.
                this.setExtraSamples(2);
                break;
            case 4:
                this.setCompression(5);
                this.setPhotometric(5);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                break;
            case 5:
                this.setCompression(3);
                break;
            case 6:
                this.setCompression(4);
                break;
            case 7:
                this.setCompression(8);
                break;
            case 8:
                this.setCompression(8);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 9:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                this.setExtraSamples(2);
                break;
            case 10:
                this.setCompression(2);
                break;
            case 11:
                this.setCompression(7);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 12:
                this.setCompression(7);
                this.setPhotometric(6);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 13:
                break;
            case 14:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 15:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                this.setExtraSamples(2);
        }

        // Assigned after the presets, which only touch tags, so the passed byte order always wins.
        this.byteOrder = byteOrder;
    }

    public TiffOptions2(int format) {
        // Uses little-endian order, the same value as the field default.
        this(format, 18761);
    }

    public TiffOptions2(TiffOptions2 options) {
        // The base class receives the source before the null check here runs.
        super(options);
        if (options == null) {
            throw new ArgumentNullException("options");
        } else {
            if (options.tagList != null) {
                // addAllTags deep-clones each tag, so edits to this copy's tags do not reach the
                // source's tags.
                this.addAllTags(options.tagList.toArray(new TiffDataType2[0]));
            }

            this.byteOrder = options.byteOrder;
            this.closed = options.closed;
            this.extraFlag = options.isExtraFlag();
            options.colorValue.copyTo(this.colorValue);
            this.sizeLimit = options.sizeLimit;
            this.planeCount = options.planeCount;
            if (options.getTagsValue() != null) {
                this.setTagsValue(options.getTagsValue());
            }

            if (options.getPixelFormat() != null) {
                // setPixelFormat also rewrites tags 282 and 283 from the copied pixel format,
                // overwriting the cloned resolution tags with whole-number rationals.
                this.setPixelFormat(options.getPixelFormat());
            }

            if (options.getStripOffsetsValue() != null) {
                this.setStripOffsetsValue(options.getStripOffsetsValue());
            }

            if (options.getRowsPerStripValue() != null) {
                this.setRowsPerStripValue(options.getRowsPerStripValue());
            }

            this.colorProfile = options.colorProfile;
        }
    }

    public TiffOptions2(TiffDataType2[] tags) {
        if (tags == null) {
            throw new ArgumentNullException("tags");
        } else {
            // Each tag is deep-cloned through addAllTags. A null element fails inside the loop
            // when it is cloned, and earlier tags stay added.
            this.addAllTags(tags);
        }
    }

    public final int getPlaneCount() {
        return this.planeCount;
    }

    public final int getSizeLimit() {
        return this.sizeLimit;
    }

    public final boolean isExtraFlag() {
        return this.extraFlag;
    }

    public final ColorValue getColorValue() {
        return this.colorValue;
    }

    @Override
    public XmpMetadata getColorProfile() {
        return this.colorProfile;
    }

    @Override
    public void setColorProfile(XmpMetadata profile) {
        this.colorProfile = profile;
    }

    public final int[] getYCbCrSubsampling() {
        // Reads tag 530 as a short array. When the tag is missing, {2, 2} is used and validated
        // like a stored value.
        int[] subsampling = this.getIntArray(530);
        if (subsampling == null) {
            subsampling = new int[]{2, 2};
        }

        int[] values = subsampling;
        if (values.length != 2) {
            throw new CodedException("Invalid field length. YCbCrSubsampling field must consist of two values.");
        } else if ((values[0] & '\uffff') != 1 && (values[0] & '\uffff') != 2 && (values[0] & '\uffff') != 4 || (values[1] & '\uffff') != 1 && (values[1] & '\uffff') != 2 && (values[1] & '\uffff') != 4) {
            throw new CodedException(StringHelper.format("Invalid YCbCrSubsampling value [{0},{1}]", new Object[]{values[0], values[1]}));
        } else if ((values[1] & '\uffff') > (values[0] & '\uffff')) {
            throw new CodedException(StringHelper.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}", new Object[]{values[1], values[0]}));
        } else {
            return values;
        }
    }

    public final void setYCbCrSubsampling(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            // No validation happens on write. Bad lengths or factors surface only when
            // getYCbCrSubsampling reads them back.
            this.setIntValue(530, value);
        }
    }

    public final LongRational[] getYCbCrCoefficients() {
        // Coefficients are only defined for photometric value 6. Any other photometric returns
        // null, even if tag 529 is stored.
        if (this.getPhotometricInterpretation() == 6) {
            LongRational[] coeffs = this.getRationalArray(529);
            if (coeffs != null) {
                if (coeffs.length != 3) {
                    throw new CodedException("Invalid count of rational coefficient values. Must be equal to 3.");
                }
            } else {
                // With no stored tag, the default weights 0.299, 0.587 and 0.114 are returned as
                // thousandths.
                coeffs = new LongRational[]{new LongRational(299L, 1000L), new LongRational(587L, 1000L), new LongRational(114L, 1000L)};
            }

            return coeffs;
        } else {
            return null;
        }
    }

    public final boolean hasChromaticityData() {
        // All four tags 322–325 must exist. Only 322 and 323 are then checked, and their values
        // must cast to non-empty int arrays.
        if (this.hasTag(324) && this.hasTag(325) && this.hasTag(322) && this.hasTag(323)) {
            int[] whitePoint = TypeHelper.tryCast(this.getTag(322).getValue(), int[].class);
            if (whitePoint == null || whitePoint.length == 0) {
                return false;
            } else {
                int[] primaries = TypeHelper.tryCast(this.getTag(323).getValue(), int[].class);
                return primaries != null && primaries.length != 0;
            }
        } else {
            return false;
        }
    }

    public final boolean hasTag(int tag) {
        synchronized(this.tagMap) {
            return this.tagMap.containsKey(tag);
        }
    }

    public final int getByteOrder() {
        return this.byteOrder;
    }

    public final void setByteOrder(int value) {
        this.byteOrder = value;
    }

    public final byte[] getIccProfileBytes() {
        return this.getIccProfile().toArray();
    }

    public MemoryStream2 getIccProfile() {
        MemoryStream2 output = null;
        // Returns null when tag 34675 is missing or its value is not an array; otherwise the
        // stream wraps the bytes converted element by element.
        byte[] value = this.readByteArray(34675);
        if (value != null) {
            output = new MemoryStream2(value);
        }

        return output;
    }

    public final int[] getBitsPerSample() {
        int[] bitsPerSample = this.getIntArray(258);
        if (bitsPerSample == null) {
            // Without tag 258, one sample of one bit is assumed.
            bitsPerSample = new int[]{1};
        } else if (bitsPerSample.length < (this.getSamplesPerPixel() & '\uffff') && (this.getPhotometricInterpretation() == 2 || this.getPhotometricInterpretation() == 6)) {
            int[] tempBitsPerSample = new int[this.getSamplesPerPixel() & '\uffff'];
            SystemArray.copy(bitsPerSample, tempBitsPerSample, bitsPerSample.length);
            TiffDataType2 tag = this.getTag(338);
            int extraSamplesCount = 0;
            // The extra-sample count is the number of values in tag 338 when it is a short array.
            // Otherwise it is zero and the added slots stay 0.
            if (TypeHelper.isInstance(tag, ShortArrayValue.class)) {
                ShortArrayValue extraSamplesValue = TypeHelper.tryCast(tag, ShortArrayValue.class);
                if (extraSamplesValue.getValues() != null) {
                    extraSamplesCount = extraSamplesValue.getValues().length;
                }
            }

            int i = extraSamplesCount;

            // Fills the last extraSamplesCount slots with 8. For example, {8,8,8} with 4 samples
            // and one extra sample becomes {8,8,8,8}, while with no extra samples it becomes
            // {8,8,8,0}.
            while(i > 0) {
                tempBitsPerSample[tempBitsPerSample.length - i] = 8;
                --i;
            }

            bitsPerSample = tempBitsPerSample;
        }

        return bitsPerSample;
    }

    public final void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else if (value.length == 0) {
            throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
        } else {
            this.setIntValue(258, value);
            // Samples per pixel is set to the array length without enum checking. {8,8,8,8} sets 4
            // samples.
            this.validateAndSetInt(277, null, value.length & '\uffff');
        }
    }

    public final int getCompression() {
        // Defaults to 1 when tag 259 is absent, and the result is masked to 16 bits.
        return this.getIntValue(259, 1) & '\uffff';
    }

    public final void setCompression(int value) {
        // The value is rejected unless TiffCompression defines it.
        this.validateAndSetInt(259, TypeHelper.typeOf(TiffCompression.class), value & '\uffff');
    }

    public final int[] getColorMapValues() {
        return this.getIntArray(320);
    }

    public final void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else if ((this.getSamplesPerPixel() & '\uffff') != 1) {
            // A color map is only allowed with one sample per pixel, so set a single-entry
            // bits-per-sample array first.
            throw new CodedException("The color map may be defined for samples per pixel equal to 1 only.");
        } else {
            int bitsPerPixel = this.getBitsPerPixel();
            if (bitsPerPixel == 0) {
                throw new CodedException("The bits per sample are not defined.");
            } else {
                // The expected length is three planes of 2^bits entries. With 8 bits the map must
                // have 3 × 256 = 768 values, and with 4 bits it must have 48.
                int colorCount = TypeHelper.castToInt(Double.valueOf(3.0 * MathUtil.pow(2.0, bitsPerPixel)), 14);
                if (value.length != colorCount) {
                    throw new ArgumentOutOfRangeException("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
                } else {
                    this.setIntValue(320, value);
                }
            }
        }
    }

    @Override
    public PathData getPixelSource() {
        return this.buildColorMap();
    }

    @Override
    public void setPixelSource(PathData value) {
        // A null source or one with no colors removes tag 320 instead of writing an empty map.
        if (value != null && value.getColorCount() != 0) {
            int[] colors = value.getColors();
            int count = value.getColorCount();
            int bits = this.getBitsPerPixel();
            if (bits == 0) {
                throw new CodedException("The bits per sample are not defined. Please specify the BitsPerSample first.");
            } else {
                // The map always has room for 2^bits entries. Colors past that count are dropped,
                // and unused slots stay 0.
                int paletteEntryCount = TypeHelper.castToInt(Double.valueOf(MathUtil.pow(2.0, bits)), 14);
                int[] colorMap = new int[3 * paletteEntryCount];
                int limit = MathUtil.min(count, paletteEntryCount);

                // the color map stores all red, then all green, then all blue components
                for(int i = 0; i < limit; ++i) {
                    int color = colors[i];
                    // Takes bits 16–23, 8–15 and 0–7 of each color, ignoring the top byte. For
                    // example, 0xFF336699 with 4 bits stores 0x33 at i, 0x66 at 16 + i and 0x99 at
                    // 32 + i.
                    int r = color >> 16 & 255;
                    int g = color >> 8 & 255;
                    int b = color & 255;
                    colorMap[i] = r & 255;
                    colorMap[paletteEntryCount + i] = g & 255;
                    colorMap[paletteEntryCount * 2 + i] = b & 255;
                }

                // setColorMap checks samples per pixel and length again. If it throws, closed
                // keeps its old value because it is assigned afterwards.
                this.setColorMap(colorMap);
                this.closed = value.isClosed();
            }
        } else {
            this.removeTag(320);
        }

    }

    public final int getExtraSamples() {
        // Defaults to 0 when tag 338 is absent, which differs from the 65535 default
        // hasExtraSamples uses.
        return this.getIntValue(338, 0) & '\uffff';
    }

    public final void setExtraSamples(int value) {
        this.validateAndSetInt(338, TypeHelper.typeOf(ExtraSamples.class), value & '\uffff');
    }

    public final boolean hasExtraSamples() {
        int unsetValue = 65535;
        // The absent-tag default is 65535, so a stored value of 65535 also reports false.
        return 65535 != (this.getIntValue(338, unsetValue) & '\uffff');
    }

    public final int getFillOrder() {
        return this.getIntValue(266, 1) & '\uffff';
    }

    public final String getInkNames() {
        return this.getAsciiValue(333);
    }

    public final int getPhotometricInterpretation() {
        // Defaults to 0 and is returned without the 16-bit mask the other short getters apply.
        return this.getIntValue(262, 0);
    }

    public final void setPhotometric(int value) {
        this.validateAndSetInt(262, TypeHelper.typeOf(TiffPhotometric.class), value);
    }

    public final int getPlanarConfig() {
        return this.getIntValue(284, 1) & '\uffff';
    }

    public final void setPlanarConfig(int value) {
        this.validateAndSetInt(284, TypeHelper.typeOf(PlanarConfiguration.class), value & '\uffff');
    }

    public final int getSampleFormat() {
        // Defaults to 2 when tag 296 is absent.
        return this.getIntValue(296, 2) & '\uffff';
    }

    public final void setResolutionUnit(int value) {
        this.validateAndSetInt(296, TypeHelper.typeOf(ResolutionUnit.class), value & '\uffff');
    }

    public final long getRowsPerStrip() {
        // Defaults to 4294967295, the largest unsigned 32-bit value. The stored tag may be a short
        // or a long array, because the first element is read whatever the array type.
        return this.getLongValueFromArray(278, 4294967295L);
    }

    public final void setRowsPerStrip(long value) {
        // setLongValues chooses the storage type from the value. Rows up to 65535 go into a short
        // tag, and larger values go into a long tag.
        this.setLongValues(278, new long[]{value}, false);
    }

    public final int[] getSampleFormats() {
        int[] formats = this.getIntArray(339);
        int[] output;
        if (formats == null) {
            // Without tag 339, each sample gets format 1, one entry per samples per pixel.
            output = new int[this.getSamplesPerPixel()];

            for(int i = 0; i < output.length; ++i) {
                output[i] = 1;
            }
        } else {
            output = new int[formats.length];

            for(int i = 0; i < formats.length; ++i) {
                output[i] = formats[i] & '\uffff';
            }
        }

        return output;
    }

    public final void setSampleFormats(int[] value) {
        // The array length must equal the current samples per pixel, so set bits per sample before
        // the sample formats.
        this.checkArrayLength(SystemArray.wrap(value), this.getSamplesPerPixel() & '\uffff', "samples per pixel.");
        int[] temp = new int[value.length];

        for(int i = 0; i < value.length; ++i) {
            temp[i] = value[i] & '\uffff';
        }

        this.setIntValue(339, temp);
    }

    public final int getSamplesPerPixel() {
        // Defaults to 1 and is not masked, so callers apply the 16-bit mask themselves.
        return this.getIntValue(277, 1);
    }

    public final long[] getStripByteCounts() {
        // Reads straight from the tag on each call, bypassing the long-array cache that
        // getLongArray keeps.
        return this.readLongArray(279);
    }

    public final void setStripByteCounts(long[] value) {
        this.setLongValues(279, value, false);
    }

    public final long[] getStripOffsets() {
        return this.readLongArray(273);
    }

    public final void setStripOffsets(long[] value) {
        this.setLongValues(273, value, false);
    }

    @Override
    public PointD2 getPixelFormat() {
        return super.getPixelFormat();
    }

    @Override
    public void setPixelFormat(PointD2 pixelFormat) {
        super.setPixelFormat(pixelFormat);
        if (pixelFormat != null) {
            // Both coordinates become rationals with denominator 1. For example, an X of 300.0 is
            // stored as 300/1 in tag 282.
            this.setIntRational(new LongRational(TypeHelper.castToLong(Double.valueOf(pixelFormat.getX()), 14), 1L));
            this.setYRational(new LongRational(TypeHelper.castToLong(Double.valueOf(pixelFormat.getY()), 14), 1L));
        } else {
            // A null pixel format writes one-element rational arrays holding null rather than
            // removing tags 282 and 283.
            this.setIntRational((LongRational) null);
            this.setYRational((LongRational) null);
        }

    }

    public final LongRational getXResolution() {
        return this.getRationalValue(282);
    }

    public final void setIntRational(LongRational value) {
        this.validateAndSetRational(282, null, value);
    }

    public final LongRational getYResolution() {
        return this.getRationalValue(283);
    }

    public final void setYRational(LongRational value) {
        this.validateAndSetRational(283, null, value);
    }

    public final long getT4Options() {
        // The first element of a long-array tag 292 is masked to an unsigned 32-bit value. A
        // missing tag, or one of another type, gives 0.
        return this.getLongValue(292, 0L) & 0xffffffffL;
    }

    public final int getPredictor() {
        return this.getIntValue(317, 1) & '\uffff';
    }

    public final void setPredictor(int value) {
        this.validateAndSetInt(317, TypeHelper.typeOf(Predictor.class), value & '\uffff');
    }

    public final long getImageLength() {
        // Defaults to 0 when the tag is absent. Like the width, it accepts either the short or the
        // long array written by setLongValues.
        return this.getLongValueFromArray(257, 0L);
    }

    public final void setImageLength(long value) {
        this.setLongValues(257, new long[]{value}, false);
    }

    public final long getImageWidth() {
        return this.getLongValueFromArray(256, 0L);
    }

    public final void setImageWidth(long value) {
        // A width of 640 is stored as a short tag, while 70000 exceeds 65535 and is stored as a
        // long tag.
        this.setLongValues(256, new long[]{value}, false);
    }

    public final TiffDataType2[] getTags() {
        synchronized(this.tagList) {
            return this.tagList.toArray(new TiffDataType2[0]);
        }
    }

    public final void setTags(TiffDataType2[] value) {
        synchronized(this.tagList) {
            synchronized(this.tagMap) {
                // Both collections are cleared under both locks, then refilled through addTag. A
                // null array leaves no tags, and duplicate ids in the array keep the last object
                // in the first one's slot.
                this.tagList.clear();
                this.tagMap.clear();
                if (value != null) {
                    for(int i = 0; i < value.length; ++i) {
                        this.addTag(value[i]);
                    }
                }

            }
        }
    }

    public final int getBitsPerPixel() {
        int[] bitsPerSample = this.getBitsPerSample();
        int result = 0;
        if (bitsPerSample != null) {
            for(int i = 0; i < bitsPerSample.length; ++i) {
                // Each entry is masked to 16 bits and summed. {8,8,8} gives 24, and the default
                // {1} gives 1.
                result += bitsPerSample[i] & '\uffff';
            }
        }

        return result;
    }

    public final boolean removeTag(int tag) {
        // The cache is cleared even when the tag turns out to be absent and false is returned.
        this.clearLongCache();
        boolean result = false;
        synchronized(this.tagList) {
            synchronized(this.tagMap) {
                if (this.tagMap.containsKey(tag)) {
                    TiffDataType2 found = this.tagMap.get_Item(tag);
                    this.tagMap.removeItemByKey(tag);
                    // The object taken from the map is removed from the list, so the two
                    // collections stay in step.
                    this.tagList.removeItem(found);
                    result = true;
                }

                return result;
            }
        }
    }

    public final void validateDefault() {
        // Calls validate with false and discards the validator's result.
        this.validate(false);
    }

    /**
     * The cache is cleared before the null check, so even a rejected call invalidates it.
     * Re-adding an existing id keeps its place in tagList, with the new object in place of the
     * old one, and replaces the entry in tagMap.
     */
    public final void addTag(TiffDataType2 tagToAdd) {
        this.clearLongCache();
        if (tagToAdd == null) {
            throw new ArgumentNullException("tagToAdd");
        } else {
            synchronized(this.tagList) {
                synchronized(this.tagMap) {
                    if (!this.tagMap.containsKey(tagToAdd.getTagId())) {
                        this.tagList.addItem(tagToAdd);
                    } else {
                        TiffDataType2 old = this.tagMap.get_Item(tagToAdd.getTagId());
                        // Rebuilds the list so the new object takes the old one's slot. When the
                        // same object is re-added, as the set helpers do after getOrCreateTag
                        // returns an existing tag, order and contents are unchanged.
                        TiffDataType2[] items = this.tagList.toArray(new TiffDataType2[0]);
                        this.tagList.clear();
                        for (TiffDataType2 item : items) {
                            this.tagList.addItem(item == old ? tagToAdd : item);
                        }
                    }

                    // The map entry is written in both branches, so a new tag is added and an
                    // existing id is replaced.
                    this.tagMap.set_Item(tagToAdd.getTagId(), tagToAdd);
                }
            }
        }
    }

    public final TiffDataType2 getTag(int tag) {
        TiffDataType2 found = null;
        synchronized(this.tagMap) {
            if (this.tagMap.containsKey(tag)) {
                found = this.tagMap.get_Item(tag);
            }

            return found;
        }
    }

    /**
     * Results are cached per tag, including null results for absent tags. addTag and removeTag
     * clear the cache, so a tag added or removed after a lookup is seen on the next call.
     */
    public final long[] getLongArray(int tag) {
        // tagMap before the cache, the order setTags takes them in through addTag.
        synchronized(this.tagMap) {
            synchronized(this.longArrayCache) {
                long[] result;
                // An entry from before a clear is ignored because the whole map is emptied when
                // the flag drops. A stored null counts as a hit, so absent tags are not re-read
                // until the next clear.
                if (this.cacheValid && this.longArrayCache.containsKey(tag)) {
                    result = this.longArrayCache.get_Item(tag);
                } else {
                    result = this.readLongArray(tag);
                    this.cacheValid = true;
                    this.longArrayCache.set_Item(tag, result);
                }

                return result;
            }
        }
    }

    private void clearLongCache() {
        synchronized(this.longArrayCache) {
            this.cacheValid = false;
            this.longArrayCache.clear();
        }
    }

    private PathData buildColorMap() {
        PathData palette = null;
        int[] values = this.getColorMapValues();
        if (values != null) {
            boolean sixteenBits = false;

            // One component above 255 switches the whole map to 16-bit handling.
            for(int i = 0; i < values.length; ++i) {
                if ((values[i] & '\uffff') > 255) {
                    sixteenBits = true;
                    break;
                }
            }

            int[] collection;
            if (sixteenBits) {
                // keep only the high byte of 16-bit color components
                int[] temp = new int[values.length];

                for(int i = 0; i < temp.length; ++i) {
                    // Every component is shifted right by 8, including small ones. For example,
                    // 0xFFFF becomes 0xFF, and 0x0080 in a 16-bit map becomes 0.
                    temp[i] = (values[i] & '\uffff') >> 8 & 255 & '\uffff';
                }

                collection = temp;
            } else {
                collection = values;
            }

            // The map is read as three equal planes. Any remainder from a length not divisible by
            // three is ignored, and fewer than three values produce no palette.
            int count = collection.length / 3;
            if (count > 0) {
                int[] colors = new int[count];

                for(int i = 0; i < colors.length; ++i) {
                    // Builds opaque colors with alpha 0xFF. Red comes from the first plane, green
                    // from offset count and blue from offset 2 × count.
                    colors[i] = -16777216 | (collection[i] & 255) << 16 | (collection[i + count] & 255) << 8 | collection[i + (count << 1)] & 255;
                }

                palette = new ColorPalette2(colors, this.closed);
            }
        }

        return palette;
    }

    private void checkArrayLength(SystemArray array, int expectedLength, String describeMessage) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (array.getLength() != expectedLength) {
            throw new ArgumentOutOfRangeException("array", StringHelper.concat(new String[]{"The array length is not valid. Expected length equal to ", describeMessage}));
        }
    }

    private long[] readLongArray(int tag) {
        long[] output = null;
        TiffDataType2 data = this.getTag(tag);
        // Values that are not arrays, such as text tags, give null rather than an error.
        if (data != null && TypeHelper.isInstance(data.getValue(), SystemArray.class)) {
            SystemArray value = TypeHelper.tryCast(data.getValue(), SystemArray.class);
            long[] temp = new long[value.getLength()];

            for(int i = 0; i < value.getLength(); ++i) {
                // Each element, whether short or long, is widened through Base64Util.toUInt32, so
                // short and long tags read back alike.
                temp[i] = Base64Util.toUInt32(value.getValue(i));
            }

            output = temp;
        }

        return output;
    }

    private byte[] readByteArray(int tag) {
        byte[] output = null;
        TiffDataType2 data = this.getTag(tag);
        if (data != null && TypeHelper.isInstance(data.getValue(), SystemArray.class)) {
            SystemArray value = TypeHelper.tryCast(data.getValue(), SystemArray.class);
            byte[] temp = new byte[value.getLength()];

            for(int i = 0; i < value.getLength(); ++i) {
                temp[i] = Base64Util.toByte(value.getValue(i));
            }

            output = temp;
        }

        return output;
    }

    // stores the values with the smallest tag type that holds the largest value
    private void setLongValues(int tag, long[] value, boolean alwaysInt16) {
        long maxValue = 0L;

        int length;
        for(length = 0; length < value.length; ++length) {
            // The maximum is found with unsigned 32-bit comparison, so a negative long counts by
            // its low 32 bits and is not treated as smallest.
            if ((value[length] & 4294967295L) > (maxValue & 4294967295L)) {
                maxValue = value[length];
            }
        }

        // This byte branch is taken only when alwaysInt16 is true and every value fits in 8 bits.
        // Every call shown passes false.
        if (alwaysInt16 && (maxValue & 4294967295L) <= 255L) {
            byte[] temp = new byte[value.length];

            for(length = 0; length < value.length; ++length) {
                temp[length] = (byte)value[length];
            }

            TiffDataType2 oldTag = this.getTag(tag);
            if (oldTag != null && oldTag.getTagType() != 1) {
                this.removeTag(tag);
            }

            this.setByteValue(tag, temp);
        } else if ((maxValue & 4294967295L) <= 65535L) {
            int[] temp = new int[value.length];

            for(length = 0; length < value.length; ++length) {
                temp[length] = (int)(value[length] & 65535L);
            }

            TiffDataType2 oldTag = this.getTag(tag);
            if (oldTag != null && oldTag.getTagType() != 3) {
                this.removeTag(tag);
            }

            this.setIntValue(tag, temp);
        } else {
            TiffDataType2 oldTag = this.getTag(tag);
            if (oldTag != null && oldTag.getTagType() != 4) {
                this.removeTag(tag);
            }

            this.setLongArrayValue(tag, value);
        }

    }

    private void addAllTags(TiffDataType2[] tags) {
        for(TiffDataType2 tag : tags) {
            // Cloning isolates the stored tags from the caller's array. Later edits to the
            // originals do not change this options object.
            this.addTag(tag.deepClone());
        }

    }

    private void setByteValue(int tag, byte[] value) {
        // Reuses the existing tag object when its type matches, so addTag replaces it in place and
        // its position in tagList is kept.
        ByteValue data = (ByteValue)this.getOrCreateTag(tag, new ByteArrayFactory());
        data.setValues(value);
        this.addTag(data);
    }

    private void setIntValue(int tag, int[] value) {
        ShortArrayValue data = (ShortArrayValue)this.getOrCreateTag(tag, new ShortArrayFactory());
        data.setValues(value);
        this.addTag(data);
    }

    private void setLongArrayValue(int tag, long[] value) {
        LongArrayValue data = (LongArrayValue)this.getOrCreateTag(tag, new LongArrayFactory());
        data.setValues(value);
        this.addTag(data);
    }

    private void setRationalValues(int tag, LongRational[] value) {
        RationalValue data = (RationalValue)this.getOrCreateTag(tag, new RationalArrayFactory());
        data.setData(value);
        this.addTag(data);
    }

    private void validateAndSetInt(int tag, TypeInfo2 enumType, int value) {
        // A null enumType skips the check. That is how samples per pixel and other unconstrained
        // tags are written.
        if (enumType != null && !Enum.isDefined(enumType, value)) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        } else {
            // Scalar values are stored as one-element short arrays, which getIntValue reads back
            // through element 0.
            this.setIntValue(tag, new int[]{value});
        }
    }

    private void validateAndSetRational(int tag, TypeInfo2 enumType, LongRational value) {
        if (enumType != null && !Enum.isDefined(enumType, value)) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        } else {
            this.setRationalValues(tag, new LongRational[]{value});
        }
    }

    private int[] getIntArray(int tag) {
        int[] output = null;
        // A tag of another value type casts to null and reads as absent.
        ShortArrayValue value = TypeHelper.tryCast(this.getTag(tag), ShortArrayValue.class);
        if (value != null) {
            output = value.getValues();
        }

        return output;
    }

    private int getIntValue(int tag, int defaultValue) {
        int result = defaultValue;
        ShortArrayValue value = TypeHelper.tryCast(this.getTag(tag), ShortArrayValue.class);
        // Returns the default when the tag is missing, of another type, or holds an empty array.
        if (value != null && value.getValues() != null && value.getValues().length > 0) {
            result = value.getValues()[0];
        }

        return result;
    }

    private long getLongValue(int tag, long defaultValue) {
        long result = defaultValue;
        LongArrayValue value = TypeHelper.tryCast(this.getTag(tag), LongArrayValue.class);
        if (value != null && value.getValues() != null && value.getValues().length > 0) {
            result = value.getValues()[0];
        }

        return result;
    }

    private long getLongValueFromArray(int tag, long defaultValue) {
        long result = defaultValue;
        TiffDataType2 data = this.getTag(tag);
        if (data != null && data.getValue() != null
                && TypeHelper.isInstance(data.getValue(), SystemArray.class)
                && TypeHelper.tryCast(data.getValue(), SystemArray.class).getLength() > 0) {
            // Reads element 0 of any array-valued tag, so it works whichever width setLongValues
            // chose.
            result = Base64Util.toUInt32((Object) TypeHelper.tryCast(data.getValue(), SystemArray.class).getValue(0));
        }

        return result;
    }

    private LongRational getRationalValue(int tag) {
        LongRational result = null;
        RationalValue value = TypeHelper.tryCast(this.getTag(tag), RationalValue.class);
        if (value != null && value.getData() != null && value.getData().length > 0) {
            result = value.getData()[0];
        }

        return result;
    }

    private LongRational[] getRationalArray(int tag) {
        LongRational[] result = null;
        RationalValue value = TypeHelper.tryCast(this.getTag(tag), RationalValue.class);
        if (value != null && value.getData() != null && value.getData().length > 0) {
            // Copies into a new array, so callers such as getYCbCrCoefficients get an array
            // separate from the tag's stored one.
            result = new LongRational[value.getData().length];
            SystemArray.copy(value.getData(), result, value.getData().length);
        }

        return result;
    }

    private String getAsciiValue(int tag) {
        String result = null;
        AsciiValue value = TypeHelper.tryCast(this.getTag(tag), AsciiValue.class);
        if (value != null) {
            result = value.getText();
        }

        return result;
    }

    // returns the existing tag when its type matches the factory's, otherwise a new one
    private TiffDataType2 getOrCreateTag(int tag, ValueFactory factory) {
        // A new tag is built on every call and is used only when no compatible tag exists; it is
        // compared by tag type.
        TiffDataType2 newTag = factory.create(tag & '\uffff');
        TiffDataType2 result = null;
        synchronized(this.tagMap) {
            if (this.tagMap.containsKey(tag)) {
                result = this.tagMap.get_Item(tag);
            }
        }

        // Removed outside the tagMap lock, because removeTag takes tagList, then tagMap, then the
        // long-array cache.
        if (result != null && result.getTagType() != newTag.getTagType()) {
            this.removeTag(tag);
            result = null;
        }

        return result == null ? newTag : result;
    }

    static TiffValidator createValidator(TiffOptions2 options) {
        TiffValidator result;
        // A plane count of 0 selects the baseline validator regardless of compression. The field
        // starts at 1 and the copy constructor copies it.
        if (options.getPlaneCount() == 0) {
            result = new BaselineTiffValidator(options);
        } else if (options.getCompression() == 7) {
            switch (options.getPhotometricInterpretation()) {
                case 1:
                    result = new BitsRangeTiffValidator(options);
                    break;
                case 2:
                    result = new Rgb8TiffValidator(options);
                    break;
                case 6:
                    result = new FullColorTiffValidator(options);
                    break;
                default:
                    result = new BaseTiffValidator(options);
                    break;
            }
        } else {
            result = new BaseTiffValidator(options);
        }

        return result;
    }

    private boolean validate(boolean validateFields) {
        TiffValidator validator = createValidator(this);
        // The validator reads this object's current tags, so validation reflects every setter
        // called before it.
        return validator.validate(validateFields);
    }
}
