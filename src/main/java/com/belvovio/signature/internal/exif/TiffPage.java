package com.belvovio.signature.internal.exif;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.LongRational;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffIfd;
import com.belvovio.signature.internal.thirdparty.imaging.common.internal.streams.ByteStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.imaging.common.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DecoderState;
import com.belvovio.signature.internal.thirdparty.imaging.common.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.tiff.datatypes.TiffLongType2;
import com.belvovio.signature.internal.tiff.datatypes.TiffRationalType;
import com.belvovio.signature.internal.tiff.datatypes.TiffShortType2;
import com.belvovio.signature.internal.tiff.datatypes.UndefinedByteArrayValue;

/**
 * Holds the TIFF tags and EXIF tags of an image and writes them out as a
 * byte array.
 */
public final class TiffPage extends ExifData2 {
    /**
     * Maximum data size.
     */
    public static final int MAX_SIZE = 65528;
    /**
     * Writer for the embedded JPEG image.
     */
    private DecoderState writer;

    /**
     * Initializes a new instance of the TiffPage class.
     */
    public TiffPage() {
    }

    /**
     * Initializes a new instance of the TiffPage class.
     *
     * @param ifdEntries the IFD entries fields contained in the page.
     */
    public TiffPage(TiffDataType2[] ifdEntries) {
        super(ifdEntries);
    }

    /**
     * Initializes a new instance of the TiffPage class.
     *
     * @param ifdEntries the IFD entries fields contained in the page.
     * @param exifIfd    the IFD EXIF fields.
     * @param gpsIfd     the IFD GPS fields.
     */
    public TiffPage(TiffDataType2[] ifdEntries, TiffDataType2[] exifIfd,
                    TiffDataType2[] gpsIfd) {
        super(ifdEntries, exifIfd, gpsIfd);
    }

    /**
     * Gets person who created the image
     *
     * @return string
     */
    public String getArtist() {
        return getStringValue(315);
    }

    /**
     * Sets person who created the image
     *
     * @param value string
     */
    public void setArtist(String value) {
        setValue(315, value, -1);
    }

    /**
     * Gets number of bits per component.
     *
     * @return Array.
     */
    public int[] getBitsPerSample() {
        return getIntArrayValue(258);
    }

    /**
     * Sets number of bits per component.
     *
     * @param value Array.
     */
    public void setBitsPerSample(int[] value) {
        this.setValue(258, value, -1);
    }

    /**
     * Gets compression type.
     *
     * @return int
     */
    public int getCompression() {
        return getIntValue(259, 0);
    }

    /**
     * Sets compression type
     *
     * @param value Int
     */
    public void setCompression(int value) {
        this.setValue(259, value, -1);
    }

    /**
     * Gets human-readable copyright notice
     *
     * @return String
     */
    public String getCopyright() {
        return this.getStringValue(33432);
    }

    /**
     * Sets human-readable copyright notice
     *
     * @param value String
     */
    public void setCopyright(String value) {
        this.setValue(33432, value, -1);
    }

    /**
     * Gets date and time of image creation.
     *
     * @return string
     */
    public String getDateTime() {
        return this.getStringValue(306);
    }

    /**
     * Sets date and time of image creation.
     *
     * @param value String
     */
    public void setDateTime(String value) {
        this.setValue(306, value, -1);
    }

    /**
     * Gets image title/description.
     *
     * @return String
     */
    public String getImageDescription() {
        return this.getStringValue(270);
    }

    /**
     * Sets image title/description.
     *
     * @param value String
     */
    public void setImageDescription(String value) {
        this.setValue(270, value, -1);
    }

    /**
     * Gets number of rows (height) in image
     *
     * @return Long
     */
    public long getImageLength() {
        return this.getLongValue(257);
    }

    /**
     * Sets number of rows (height) in image
     *
     * @param value Long
     */
    public void setImageLength(long value) {
        this.setValue(257, value, -1);
    }

    /**
     * Gets number of columns (width) in image
     *
     * @return Long
     */
    public long getImageWidth() {
        return this.getLongValue(256);
    }

