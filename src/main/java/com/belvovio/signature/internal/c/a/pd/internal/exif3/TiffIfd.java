/*
 * Serialises a TIFF image file directory of typed tag values into a byte array, optionally
 * followed by a second directory that points at raster data. Typed getters and setters map named
 * properties onto numeric tags through the inherited ExifDirectory accessors. The three field
 * arrays the directory holds feed `toBytes`, which fills in absent default tags, writes the header
 * and main directory, and then, when a raster image is attached, reserves room for a thumbnail
 * directory. It writes the image data after that room and goes back to fill the directory in with
 * the real data offset and length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.IfdWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.ByteArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.RationalArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffULongEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffUShortEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.DataStreamWriter;

/**
 * Each property reads or writes one tag through the base class, and the raster in `stream` decides
 * whether `toBytes` emits the trailing thumbnail directory.
 */
public final class TiffIfd extends ExifDirectory {
    public static final int MAX_ENTRY_LENGTH = 65528;
    /**
     * Raster written after the thumbnail directory in `toBytes`; when null, only the main
     * directory is written.
     */
    private RasterImage3 stream;

    public TiffIfd() {
    }

    public TiffIfd(TiffValue[] value) {
        super(value);
    }

    /**
     * The three arrays are read back through `getTag0Fields`, `getTag1Fields` and `getTag2Fields`
     * and become the three inputs of the main `IfdWriter`.
     */
    public TiffIfd(TiffValue[] tag0Fields_, TiffValue[] tag1Fields_, TiffValue[] tag2Fields_) {
        super(tag0Fields_, tag1Fields_, tag2Fields_);
    }

    public String getArtist() {
        return getString(315);
    }

    public void setArtist(String value) {
        setString(315, value, -1);
    }

    public int[] getBitsPerSample() {
        return getInts(258);
    }

    public void setBitsPerSample(int[] value) {
        setInts(258, value, -1);
    }

    public int getCompression() {
        // Returns 0 when the tag is absent.
        return getInt(259, 0);
    }

    public void setCompression(int value) {
        setInt(259, value, -1);
    }

    public String getCopyright() {
        return getString(33432);
    }

    public void setCopyright(String value) {
        setString(33432, value, -1);
    }

    public String getDateTime() {
        return getString(306);
    }

    public void setDateTime(String value) {
        setString(306, value, -1);
    }

    public String getImageDescription() {
        return getString(270);
    }

    public void setImageDescription(String value) {
        setString(270, value, -1);
    }

    public long getImageLength() {
        return getLongValue(257);
    }

    public void setImageLength(long value) {
        setLong(257, value, -1);
    }

    public long getImageWidth() {
        return getLongValue(256);
    }

    public void setImageWidth(long value) {
        setLong(256, value, -1);
    }

    public String getMake() {
        return getString(271);
    }

    public void setMake(String value) {
        setString(271, value, -1);
    }

    public String getModel() {
        return getString(272);
    }

    public void setModel(String value) {
        setString(272, value, -1);
    }

    public int getOrientation() {
        // Uses 1 when the tag is absent and passes the value through `TypeConverter.clampTo` with
        // 8 before returning it.
        return TypeConverter.clampTo(getInt(274, 1), 8);
    }

    public void setOrientation(int value) {
        setInt(274, value, -1);
    }

    public int getPhotometricInterpretation() {
        return getInt(262, 0);
    }

    public void setPhotometricInterpretation(int value) {
        setInt(262, value, -1);
    }

    public int getPlanarConfiguration() {
        return getInt(284, 0);
    }

    public void setPlanarConfiguration(int value) {
        setInt(284, value, -1);
    }

    public Fraction[] getPrimaryChromaticities() {
        return getRationals(319);
    }

    public void setPrimaryChromaticities(Fraction[] value) {
        setRationals(319, value, -1);
    }

    public Fraction[] getReferenceBlackWhite() {
        return getRationals(532);
    }

    public void setReferenceBlackWhite(Fraction[] value) {
        setRationals(532, value, -1);
    }

    public int getResolutionUnit() {
        // Uses 2 when the tag is absent, then applies the same `clampTo` step as `getOrientation`.
        return TypeConverter.clampTo(getInt(296, 2), 8);
    }

