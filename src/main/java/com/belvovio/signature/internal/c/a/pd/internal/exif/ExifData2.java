package com.belvovio.signature.internal.c.a.pd.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagsets.TagSetBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headerdetection.FormatDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.makernotes.MakerNoteValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.IntRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ArrayTagValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ShortArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.TiffByteTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.UnsignedLongArrayValue;

/**
 * Represents the exchangeable image file format (Exif) information in a source image.
 */
public class ExifData2 extends ExifTagCache {
    /**
     * Indicates whether the MakerNote tag (0x927C) has changed.
     */
    private boolean makerNoteChanged;
    /**
     * Cached TIFF data associated with the MakerNote tag (0x927C).
     */
    private TiffTag[] directories;
    /**
     * Indicates whether the MakerNote data uses a little-endian format.
     */
    private boolean littleEndian;
    /**
     * Tree built by buildTagSets from the MakerNote directories and the Make value. It stays null
     * until a build gets past both early returns.
     */
    private NameValuePair[] tagSets;
    /**
     * Set by getTagSets after a build, and cleared by setMakerNote and by parseDirectories whenever
     * it reparses a changed MakerNote.
     */
    private boolean tagSetsLoaded;

    /**
     * Creates an instance of the ExifData2 class.
     */
    public ExifData2()
    {
    }

    /**
     * Creates an instance of the ExifData2 class.
     *
     * @param directories The directories.
     */
    public ExifData2(TiffTag[] directories) {
        // The directory list goes into the -1 slot, separate from the three IFD slots.
        this.setDirectoryList(directories);
    }

    // <summary>
    // Creates an instance of the ExifData2 class.
    // </summary>
    // <param name="ifd0">The IFD-0.</param>
    // <param name="ifd1">The IFD-1.</param>
    // <param name="ifd2">The IFD-2.</param>
    public ExifData2(TiffTag[] ifd0, TiffTag[] ifd1, TiffTag[] ifd2)
    {
        // Each IFD is stored in its own slot, 0 to 2, the same indices getIfd0, getIfd1 and
        // getIfd2 read.
        this.setIfd0(ifd0);
        this.setIfd1(ifd1);
        this.setIfd2(ifd2);
    }

    // <summary>
    // Gets  whether the MakerNote data uses a little-endian format.
    // </summary>
    public boolean getLittleEndian()
    {
        return this.littleEndian;
    }

    // <summary>
    // Sets  whether the MakerNote data uses a little-endian format.
    // </summary>
    public void setLittleEndian(boolean value)
    {
        this.littleEndian = value;
    }

    /**
     * Gets a value indicating the manufacturer of the image acquisition device.
     */
    public final String getMake() {
        return getString(271);
    }

    public final void setMake(String value) {
        setString(271, value, -1);
    }

    /**
     * Gets the aperture value when the image was taken. This tag type corresponds
     * to the URational type and is expressed in the Additive System of
     * Photography (APEX) setting.
     */
    public LongRational getApertureValue() {
        return getSignedRational(37378);
    }

    public void setApertureValue(LongRational value) {
        setSignedRational(37378, value, -1);
    }

    /**
     * Gets the unique name of an image allocated by a camera.
     */
    public String getImageUniqueId() {
        return getString(42033);
    }

    public void setImageUniqueId(String value) {
        setString(42033, value, -1);
    }

    /**
     * Gets the brightness value. This tag type corresponds to the SRational type
     * and is expressed in the APEX setting. This value is specified in the same
     * units as ApertureValue.
     */
    public IntRational getBrightnessValue() {
        return getRational(37379);
    }

    public void setBrightnessValue(IntRational value) {
        setRational(37379, value, -1);
    }

    /**
     * Gets the Color Filter Array (CFA) geometric pattern of the image sensor when
     * a one-chip color area sensor is used. It does not apply to all sensing
     * methods. This tag type corresponds to the Undefined type.
     */
    public byte[] getCfaPattern() {
        return getRawData(41730);
    }

    public void setCfaPattern(byte[] value) {
        setRawData(41730, value, -1);
    }

    /**
     * Gets the product serial number of the interchangeable lens of the camera
     */
    public String getBodySerialNumber() {
        return getString(42032);
    }

    public void setBodySerialNumber(String value) {
        setString(42032, value, -1);
    }

    /**
     * Gets the color space information tag (ColorSpace) is used by a Exif reader
     * to determine the color space when rendering the image.
     */
    public int getColorSpace() {
        // Unlike the other integer getters here, a missing ColorSpace reads as 1 rather than 0.
        return getInt(40961, 1);
    }