    /**
     * Sets number of columns (width) in image
     *
     * @param value Long
     */
    public void setImageWidth(long value) {
        this.setValue(256, value, -1);
    }

    /**
     * Gets scanner manufacturer name.
     *
     * @return String
     */
    public String getMake() {
        return this.getStringValue(271);
    }

    /**
     * Sets scanner manufacturer name.
     *
     * @param value String
     */
    public void setMake(String value) {
        this.setValue(271, value, -1);
    }

    /**
     * Gets scanner model name/number.
     *
     * @return String
     */
    public String getModel() {
        return this.getStringValue(272);
    }

    /**
     * Sets scanner model name/number.
     *
     * @param value String
     */
    public void setModel(String value) {
        this.setValue(272, value, -1);
    }

    /**
     * Gets orientation of image
     *
     * @return int
     */
    public int getOrientation() {
        return TypeHelper.castToInt(
                this.getIntValue(274, 1), 8);
    }

    /**
     * Sets orientation of image
     *
     * @param value int
     */
    public void setOrientation(int value) {
        this.setValue(274, value, -1);
    }

    /**
     * Gets a value indicating the color space of the image data components
     *
     * @return int
     */
    public int getPhotometricInterpretation() {
        return this.getIntValue(262, 0);
    }

    /**
     * Sets color space of the image data components
     */
    public void setPhotometricInterpretation(int value) {
        this.setValue(262, value, -1);
    }

    /**
     * Gets the planar configuration of each band
     */
    public int getPlanarConfiguration() {
        return this.getIntValue(284, 0);
    }

    /**
     * Sets the planar configuration of each band
     */
    public void setPlanarConfiguration(int value) {
        this.setValue(284, value, -1);
    }

    /**
     * Gets the chromaticities of the primaries used by the image
     */
    public LongRational[] getPrimaryChromaticities() {
        return this.getRationalArrayValue(319);
    }

    /**
     * Sets the chromaticities of the primaries used by the image
     */
    public void setPrimaryChromaticities(LongRational[] value) {
        this.setValue(319, value, -1);
    }

    /**
     * Gets the reference black point and white point values
     */
    public LongRational[] getReferenceBlackWhite() {
        return this.getRationalArrayValue(532);
    }

    /**
     * Sets the reference black point and white point values
     */
    public void setReferenceBlackWhite(LongRational[] value) {
        this.setValue(532, value, -1);
    }

    /**
     * Gets unit used to measure XResolution and YResolution tags
     */
    public int getResolutionUnit() {
        return TypeHelper.castToInt(
                this.getIntValue(296, 2),
                8);
    }

    /**
     * Sets unit used to measure XResolution and YResolution tags
     */
    public void setResolutionUnit(int value) {
        this.setValue(296, value, -1);
    }

    /**
     * Gets number of components per pixel
     */
    public int getSamplesPerPixel() {
        return this.getIntValue(277, 0);
    }

    /**
     * Sets number of components per pixel
     */
    public void setSamplesPerPixel(int value) {
        this.setValue(277, value, -1);
    }

    /**
     * Gets name and version number of the software
     */
    public String getSoftware() {
        return this.getStringValue(305);
    }

    /**
     * Sets name and version number of the software
     */
    public void setSoftware(String value) {
        this.setValue(305, value, -1);
    }

    /**
     * Gets writer for the embedded JPEG image.
     */
    public DecoderState getWriter() {
        return writer;
    }

    /**
     * Sets writer for the embedded JPEG image.
     */
    public void setWriter(DecoderState value) {
        this.writer = value;
    }

    /**
     * Gets the values of tag 301 (transfer function).
     */
    public int[] getThreshholding() {
        return this.getIntArrayValue(301);
    }

    /**
     * Sets the values of tag 301 (transfer function).
     */
    public void setThreshholding(int[] value) {
        this.setValue(301, value, -1);
    }

    /**
     * Gets number of pixels per ResolutionUnit in the ImageWidth direction
     *
     * @return struct
     */
    public LongRational getXResolution() {
        return this.getRationalValue(282);
    }

