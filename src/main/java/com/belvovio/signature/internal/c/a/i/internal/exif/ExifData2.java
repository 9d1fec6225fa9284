/*
 * Holds EXIF metadata as three arrays of TIFF entries inherited from ExifMetadata, offers typed
 * getters and setters that read or write single entries by TIFF tag number, and serializes the
 * whole set into a TIFF-structured byte array. Accessors share state only through the inherited
 * entry arrays; the thumbnail image is the one field kept here. toByteArray writes a header and a
 * main directory carrying the EXIF and GPS subsets, then, if a thumbnail is set, a second
 * directory followed by the thumbnail bytes at a 4-byte-aligned offset. Defaults for a few
 * required tags are added only to the lists built for writing.
 */
package com.belvovio.signature.internal.c.a.i.internal.exif;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.c.a.i.internal.imaging.RasterImage2;
import com.belvovio.signature.internal.tiff.tagvalues.RationalTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UIntTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UndefinedValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDirectory;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class ExifData2 extends ExifMetadata {
    public static final int OffsetMask = 65528;
    /**
     * Optional thumbnail image; when null, toByteArray writes no second directory, and the flag
     * passed to the main directory's write becomes true.
     */
    private RasterImage2 thumbnail;

    public ExifData2() {
    }

    public ExifData2(TiffDataType2[] primaryItems) {
        super(primaryItems);
    }

    public ExifData2(TiffDataType2[] primaryItems, TiffDataType2[] secondaryItems,
                     TiffDataType2[] tertiaryItems) {
        super(primaryItems, secondaryItems, tertiaryItems);
    }

    /**
     * Each accessor below maps one standard TIFF tag number to an inherited helper, so changing a
     * number changes which entry is read and written.
     */
    public String getArtist() {
        return this.getString(315);
    }

    public void setArtist(String value) {
        this.setString(315, value, -1);
    }

    public int[] getBitsPerSample() {
        return this.getInts(258);
    }

    public void setBitsPerSample(int[] value) {
        this.setInts(258, value, -1);
    }

    public int getCompression() {
        return this.getIntOrDefault(259, 0);
    }

    public void setCompression(int value) {
        this.setInt(259, value, -1);
    }

    public String getCopyright() {
        return this.getString(33432);
    }

    public void setCopyright(String value) {
        this.setString(33432, value, -1);
    }

    public String getDateTime() {
        return this.getString(306);
    }

    public void setDateTime(String value) {
        this.setString(306, value, -1);
    }

    public String getImageDescription() {
        return this.getString(270);
    }

    public void setImageDescription(String value) {
        this.setString(270, value, -1);
    }

    public long getImageLength() {
        return this.readLongValue(257);
    }

    public void setImageLength(long value) {
        this.writeLongTag(257, value, -1);
    }

    public long getImageWidth() {
        return this.readLongValue(256);
    }

    public void setImageWidth(long value) {
        this.writeLongTag(256, value, -1);
    }

    public String getMake() {
        return this.getString(271);
    }

    public void setMake(String value) {
        this.setString(271, value, -1);
    }

    public String getModel() {
        return this.getString(272);
    }

    public void setModel(String value) {
        this.setString(272, value, -1);
    }

    public int getOrientation() {
        // Missing tag yields 1; the mask keeps only the low 16 bits, so a stored value is read as
        // an unsigned short in the range 0 to 65535.
        return this.getIntOrDefault(274, 1) & '\uffff';
    }

    public void setOrientation(int value) {
        this.setInt(274, value, -1);
    }

    public int getPhotometricInterpretation() {
        return this.getIntOrDefault(262, 0);
    }

    public void setPhotometricInterpretation(int value) {
        this.setInt(262, value, -1);
    }

    public int getPlanarConfiguration() {
        return this.getIntOrDefault(284, 0);
    }

    public void setPlanarConfiguration(int value) {
        this.setInt(284, value, -1);
    }

    public RationalLong[] getPrimaryChromaticities() {
        return this.getRationals(319);
    }

    public void setPrimaryChromaticities(RationalLong[] value) {
        this.setRationals(319, value, -1);
    }

    public RationalLong[] getReferenceBlackWhite() {
        return this.getRationals(532);
    }

    public void setReferenceBlackWhite(RationalLong[] value) {
        this.setRationals(532, value, -1);
    }

    public int getResolutionUnit() {
        // Defaults to 2, the same value addMissingEntries writes when the tag is absent, so
        // reading and serializing agree on a missing unit.
        return this.getIntOrDefault(296, 2) & '\uffff';
    }

    public void setResolutionUnit(int value) {
        this.setInt(296, value, -1);
    }

    public int getSamplesPerPixel() {
        return this.getIntOrDefault(277, 0);
    }

    public void setSamplesPerPixel(int value) {
        this.setInt(277, value, -1);
    }

    public String getSoftware() {
        return this.getString(305);
    }

    public void setSoftware(String value) {
        this.setString(305, value, -1);
    }

    public RasterImage2 getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(RasterImage2 value) {
        this.thumbnail = value;
    }

    public int[] getTransferFunction() {
        return this.getInts(301);
    }

    public void setTransferFunction(int[] value) {
        this.setInts(301, value, -1);
    }

    public RationalLong getXResolution() {
        // Only the first rational of the entry is returned, unlike getPrimaryChromaticities, which
        // returns the whole array.
        return this.getFirstRational(282);
    }

    public void setXResolution(RationalLong value) {
        this.setFirstRational(282, value, -1);
    }

    public RationalLong[] getYCbCrCoefficients() {
        return this.getRationals(529);
    }

    public void setYCbCrCoefficients(RationalLong[] value) {
        this.setRationals(529, value, -1);
    }

    public int getYCbCrPositioning() {
        // Defaults to 1, matching the value addMissingEntries supplies for a missing tag 531.
        return this.getIntOrDefault(531, 1) & '\uffff';
    }

    public void setYCbCrPositioning(int value) {
        this.setInt(531, value, -1);
    }

    public int[] getYCbCrSubSampling() {
        return this.getInts(530);
    }

    public void setYCbCrSubSampling(int[] value) {
        this.setInts(530, value, -1);
    }

    public RationalLong getYResolution() {
        return this.getFirstRational(283);
    }

    public void setYResolution(RationalLong value) {
        this.setFirstRational(283, value, -1);
    }

    /**
     * Builds the output in memory and returns it as a new byte array; a set thumbnail is written
     * into the same stream.
     */
    public byte[] toByteArray() {
        BinaryStream stream = new BinaryStream(new MemoryStream());
        // Primary entries form the main directory and secondary entries the EXIF set; tertiary
        // entries are passed through as the GPS set without defaults.
        List mainItems = new List(BaseArray.wrapArray(this.getPrimaryItems()));
        List exifItems = new List(BaseArray.wrapArray(this.getSecondaryItems()));
        TiffDataType2[] gpsItems = this.getTertiaryItems();
        // Must run before the directory is built, since defaults appended later would not be
        // written.
        this.addMissingEntries(mainItems, exifItems);
        TiffDirectory tiff = new TiffDirectory((TiffDataType2[]) mainItems.toArray(new TiffDataType2[0]),
                (TiffDataType2[]) exifItems.toArray(new TiffDataType2[0]), gpsItems);
        // The header precedes the directory, so the stream position read next is where the
        // directory begins.
        TiffDirectory.writeHeader(stream);
        long tiffSize = tiff.getSize();
        // The offset passed is the directory's start plus its size, the first byte after it; the
        // flag is true only when no thumbnail directory follows.
        tiff.write(stream, TypeHelper.convert(Long.valueOf(
                TypeHelper.convert(Long.valueOf(TypeHelper.convert(Long.valueOf(stream.getPosition()), 11)), 10) + TypeHelper.convert(Long.valueOf(tiffSize), 10)), 10),
                this.thumbnail == null);
        // Offset and length entries start as zero so the directory can be sized before the real
        // values are known and then be filled in.
        if (this.thumbnail != null) {
            // Second directory describing the embedded JPEG thumbnail
            TiffDataType2[] thumbnailTiffItems = new TiffDataType2[]{new UnsignedShortArrayValue(259), new RationalTagValue(282), new RationalTagValue(283), new UnsignedShortArrayValue(296), new UIntTagValue(513), new UIntTagValue(514)};
            UnsignedShortArrayValue compression = (UnsignedShortArrayValue) thumbnailTiffItems[0];
            // Compression 6 with a 72/1 resolution in unit 2 describes the thumbnail itself,
            // independent of the main image's values.
            compression.setData(new int[]{6});
            RationalTagValue xResolution = (RationalTagValue) thumbnailTiffItems[1];
            xResolution.setRationals(new RationalLong[]{new RationalLong(72L, 1L)});
            RationalTagValue yResolution = (RationalTagValue) thumbnailTiffItems[2];
            yResolution.setRationals(new RationalLong[]{new RationalLong(72L, 1L)});
            UnsignedShortArrayValue resolutionUnit = (UnsignedShortArrayValue) thumbnailTiffItems[3];
            resolutionUnit.setData(new int[]{2});
            UIntTagValue jpegInterchangeFormat = (UIntTagValue) thumbnailTiffItems[4];
            jpegInterchangeFormat.setUints(new long[]{0L});
            UIntTagValue jpegInterchangeFormatLength = (UIntTagValue) thumbnailTiffItems[5];
            jpegInterchangeFormatLength.setUints(new long[]{0L});
            // No EXIF or GPS sets are attached to the thumbnail directory.
            TiffDirectory thumbnailTiff = new TiffDirectory(thumbnailTiffItems, (TiffDataType2[]) null,
                    (TiffDataType2[]) null);
            long thumbnailTiffSize = thumbnailTiff.getSize();
            // The stream now sits just past the main directory, so this is where the thumbnail
            // directory will be written on the way back.
            long thumbnailTiffPosition = TypeHelper.convert(Long.valueOf(stream.getPosition()), 11);
            // Thumbnail data goes right after its directory; for example a directory at 120 with
            // size 90 puts the data at 210.
            long thumbnailPosition = TypeHelper.convert(Long.valueOf(TypeHelper.convert(Long.valueOf(thumbnailTiffPosition), 10) + TypeHelper.convert(Long.valueOf(thumbnailTiffSize), 10)), 10);
            // Align the thumbnail data to a 4-byte boundary
            long mod = TypeHelper.convert(Long.valueOf(TypeHelper.convert(Long.valueOf(thumbnailPosition), 10) % 4L), 10);
            // Tail is 4 when already aligned: 210 gives mod 2, tail 2 and position 212, while 208
            // gives mod 0 and tail 4, which the check skips.
            long tail = 4L - mod;
            if (TypeHelper.convert(Long.valueOf(tail), 10) != 4L) {
                thumbnailPosition = TypeHelper.convert(Long.valueOf(TypeHelper.convert(Long.valueOf(thumbnailPosition), 10) + TypeHelper.convert(Long.valueOf(tail), 10)), 10);
            }

            // The mask keeps the low 32 bits, so the seek target stays within TIFF's 32-bit offset
            // range.
            stream.seek(thumbnailPosition & 4294967295L, 0);
            // The thumbnail is given a delegate built from the stream at the aligned position; the
            // length below is measured as how far the stream position moved during this call.
            this.thumbnail.setDelegate(BoundedStream.prepareCopy(stream));
            // With data starting at 212 and the stream ending at 1212, the length recorded is
            // 1000.
            long thumbnailSize = TypeHelper.convert(Long.valueOf(
                    TypeHelper.convert(Long.valueOf(TypeHelper.convert(Long.valueOf(stream.getPosition()), 11)), 10) - TypeHelper.convert(Long.valueOf(thumbnailPosition), 10)), 10);
            // Back-fills the placeholder offset and length now that the thumbnail has been
            // written.
            jpegInterchangeFormat.setUints(new long[]{thumbnailPosition});
            jpegInterchangeFormatLength.setUints(new long[]{thumbnailSize});
            // Position now marks the end of the thumbnail data, 1212 in the example, which is
            // passed to the directory write as the offset after everything.
            thumbnailPosition = TypeHelper.convert(Long.valueOf(TypeHelper.convert(Long.valueOf(thumbnailPosition), 10) + TypeHelper.convert(Long.valueOf(thumbnailSize), 10)), 10);
            // Returns to the gap left before the aligned data and writes the directory there, so
            // padding bytes between the directory and the data are left as they are.
            stream.seek(thumbnailTiffPosition & 4294967295L, 0);
            thumbnailTiff.write(stream, thumbnailPosition, true);
        }

        // Returns every byte written, including the header, both directories and the thumbnail.
        return stream.readAll();
    }

    /**
     * Each check uses hasEntry on this object, while additions go only to the given lists, so a
     * tag already present is never duplicated.
     */
    private void addMissingEntries(List<TiffDataType2> mainTagEntries, List<TiffDataType2> exifTagEntries) {
        UnsignedShortArrayValue positioning;
        // Missing X and Y resolutions both default to 96, in the unit that tag 296 defaults to
        // below.
        if (!this.hasEntry(282)) {
            RationalTagValue xResolution = new RationalTagValue(282);
            xResolution.setRationals(new RationalLong[]{new RationalLong(96L)});
            mainTagEntries.addItem(xResolution);
        }

        if (!this.hasEntry(283)) {
            RationalTagValue value = new RationalTagValue(283);
            value.setRationals(new RationalLong[]{new RationalLong(96L)});
            mainTagEntries.addItem(value);
        }

        if (!this.hasEntry(296)) {
            positioning = new UnsignedShortArrayValue(296);
            positioning.setData(new int[]{2});
            mainTagEntries.addItem(positioning);
        }

        // YCbCr positioning defaults to 1, the value the getter also reports when the tag is
        // missing.
        if (!this.hasEntry(531)) {
            positioning = new UnsignedShortArrayValue(531);
            positioning.setData(new int[]{1});
            mainTagEntries.addItem(positioning);
        }

        UndefinedValue undefinedValue;
        // Tags 36864 and 37121 are added with empty byte data, so each appears as an entry with no
        // value bytes.
        if (!this.hasEntry(36864)) {
            undefinedValue = new UndefinedValue(36864);
            undefinedValue.setData(new byte[0]);
            exifTagEntries.addItem(undefinedValue);
        }

        if (!this.hasEntry(37121)) {
            undefinedValue = new UndefinedValue(37121);
            undefinedValue.setData(new byte[0]);
            exifTagEntries.addItem(undefinedValue);
        }

        // Color space defaults to 1 and goes into the EXIF set, not the main directory.
        if (!this.hasEntry(40961)) {
            UnsignedShortArrayValue colorSpace = new UnsignedShortArrayValue(40961);
            colorSpace.setData(new int[]{1});
            exifTagEntries.addItem(colorSpace);
        }

    }
}
