/*
 * Holds the tag directory that describes a TIFF image for encoding. Each property is stored as a
 * typed tag keyed by its numeric id, and the getters and setters convert between Java values and
 * those tags. Setters go through resolveTag and addTag, which reuse a tag of the same type or
 * replace one of another type. A map is kept for lookup and a list for order. Getters fall back to
 * fixed defaults when a tag is absent, and validate checks photometric, sample layout and
 * compression against each other before encoding.
 */
package com.belvovio.signature.internal.options;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderOutputException;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ImageSettings;
import com.belvovio.signature.internal.c.a.a.g.imaging.Palette;
import com.belvovio.signature.internal.c.a.a.g.imaging.Transform;
import com.belvovio.signature.internal.c.a.a.g.tiff2.LongRational;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.Compression;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.ExtraSamples;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.Photometric;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.PlanarConfiguration;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.Predictor;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.ResolutionUnit;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.AsciiValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.ByteArrayValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.ByteValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.LongValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.RationalArrayValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnknownTypeValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnsignedShortArrayValue;
import com.belvovio.signature.internal.tiff.factories.ByteValueFactory;
import com.belvovio.signature.internal.tiff.factories.LongValueFactory;
import com.belvovio.signature.internal.tiff.factories.RationalValueFactory;
import com.belvovio.signature.internal.tiff.factories.ShortValueFactory;
import com.belvovio.signature.internal.tiff.factory.ValueFactory;
import com.belvovio.signature.internal.thirdparty.lib.core.runtime.EnumBase;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Both tag collections are kept in step because every change goes through addTag and removeTag.
 * The order of setter calls matters where properties depend on each other: setColorMap, setPalette
 * and setSampleFormats need bits per sample (and so samples per pixel) set first.
 */
public class TiffIfd extends ImageSettings
{
    /**
     * Lookup by tag id; at most one tag is held per id.
     */
    private final Dictionary2<Integer, TiffDataType2> tagsById = new Dictionary2<Integer, TiffDataType2>();
    /**
     * Holds the same tags as tagsById in first-insertion order; getTags returns them in this
     * order.
     */
    private final ItemList2<TiffDataType2> tagList = new ItemList2<TiffDataType2>();
    // 0x4949 ("II"): little-endian byte order
    private int byteOrder = 18761;
    /**
     * Written only by setPalette from the source's alpha flag and handed to the Palette that
     * buildPalette creates. It is not stored as a tag, so copy constructors start with false.
     */
    private boolean hasAlpha;