    /**
     * Sets number of pixels per ResolutionUnit in the ImageWidth direction
     *
     * @param value struct
     */
    public void setXResolution(LongRational value) {
        this.setValue(282, value, -1);
    }

    /**
     * Gets the YCbCr coefficients used for conversion between RGB and YCbCr
     * image data.
     */
    public LongRational[] getYCbCrCoefficients() {
        return this.getRationalArrayValue(529);
    }

    /**
     * Sets the YCbCr coefficients.
     */
    public void setYCbCrCoefficients(LongRational[] value) {
        this.setValue(529, value, -1);
    }

    /**
     * Gets positioning of subsampled chroma components
     *
     * @return int
     */
    public int getYCbCrPositioning() {
        return TypeHelper.castToInt(
                this.getIntValue(531, 1),
                8);
    }

    /**
     * Sets positioning of subsampled chroma components
     *
     * @param value int
     */
    public void setYCbCrPositioning(int value) {
        this.setValue(531, value, -1);
    }

    /**
     * Gets sampling ratios of chrominance components in the horizontal or
     * vertical directions.
     */
    public int[] getYCbCrSubSampling() {
        return this.getIntArrayValue(530);
    }

    /**
     * Sets sampling ratios of chrominance components in the horizontal or
     * vertical directions.
     */
    public void setYCbCrSubSampling(int[] value) {
        this.setValue(530, value, -1);
    }

    /**
     * Gets number of pixels per ResolutionUnit in the ImageLength direction
     */
    public LongRational getYResolution() {
        return this.getRationalValue(283);
    }

    /**
     * Sets number of pixels per ResolutionUnit in the ImageLength direction
     */
    public void setYResolution(LongRational value) {
        this.setValue(283, value, -1);
    }

    /**
     * Returns the tags, and the embedded JPEG image if a writer is set, as a
     * byte array.
     *
     * @return array of bytes.
     */
    public byte[] toByteArray() {
        ByteStream rs = new ByteStream(
                new ByteBuffer2());
        GenericList<TiffDataType2> ifdEntries = new GenericList<TiffDataType2>(DotNetArray.toList(this.getIfdEntries()));
        GenericList<TiffDataType2> extraIfdEntries = new GenericList<TiffDataType2>(DotNetArray.toList(this.getExifIfdEntries()));
        TiffDataType2[] trailingPartEntries = this.getGpsIfdEntries();
        this.addDefaultEntries(ifdEntries, extraIfdEntries);
        TiffIfd ifd = new TiffIfd(ifdEntries.toArray(new TiffDataType2[0]), extraIfdEntries.toArray(new TiffDataType2[0])
                , trailingPartEntries);
        TiffIfd.writeHeader(rs);
        long ifdSize = ifd.getIfdSize();
        ifd.write(rs,
                TypeHelper.castToLong(Long.valueOf(TypeHelper.castToLong(Long.valueOf(TypeHelper.castToLong(Long.valueOf(rs.getPosition()),
                        11)), 10) + TypeHelper.castToLong(Long.valueOf(ifdSize), 10)), 10),
                this.writer == null);
        if (this.writer != null) {
            TiffShortType2 compression = new TiffShortType2(259);
            compression.setValues(
                    new int[]{6});
            TiffRationalType xResolution = new TiffRationalType(282);
            xResolution.setValues(new LongRational[]{
                    new LongRational(72L, 1L)});
            TiffRationalType yResolution = new TiffRationalType(283);
            yResolution.setValues(new LongRational[]{
                    new LongRational(72L, 1L)});
            TiffShortType2 resolutionUnit = new TiffShortType2(296);
            resolutionUnit.setValues(new int[]{
                    2});
            TiffLongType2 jpegInterchangeFormat = new TiffLongType2(513);
            jpegInterchangeFormat.setValues(new long[]{
                    0L});
            TiffLongType2 jpegInterchangeFormatLength = new TiffLongType2(514);
            jpegInterchangeFormatLength.setValues(new long[]{
                    0L});
            TiffDataType2[] fakeIFDEntries = new TiffDataType2[6];
            fakeIFDEntries[0] = compression;
            fakeIFDEntries[1] = xResolution;
            fakeIFDEntries[2] = yResolution;
            fakeIFDEntries[3] = resolutionUnit;
            fakeIFDEntries[4] = jpegInterchangeFormat;
            fakeIFDEntries[5] = jpegInterchangeFormatLength;
            TiffIfd fakeIFD = new TiffIfd(fakeIFDEntries, null, null);
            long fakeIfdSize = fakeIFD.getIfdSize();
            long originalWriterOffset = TypeHelper.castToLong(rs.getPosition(), 11);
            long fakeWriterOffset = TypeHelper.castToLong(originalWriterOffset, 10)
                    + TypeHelper.castToLong(fakeIfdSize, 10);
            fakeWriterOffset = TypeHelper.castToLong(fakeWriterOffset, 10);
            // align the JPEG image offset to four bytes
            long temp = 4L - TypeHelper.castToLong(TypeHelper.castToLong(fakeWriterOffset, 10)
                    % 4L, 10);
            if (TypeHelper.castToLong(Long.valueOf(temp), 10) != 4L) {
                fakeWriterOffset = TypeHelper.castToLong(TypeHelper.castToLong(fakeWriterOffset, 10)
                        + TypeHelper.castToLong(temp, 10), 10);
            }

            rs.seek(TypeHelper.convertToLong(Long.valueOf(fakeWriterOffset), 10), 0);
            this.writer.save(OffsetStream.fromStream(rs));
            long jpegLength = TypeHelper.castToLong(TypeHelper.castToLong(TypeHelper.castToLong(rs.getPosition(), 11), 10)
                    - TypeHelper.castToLong(fakeWriterOffset, 10), 10);
            jpegInterchangeFormat.setValues(new long[]{
                    fakeWriterOffset});
            jpegInterchangeFormatLength.setValues(new long[]{
                    jpegLength});
            long nextOffset = TypeHelper.castToLong(TypeHelper.castToLong(fakeWriterOffset, 10)
                    + TypeHelper.castToLong(jpegLength, 10), 10);
            rs.seek(TypeHelper.convertToLong(Long.valueOf(originalWriterOffset), 10), 0);
            fakeIFD.write(rs, nextOffset, true);
        }

        return rs.toArray();
    }