    public void setResolutionUnit(int value) {
        setInt(296, value, -1);
    }

    public int getSamplesPerPixel() {
        return getInt(277, 0);
    }

    public void setSamplesPerPixel(int value) {
        setInt(277, value, -1);
    }

    public String getSoftware() {
        return getString(305);
    }

    public void setSoftware(String value) {
        setString(305, value, -1);
    }

    public RasterImage3 getStream() {
        return stream;
    }


    /**
     * Attaching a raster here switches `toBytes` from a single directory to the main directory
     * followed by the thumbnail directory and image data.
     */
    public void setStream(RasterImage3 value) {
        stream = value;
    }

    public int[] getTransferFunction() {
        return getInts(301);
    }

    public void setTransferFunction(int[] value) {
        setInts(301, value, -1);
    }

    public Fraction getXResolution() {
        return getRational(282);
    }

    public void setXResolution(Fraction value) {
        setRational(282, value, -1);
    }

    public Fraction[] getYCbCrCoefficients() {
        return getRationals(529);
    }

    public void setYCbCrCoefficients(Fraction[] value) {
        setRationals(529, value, -1);
    }

    public int getYCbCrPositioning() {
        // Uses 1 when the tag is absent, with the same `clampTo` step as the other clamped
        // getters.
        return TypeConverter.clampTo(getInt(531, 1), 8);
    }

    public void setYCbCrPositioning(int value) {
        setInt(531, value, -1);
    }

    public int[] getYCbCrSubSampling() {
        return getInts(530);
    }

    public void setYCbCrSubSampling(int[] value) {
        setInts(530, value, -1);
    }

    public Fraction getYResolution() {
        return getRational(283);
    }

    public void setYResolution(Fraction value) {
        setRational(283, value, -1);
    }

    /**
     * Builds the output in memory in a fixed order: header, main directory, then, only if `stream`
     * is set, the padded image data and the thumbnail directory that describes it.
     */
    public byte[] toBytes() {
        DataStreamWriter dataWriter = new DataStreamWriter(new MemoryStream2());
        // The fields are copied into growable lists because the defaults added by `addMissingTags`
        // are appended here, and the directory's own arrays never receive them.
        GenericList<TiffValue> list0 = new GenericList<TiffValue>(ArrayHelper.toList(getTag0Fields()));
        GenericList<TiffValue> list1 = new GenericList<TiffValue>(ArrayHelper.toList(getTag1Fields()));
        TiffValue[] list2 = getTag2Fields();
        // Must run before the `IfdWriter` is built, since the writer takes the lists as arrays at
        // construction.
        addMissingTags(list0, list1);
        IfdWriter mainIfd = new IfdWriter(list0.toArray(new TiffValue[0]), list1.toArray(new TiffValue[0]), list2);
        IfdWriter.writeHeader(dataWriter);
        // The main directory is written at the current position after the header plus the writer's
        // own offset. The last argument is true only when no thumbnail directory follows.
        long imageDataOffset = mainIfd.getOffset();
        mainIfd.write(dataWriter, TypeConverter.truncate(Long.valueOf(TypeConverter.truncate(Long.valueOf(TypeConverter.truncate(Long.valueOf(dataWriter.getPosition()), 11)), 10) + TypeConverter.truncate(Long.valueOf(imageDataOffset), 10)), 10), stream == null);
        if (stream != null) {
            // Thumbnail IFD; the data offset (513) and length (514) are filled in once the image data is written
            TiffValue[] images = new TiffValue[6];
            images[0] = new TiffUShortEntry(259);
            ((TiffUShortEntry) images[0]).setValues(new int[]{6});
            images[1] = new RationalArrayValue(282);
            ((RationalArrayValue) images[1]).setValues(new Fraction[]{new Fraction(72L, 1L)});
            images[2] = new RationalArrayValue(283);
            ((RationalArrayValue) images[2]).setValues(new Fraction[]{new Fraction(72L, 1L)});
            images[3] = new TiffUShortEntry(296);
            ((TiffUShortEntry) images[3]).setValues(new int[]{2});
            images[4] = new TiffULongEntry(513);
            ((TiffULongEntry) images[4]).setValues(new long[]{0});
            images[5] = new TiffULongEntry(514);
            ((TiffULongEntry) images[5]).setValues(new long[]{0});
            IfdWriter thumbIfd = new IfdWriter(images, null, null);
            // `imageDataOffset` is reused here to hold the thumbnail writer's offset, so
            // `correctedOffset` starts as the first byte past the space that directory needs.
            imageDataOffset = thumbIfd.getOffset();
            // Remembered so the writer can return here and write the thumbnail directory into the
            // reserved gap once the image data's position and size are known.
            long initialOffset = TypeConverter.truncate(dataWriter.getPosition(), 11);
            long correctedOffset = TypeConverter.truncate(TypeConverter.truncate(initialOffset, 10) + TypeConverter.truncate(imageDataOffset, 10), 10);
            // Align the image data to a 4-byte boundary
            long alignOffset = 4 - TypeConverter.truncate(TypeConverter.truncate(correctedOffset, 10) % 4, 10);
            if (TypeConverter.truncate((Long.valueOf(alignOffset)), 10) != 4) {
                correctedOffset = TypeConverter.truncate(TypeConverter.truncate(correctedOffset, 10) + TypeConverter.truncate(alignOffset, 10), 10);
            }
            // The writer is positioned at the aligned offset, so the raster data starts after the
            // gap left for the thumbnail directory.
            dataWriter.write(TypeConverter.toOffset((Long.valueOf(correctedOffset)), 10), 0);
            // The raster writes its own data into the same writer, advancing its position.
            stream.setStream(BoundedStream.validateTarget(dataWriter));
            // The length is the distance the writer moved past the aligned start, so any padding
            // before that start is not counted.
            long imageDataLength = TypeConverter.truncate(TypeConverter.truncate(TypeConverter.truncate(dataWriter.getPosition(), 11), 10) - TypeConverter.truncate(correctedOffset, 10), 10);
            ((TiffULongEntry) images[4]).setValues(new long[]{correctedOffset});
            ((TiffULongEntry) images[5]).setValues(new long[]{imageDataLength});
            // After this the offset points just past the image data, and it is handed to the
            // thumbnail writer below.
            correctedOffset = TypeConverter.truncate(TypeConverter.truncate(correctedOffset, 10) + TypeConverter.truncate(imageDataLength, 10), 10);
            // The writer returns to the reserved gap, and the thumbnail directory is written there
            // with the real data offset and length now in entries 4 and 5.
            dataWriter.write(TypeConverter.toOffset((Long.valueOf(initialOffset)), 10), 0);
            thumbIfd.write(dataWriter, correctedOffset, true);
        }
        return dataWriter.toArray();
    }