    public void setColorSpace(int value) {
        setInt(40961, value, -1);
    }

    /**
     * Gets information specific to compressed data. When a compressed file is
     * recorded, the valid width of the meaningful image shall be recorded in this
     * tag, whether or not there is padding data or a restart marker. This tag
     * should not exist in an uncompressed file.
     */
    public byte[] getComponentsConfiguration() {
        return getRawData(37121);
    }

    public void setComponentsConfiguration(byte[] value) {
        setRawData(37121, value, -1);
    }

    /**
     * Gets the image compression mode stored in bits per pixel. The unit is bits
     * per pixel.
     */
    public LongRational getCompressedBitsPerPixel() {
        return getSignedRational(37122);
    }

    public void setCompressedBitsPerPixel(LongRational value) {
        setSignedRational(37122, value, -1);
    }

    /**
     * Gets the degree of contrast.
     */
    public int getContrast() {
        return getInt(41992, 0);
    }

    public void setContrast(int value) {
        setInt(41992, value, -1);
    }

    /**
     * Gets the use of special processing on image data, such as rendering
     * geared to output. When special processing is performed, the reader is
     * expected to disable or minimize any further processing.
     */
    public int getCustomRendered() {
        return getInt(41985, 0);
    }

    public void setCustomRendered(int value) {
        setInt(41985, value, -1);
    }

    /**
     * Gets the date/time when the image was stored as digital data.
     */
    public String getDateTimeDigitized() {
        return getString(36868);
    }

    public void setDateTimeDigitized(String value) {
        setString(36868, value, -1);
    }

    /**
     * Gets the date/time when the original image data was generated. For a DSC
     * the date/time when the picture was taken. This tag type corresponds to the
     * Ascii type. The format is "YYYY:MM:DD HH:MM:SS\0X20".
     */
    public String getDateTimeOriginal() {
        return getString(36867);
    }

    public void setDateTimeOriginal(String value) {
        setString(36867, value, -1);
    }

    /**
     * Gets the manufacturer-specific information about the camera settings.
     * This tag type corresponds to the Undefined type.
     */
    public byte[] getDeviceSettingDescription() {
        return getRawData(41995);
    }

    public void setDeviceSettingDescription(byte[] value) {
        setRawData(41995, value, -1);
    }

    /**
     * Gets the digital zoom ratio when the image was shot. If the numerator of
     * the recorded value is 0, this indicates that digital zoom was not used.
     * This tag type corresponds to the URational type. If the stored value
     * exceeds the maximum value for the URational type, 4294967295/1 is stored.
     */
    public LongRational getDigitalZoomRatio() {
        return getSignedRational(41988);
    }

    public void setDigitalZoomRatio(LongRational value) {
        setSignedRational(41988, value, -1);
    }

    /**
     * Gets the version of the Exif standard used.
     * This tag type corresponds to the Undefined type.
     * Exif version.
     */
    public byte[] getExifVersion() {
        return getRawData(36864);
    }

    public void setExifVersion(byte[] value) {
        setRawData(36864, value, -1);
    }

    /**
     * Gets the exposure bias.
     */
    public IntRational getExposureBiasValue() {
        return getRational(37380);
    }

    public void setExposureBiasValue(IntRational value) {
        setRational(37380, value, -1);
    }

    /**
     * Gets the exposure index.
     */
    public LongRational getExposureIndex() {
        return getSignedRational(41493);
    }

    public void setExposureIndex(LongRational value) {
        setSignedRational(41493, value, -1);
    }

    /**
     * Gets the exposure mode.
     */
    public int getExposureMode() {
        return getInt(41986, 0);
    }

    public void setExposureMode(int value) {
        setInt(41986, value, -1);
    }

    /**
     * Gets the class of the program used by the camera to set the exposure when the picture is taken.
     */
    public int getExposureProgram() {
        return getInt(34850, 0);
    }

    public void setExposureProgram(int value) {
        setInt(34850, value, -1);
    }

    /**
     * Gets the exposure time, in seconds. This tag type corresponds to the URational type.
     */
    public LongRational getExposureTime() {
        return getSignedRational(33434);
    }

    public void setExposureTime(LongRational value) {
        setSignedRational(33434, value, -1);
    }

    /**
     * Gets the F-number.
     */
    public LongRational getFNumber() {
        return getSignedRational(33437);
    }

    public void setFNumber(LongRational value) {
        setSignedRational(33437, value, -1);
    }