    /**
     * Adds the resolution, YCbCr positioning, EXIF version, FlashPix version
     * and color space entries that are not present yet.
     */
    private void addDefaultEntries(GenericList<TiffDataType2> ifdEntries, GenericList<TiffDataType2> extraEntries) {
        TiffRationalType rations;
        TiffShortType2 shorts;
        UndefinedByteArrayValue barrays;
        // XResolution
        if (!this.containsTag(282)) {
            rations = new TiffRationalType(282);
            rations.setValues(new LongRational[]{new LongRational(96L)});
            ifdEntries.append(rations);
        }

        // YResolution
        if (!this.containsTag(283)) {
            rations = new TiffRationalType(283);
            rations.setValues(new LongRational[]{new LongRational(96L)});
            ifdEntries.append(rations);
        }

        // ResolutionUnit
        if (!this.containsTag(296)) {
            shorts = new TiffShortType2(296);
            shorts.setValues(new int[]{2});
            ifdEntries.append(shorts);
        }

        // YCbCrPositioning
        if (!this.containsTag(531)) {
            shorts = new TiffShortType2(531);
            shorts.setValues(new int[]{1});
            ifdEntries.append(shorts);
        }

        // ExifVersion
        if (!this.containsTag(36864)) {
            barrays = new UndefinedByteArrayValue(36864);
            barrays.setValues(new byte[0]);
            extraEntries.append(barrays);
        }

        // tag 37121
        if (!this.containsTag(37121)) {
            barrays = new UndefinedByteArrayValue(37121);
            barrays.setValues(new byte[0]);
            extraEntries.append(barrays);
        }

        // ColorSpace
        if (!this.containsTag(40961)) {
            shorts = new TiffShortType2(40961);
            shorts.setValues(new int[]{1});
            extraEntries.append(shorts);
        }
    }
}