    /**
     * Each default is added only when the directory itself lacks the tag, as `containsTag` checks
     * the directory's fields, not the lists, so existing tags are never duplicated. Resolutions,
     * resolution unit and YCbCr positioning go into the first list. The remaining three tags go
     * into the second list.
     */
    private void addMissingTags(GenericList<TiffValue> image, GenericList<TiffValue> exif) {
        TiffValue entry;
        if (!containsTag(282)) {
            entry = new RationalArrayValue(282);
            ((RationalArrayValue) entry).setValues(new Fraction[]{new Fraction(96L)});
            image.addItem(entry);
        }
        if (!containsTag(283)) {
            entry = new RationalArrayValue(283);
            ((RationalArrayValue) entry).setValues(new Fraction[]{new Fraction(96L)});
            image.addItem(entry);
        }
        if (!containsTag(296)) {
            entry = new TiffUShortEntry(296);
            ((TiffUShortEntry) entry).setValues(new int[]{2});
            image.addItem(entry);
        }
        if (!containsTag(531)) {
            entry = new TiffUShortEntry(531);
            ((TiffUShortEntry) entry).setValues(new int[]{1});
            image.addItem(entry);
        }
        if (!containsTag(36864)) {
            entry = new ByteArrayValue(36864);
            ((ByteArrayValue) entry).setData(new byte[]{});
            exif.addItem(entry);
        }
        if (!containsTag(37121)) {
            entry = new ByteArrayValue(37121);
            ((ByteArrayValue) entry).setData(new byte[]{});
            exif.addItem(entry);
        }
        if (!containsTag(40961)) {
            entry = new TiffUShortEntry(40961);
            ((TiffUShortEntry) entry).setValues(new int[]{1});
            exif.addItem(entry);
        }
    }
}