    /**
     * Gets the comment-type user information for an Exif file.
     * This tag type corresponds to the Undefined type.
     */
    public byte getFileSource() {
        int result;
        byte[] bytes = getRawData(41728);
        // The first byte is masked to 0..255 and then cast back to byte, so the result equals the
        // stored byte, and values above 127 come back negative. Absent or empty data yields 0.
        result = (bytes != null) && (bytes.length > 0) ? (int) bytes[0] & 255 : 0;
        return (byte) result;
    }

    public void setFileSource(byte value) {
        // Stored as a one-element raw array, which is what the getter reads back.
        setRawData(41728, new byte[]{value}, -1);
    }

    /**
     * Gets the flash.
     */
    public int getFlash() {
        return getInt(37385, 0);
    }

    public void setFlash(int value) {
        setInt(37385, value, -1);
    }

    /**
     * Gets the strobe energy at the time the image is captured, as measured in Beam Candle Power Seconds (BCPS).
     */
    public LongRational getFlashEnergy() {
        return getSignedRational(41483);
    }

    public void setFlashEnergy(LongRational value) {
        setSignedRational(41483, value, -1);
    }

    /**
     * Gets the FlashPixVersion.
     */
    public byte[] getFlashpixVersion() {
        return getRawData(40960);
    }

    public void setFlashpixVersion(byte[] value) {
        setRawData(40960, value, -1);
    }

    /**
     * Gets the actual (physical) focal length of the lens, in millimeter (mm) units.
     */
    public LongRational getFocalLength() {
        return getSignedRational(37386);
    }

    public void setFocalLength(LongRational value) {
        setSignedRational(37386, value, -1);
    }

    /**
     * Gets the equivalent 35-mm film focal length.
     */
    public int getFocalLengthIn35mm() {
        return getInt(41989, 0);
    }

    public void setFocalLengthIn35mm(int value) {
        setInt(41989, value, -1);
    }

    /**
     * Gets the unit for measuring FocalPlaneXResolution and FocalPlaneYResolution.
     */
    public int getFocalPlaneResolutionUnit() {
        return getInt(41488, 0);
    }

    public void setFocalPlaneResolutionUnit(int value) {
        setInt(41488, value, -1);
    }

    /**
     * Gets the number of pixels in the image width (X) direction per FocalPlaneResolutionUnit on the camera focal plane.
     */
    public LongRational getFocalPlaneXResolution() {
        return getSignedRational(41486);
    }

    public void setFocalPlaneXResolution(LongRational value) {
        setSignedRational(41486, value, -1);
    }

    /**
     * Gets the number of pixels in the image height (Y) direction per FocalPlaneResolutionUnit on the camera focal plane.
     */
    public LongRational getFocalPlaneYResolution() {
        return getSignedRational(41487);
    }

    public void setFocalPlaneYResolution(LongRational value) {
        setSignedRational(41487, value, -1);
    }

    /**
     * Gets the altitude meters, based on the reference in GPSAltitudeRef.
     */
    public LongRational getTag6() {
        return getSignedRational(6);
    }

    public void setTag6(LongRational value) {
        setSignedRational(6, value, -1);
    }

    /**
     * Gets the altitude used as the reference altitude.
     */
    public byte getTag5() {
        byte[] bytes = getBytes(5);
        // The first byte comes from getBytes, unlike getFileSource and getSceneType, which use
        // getRawData. Absent or empty data yields 0.
        return (byte) ((bytes != null) && (bytes.length > 0) ? (byte) bytes[0] : (byte) 0);
    }

    public void setTag5(byte value) {
        setBytes(5, new byte[]{value}, -1);
    }

    /**
     * Gets the map datum used for surveying.
     */
    public byte[] getTag28() {
        return getRawData(28);
    }

    public void setTag28(byte[] value) {
        setRawData(28, value, -1);
    }

    /**
     * Gets the ratio of the height to the width of the image component
     */
    public LongRational getTag11() {
        return getSignedRational(11);
    }

    public void setTag11(LongRational value) {
        setSignedRational(11, value, -1);
    }

    /**
     * Gets byte offset of the free space.
     */
    public LongRational getTag24() {
        return getSignedRational(24);
    }

    public void setTag24(LongRational value) {
        setSignedRational(24, value, -1);
    }

    /**
     * Gets the codes of three components Y, Cb, and Cr.
     */
    public String getTag23() {
        return getString(23);
    }

    public void setTag23(String value) {
        setString(23, value, -1);
    }

    /**
     * Gets the image width that results after rotation.
     */
    public LongRational getTag26() {
        return getSignedRational(26);
    }