    public TiffIfd(int preset, int byteOrder)
    {
        // Photometric is written before the switch, so every preset, including unlisted ones, gets
        // an explicit photometric tag, and it comes first in tagList. Presets that need another
        // value overwrite it in place because the tag type matches.
        setPhotometric(0);
        // Presets set compression, photometric and bits per sample. setBitsPerSample also writes
        // samples per pixel, so preset 2 ends with three 8-bit samples, and preset 3 ends with
        // four 8-bit samples plus an extra-samples tag. Presets 12 and 13 set no compression, so
        // getCompression falls back to 1. Unlisted presets keep only the photometric tag.
        switch (preset) {
            case 1:
                setCompression(5);
                break;
            case 2:
                setCompression(5);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case 3:
                setCompression(5);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8, 8 });
                setExtraSamples(2);
                break;
            case 4:
                setCompression(3);
                break;
            case 5:
                setCompression(4);
                break;
            case 6:
                setCompression(8);
                break;
            case 7:
                setCompression(8);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case 8:
                setCompression(2);
                break;
            case 9:
                setCompression(7);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case 10:
                setCompression(7);
                setPhotometric(6);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case 12:
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case 13:
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8, 8 });
                setExtraSamples(2);
                break;
        }
        // Assigned after the tags so that the parameter replaces the field's default value.
        this.byteOrder = byteOrder;
    }
    
    public TiffIfd(int preset)
    {
        // Passes the same byte order the field already defaults to.
        this(preset, 18761);
    }
    
    public TiffIfd(final TiffIfd options)
    {
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }
        // Only the tags are taken from the source. byteOrder keeps its field default and hasAlpha
        // stays false, whatever the source holds.
        if (options.tagList != null)
        {
            // addTags adds the result of copy() for each tag rather than the source's own
            // instances, in the source's list order.
            this.addTags(options.tagList.toArray(new TiffDataType2[0]));
        }
    }
    
    public TiffIfd(final TiffDataType2[] tags)
    {
        if (tags == null)
        {
            throw new ArgumentNullException2("tags");
        }
        // Tags are added in array order. A later tag with an id already seen takes the earlier
        // one's position, as addTag describes.
        this.addTags(tags);
    }
    
    public boolean containsTag(final int tag)
    {
        return this.tagsById.containsKey(tag);
    }
    
    public int getByteOrder()
    {
        return byteOrder;
    }
    
    public int[] getBitsPerSample()
    {
        final int[] bits = this.getIntArray(258);
        int[] array;
        // With no bits tag, one sample of 1 bit is assumed, which getBitsPerPixel sums to 1.
        if (bits == null)
        {
            array = new int[] { 1 };
        }
        else
        {
            // The array is widened to samples per pixel only for photometric 2 (RGB in validate's
            // messages) when there are fewer bit entries than samples. Example: bits [8,8,8],
            // samples per pixel 4 and an extra-samples tag holding one value. newBits starts as
            // [8,8,8,0] and the loop below turns it into [8,8,8,8].
            if (bits.length < (getSamplesPerPixel() & 0xFFFF) && this.getPhotometric() == 2)
            {
                final int[] newBits = new int[this.getSamplesPerPixel() & 0xFFFF];
                System.arraycopy(bits, 0, newBits, 0, bits.length);
                // Counts how many values the extra-samples tag holds, not the first value that
                // getExtraSamples returns. With no such tag, the widened slots stay 0.
                int extraSamples = 0;
                final TiffDataType2 extraSamplesTag = this.getTag(338);
                if (TypeUtils.isInstance(extraSamplesTag, UnsignedShortArrayValue.class))
                {
                    final UnsignedShortArrayValue extraValues = TypeUtils.castTo(extraSamplesTag, UnsignedShortArrayValue.class);
                    if (extraValues.getValues() != null)
                    {
                        extraSamples = extraValues.getValues().length;
                    }
                }
                // Sets the last extraSamples slots to 8, counting back from the end; earlier slots
                // keep their copied value or 0.
                for (int i = extraSamples; i > 0; --i)
                {
                    newBits[newBits.length - i] = 8;
                }
                // The widened array is returned but not stored, so the bits tag itself keeps its
                // shorter length.
                return newBits;
            }
            array = bits;
        }
        return array;
    }
    
    public void setBitsPerSample(final int[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException2("value");
        }
        // An empty array is rejected because samples per pixel is derived from the length and
        // would become 0.
        if (value.length == 0)
        {
            throw new ArgumentOutOfRangeException2("value", "At least single array value must be specified.");
        }
        this.setShortArray(258, value);
        // Keeps samples per pixel equal to the array length, with no enum check because the type
        // is null. Example: [8,8,8,8] stores samples per pixel 4.
        this.setCheckedInt(277, null, value.length & 0xFFFF);
    }
    
    public int getCompression()
    {
        // Defaults to 1 when the tag is absent; the value is masked to 16 bits.
        return this.getIntValue(259, 1) & 0xFFFF;
    }
    
    public void setCompression(final int value)
    {
        // A value that is not a defined Compression constant throws ArgumentOutOfRangeException2
        // before anything is stored. A valid value is stored as a one-element short array.
        this.setCheckedInt(259, TypeUtils.typeOf(Compression.class), value);
    }
    
    public int[] getColorMap()
    {
        // Null when absent. The layout is planar: all reds first, then all greens, then all blues.
        return this.getIntArray(320);
    }
    
    public void setColorMap(final int[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException2("value");
        }
        // A color map is only accepted for single-sample images, so the bits per pixel below are
        // that one sample's bits.
        if ((getSamplesPerPixel() & 0xFFFF) != 1)
        {
            throw new InvalidOperationException2("TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");
        }
        final int bits = this.getBitsPerPixel();
        if (bits == 0)
        {
            throw new InvalidOperationException2("TiffImageException: The bits per sample are not defined.");
        }
        // The length must be 3 * 2^bits, one entry per index value per channel. Example: 4 bits
        // gives 3 * 16 = 48 entries, and 8 bits gives 768.
        if (value.length != (int)(3.0 * MathHelper.pow(2.0, bits)))
        {
            throw new ArgumentOutOfRangeException2("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }
        this.setShortArray(320, value);
    }
    
    @Override
    public PixelSource getPalette()
    {
        // Builds a new Palette from the color map on every call, or returns null when there is no
        // usable map; see buildPalette.
        return this.buildPalette();
    }
    
    @Override
    public void setPalette(final PixelSource value)
    {
        // A null or empty source removes the color map tag instead of failing, and hasAlpha is
        // left as it was.
        if (value == null || value.getCount() == 0)
        {
            this.removeTag(320);
            return;
        }
        final int[] palette = value.getValues();
        final int count = value.getCount();
        // Bits per sample must be set first because the map size depends on it.
        final int bits = this.getBitsPerPixel();
        if (bits == 0)
        {
            throw new InvalidOperationException2("TiffImageException: The bits per sample are not defined. Please specify the BitsPerSample first.");
        }
        // Number of index values a pixel can hold; for example, 8 bits gives 256.
        final int colors = (int)MathHelper.pow(2.0, bits);
        final int[] colorMap = new int[3 * colors];
        // Copies at most colors entries, so extra palette entries are dropped and unfilled slots
        // stay 0. Each packed color is split into the planar layout. Example: with 256 colors,
        // entry 1 = 0xFF8040 writes 255 at [1], 128 at [257] and 64 at [513].
        for (int min = MathHelper.min(count, colors), i = 0; i < min; ++i)
        {
            final int c = palette[i];
            final byte r = (byte)(c >> 16 & 0xFF);
            final byte g = (byte)(c >> 8 & 0xFF);
            final byte b = (byte)(c & 0xFF);
            colorMap[i] = ((int)r & 0xFF);
            colorMap[i + colors] = ((int)g & 0xFF);
            colorMap[i + colors * 2] = ((int)b & 0xFF);
        }
        // setColorMap checks again that samples per pixel is 1 and that the length is right. If it
        // throws, hasAlpha is not updated.
        this.setColorMap(colorMap);
        // Kept only in the field; buildPalette reads it back when getPalette is called.
        this.hasAlpha = value.hasAlpha();
    }
    
    public int getExtraSamples()
    {
        // Returns the first extra-samples value, or 0 when absent.
        return this.getIntValue(338, 0) & 0xFFFF;
    }
    
    public void setExtraSamples(final int value)
    {
        this.setCheckedInt(338, TypeUtils.typeOf(ExtraSamples.class), value);
    }
    
    public int getFillOrder()
    {
        // Defaults to 1 when absent.
        return this.getIntValue(266, 1) & 0xFFFF;
    }
    
    public String getInkNames()
    {
        // Text of the ASCII tag, or null when the tag is absent.
        return this.getStringValue(333);
    }
    
    public int getPhotometric()
    {
        // Defaults to 0 when absent; unlike getCompression, the value is not masked.
        return this.getIntValue(262, 0);
    }
    
    public void setPhotometric(final int value)
    {
        this.setCheckedInt(262, TypeUtils.typeOf(Photometric.class), value);
    }
    
    public int getPlanarConfiguration()
    {
        // Defaults to 1 when the tag is absent.
        return TypeUtils.toUInt(Integer.valueOf(this.getIntValue(284, 1)), 8);
    }
    
    public void setPlanarConfiguration(final int value)
    {
        this.setCheckedInt(284, TypeUtils.typeOf(PlanarConfiguration.class), value);
    }
    
    public int getResolutionUnit()
    {
        // Defaults to 2 when the tag is absent.
        return TypeUtils.toUInt(Integer.valueOf(this.getIntValue(296, 2)), 8);
    }
    
    public void setResolutionUnit(final int value)
    {
        this.setCheckedInt(296, TypeUtils.typeOf(ResolutionUnit.class), value);
    }
    
    public long getRowsPerStrip()
    {
        // When absent, the default is 2147483647 * 2 + 1 = 4294967295, the largest unsigned 32-bit
        // value. getLongFromArray reads the first element whatever array type the tag holds.
        return this.getLongFromArray(278, 2147483647L * 2L + 1L);
    }
    
    public void setRowsPerStrip(final long value)
    {
        // setLongValues picks short or long storage from the value, so a large row count changes
        // the stored tag type.
        this.setLongValues(278, new long[] { value }, false);
    }
    
    public int[] getSampleFormats()
    {
        final int[] formats = this.getIntArray(339);
        int[] returnFormats;
        if (formats == null)
        {
            // With no sample-format tag, every sample defaults to format 1, and the length follows
            // samples per pixel; for example, 3 samples gives [1,1,1].
            returnFormats = new int[this.getSamplesPerPixel()];
            for (int i = 0; i < returnFormats.length; ++i)
            {
                returnFormats[i] = 1;
            }
        }
        else
        {
            returnFormats = new int[formats.length];
            for (int i = 0; i < formats.length; ++i)
            {
                returnFormats[i] = TypeUtils.toInt(Integer.valueOf(formats[i]), 8);
            }
        }
        return returnFormats;
    }
    
    public void setSampleFormats(final int[] value)
    {
        // The length must equal samples per pixel, otherwise ArgumentOutOfRangeException2 is
        // thrown. Set bits per sample, which writes samples per pixel, before calling this.
        this.checkArrayLength(SystemArray.wrap(value), TypeUtils.toInt(Integer.valueOf(this.getSamplesPerPixel()), 8), "samples per pixel.");
        // The values are copied into a new array before storing, so later changes to the caller's
        // array do not reach the tag.
        final int[] formats = new int[value.length];
        for (int i = 0; i < value.length; ++i)
        {
            formats[i] = value[i];
        }
        this.setShortArray(339, formats);
    }
    
    public int getSamplesPerPixel()
    {
        // Defaults to 1; setBitsPerSample is the only method in this class that writes this tag.
        return this.getIntValue(277, 1);
    }
    
    public long[] getStripByteCounts()
    {
        // Null when absent. Elements come out as unsigned values whether the tag was stored as
        // shorts or as longs.
        return this.getLongArray(279);
    }
    
    public void setStripByteCounts(final long[] value)
    {
        // The storage type follows the largest value: up to 65535 as shorts, otherwise as longs.
        this.setLongValues(279, value, false);
    }
    
    public long[] getStripOffsets()
    {
        return this.getLongArray(273);
    }
    
    public void setStripOffsets(final long[] value)
    {
        this.setLongValues(273, value, false);
    }
    
    @Override
    public Transform getTransform()
    {
        return super.getTransform();
    }
    
    @Override
    public void setTransform(final Transform value)
    {
        // The superclass stores the transform first, and the resolution tags are then derived from
        // its scales.
        super.setTransform(value);
        if (value != null)
        {
            // Each scale becomes a whole-number rational over 1; for example, a horizontal scale
            // of 96.0 gives 96/1.
            this.setXResolution(new LongRational(TypeUtils.toLong(Double.valueOf(value.getHorizontalScale()), 14), 1L));
            this.setYResolution(new LongRational(TypeUtils.toLong(Double.valueOf(value.getVerticalScale()), 14), 1L));
        }
        else
        {
            // With no transform, each resolution setter receives null, which setCheckedRational
            // wraps in a one-element array.
            this.setXResolution((LongRational)null);
            this.setYResolution((LongRational)null);
        }
    }
    
    public LongRational getXResolution()
    {
        // Returns the first rational, or null when the tag is absent or empty.
        return this.getRationalValue(282);
    }
    
    public void setXResolution(final LongRational value)
    {
        // A null type argument means no enum check, so any rational is stored, including null.
        this.setCheckedRational(282, null, value);
    }
    
    public LongRational getYResolution()
    {
        return this.getRationalValue(283);
    }
    
    public void setYResolution(final LongRational value)
    {
        this.setCheckedRational(283, null, value);
    }
    
    public long getT4Options()
    {
        // Only a LongValue tag is read here; the default is 0.
        return TypeUtils.toLong(Long.valueOf(this.getLongValue(292, 0L)), 10);
    }
    
    public int getPredictor()
    {
        // Defaults to 1 when absent.
        return TypeUtils.toUInt(Integer.valueOf(this.getIntValue(317, 1)), 8);
    }
    
    public void setPredictor(final int value)
    {
        this.setCheckedInt(317, TypeUtils.typeOf(Predictor.class), value);
    }
    
    public long getImageLength()
    {
        // Defaults to 0 when absent.
        return this.getLongFromArray(257, 0L);
    }
    
    public void setImageLength(final long value)
    {
        // Heights up to 65535 are stored as shorts and larger ones as longs. Switching between the
        // two replaces the tag, which moves it to the end of tagList.
        this.setLongValues(257, new long[] { value }, false);
    }
    
    public long getImageWidth()
    {
        return this.getLongFromArray(256, 0L);
    }
    
    public void setImageWidth(final long value)
    {
        // Stored the same way as the image length.
        this.setLongValues(256, new long[] { value }, false);
    }
	
    public byte[] getIccProfile()
    {
        // Only a ByteArrayValue tag yields bytes; an absent tag or one of another type gives null.
        final TiffDataType2 iccProfileTag = this.getTag(34675);
        if (iccProfileTag != null && iccProfileTag instanceof ByteArrayValue)
        {
            return ((ByteArrayValue)iccProfileTag).getBytes();
        }
        return null;
    }
    
    public TiffDataType2[] getTags()
    {
        // Returns the tags in first-insertion order.
        return this.tagList.toArray(new TiffDataType2[0]);
    }
    
    public int getBitsPerPixel()
    {
        // Sums the array from getBitsPerSample, so an absent tag gives 1 and the RGB padding is
        // counted. Example: [8,8,8,8] gives 32.
        int size = 0;
        final int[] bitsPerSample = this.getBitsPerSample();
        if (bitsPerSample != null)
        {
            for (int i = 0; i < bitsPerSample.length; ++i)
            {
                size += TypeUtils.toInt(Integer.valueOf(bitsPerSample[i]), 8);
            }
        }
        return size;
    }
    
    public boolean removeTag(final int tagId)
    {
        boolean result = false;
        // Removes the tag from both collections so they stay in step. An unknown id returns false
        // and changes nothing.
        if (this.tagsById.containsKey(tagId))
        {
            final TiffDataType2 tag = this.tagsById.get_Item(tagId);
            this.tagsById.removeItemByKey(tagId);
            this.tagList.removeItem(tag);
            result = true;
        }
        return result;
    }
    
    public void checkConsistency()
    {
        // Non-silent mode: the first rule that fails throws EncoderOutputException instead of
        // returning false.
        this.validate(false);
    }
    
    /**
     * tagList keeps the order in which ids were first added and tagsById maps each id to its tag.
     * When the id is already present, the new tag takes the old one's place in the list and
     * replaces the map entry.
     * Adding the same tag id twice therefore does not create a duplicate entry.
     */
    public void addTag(final TiffDataType2 tagToAdd)
    {
        if (tagToAdd == null)
        {
            throw new ArgumentNullException2("tagToAdd");
        }
        // A new id is appended, so the list order is the order in which ids were first added.
        if (!this.tagsById.containsKey(tagToAdd.getTag()))
        {
            this.tagList.addItem(tagToAdd);
        }
        else
        {
            final TiffDataType2 old = this.tagsById.get_Item(tagToAdd.getTag());
            // Compares by reference. If old is the same object being added, as when a setter
            // reuses the tag found by resolveTag, the rebuilt list is unchanged.
            final TiffDataType2[] items = this.tagList.toArray(new TiffDataType2[0]);
            for (TiffDataType2 item : items)
            {
                this.tagList.removeItem(item);
            }
            for (TiffDataType2 item : items)
            {
                this.tagList.addItem(item == old ? tagToAdd : item);
            }
        }
        // Runs in both branches, so the map always holds the newest tag for the id.
        this.tagsById.set_Item(tagToAdd.getTag(), tagToAdd);
    }
    
    public TiffDataType2 getTag(final int id)
    {
        // Returns null for an unknown id rather than throwing.
        TiffDataType2 tag = null;
        if (this.tagsById.containsKey(id))
        {
            tag = this.tagsById.get_Item(id);
        }
        return tag;
    }
    
    /**
     * Skips null entries, UnknownTypeValue tags and tags whose hasValues() is false; a null array
     * counts as 0. Example: [tag with values, null, tag without values] gives 1.
     */
    public static int countTags(final TiffDataType2[] values)
    {
        int count = 0;
        if (values != null)
        {
            for (final TiffDataType2 value : values)
            {
                if (value != null)
                {
                    if (TypeUtils.isInstance(value, UnknownTypeValue.class))
                    {
                        continue;
                    }
                    if (!value.hasValues())
                    {
                        continue;
                    }
                    ++count;
                }
            }
        }
        return count;
    }
    
    private PixelSource buildPalette()
    {
        Palette result = null;
        final int[] map = this.getColorMap();
        if (map != null)
        {
            // A single entry above 255 marks the whole map as 16-bit; otherwise every entry is
            // taken as an 8-bit value.
            boolean bit16 = false;
            for (int i = 0; i < map.length; ++i)
            {
                if (TypeUtils.toUInt(Integer.valueOf(map[i]), 8) > 255)
                {
                    bit16 = true;
                    break;
                }
            }
            int[] data;
            if (bit16)
            {
                // 16-bit color map entries: keep the high byte
                data = new int[map.length];
                // Example: 0xFF00 becomes 0xFF and 0x8080 becomes 0x80.
                for (int j = 0; j < data.length; ++j)
                {
                    data[j] = TypeUtils.toUInt(Integer.valueOf(TypeUtils.toUInt(Integer.valueOf(map[j]), 8) >> 8 & 0xFF), 9);
                }
            }
            else
            {
                data = map;
            }
            // In the planar layout each channel takes a third of the entries. A map shorter than 3
            // entries gives no colors, and null is returned.
            final int colors = data.length / 3;
            if (colors > 0)
            {
                final int[] colorData = new int[colors];
                for (int k = 0; k < colorData.length; ++k)
                {
                    // Entry k takes red from the first third, green from the second and blue from
                    // the last. Example: 2 colors and data [10,20,30,40,50,60] give color 0 =
                    // (10,30,50) and color 1 = (20,40,60).
                    colorData[k] = ColorHelper.packRgb(TypeUtils.toInt(Integer.valueOf(data[k]), 8), TypeUtils.toInt(Integer.valueOf(data[k + colors]), 8), TypeUtils.toInt(Integer.valueOf(data[k + colors * 2]), 8));
                }
                // Passes on the alpha flag from the last setPalette call.
                result = new Palette(colorData, this.hasAlpha);
            }
        }
        return result;
    }
    
    private void checkArrayLength(final SystemArray array, final int length, final String message)
    {
        if (array == null)
        {
            throw new ArgumentNullException2("array");
        }
        // message completes the sentence in the exception text.
        if (array.getLength() != length)
        {
            throw new ArgumentOutOfRangeException2("array", StringUtils.concat(new String[] { "The array length is not valid. Expected length equal to ", message }));
        }
    }
    
    private long[] getLongArray(final int tagid)
    {
        long[] values = null;
        final TiffDataType2 tag = this.getTag(tagid);
        // Any array-valued tag is accepted; a value that is not an array leaves the result null.
        if (tag != null && TypeUtils.isInstance(tag.getValue(), SystemArray.class))
        {
            final SystemArray array = TypeUtils.castTo(tag.getValue(), SystemArray.class);
            final int length = array.getLength();
            values = new long[length];
            for (int i = 0; i < length; ++i)
            {
                // Each element goes through toUInt32, so stored values come back as unsigned
                // longs.
                values[i] = ValueConverter.toUInt32(array.getValueAt(i));
            }
        }
        return values;
    }
    
    private void setLongValues(final int tagId, final long[] values, final boolean allowBytes)
    {
        // maxValue starts at 0, so an empty array passes the size tests and is stored with the
        // smallest allowed type.
        long maxValue = 0L;
        for (int i = 0; i < values.length; ++i)
        {
            if (TypeUtils.toLong(Long.valueOf(values[i]), 10) > TypeUtils.toLong(Long.valueOf(maxValue), 10))
            {
                maxValue = values[i];
            }
        }
        if (allowBytes && TypeUtils.toLong(Long.valueOf(maxValue), 10) <= 255L)
        {
            final byte[] byteValues = new byte[values.length];
            for (int j = 0; j < values.length; ++j)
            {
                byteValues[j] = TypeUtils.toByte(Long.valueOf(values[j]), 10);
            }
            final TiffDataType2 existing = this.getTag(tagId);
            if (existing != null && existing.getType() != 1)
            {
                this.removeTag(tagId);
            }
            this.setByteArray(tagId, byteValues);
            return;
        }
        // Values up to 65535 go into an unsigned short array. Example: [300, 70000] has a maximum
        // of 70000, fails this test and is stored as longs.
        if (TypeUtils.toLong(Long.valueOf(maxValue), 10) <= TypeUtils.toUInt(Integer.valueOf(65535), 8))
        {
            final int[] shortValues = new int[values.length];
            for (int j = 0; j < values.length; ++j)
            {
                shortValues[j] = TypeUtils.toUInt(Long.valueOf(values[j]), 10);
            }
            // A tag of another type under this id is removed first, so the re-added tag goes to
            // the end of tagList.
            final TiffDataType2 existing = this.getTag(tagId);
            if (existing != null && existing.getType() != 3)
            {
                this.removeTag(tagId);
            }
            this.setShortArray(tagId, shortValues);
            return;
        }
        // Values above 65535 need 32-bit storage.
        final TiffDataType2 existing = this.getTag(tagId);
        if (existing != null && existing.getType() != 4)
        {
            this.removeTag(tagId);
        }
        this.setLongArray(tagId, values);
    }
    
    private void addTags(final TiffDataType2[] tags)
    {
        for (final TiffDataType2 tag : tags)
        {
            this.addTag(tag.copy());
        }
    }
    
    private void setByteArray(final int tag, final byte[] value)
    {
        // When the types match, resolveTag returns the existing tag, so the value is written into
        // it and addTag keeps its position. Otherwise a fresh tag is filled and appended.
        final ByteValue byteValue = (ByteValue)this.resolveTag(tag, new ByteValueFactory());
        byteValue.setBytes(value);
        this.addTag(byteValue);
    }
    
    private void setShortArray(final int tag, final int[] value)
    {
        // The store behind most properties here; a single value is kept as a one-element array.
        final UnsignedShortArrayValue shortValue = (UnsignedShortArrayValue)this.resolveTag(tag, new ShortValueFactory());
        shortValue.setValues(value);
        this.addTag(shortValue);
    }
    
    private void setLongArray(final int tag, final long[] value)
    {
        final LongValue longValue = (LongValue)this.resolveTag(tag, new LongValueFactory());
        longValue.setLongs(value);
        this.addTag(longValue);
    }
    
    private void setRationalArray(final int tag, final LongRational[] value)
    {
        final RationalArrayValue rationalValue = (RationalArrayValue)this.resolveTag(tag, new RationalValueFactory());
        rationalValue.setRationals(value);
        this.addTag(rationalValue);
    }
    
    private void setCheckedInt(final int id, final RuntimeType type, final int value)
    {
        // A null type skips the enum check. Otherwise the value must be a defined constant of that
        // enum, or ArgumentOutOfRangeException2 is thrown before anything is stored.
        if (type != null) {
            if (!EnumBase.isDefined(type, value)) {
                throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
            }
        }
        this.setShortArray(id, new int[] { value });
    }
    
    private void setCheckedRational(final int id, final RuntimeType type, final LongRational value)
    {
        if (type != null) {
            if (!EnumBase.isDefined(type, value)) {
                throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
            }
        }
        this.setRationalArray(id, new LongRational[] { value });
    }
    
    private int[] getIntArray(final int tag)
    {
        int[] values = null;
        final UnsignedShortArrayValue shortValue = TypeUtils.castTo(this.getTag(tag), UnsignedShortArrayValue.class);
        if (shortValue != null)
        {
            values = shortValue.getValues();
        }
        return values;
    }
    
    private int getIntValue(final int tag, final int defValue)
    {
        int value = defValue;
        final UnsignedShortArrayValue shortValue = TypeUtils.castTo(this.getTag(tag), UnsignedShortArrayValue.class);
        // An absent tag, a null array or an empty array all give defValue; otherwise the first
        // element is returned.
        if (shortValue != null && shortValue.getValues() != null && shortValue.getValues().length > 0)
        {
            value = shortValue.getValues()[0];
        }
        return value;
    }
    
    private long getLongValue(final int tag, final long defValue)
    {
        long value = defValue;
        final LongValue longValue = TypeUtils.castTo(this.getTag(tag), LongValue.class);
        if (longValue != null && longValue.getLongs() != null && longValue.getLongs().length > 0)
        {
            value = longValue.getLongs()[0];
        }
        return value;
    }
    
    private long getLongFromArray(final int tag, final long defValue)
    {
        long value = defValue;
        final TiffDataType2 longValueTag = this.getTag(tag);
        // Accepts any array-valued tag, so values that setLongValues stored as shorts or as longs
        // read the same way.
        if (longValueTag != null && longValueTag.getValue() != null && TypeUtils.isInstance(longValueTag.getValue(), SystemArray.class) && TypeUtils.castTo(longValueTag.getValue(), SystemArray.class).getLength() > 0)
        {
            // The first element is read as unsigned 32-bit; for example, a stored short 65535
            // reads as 65535.
            value = ValueConverter.toUInt32((Object)TypeUtils.castTo(longValueTag.getValue(), SystemArray.class).getValueAt(0));
        }
        return value;
    }
    
    private LongRational getRationalValue(final int tag)
    {
        LongRational value = null;
        final RationalArrayValue rationalValue = TypeUtils.castTo(this.getTag(tag), RationalArrayValue.class);
        if (rationalValue != null && rationalValue.getRationals() != null && rationalValue.getRationals().length > 0)
        {
            value = rationalValue.getRationals()[0];
        }
        return value;
    }
    
    private String getStringValue(final int tag)
    {
        String value = null;
        final AsciiValue asciiValue = TypeUtils.castTo(this.getTag(tag), AsciiValue.class);
        if (asciiValue != null)
        {
            value = asciiValue.getText();
        }
        return value;
    }
    
    // Returns the existing tag if its type matches the factory's, otherwise a new one
    private TiffDataType2 resolveTag(final int tag, final ValueFactory factory)
    {
        // A tag is created on every call only to learn the factory's type code. It becomes the
        // result only when no matching tag exists.
        final TiffDataType2 x = factory.createValue(tag);
        TiffDataType2 y = null;
        if (this.tagsById.containsKey(tag))
        {
            y = this.tagsById.get_Item(tag);
            // On a type mismatch the old tag is removed from both collections, so addTag appends
            // the new one instead of replacing it in place.
            if (y.getType() != x.getType())
            {
                this.removeTag(tag);
                y = null;
            }
        }
        if (y == null)
        {
            y = x;
        }
        return y;
    }
    
    private boolean validate(final boolean silent)
    {
        boolean isValid = true;
        // The possibly padded array from getBitsPerSample stands for the sample count in every
        // check below.
        final int[] bpc = this.getBitsPerSample();
        final int photometric = this.getPhotometric();
        // Stage one checks photometric against the sample count. 0 and 1 need one sample and 2
        // needs at least three. 6 needs exactly three and compression 6 or 7. 3 needs one sample
        // and a color map of 3 * 2^bits. Any other photometric fails.
        switch (photometric)
        {
            case 0:
            case 1:
            {
                if (bpc.length != 1)
                {
                    // In silent mode each failure sets isValid to false and breaks out of the
                    // switch instead of throwing.
                    if (silent)
                    {
                        isValid = false;
                        break;
                    }
                    throw new EncoderOutputException("The MinIsWhite or MinIsBlack photometric for tiff images require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");
                }
                break;
            }
            case 2:
            {
                if (bpc.length < 3)
                {
                    if (silent)
                    {
                        isValid = false;
                        break;
                    }
                    throw new EncoderOutputException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
                }
                break;
            }
            case 6:
            {
                if (bpc.length != 3)
                {
                    if (silent)
                    {
                        isValid = false;
                        break;
                    }
                    throw new EncoderOutputException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
                }
                else
                {
                    // YCbCr is accepted only with compression 6 or 7.
                    if (this.getCompression() != 7 && this.getCompression() != 6)
                    {
                        if (silent)
                        {
                            isValid = false;
                            break;
                        }
                        throw new EncoderOutputException(StringUtils.concat(new String[] { "For  photometric ", EnumBase.getName(Photometric.class, photometric), " compression must be Jpeg only. TiffOptionsError.PhotometricCompressionMismatch" }));
                    }
                    break;
                }
            }
            case 3:
            {
                if (bpc.length != 1)
                {
                    if (silent)
                    {
                        isValid = false;
                        break;
                    }
                    throw new EncoderOutputException("The palette tiff images require samples per pixels to be equal 1." + "TiffOptionsError.PhotometricSppMismatch");
                }
                else
                {
                    final int[] colorMap = this.getColorMap();
                    if (colorMap == null)
                    {
                        if (silent)
                        {
                            isValid = false;
                            break;
                        }
                        throw new EncoderOutputException("The palette tiff images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");
                    }
                    else
                    {
                        // Example: one 4-bit sample needs a 48-entry map. A map set through
                        // setColorMap or setPalette passes, since both use the same formula.
                        final int mapLength = TypeUtils.toInt(Double.valueOf(3.0 * MathHelper.pow(2.0, bpc[0] & 0xFFFF)), 14);
                        if (colorMap.length != mapLength)
                        {
                            if (silent)
                            {
                                isValid = false;
                                break;
                            }
                            throw new EncoderOutputException("The palette tiff images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");
                        }
                        break;
                    }
                }
            }
            default:
            {
                if (silent)
                {
                    isValid = false;
                    break;
                }
                throw new EncoderOutputException(StringUtils.format("The Photometric={0} format is not supported at the moment.", new Object[] { EnumBase.getName(Photometric.class, photometric) }));
            }
        }
        // Stage two runs only when stage one passed, so silent mode stops at the first failure
        // found.
        if (isValid)
        {
            final int compression = this.getCompression();
            // Compression 7 limits photometric to 1, 2 or 6. Compressions 5, 8, 32946, 32773 and 1
            // accept any photometric. Compressions 2, 3, 4 and 32771 need one 1-bit sample with
            // photometric 0 or 1. Any other compression fails.
            switch (compression)
            {
                case 7:
                {
                    if (photometric != 1 && photometric != 2 && photometric != 6)
                    {
                        if (silent)
                        {
                            isValid = false;
                            break;
                        }
                        throw new EncoderOutputException(StringUtils.concat(new String[] { "For compression ", EnumBase.getName(Compression.class, compression), " the photometric should be MinIsBlack or RGB or YCbCr only. TiffOptionsError.PhotometricCompressionMismatch" }));
                    }
                    break;
                }
                case 5:
                case 8:
                case 32946:
                case 32773:
                case 1: {
                    break;
                }
                case 2:
                case 3:
                case 4:
                case 32771:
                {
                    // Example: preset 4 sets no bits, so bpc is [1] with photometric 0, and it
                    // passes all three checks here.
                    if (bpc.length != 1)
                    {
                        if (silent)
                        {
                            isValid = false;
                            break;
                        }
                        throw new EncoderOutputException(StringUtils.concat(new String[] { "For compression ", EnumBase.getName(Compression.class, compression), " expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch" }));
                    }
                    if (photometric != 1 && photometric != 0)
                    {
                        if (silent)
                        {
                            isValid = false;
                            break;
                        }
                        throw new EncoderOutputException(StringUtils.concat(new String[] { "For compression ", EnumBase.getName(Compression.class, compression), " the photometric should be MinIsWhite or MinIsBlack only. TiffOptionsError.PhotometricCompressionMismatch" }));
                    }
                    if (TypeUtils.toUInt(Integer.valueOf(bpc[0]), 8) != 1)
                    {
                        if (silent)
                        {
                            isValid = false;
                            break;
                        }
                        throw new EncoderOutputException(StringUtils.concat(new String[] { "For compression ", EnumBase.getName(Compression.class, compression), " expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch" }));
                    }
                    break;
                }
                default:
                {
                    if (silent)
                    {
                        isValid = false;
                        break;
                    }
                    throw new EncoderOutputException(StringUtils.format("The compression {0} is not supported at the moment.", new Object[] { Integer.valueOf(compression) }));
                }
            }
        }
        // True when both stages passed; in non-silent mode this line is only reached with true.
        return isValid;
    }
}
