/*
 * Holds image metadata entries through ExifDirectoryBase and turns them into a byte array with
 * IfdWriter. The typed getters and setters each map one property to a tag id from ExifTags and
 * delegate to the base class's getStringValue, getIntValue, getLongValue, getRational,
 * getIntArray, getRationalArray and setValue. buildExifBytes gathers the main, EXIF and GPS entry
 * arrays, adds defaults for some tags the directory lacks, and writes a header and the directory
 * tables. Only when a DataWriter has been set does it also append a thumbnail image and a second
 * six-entry directory describing it. The dataWriter field is the only state this class adds, so it
 * must be set before buildExifBytes is called for a thumbnail to appear.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.LittleEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entries.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entries.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entries.LongArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entries.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.IfdWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRational;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public final class ExifDirectory extends ExifDirectoryBase {

    public final static int ValueMask = 0xFFF8;

    /**
     * Source of the thumbnail bytes, and null by default, in which case buildExifBytes writes no
     * thumbnail. When set, buildExifBytes calls its write method once per build and measures what
     * it wrote from the stream positions before and after.
     */
    private DataWriter dataWriter;

    public ExifDirectory() {
    }

    public ExifDirectory(TiffDataType2[] data) {
        super(data);
    }

    public ExifDirectory(TiffDataType2[] data, TiffDataType2[] exifData, TiffDataType2[] gpsData) {
        super(data, exifData, gpsData);
    }

    public String getArtist() {
        return getStringValue(ExifTags.Artist);
    }

    public void setArtist(String value) {
        setValue(ExifTags.Artist, value, -1);
    }

    public int[] getBitsPerSample() {
        return getIntArray(ExifTags.BitsPerSample);
    }

    public void setBitsPerSample(int[] value) {
        setValue(ExifTags.BitsPerSample, value, -1);
    }

    public int getCompression() {
        // Unlike getOrientation and getResolutionUnit, the integer from getIntValue is returned
        // without a 16-bit mask, so a negative value passes through unchanged.
        return getIntValue(ExifTags.Compression, 0);
    }

    public void setCompression(int value) {
        setValue(ExifTags.Compression, value, -1);
    }

    public String getCopyright() {
        return getStringValue(ExifTags.Copyright);
    }

    public void setCopyright(String value) {
        setValue(ExifTags.Copyright, value, -1);
    }

    public String getDateTime() {
        return getStringValue(ExifTags.DateTime);
    }

    public void setDateTime(String value) {
        setValue(ExifTags.DateTime, value, -1);
    }

    public String getImageDescription() {
        return getStringValue(ExifTags.ImageDescription);
    }

    public void setImageDescription(String value) {
        setValue(ExifTags.ImageDescription, value, -1);
    }

    public long getImageLength() {
        return getLongValue(ExifTags.ImageLength);
    }

    public void setImageLength(long value) {
        setValue(ExifTags.ImageLength, value, -1);
    }

    public long getImageWidth() {
        return getLongValue(ExifTags.ImageWidth);
    }

    public void setImageWidth(long value) {
        setValue(ExifTags.ImageWidth, value, -1);
    }

    public String getMake() {
        return getStringValue(ExifTags.Make);
    }

    public void setMake(String value) {
        setValue(ExifTags.Make, value, -1);
    }

    public String getModel() {
        return getStringValue(ExifTags.Model);
    }

    public void setModel(String value) {
        setValue(ExifTags.Model, value, -1);
    }

    /**
     * Masking with 0xFFFF keeps only the low 16 bits, so the result always lies in 0..65535; a
     * value of -1 from getIntValue, for example, comes back as 65535. The second argument here is
     * 1, where getCompression passes 0.
     */
    public int getOrientation() {
        return getIntValue(ExifTags.Orientation, 1) & 0xFFFF;
    }

    public void setOrientation(int value) {
        setValue(ExifTags.Orientation, value, -1);
    }

    public int getPhotometricInterpretation() {
        return getIntValue(ExifTags.PhotometricInterpretation, 0);
    }

    public void setPhotometricInterpretation(int value) {
        setValue(ExifTags.PhotometricInterpretation, value, -1);
    }

    public int getPlanarConfiguration() {
        return getIntValue(ExifTags.PlanarConfiguration, 0);
    }

    public void setPlanarConfiguration(int value) {
        setValue(ExifTags.PlanarConfiguration, value, -1);
    }

    public TiffRational[] getPrimaryChromaticities() {
        return getRationalArray(ExifTags.PrimaryChromaticities);
    }

    public void setPrimaryChromaticities(TiffRational[] value) {
        setValue(ExifTags.PrimaryChromaticities, value, -1);
    }

    public TiffRational[] getReferenceBlackWhite() {
        return getRationalArray(ExifTags.ReferenceBlackWhite);
    }

    public void setReferenceBlackWhite(TiffRational[] value) {
        setValue(ExifTags.ReferenceBlackWhite, value, -1);
    }

    /**
     * Masked to 16 bits in the same way as getOrientation, with 2 as the second argument to
     * getIntValue.
     */
    public int getResolutionUnit() {
        return getIntValue(ExifTags.ResolutionUnit, 2) & 0xFFFF;
    }

    public void setResolutionUnit(int value) {
        setValue(ExifTags.ResolutionUnit, value, -1);
    }

    public int getSamplesPerPixel() {
        return getIntValue(ExifTags.SamplesPerPixel, 0);
    }

    public void setSamplesPerPixel(int value) {
        setValue(ExifTags.SamplesPerPixel, value, -1);
    }

    public String getSoftware() {
        return getStringValue(ExifTags.Software);
    }

    public void setSoftware(String value) {
        setValue(ExifTags.Software, value, -1);
    }

    public DataWriter getDataWriter() {
        return this.dataWriter;
    }

    /**
     * Passing null turns off the thumbnail branch of buildExifBytes. It also flips the last
     * argument of the main ifd.write call, which is true only while this field is null.
     */
    public void setDataWriter(DataWriter value) {
        dataWriter = value;
    }

    public int[] getTransferFunction() {
        return getIntArray(ExifTags.TransferFunction);
    }

    public void setTransferFunction(int[] value) {
        setValue(ExifTags.TransferFunction, value, -1);
    }

    public TiffRational getXResolution() {
        return getRational(ExifTags.XResolution);
    }

    public void setXResolution(TiffRational value) {
        setValue(ExifTags.XResolution, value, -1);
    }

    public TiffRational[] getYCbCrCoefficients() {
        return getRationalArray(ExifTags.YCbCrCoefficients);
    }

    public void setYCbCrCoefficients(TiffRational[] value) {
        setValue(ExifTags.YCbCrCoefficients, value, -1);
    }

    public int getYCbCrPositioning() {
        return getIntValue(ExifTags.YCbCrPositioning, 1) & 0xFFFF;
    }

    public void setYCbCrPositioning(int value) {
        setValue(ExifTags.YCbCrPositioning, value, -1);
    }

    public int[] getYCbCrSubSampling() {
        return getIntArray(ExifTags.YCbCrSubSampling);
    }

    public void setYCbCrSubSampling(int[] value) {
        setValue(ExifTags.YCbCrSubSampling, value, -1);
    }

    public TiffRational getYResolution() {
        return getRational(ExifTags.YResolution);
    }

    public void setYResolution(TiffRational value) {
        setValue(ExifTags.YResolution, value, -1);
    }

    /**
     * Builds everything in one in-memory stream: the header, the main directories, and then,
     * optionally, the thumbnail directory and image. The offsets written into the tables are taken
     * from stream positions, so each step that computes one depends on where the stream stands at
     * that moment.
     */
    public byte[] buildExifBytes() {
        final LittleEndianReader stream = new LittleEndianReader(new MemoryStream2());
        ObjectList<TiffDataType2> entries = new ObjectList<TiffDataType2>(ArrayUtils.asList(getMainEntries()));
        ObjectList<TiffDataType2> exifEntries = new ObjectList<TiffDataType2>(ArrayUtils.asList(getExifEntries()));
        TiffDataType2[] gpsData = getGpsEntries();

        // Defaults are added before the IfdWriter is built, so its getLength below already counts
        // them. The GPS array gets no defaults and is passed on as returned.
        addDefaultEntries(entries, exifEntries);

        final IfdWriter ifd = new IfdWriter(entries.toArray(new TiffDataType2[0]), exifEntries.toArray(new TiffDataType2[0]), gpsData);
        IfdWriter.writeHeader(stream);

        // headerOffset is the position just past the main directory tables. For example, if the
        // header leaves the stream at 8 and ifd.getLength() is 120, write receives 128.
        final long ifdOffsets = TypeHelper.toLong((long)ifd.getLength() , 10);
        final long ifdPos = TypeHelper.toLong(TypeHelper.toLong(stream.getPosition(), 11), 10);
        final long headerOffset = TypeHelper.toLong(ifdPos + ifdOffsets, 10);
        // The last argument is true only when no thumbnail directory will follow.
        ifd.write(stream, headerOffset, dataWriter == null);

        // A thumbnail gets its own IFD, written after the thumbnail data.
        if (dataWriter != null) {
            // Slots 0 to 5 are filled in a fixed order. The IfdWriter below is built from this
            // array while slots 4 and 5 still hold placeholders.
            final TiffDataType2[] thumbnailEntries = new TiffDataType2[6];

            final ImageLayerBlock compressionEntry = new ImageLayerBlock(ExifTags.Compression);
            compressionEntry.setValues(new int[]{6});
            thumbnailEntries[0] = compressionEntry;

            final ByteArrayBlock xRes = new ByteArrayBlock(ExifTags.XResolution);
            // The thumbnail's resolution is fixed at 72/1 on both axes, and its unit at 2,
            // whatever the main directory's values are.
            xRes.setValues(new TiffRational[]{new TiffRational(72L, 1L)});
            thumbnailEntries[1] = xRes;

            final ByteArrayBlock yRes = new ByteArrayBlock(ExifTags.YResolution);
            yRes.setValues(new TiffRational[]{new TiffRational(72L, 1L)});
            thumbnailEntries[2] = yRes;

            final ImageLayerBlock resUnit = new ImageLayerBlock(ExifTags.ResolutionUnit);
            resUnit.setValues(new int[]{2});
            thumbnailEntries[3] = resUnit;

            final LongArrayBlock stripOffsets = new LongArrayBlock(ExifTags.JpegInterchangeFormat);
            // A single 0 reserves the offset entry. The real imageStart replaces it once the image
            // is written, keeping the same one-value shape.
            stripOffsets.setValues(new long[]{0});
            thumbnailEntries[4] = stripOffsets;

            final LongArrayBlock stripByteCounts = new LongArrayBlock(ExifTags.JpegInterchangeFormatLength);
            stripByteCounts.setValues(new long[]{0});
            thumbnailEntries[5] = stripByteCounts;

            final IfdWriter thumbnailIfd = new IfdWriter(thumbnailEntries, null, null);
            // The thumbnail directory's size is taken now, before its offset and length values are
            // known, so that room can be reserved for it ahead of the image.
            long thumbnailIfdOffset = TypeHelper.toLong((long)thumbnailIfd.getLength() , 10);
            // This position is just past what ifd.write produced, and the thumbnail directory is
            // later written back at this spot.
            final long thumbnailContentStart = TypeHelper.toLong(stream.getPosition() , 11);
            long imageStart = TypeHelper.toLong(
                TypeHelper.toLong(thumbnailContentStart, 10) + thumbnailIfdOffset
                    , 10);
            // The thumbnail image starts on a 4-byte boundary.
            long thumbnailImagePadding = 4 - TypeHelper.toLong(TypeHelper.toLong(imageStart, 10) % 4, 10);
            // Padding is 4 minus start % 4, and a result of 4 means the start is already aligned.
            // Start 278 gives 278 % 4 = 2, so padding is 2 and the image goes at 280; start 280
            // gives padding 4, which is skipped.
            if (TypeHelper.toLong(thumbnailImagePadding, 10) != 4) imageStart = TypeHelper.toLong(TypeHelper.toLong(imageStart, 10) + TypeHelper.toLong(thumbnailImagePadding, 10), 10);
            // The mask keeps the low 32 bits as a non-negative long before seeking.
            stream.seek(imageStart & 0xFFFFFFFFL, 0);
            dataWriter.write(StreamAdapter.wrap(stream));
            // The length is how far the writer advanced the position: a move from 280 to 5280
            // gives 5000.
            long imageLength = TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(stream.getPosition() , 11), 10) - TypeHelper.toLong(imageStart, 10), 10);

            // Only now are the offset and byte count known, so the reserved entries are updated
            // before their directory is written.
            stripOffsets.setValues(new long[]{imageStart});
            stripByteCounts.setValues(new long[]{imageLength});

            // thumbnailStart is the first position after the image, which is 280 + 5000 = 5280 in
            // the example above.
            final long thumbnailStart = TypeHelper.toLong(TypeHelper.toLong(imageStart, 10) + TypeHelper.toLong(imageLength, 10), 10);
            // Seeking back places the thumbnail directory in the gap reserved before the image,
            // which is why its length had to be measured before the image was written.
            stream.seek(thumbnailContentStart & 0xFFFFFFFFL, 0);
            thumbnailIfd.write(stream, thumbnailStart, true);
        }

        return stream.toByteArray();
    }

    /**
     * Each tag is checked with hasTag on the directory itself rather than by searching the passed
     * lists, and an entry is added only when the tag is absent, so existing values are not
     * replaced. The resolution and YCbCrPositioning defaults go to the main list; ExifVersion,
     * ComponentsConfiguration and ColorSpace go to the EXIF list.
     */
    private void addDefaultEntries(ObjectList<TiffDataType2> entries, ObjectList<TiffDataType2> exifSubIfdEntries) {

        if (!hasTag(ExifTags.XResolution)) {
            final ByteArrayBlock xRes = new ByteArrayBlock(ExifTags.XResolution);
            // Built with the one-argument TiffRational constructor from 96, unlike the explicit
            // 72/1 numerator and denominator used for the thumbnail.
            xRes.setValues(new TiffRational[]{new TiffRational((long)96)});
            entries.addItem(xRes);
        }

        if (!hasTag(ExifTags.YResolution)) {
            final ByteArrayBlock yRes = new ByteArrayBlock(ExifTags.YResolution);
            yRes.setValues(new TiffRational[]{new TiffRational((long)96)});
            entries.addItem(yRes);
        }

        if (!hasTag(ExifTags.ResolutionUnit)) {
            final ImageLayerBlock resUnit = new ImageLayerBlock(ExifTags.ResolutionUnit);
            resUnit.setValues(new int[]{});
            entries.addItem(resUnit);
        }

        if (!hasTag(ExifTags.YCbCrPositioning)) {
            final ImageLayerBlock yCbCrPositioning = new ImageLayerBlock(ExifTags.YCbCrPositioning);
            yCbCrPositioning.setValues(new int[]{});
            entries.addItem(yCbCrPositioning);
        }

        if (!hasTag(ExifTags.ExifVersion)) {
            final PaletteBlock exifVer = new PaletteBlock(ExifTags.ExifVersion);
            exifVer.setValues(new byte[]{});
            exifSubIfdEntries.addItem(exifVer);
        }

        if (!hasTag(ExifTags.ComponentsConfiguration)) {
            final PaletteBlock components = new PaletteBlock(ExifTags.ComponentsConfiguration);
            components.setValues(new byte[]{});
            exifSubIfdEntries.addItem(components);
        }
        if (!hasTag(ExifTags.ColorSpace)) {
            final ImageLayerBlock colorSpace = new ImageLayerBlock(ExifTags.ColorSpace);
            colorSpace.setValues(new int[]{});
            exifSubIfdEntries.addItem(colorSpace);
        }
    }
}