    public void setTag26(LongRational value) {
        setSignedRational(26, value, -1);
    }

    /**
     * Gets the image height that results after rotation.
     */
    public String getTag25() {
        return getString(25);
    }

    public void setTag25(String value) {
        setString(25, value, -1);
    }

    /**
     * Gets the latitude yaw of the camera.
     */
    public LongRational[] getTag20() {
        return getSignedRationals(20);
    }

    public void setTag20(LongRational[] value) {
        setSignedRationals(20, value, -1);
    }

    /**
     * Gets North or South Latitude.
     */
    public String getTag19() {
        return getString(19);
    }

    public void setTag19(String value) {
        setString(19, value, -1);
    }

    /**
     * Gets the longitude of the destination point.
     */
    public LongRational[] getTag22() {
        return getSignedRationals(22);
    }

    public void setTag22(LongRational[] value) {
        setSignedRationals(22, value, -1);
    }

    /**
     * Gets the status of GPS receiver when the image is recorded.
     */
    public String getTag21() {
        return getString(21);
    }

    public void setTag21(String value) {
        setString(21, value, -1);
    }

    /**
     * Gets the Indicates the GPS DOP (data degree of precision).
     */
    public int getTag30() {
        return getInt(30, 0);
    }

    public void setTag30(int value) {
        setInt(30, value, -1);
    }

    /**
     * Gets the speed of GPS receiver's movement.
     */
    public LongRational getTag17() {
        return getSignedRational(17);
    }

    public void setTag17(LongRational value) {
        setSignedRational(17, value, -1);
    }

    /**
     * Gets the reference for giving the speed of GPS receiver's movement (unit of speed measurement).
     */
    public String getTag16() {
        return getString(16);
    }

    public void setTag16(String value) {
        setString(16, value, -1);
    }

    /**
     * Gets the GPS date stamp.
     */
    public String getTag29() {
        return getString(29);
    }

    public void setTag29(String value) {
        setString(29, value, -1);
    }

    /**
     * Gets the latitude of the point where an image file will be stored.
     */
    public LongRational[] getTag2() {
        return getSignedRationals(2);
    }

    public void setTag2(LongRational[] value) {
        setSignedRationals(2, value, -1);
    }

    /**
     * Gets the North or South Latitude.
     */
    public String getTag1() {
        return getString(1);
    }

    public void setTag1(String value) {
        setString(1, value, -1);
    }

    /**
     * Gets the longitude of the point where an image file will be stored.
     */
    public LongRational[] getTag4() {
        return getSignedRationals(4);
    }

    public void setTag4(LongRational[] value) {
        setSignedRationals(4, value, -1);
    }

    /**
     * Gets the East or West Longitude.
     */
    public String getTag3() {
        return getString(3);
    }

    public void setTag3(String value) {
        setString(3, value, -1);
    }

    /**
     * Gets the longitude of the destination point.
     */
    public String getTag18() {
        return getString(18);
    }

    public void setTag18(String value) {
        setString(18, value, -1);
    }

    /**
     * Gets the latitude of the destination point.
     */
    public String getTag10() {
        return getString(10);
    }

    public void setTag10(String value) {
        setString(10, value, -1);
    }

    /**
     * Gets the name of GPS processing method.
     */
    public byte[] getTag27() {
        return getRawData(27);
    }

    public void setTag27(byte[] value) {
        setRawData(27, value, -1);
    }

    /**
     * Gets the direction of the GPS receiver's movement.
     */
    public String getTag8() {
        return getString(8);
    }

    public void setTag8(String value) {
        setString(8, value, -1);
    }

    /**
     * Gets the speed of the GPS receiver's movement.
     */
    public LongRational getTag13() {
        return getSignedRational(13);
    }

    public void setTag13(LongRational value) {
        setSignedRational(13, value, -1);
    }

    /**
     * Gets the unit of the GPS receiver's movement.
     */
    public String getTag12() {
        return getString(12);
    }

    public void setTag12(String value) {
        setString(12, value, -1);
    }

    /**
     * Gets the bearing of the destination point.
     */
    public String getTag9() {
        return getString(9);
    }

    public void setTag9(String value) {
        setString(9, value, -1);
    }

    /**
     * Gets the time (UTC) of GPS measurement.
     */
    public LongRational[] getTag7() {
        return getSignedRationals(7);
    }

    public void setTag7(LongRational[] value) {
        setSignedRationals(7, value, -1);
    }

    /**
     * Gets the distance to the destination point.
     */
    public String getTag15() {
        return getString(15);
    }

    public void setTag15(String value) {
        setString(15, value, -1);
    }

    /**
     * Gets the unit for the distance to the destination point.
     */
    public String getTag14() {
        return getString(14);
    }

    public void setTag14(String value) {
        setString(14, value, -1);
    }

    /**
     * Gets the GPS tag version.
     */
    public byte[] getTag0() {
        return getBytes(0);
    }

    public void setTag0(byte[] value) {
        setBytes(0, value, -1);
    }

    // Exif IFD Attribute Information Start.

    /**
     * Gets the CFA color space information tag.
     */
    public int getTag41991() {
        return getInt(41991, 0);
    }

    public void setTag41991(int value) {
        setInt(41991, value, -1);
    }

    /**
     * Gets the spatial frequency table and SFR values in the direction of image width, image height, and diagonal direction, or the cycles/pixel of the test chart.
     */
    public LongRational getTag42240() {
        return getSignedRational(42240);
    }

    public void setTag42240(LongRational value) {
        setSignedRational(42240, value, -1);
    }

    /**
     * Gets the Sensitivity Type tag indicates which one of the parameters of ISO12232 is the PhotographicSensitivity tag.
     * Although it is an optional tag, it should be recorded when a PhotographicSensitivity tag is recorded.
     */
    public long getStandardOutputSensitivity() {
        return getLong(34867, 0L);
    }

    public void setStandardOutputSensitivity(long value) {
        // Only the low 16 bits are kept, so 70000 is stored as 4464 (70000 - 65536). Negative
        // input wraps into 0..65535. The trailing mask changes nothing once the value is
        // non-negative.
        this.setLong(34867, (int) (value & 65535L) & 0xffffffffL, -1);
    }

    /**
     * Gets the revised fEI number. (Its an optional tag.)
     */
    public long getRecommendedExposureIndex() {
        return getLong(34868, 0L);
    }

    public void setRecommendedExposureIndex(long value) {
        // Same 16-bit truncation as setStandardOutputSensitivity: values above 65535 wrap.
        this.setLong(34868, (int) (value & 65535L) & 0xffffffffL, -1);
    }

    /**
     * Gets the ISO speed latitude yyy value of the camera or input device that is defined in ISO 12232.
     */
    public long getIsoSpeedLatitudeYyy() {
        return getLong(34869, 0L);
    }

    public void setIsoSpeedLatitudeYyy(long value) {
        // Same 16-bit truncation as setStandardOutputSensitivity: values above 65535 wrap.
        this.setLong(34869, (int) (value & 65535L) & 0xffffffffL, -1);
    }

    /**
     * Gets the ISO Speed of the camera or input device that is defined in ISO 12232.
     */
    public long getIsoSpeed() {
        return getLong(34855, 0L);
    }

    public void setIsoSpeed(long value) {
        // Same 16-bit truncation as setStandardOutputSensitivity: values above 65535 wrap.
        this.setLong(34855, (int) (value & 65535L) & 0xffffffffL, -1);
    }

    /**
     * Gets the file format of BMP, GIF, JPEG, PNG, TIFF/EP, Exif, or DCF image file that is stored for related image snapshot.
     */
    public String getRelatedImageFileFormat() {
        return getString(42016);
    }

    public void setRelatedImageFileFormat(String value) {
        setString(42016, value, -1);
    }

    /**
     * Gets the value of the image width (number of pixels) of image A in an uncompressed form.
     */
    public String getRelatedImageWidth() {
        return getString(42035);
    }

    public void setRelatedImageWidth(String value) {
        setString(42035, value, -1);
    }

    /**
     * Gets the value of the image height (number of lines) of image A in an uncompressed form.
     */
    public String getRelatedImageLength() {
        return getString(42036);
    }

    public void setRelatedImageLength(String value) {
        setString(42036, value, -1);
    }

    /**
     * Gets the ImageHistory tag is used to record changes to the image. Its usage and syntax are also described in IFRA005.
     */
    public String getImageHistory() {
        return getString(42037);
    }

    public void setImageHistory(String value) {
        setString(42037, value, -1);
    }

    /**
     * Gets an alternative representation of an SFR that is used for digital cameras in recognition of the fact that nonsquare pixel arrays may be used.
     */
    public LongRational[] getTag42034() {
        return getSignedRationals(42034);
    }

    public void setTag42034(LongRational[] value) {
        setSignedRationals(42034, value, -1);
    }

    public int getTag37384() {
        return getInt(37384, 0);
    }

    public void setTag37384(int value) {
        setInt(37384, value, -1);
    }

    // Exif IFD Attribute Information End.

    /**
     * Gets the MakerNote directories, parsing the raw MakerNote data when it has changed.
     */
    public TiffTag[] getDirectories() {
        // parseDirectories runs first, so a MakerNote replaced through setMakerNote is reparsed
        // before any cached or embedded directories are used.
        TiffTag[] directories = this.parseDirectories();
        if (directories == null) {
            // With no parsed directories, the tags held by a MakerNoteValue entry are used
            // instead. The result is null when that entry is absent or is not a MakerNoteValue.
            directories = this.parseMakerNoteDirectories();
        }

        return directories;
    }

    /**
     * Gets the raw MakerNote data.
     */
    public byte[] getMakerNote() {
        return getRawData(37500);
    }

    public void setMakerNote(byte[] value) {
        setRawData(37500, value, -1);
        // The flag is raised after the raw data is stored, so the next getDirectories call parses
        // these bytes rather than returning directories cached from earlier data.
        this.makerNoteChanged = true;
        this.tagSetsLoaded = false;
    }

    /**
     * Builds the organized list of tags by reading the tag list.
     *
     * @return Organized list of tags in the form of a tree of tag and its subtags.
     */
    public final NameValuePair[] getTagSets() {
        // Tag sets are built at most once until setMakerNote or parseDirectories clears
        // tagSetsLoaded for a changed MakerNote. A build that finds no Make or no directories still counts
        // as loaded, so the earlier result (initially null) keeps being returned.
        if (!tagSetsLoaded) {
            buildTagSets();
            // The flag is set after building, not before. buildTagSets calls getDirectories, which
            // can clear tagSetsLoaded when the MakerNote changed. Setting it first would let that
            // reset leave it false and force a rebuild on the next call.
            tagSetsLoaded = true;
        }
        return tagSets;
    }

    public LongRational getMaxApertureValue() {
        return getSignedRational(37381);
    }

    public void setMaxApertureValue(LongRational value) {
        setSignedRational(37381, value, -1);
    }

    public int getMeteringMode() {
        return getInt(37383, 0);
    }

    public void setMeteringMode(int value) {
        setInt(37383, value, -1);
    }

    public byte[] getOecf() {
        return getRawData(34856);
    }

    public void setOecf(byte[] value) {
        setRawData(34856, value, -1);
    }

    public long getPixelXDimension() {
        final int tagId = 40962;
        // readLong accepts both the short and the unsigned long form, matching whichever one
        // setPixelXDimension wrote through setLong2.
        return this.readLong(tagId);
    }

    public void setPixelXDimension(long value) {
        // setLong2 stores a short for values up to 65535 and an unsigned long above that, so the
        // stored type can change between calls.
        this.setLong2(40962, value, -1);
    }

    public long getPixelYDimension() {
        final int tagId = 40963;
        // Read through readLong for the same reason as getPixelXDimension: the tag may hold either
        // form.
        return this.readLong(tagId);
    }

    public void setPixelYDimension(long value) {
        this.setLong2(40963, value, -1);
    }

    /**
     * Get tag list.
     */
    public TiffTag[] getDirectoryList() {
        // Index -1 holds the directory list, while the IFD accessors use indices 0, 1 and 2.
        return this.getItems(-1);
    }

    public void setDirectoryList(TiffTag[] value) {
        this.setItems(-1, value);
    }

    /**
     * Gets the sensitivity of the camera or input device when the image was shot.
     */
    public long getSensitivity() {
        return this.getLong(34866, 0L);
    }

    public void setSensitivity(long value) {
        // Same 16-bit truncation as setStandardOutputSensitivity: values above 65535 wrap.
        this.setLong(34866, (int) (value & 65535L) & 0xffffffffL, -1);
    }

    public String getRelatedSoundFile() {
        return getString(40964);
    }

    public void setRelatedSoundFile(String value) {
        setString(40964, value, -1);
    }

    public int getSaturation() {
        return getInt(41993, 0);
    }

    public void setSaturation(int value) {
        setInt(41993, value, -1);
    }

    public int getSceneCaptureType() {
        return getInt(41990, 0);
    }

    public void setSceneCaptureType(int value) {
        setInt(41990, value, -1);
    }

    /**
     * Gets the type of image source. The tag value defined in DCF is 0x03. This tag type corresponds to the Undefined type.
     */
    public byte getSceneType() {
        byte[] bytes = getRawData(41729);
        // Only the first raw byte is returned. Absent or empty data yields 0.
        return (byte) ((bytes != null) && (bytes.length > 0) ? (byte) bytes[0] : (byte) 0);
    }

    public void setSceneType(byte value) {
        setRawData(41729, new byte[]{value}, -1);
    }

    /**
     * Get the image sensor type on the camera.
     */
    public int getSensingMethod() {
        return getInt(41495, 0);
    }

    public void setSensingMethod(int value) {
        setInt(41495, value, -1);
    }

    public int getIsoSpeedRatings() {
        return getInt(34864, 0);
    }

    public void setIsoSpeedRatings(int value) {
        setInt(34864, value, -1);
    }

    public int getSharpness() {
        return getInt(41994, 0);
    }

    public void setSharpness(int value) {
        setInt(41994, value, -1);
    }

    public IntRational getShutterSpeedValue() {
        return getRational(37377);
    }

    public void setShutterSpeedValue(IntRational value) {
        setRational(37377, value, -1);
    }

    public byte[] getSpatialFrequencyResponse() {
        return getRawData(41484);
    }

    public void setSpatialFrequencyResponse(byte[] value) {
        setRawData(41484, value, -1);
    }

    public String getSpectralSensitivity() {
        return getString(34852);
    }

    public void setSpectralSensitivity(String value) {
        setString(34852, value, -1);
    }

    public long getRecommendedExposure() {
        return this.getLong(34865, 0L);
    }

    public void setRecommendedExposure(long value) {
        // Same 16-bit truncation as setStandardOutputSensitivity: values above 65535 wrap.
        this.setLong(34865, (int) (value & 65535L) & 0xffffffffL, -1);
    }

    public int[] getSubjectLocation() {
        return this.getInts(37396);
    }

    public void setSubjectLocation(int[] value) {
        this.setInts(37396, value, -1);
    }

    public LongRational getSubjectDistance() {
        return getSignedRational(37382);
    }

    public void setSubjectDistance(LongRational value) {
        setSignedRational(37382, value, -1);
    }

    public int getSubjectDistanceRange() {
        return getInt(41996, 0);
    }

    public void setSubjectDistanceRange(int value) {
        setInt(41996, value, -1);
    }

    public int[] getSubjectArea() {
        return this.getInts(41492);
    }

    public void setSubjectArea(int[] value) {
        this.setInts(41492, value, -1);
    }

    /**
     * Gets the fractions of seconds for the tag.
     */
    public String getSubSecTime() {
        return getString(37520);
    }

    public void setSubSecTime(String value) {
        setString(37520, value, -1);
    }

    /**
     * Gets a tag used to record fractions of seconds for the DateTimeDigitized tag (0x9004).
     */
    public String getSubSecTimeDigitized() {
        return getString(37522);
    }

    public void setSubSecTimeDigitized(String value) {
        setString(37522, value, -1);
    }

    /**
     * Gets a tag used to record fractions of seconds for the DateTimeOriginal tag (0x9003).
     */
    public String getSubSecTimeOriginal() {
        return getString(37521);
    }

    public void setSubSecTimeOriginal(String value) {
        setString(37521, value, -1);
    }

    public String getUserComment() {
        String value = null;
        TiffTag tag = getItem(37510);
        // Only a TiffByteTag is decoded. A missing tag or a tag of any other type returns null.
        if (TypeHelper.isInstance(tag, TiffByteTag.class)) {
            TiffByteTag tagByte = (TiffByteTag) tag;
            byte[] bytes = tagByte.getData();
            // Every stored byte is decoded with the shared Encoding2 instance. setUserComment
            // encodes with the same instance, so reading and writing use one encoding.
            value = Encoding2.getInstance().getString(bytes, 0, bytes.length);
        }
        return value;
    }

    public void setUserComment(String value) {
        // Null is rejected rather than treated as removal. setComment(37510) removes the entry
        // instead.
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // All value.length() characters are encoded and stored as raw data.
        setRawData(37510, Encoding2.getInstance().getBytes(StringUtils.toCharArray(value), 0, value.length()), -1);
    }

    public int getWhiteBalance() {
        return getInt(41987, 0);
    }

    public void setWhiteBalance(int value) {
        setInt(41987, value, -1);
    }

    public LongRational[] getWhitePoint() {
        return getSignedRationals(318);
    }

    public void setWhitePoint(LongRational[] value) {
        setSignedRationals(318, value, -1);
    }

    public TiffTag[] getIfd0() {
        return getItems(0);
    }

    public void setIfd0(TiffTag[] value) {
        setItems(0, value);
    }

    public TiffTag[] getIfd1() {
        return getItems(1);
    }

    public void setIfd1(TiffTag[] value) {
        setItems(1, value);
    }

    public TiffTag[] getIfd2() {
        return getItems(2);
    }

    public void setIfd2(TiffTag[] value) {
        setItems(2, value);
    }

    public void setComment(int number) {
        // Despite its name, this removes the tag with the given number rather than storing a
        // value.
        removeItem(number);
    }

    /**
     * Reads a long value from the EXIF tagBase
     * with given <paramref name="tagId"/>.
     *
     * @param tagId The tag id.
     * @return A read value. Returns 0, if the tag type is undefined.
     */
    protected long readLong(int tagId) {
        long value = 0;
        TiffTag tag = getItem(tagId);

        // Both array types are accepted, matching what setLong2 writes, and only the first element
        // is read. An absent tag, a tag of any other type, or an empty array leaves the value at
        // 0. A stored 0 therefore cannot be told apart from a missing tag.
        if (TypeHelper.isInstance(tag, ShortArrayValue.class) && (TypeHelper.cast(tag, ShortArrayValue.class).getValues().length > 0)) {
            // The short element is masked to its unsigned 32-bit value, so the result is never
            // negative.
            value = ((ShortArrayValue) tag).getValues()[0] & 0xffffffffL;
        } else if (TypeHelper.isInstance(tag, UnsignedLongArrayValue.class) && (TypeHelper.cast(tag, UnsignedLongArrayValue.class).getValues().length > 0)) {
            // The unsigned long element is returned as stored, without masking.
            value = ((UnsignedLongArrayValue) tag).getValues()[0];
        }

        return value;
    }

    /**
     * Sets the value of the specified tagBase with given tagId. The value could be
     * {@link ShortArrayValue} or {@link UnsignedLongArrayValue} depending on the provided value.
     *
     * @param tagId The tagBase id.
     * @param value The value.
     */
    protected void setLong2(int tagId, long value, int index) {
        ArrayTagValue tagValue;
        // Only the low 32 bits of the value decide the storage type. Up to 65535 it becomes a
        // one-element ShortArrayValue, and above that an UnsignedLongArrayValue. So 300 is stored
        // as a short and 70000 as an unsigned long.
        if ((value & 0xffffffffL) <= 65535L) {
            tagValue = new ShortArrayValue(tagId);
            ((ShortArrayValue) tagValue).setValues(new int[]{(int) (value & 65535L)});
        } else {
            tagValue = new UnsignedLongArrayValue(tagId);
            ((UnsignedLongArrayValue) tagValue).setValues(new long[]{value});
        }

        // Whichever type was chosen, readLong can read it back, since it accepts both forms.
        this.addItem(tagValue, index);
    }

    private TiffTag[] parseDirectories() {
        // Reparsing happens only after setMakerNote raised the flag. Otherwise the field left by
        // the last parse is returned, which is null if no parse has run. The constructors never
        // fill this field.
        if (this.makerNoteChanged) {
            byte[] makerNote = this.getMakerNote();
            // With null raw data no parse is done, yet the flag is still cleared below. The
            // directories from the previous parse remain cached.
            if (makerNote != null) {
                StreamReader2 reader = new StreamReader2(makerNote, 0);
                this.directories = FormatDetector.detect(reader, 0L);
            }

            this.makerNoteChanged = false;
            // Clearing tagSetsLoaded makes the next getTagSets rebuild its tree from the
            // directories just parsed.
            this.tagSetsLoaded = false;
        }

        return this.directories;
    }

    private TiffTag[] parseMakerNoteDirectories() {
        TiffTag tag = this.getItem(37500);
        // A null result from the cast means no MakerNote tags are available, and null is passed on
        // to getDirectories.
        MakerNoteValue makerValue = TypeHelper.cast(tag, MakerNoteValue.class);
        return makerValue == null ? null : makerValue.getTags();
    }

    private void buildTagSets() {
        String make = getMake();
        // Tag sets depend on the manufacturer, so without a Make value nothing is built and
        // tagSets keeps its previous value.
        if (StringUtils.isNullOrEmpty(make)) {
            return;
        }

        // This call may reparse the MakerNote and clear tagSetsLoaded. getTagSets therefore sets
        // the flag only after this method returns.
        TiffTag[] makerDirectories = this.getDirectories();
        if (makerDirectories == null) {
            return;
        }

        // Both the directories and the Make string go to TagSetBuilder, so the resulting tree
        // depends on the manufacturer as well as the tags.
        this.tagSets = TagSetBuilder.build(makerDirectories, make);
    }
}
