package com.belvovio.signature.internal.exif;

import com.belvovio.signature.internal.external.engine.barcode.internal.decoders.DecoderRegistry;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.imaging.core.internal.helpers.Operators;
import com.belvovio.signature.internal.lib.imaging.core.internal.metadata.Rational;
import com.belvovio.signature.internal.lib.imaging.core.internal.metadata.SignedRational;
import com.belvovio.signature.internal.lib.imaging.core.internal.metadata.Tag;
import com.belvovio.signature.internal.lib.imaging.core.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.lib.imaging.core.internal.tagtypes.LongTag;
import com.belvovio.signature.internal.lib.imaging.core.internal.tagtypes.ShortTag;
import com.belvovio.signature.internal.lib.imaging.core.internal.tagtypes.TypedTag;
import com.belvovio.signature.internal.lib.imaging.core.internal.tagtypes.UndefinedTag;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Plays role of Data Storage in getting information about image
 */
public class ExifData2 extends ExifTagStore {
    /**
     * Passed as the second argument to DecoderRegistry.decode when the maker note is parsed. Its
     * value is taken at the moment decoding happens, not when it is set.
     */
    private boolean flag;

    /**
     * Gets the flag passed to the maker note decoder.
     *
     * @return
     */
    public boolean getFlag() {
        return flag;
    }

    /**
     * Sets the flag passed to the maker note decoder.
     *
     * @param value
     */
    public void setFlag(boolean value) {
        flag = value;
    }

    /**
     * The lens aperture. This indicates the aperture-related characteristics of the lens with which the Exif image was captured.
     * Aperture, the light emitting part of a lens. In general, The aperture is adjustable. It can be measured in F-number or EV (Exposure Value).
     * The relationship is expressed by F-number = 2^(EV/2). The capacity (brightness) and the exposure of a lens is closely related with the aperture as well.
     * In specific, if the focal length remains unchanged, the smaller the F-number, the brighter the image and the air supply to the lens becomes larger.
     * Generally, expressed in Fx.x form such as F2.0, F2.8, F3.2, F4.5, etc.
     *
     * @return
     */
    public Rational getApertureValue() {
        // 37378 is 0x9202. The unit is APEX, with F-number = 2^(AV/2); for example, AV 4 gives 2^2
        // = F4.
        return getRational(37378);
    }

    /**
     * Sets The lens aperture
     *
     * @param value
     */
    public void setApertureValue(Rational value) {
        setRational(37378, value, -1);
    }

    /**
     * This tag indicates an identifier assigned uniquely to each image.
     * It is recorded as an ASCII string equivalent to hexadecimal notation
     * and 128-bit fixed length.
     *
     * @return
     */
    public String getImageUniqueId() {
        // 42033 is 0xA431. 128 bits written as hex make 32 characters, plus the NUL terminator
        // that makes 33 bytes.
        return getString2(42033);
    }

    /**
     * Sets This tag indicates an identifier assigned uniquely to each image.
     * It is recorded as an ASCII string equivalent to hexadecimal notation
     * and 128-bit fixed length.
     *
     * @param value
     */
    public void setImageUniqueId(String value) {
        setString(42033, value, -1);
    }

    /**
     * Brightness Value. This tag indicates the brightness of the subject.
     * The unit is the APEX value. According to the formula BV = AV + TV - SV. Where
     * <ul>
     * <li>AV = aperture value (also referred as ApertureValue)</li>
     * <li>TV = time value (also referred as ShutterSpeedValue)</li>
     * <li>SV = film sensitivity (with "Photographic print" as standard, also referred as ISOSpeedRatings).</li>
     * </ul>
     *
     * @return
     */
    public SignedRational getBrightnessValue() {
        // 37379 is 0x9203. It is signed because BV can go below zero; for example, AV 4 + TV 7 -
        // SV 5 = 6, while a dark scene gives a negative result.
        return getSignedRational(37379);
    }

    /**
     * Sets Brightness Value. This tag indicates the brightness of the subject.
     * The unit is the APEX value. According to the formula BV = AV + TV - SV. Where
     * <ul>
     * <li>AV = aperture value (also referred as ApertureValue)</li>
     * <li>TV = time value (also referred as ShutterSpeedValue)</li>
     * <li>SV = film sensitivity (with "Photographic print" as standard, also referred as ISOSpeedRatings).</li>
     * </ul>
     *
     * @param value
     */
    public void setBrightnessValue(SignedRational value) {
        setSignedRational(37379, value, -1);
    }

    /**
     * Indicates the color filter array (CFA) geometric pattern of the image sensor when a one-chip color area sensor is used.
     * It does not apply to any other type of sensor. Structure :
     * <pre>
     * structure CFAPattern
     * {
     * int16u HorizontalRepeat;
     * int16u VerticalRepeat;
     * byte CFAPattern[HorizontalRepeat_Ã”VerticalRepeat];
     * }
     * </pre>
     * Sample of CFAPattern Rectangular Representation (HorizontalRepeat_=2, VerticalRepeat=2)
     * <pre>
     * CFAPattern[0] = 0 (Red)
     * CFAPattern[1] = 1 (Green)
     * CFAPattern[2] = 2 (Blue)
     * CFAPattern[3] = 3 (Cyan)
     * </pre>
     *
     * @return
     */
    public byte[] getCfaPattern() {
        // 41730 is 0xA302. The bytes come back raw and unparsed. A 2x2 pattern is two 16-bit
        // repeat counts plus 4 pattern bytes, 8 bytes in all.
        return getUndefined(41730);
    }

    /**
     * Sets Indicates the color filter array (CFA) geometric pattern of the image sensor when a one-chip color area sensor is used.
     * It does not apply to any other type of sensor. Structure :
     * <pre>
     * structure CFAPattern
     * {
     * int16u HorizontalRepeat;
     * int16u VerticalRepeat;
     * byte CFAPattern[HorizontalRepeat_Ã”VerticalRepeat];
     * }
     * </pre>
     * Sample of CFAPattern Rectangular Representation (HorizontalRepeat_=2, VerticalRepeat=2)
     * <pre>
     * CFAPattern[0] = 0 (Red)
     * CFAPattern[1] = 1 (Green)
     * CFAPattern[2] = 2 (Blue)
     * CFAPattern[3] = 3 (Cyan)
     * </pre>
     *
     * @param value
     */
    public void setCfaPattern(byte[] value) {
        // The array is stored as given, with no check that its length matches HorizontalRepeat
        // times VerticalRepeat.
        setUndefined(41730, value, -1);
    }

    /**
     * This tag records the camera or input device body serial number.
     *
     * @return
     */
    public String getBodySerialNumber() {
        // 42032 is 0xA430.
        return getString2(42032);
    }

    /**
     * Sets This tag records the camera or input device body serial number.
     *
     * @param value
     */
    public void setBodySerialNumber(String value) {
        setString(42032, value, -1);
    }

    /**
     * Indicates the color space information tag (ColorSpace) of the Exif image.
     * The following two values are defined for Exif:
     * <ul>
     * <li>0xffff = Uncalibrated</li>
     * <li>0x1 = sRGB</li>
     * </ul>
     *
     * @return
     */
    public int getColorSpace() {
        // 40961 is 0xA001. This getter passes 0x1 (sRGB) as the second argument to getInt, where
        // every other int getter here passes 0.
        return Operators.toInt32(getInt(40961, 0x1), 8);
    }

    /**
     * Sets the color space information tag (ColorSpace) of the Exif image.
     *
     * @param value
     */
    public void setColorSpace(int value) {
        setInt(40961, value, -1);
    }

    /**
     * Information specific to compressed data. The channels of each component are arranged
     * in order from the 1st component to the 4th. For uncompressed data, the data arranged in
     * order from 1 to C. However, since image data color space is often expressed as RGB,
     * rather than recording components by number, it is recorded by color (C) (R) (G) (B),
     * representing RGB components. ComponentsConfiguration value is as follows:
     * <pre>
     *
     * Uncompressed data case
     *
     *      ComponentsConfiguration     0:   Â´Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”
     *                                                   1:   C
     *
     * Is reserved when specifing the above value.
     *
     * Compressed data case
     *
     *      ComponentsConfiguration     0:   Â´Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”
     *                                  1:   Y
     *                                  2:   Cb
     *                                  3:   Cr
     *                                  4:   R
     *                                  5:   G
     *                                  6:   B
     *                                  7:   Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”
     *
     * In this one cluster component (Cb and Cr) is shown with a horizontal downsampling
     * ratio relative to the Y one cluster component. For details on downsampling,
     * refer to the compressed bits per pixel tag.
     *
     * In this case, Cb and Cr denote Cb and Cr of the YCbCr component-based image,
     * respectively. </pre>
     *
     * @return
     */
    public byte[] getComponentsConfiguration() {
        // 37121 is 0x9101. There are four raw bytes, one per component; for example, {1,2,3,0}
        // means Y, Cb, Cr and an unused slot.
        return getUndefined(37121);
    }

    /**
     * Sets Information specific to compressed data. The channels of each component are arranged
     * in order from the 1st component to the 4th. For uncompressed data, the data arranged in
     * order from 1 to C. However, since image data color space is often expressed as RGB,
     * rather than recording components by number, it is recorded by color (C) (R) (G) (B),
     * representing RGB components. ComponentsConfiguration value is as follows:
     * <pre>
     *
     * Uncompressed data case
     *
     *      ComponentsConfiguration     0:   Â´Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”
     *                                                   1:   C
     *
     * Is reserved when specifing the above value.
     *
     * Compressed data case
     *
     *      ComponentsConfiguration     0:   Â´Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”
     *                                  1:   Y
     *                                  2:   Cb
     *                                  3:   Cr
     *                                  4:   R
     *                                  5:   G
     *                                  6:   B
     *                                  7:   Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”Ã”
     *
     * In this one cluster component (Cb and Cr) is shown with a horizontal downsampling
     * ratio relative to the Y one cluster component. For details on downsampling,
     * refer to the compressed bits per pixel tag.
     *
     * In this case, Cb and Cr denote Cb and Cr of the YCbCr component-based image,
     * respectively. </pre>
     *
     * @param value
     */
    public void setComponentsConfiguration(byte[] value) {
        setUndefined(37121, value, -1);
    }

    /**
     * Information specific to compressed data. The compression mode used for a compressed image
     * is indicated in unit bits per pixel. This tag, however is not always compression rate information;
     * instead it represents a rough guide of image storage capacity.
     * Typically, in a YCbCr1/4 downsampln image, Y, Cb, and Cr are 8, 2, and 2 bits/pixel, respectively.
     * In a YCbCr1/2 downsampling image, Y, Cb, and Cr are 8, 4, and 4 bits/pixel, respectively.
     * The typical compressed image pattern is 4bits/pixel and 8bits/pixel depending on the image quality setting.
     * For example, if the image is compressed as the size of 1/4, 2bits/pixel
     * (Ã”8bitsÂ´ Ã¶ 1/4) are obtained. "Numc denotes an invalid value.
     * <table border = "0">
     * <tr><td width="6%">0x0</td><td width="40%">8 bits</td><tr>
     * <tr><td>0x1</td><td>4 bits</td><tr>
     * <tr><td>0x2</td><td>2.25 bits</td><tr>
     * <tr><td>0x3</td><td>1.5 bits</td><tr>
     * <tr><td>0x4</td><td>1 bits</td>
     * </table>
     *
     * @return
     */
    public Rational getCompressedBitsPerPixel() {
        // 37122 is 0x9102. For example, 8 bits/pixel compressed to a quarter of its size is stored
        // as 2/1.
        return getRational(37122);
    }

    /**
     * Sets Information specific to compressed data. The compression mode used for a compressed image
     * is indicated in unit bits per pixel. This tag, however is not always compression rate information;
     * instead it represents a rough guide of image storage capacity.
     * Typically, in a YCbCr1/4 downsampln image, Y, Cb, and Cr are 8, 2, and 2 bits/pixel, respectively.
     * In a YCbCr1/2 downsampling image, Y, Cb, and Cr are 8, 4, and 4 bits/pixel, respectively.
     * The typical compressed image pattern is 4bits/pixel and 8bits/pixel depending on the image quality setting.
     * For example, if the image is compressed as the size of 1/4, 2bits/pixel
     * (Ã”8bitsÂ´ Ã¶ 1/4) are obtained. "Numc denotes an invalid value.
     * <table border = "0">
     * <tr><td width="6%">0x0</td><td width="40%">8 bits</td><tr>
     * <tr><td>0x1</td><td>4 bits</td><tr>
     * <tr><td>0x2</td><td>2.25 bits</td><tr>
     * <tr><td>0x3</td><td>1.5 bits</td><tr>
     * <tr><td>0x4</td><td>1 bits</td>
     * </table>
     *
     * @param value
     */
    public void setCompressedBitsPerPixel(Rational value) {
        setRational(37122, value, -1);
    }

    /**
     * Indicates the direction of contrast processing applied by the camera.
     * <table border = "0">
     * <tr><td width="7%">0x0</td><td width="50%">Normal contrast</td><tr>
     * <tr><td>0x1</td><td>Low contrast</td><tr>
     * <tr><td>0x2</td><td>High contrast</td><tr>
     * <tr><td width="6%">255</td><td>Unknown</td>
     * </table>
     *
     * @return
     */
    public int getContrast() {
        // 41992 is 0xA408.
        return Operators.toInt32(getInt(41992, 0), 8);
    }

    /**
     * Sets the direction of contrast processing applied by the camera.
     * <table border = "0">
     * <tr><td width="7%">0x0</td><td width="50%">Normal contrast</td><tr>
     * <tr><td>0x1</td><td>Low contrast</td><tr>
     * <tr><td>0x2</td><td>High contrast</td><tr>
     * <tr><td width="6%">255</td><td>Unknown</td>
     * </table>
     *
     * @param value
     */
    public void setContrast(int value) {
        setInt(41992, value, -1);
    }

    /**
     * This tag indicates the use of special processing on image data, such as rendering
     * geared to output. When special processing is performed, the reader is expected to disable
     * or minimize any further processing.
     * <table border = "0">
     * <tr><td width="8%">0x0</td><td width="50%">Normal process</td><tr>
     * <tr><td>0x1</td><td>Custom process</td>
     * </table>
     *
     * @return
     */
    public int getCustomRendered() {
        // 41985 is 0xA401.
        return Operators.toInt32(getInt(41985, 0), 8);
    }

    /**
     * Sets This tag indicates the use of special processing on image data, such as rendering
     * geared to output. When special processing is performed, the reader is expected to disable
     * or minimize any further processing.
     * <table border = "0">
     * <tr><td width="8%">0x0</td><td width="50%">Normal process</td><tr>
     * <tr><td>0x1</td><td>Custom process</td>
     * </table>
     *
     * @param value
     */
    public void setCustomRendered(int value) {
        setInt(41985, value, -1);
    }

    /**
     * The date and time when the image was stored as digital data.
     * The format is YYYY:MM:DD HH:MM:SS with time shown in 24-hour format,
     * and the date and time separated by one blank character (0x20). The character string length is 20 bytes including NULL for termination.
     * When the field is empty, it is treated as unknown.
     *
     * @return
     */
    public String getDateTimeDigitized() {
        // 36868 is 0x9004. "YYYY:MM:DD HH:MM:SS" is 19 characters, and the NUL makes 20 bytes.
        return getString2(36868);
    }

    /**
     * Sets the date and time when the image was stored as digital data.
     *
     * @param value
     */
    public void setDateTimeDigitized(String value) {
        setString(36868, value, -1);
    }

    /**
     * This tag indicates the date and time when the original image data was generated.
     * In the case of DSC, the date and time the picture was taken, or when a non-recorded
     * image was captured. The format is YYYY:MM:DD HH:MM:SS with time shown in 24-hour
     * format, and the date and time separated by one blank character (0x20).
     * The character string length is 20 bytes including the NULL for termination.
     * When the field is empty, it is treated as unknown.
     *
     * @return
     */
    public String getDateTimeOriginal() {
        // 36867 is 0x9003. It has the same 19-character layout as DateTimeDigitized.
        return getString2(36867);
    }

    /**
     * Sets This tag indicates the date and time when the original image data was generated.
     *
     * @param value
     */
    public void setDateTimeOriginal(String value) {
        setString(36867, value, -1);
    }

    /**
     * Information on the picture-taking conditions of a particular camera model. The tag is used only to indicate
     * the picture-taking conditions in the reader.The binary data structure is specific to the camera model
     * and is written deliberately without referring to the TIFF format, in order to allow the data to be used
     * without depending on the future modification of the TIFF format.
     *
     * @return
     */
    public byte[] getDeviceSettingDescription() {
        // 41995 is 0xA40B. The bytes are model-specific and are returned without parsing.
        return getUndefined(41995);
    }

    /**
     * Sets Information on the picture-taking conditions of a particular camera model. The tag is used only to indicate
     * the picture-taking conditions in the reader.The binary data structure is specific to the camera model
     * and is written deliberately without referring to the TIFF format, in order to allow the data to be used
     * without depending on the future modification of the TIFF format.
     *
     * @param value
     */
    public void setDeviceSettingDescription(byte[] value) {
        setUndefined(41995, value, -1);
    }

    /**
     * This tag indicates the digital zoom ratio when the image was shot.
     * If the numerator of the recorded value is 0, this indicates that digital zoom was not used.
     *
     * @return
     */
    public Rational getDigitalZoomRatio() {
        // 41988 is 0xA404. A value such as 0/1 (numerator 0) means digital zoom was not used.
        return getRational(41988);
    }

    /**
     * Sets This tag indicates the digital zoom ratio when the image was shot.
     * If the numerator of the recorded value is 0, this indicates that digital zoom was not used.
     *
     * @param value
     */
    public void setDigitalZoomRatio(Rational value) {
        setRational(41988, value, -1);
    }

    /**
     * Indicates the Exif version.
     *
     * @return
     */
    public byte[] getExifVersion() {
        // 36864 is 0x9000. It is returned as raw bytes rather than as a number.
        return getUndefined(36864);
    }

    /**
     * Sets Indicates the Exif version.
     *
     * @param value
     */
    public void setExifVersion(byte[] value) {
        setUndefined(36864, value, -1);
    }

    /**
     * This tag indicates the exposure bias. The units is the APEX value. Ordinarily it is given in the range of -99.99 to 99.99.
     *
     * @return
     */
    public SignedRational getExposureBiasValue() {
        // 37380 is 0x9204. It is signed because bias can be negative; for example, -2/3 EV is
        // stored as -2/3.
        return getSignedRational(37380);
    }

    /**
     * Sets This tag indicates the exposure bias. The units is the APEX value. Ordinarily it is given in the range of -99.99 to 99.99.
     *
     * @param value
     */
    public void setExposureBiasValue(SignedRational value) {
        setSignedRational(37380, value, -1);
    }

    /**
     * Indicates the exposure index selected on the camera or input device at the time the image is captured.
     *
     * @return
     */
    public Rational getExposureIndex() {
        // 41493 is 0xA215.
        return getRational(41493);
    }

    /**
     * Sets Indicates the exposure index selected on the camera or input device at the time the image is captured.
     *
     * @param value
     */
    public void setExposureIndex(Rational value) {
        setRational(41493, value, -1);
    }

    /**
     * This tag indicates the exposure mode set when the image was shot. In auto-bracketing mode,
     * the camera shoots a series of frames of the same scene at different exposure settings.
     * <table border = "0">
     * <tr><td width="8%">0x0</td><td width="40%">Auto exposure</td><tr>
     * <tr><td>0x1</td><td>Manual exposure</td><tr>
     * <tr><td>0x2</td><td>Auto bracket</td>
     * </table>
     *
     * @return
     */
    public int getExposureMode() {
        // 41986 is 0xA402.
        return Operators.toInt32(getInt(41986, 0), 8);
    }

    /**
     * Sets This tag indicates the exposure mode set when the image was shot. In auto-bracketing mode,
     * the camera shoots a series of frames of the same scene at different exposure settings.
     * <table border = "0">
     * <tr><td width="8%">0x0</td><td width="40%">Auto exposure</td><tr>
     * <tr><td>0x1</td><td>Manual exposure</td><tr>
     * <tr><td>0x2</td><td>Auto bracket</td>
     * </table>
     *
     * @param value
     */
    public void setExposureMode(int value) {
        setInt(41986, value, -1);
    }

    /**
     * The class of the program used by the camera to set exposure when the picture is taken.
     * <table border = "0">
     * <tr><td width="8%">0</td><td width="80%">Not defined</td><tr>
     * <tr><td>1</td><td>Manual</td><tr>
     * <tr><td>2</td><td>Normal program</td><tr>
     * <tr><td>3</td><td>Aperture priority</td><tr>
     * <tr><td>4</td><td>Shutter priority</td><tr>
     * <tr><td>5</td><td>Creative program (biased toward depth of field)</td><tr>
     * <tr><td>6</td><td>Action program (biased toward fast shutter speed)</td><tr>
     * <tr><td>7</td><td>Portrait mode (for closeup photos with the background out of focus)</td><tr>
     * <tr><td>8</td><td>Landscape mode (for landscape photos with the background in focus)</td>
     * </table>
     *
     * @return
     */
    public int getExposureProgram() {
        // 34850 is 0x8822.
        return Operators.toInt32(getInt(34850, 0), 8);
    }

    /**
     * Sets The class of the program used by the camera to set exposure when the picture is taken.
     *
     * @param value
     */
    public void setExposureProgram(int value) {
        setInt(34850, value, -1);
    }

    /**
     * Exposure time, given in seconds.
     *
     * @return
     */
    public Rational getExposureTime() {
        // 33434 is 0x829A. The value is in seconds; for example, 1/250 s is stored as 1/250.
        return getRational(33434);
    }

    /**
     * Sets Exposure time, given in seconds.
     *
     * @param value
     */
    public void setExposureTime(Rational value) {
        setRational(33434, value, -1);
    }

    /**
     * The F number.
     *
     * @return
     */
    public Rational getFNumber() {
        // 33437 is 0x829D. For example, F2.8 is stored as 28/10.
        return getRational(33437);
    }

    /**
     * Sets The F number
     *
     * @param value
     */
    public void setFNumber(Rational value) {
        setRational(33437, value, -1);
    }

    /**
     * Reads the long value for the specified exif tag. The value may be stored either
     * in the SHORT or in the LONG type; 0 is returned when the tag is absent or empty.
     *
     * @param tag
     * @return
     */
    protected long readLong(int tag) {
        // Stays 0 when the tag is absent, has no values, or has a type other than SHORT or LONG. A
        // stored 0 therefore cannot be told apart from a missing tag.
        long value = 0;
        Tag tg = getTag(tag);
        // The length check comes before indexing, so a SHORT tag with an empty value array falls
        // through to 0 instead of throwing.
        if (Operators.isInstanceOf(tg, ShortTag.class) &&
                Operators.asType(tg, ShortTag.class).getValues().length > 0) {
            // A SHORT value read as int is widened to long. Only the first entry is used.
            value = Operators.castToInt64(((ShortTag) tg).getValues()[0], 8);
        } else if (Operators.isInstanceOf(tg, LongTag.class) &&
                Operators.asType(tg, LongTag.class).getValues().length > 0) {
            // Only the first LONG entry is read; any further values are ignored.
            value = ((LongTag) tg).getValues()[0];
        }

        return value;
    }

    /**
     * Creates the new long value exif tag. If the value is less then 2^16 numbers then the SHORT type
     * is used to store it.
     *
     * @param tag
     * @param value
     */
    protected void putLongValue(int tag, long value, int ifdIndex) {
        TypedTag exifTag;
        // Values at or below 65535 (0xFFFF) take the SHORT branch and larger ones take LONG. For
        // example, a width of 4000 becomes a SHORT and 70000 becomes a LONG.
        if (Operators.castToInt64(value, 10) <= Operators.castToInt32(0x0000FFFF, 8)) {
            ShortTag sst = new ShortTag(tag);
            // On this branch the value is at most 65535, so for non-negative input the int
            // conversion keeps it exact.
            sst.setValues(new int[]{Operators.castToInt32(value, 10)});
            exifTag = sst;
        } else {
            LongTag lnt = new LongTag(tag);
            // The long is stored unchanged as the single LONG value.
            lnt.setValues(new long[]{value});
            exifTag = lnt;
        }
        // Added to the list selected by ifdIndex. Every caller in this class passes -1, the same
        // index getAllTags and setAllTags use.
        addTag(exifTag, ifdIndex);
    }

    /**
     * The parsed items of the maker note (if it can be parsed).
     */
    private Tag[] parsedItems;
    // the flag determining whether or not we need to parse
    private boolean dirty = true;

    /**
     * Gets the indicator of a file source.
     *
     * @return
     */
    public byte getFileSource() {
        // 41728 is 0xA300, FileSource. It is stored as UNDEFINED, not as a numeric tag.
        byte[] value = getUndefined(41728);
        byte valInt = 0;
        // A missing tag or an empty byte array gives 0.
        if (value != null && value.length > 0) {
            // Only the first byte is used; further bytes are ignored.
            valInt = (byte) Operators.toInt32(value[0], 6);
        }
        return valInt;
    }

    /**
     * Sets the indicator of a file source.
     *
     * @param value
     */
    public void setFileSource(byte value) {
        // Always written as a one-byte UNDEFINED array, the shape getFileSource reads back.
        setUndefined(41728, new byte[]{value}, -1);
    }

    /**
     * Indicates the status of whether the flash fired at the time the image was captured.
     * <pre>
     *      Bit definitions of Flash Value
     *
     *          15  to ?   7     6  5     4  3     2        1        0
     *      Reserved values Returned Red-eye reduction Flash functionFlash mode Flash firedÂ´
     *                     light supported           Yes No Unknown Auto
     *
     *          Flash mode: Bits 4 and 3
     *          0 0 : Flash fired compulsory
     *          0 1 : Flash suppression compulsory
     *          1 0 : Unknown
     *          1 1 : Auto</pre>
     *
     * @return
     */
    public int getFlash() {
        // 37385 is 0x9209. The value is a bit field; for example, 0x19 sets bit 0 (fired) and bits
        // 4 and 3 (auto mode).
        return Operators.toInt32(getInt(37385, 0), 8);
    }

    /**
     * Sets the status of the flash at the time the image was captured.
     *
     * @param value
     */
    public void setFlash(int value) {
        setInt(37385, value, -1);
    }

    /**
     * Indicates the strobe energy at the time the image is captured, as measured in Beam Candle Power Seconds (BCPS).
     *
     * @return
     */
    public Rational getFlashEnergy() {
        // 41483 is 0xA20B.
        return getRational(41483);
    }

    /**
     * Sets the strobe energy at the time the image is captured.
     *
     * @param value
     */
    public void setFlashEnergy(Rational value) {
        setRational(41483, value, -1);
    }

    /**
     * Indicates the Flashpix format version supported by an FPXR file.
     *
     * @return
     */
    public byte[] getFlashpixVersion() {
        // 40960 is 0xA000. It is returned as raw bytes.
        return getUndefined(40960);
    }

    /**
     * Sets the Flashpix format version supported by an FPXR file.
     *
     * @param value
     */
    public void setFlashpixVersion(byte[] value) {
        setUndefined(40960, value, -1);
    }

    /**
     * [T]: The actual focal length of the lens, in mm. Conversion is not made to the focal
     * length of a 35 mm film camera.
     *
     * @return
     */
    public Rational getFocalLength() {
        // 37386 is 0x920A.
        return getRational(37386);
    }

    /**
     * Sets the actual focal length of the lens, in mm.
     *
     * @param value
     */
    public void setFocalLength(Rational value) {
        setRational(37386, value, -1);
    }

    /**
     * Indicates the equivalent focal length assuming a 35mm film camera, in mm.
     * A value of 0 means the focal length is unknown. Note that this tag differs from the FocalLength tag.
     *
     * @return
     */
    public int getFocalLengthIn35mmFilm() {
        // 41989 is 0xA405. Unlike most int getters here, the result comes straight from getInt
        // without the Operators.toInt32 step.
        return getInt(41989, 0);
    }

    /**
     * Sets the equivalent focal length assuming a 35mm film camera, in mm.
     *
     * @param value
     */
    public void setFocalLengthIn35mmFilm(int value) {
        setInt(41989, value, -1);
    }

    /**
     * Indicates the unit for measuring the FocalPlaneXResolution and FocalPlaneYResolution tags.
     * This value applies to both FocalPlaneXResolution and FocalPlaneYResolution.
     * A value of 1 indicates that the resolution data for the tags is uncalibrated.
     * <table border = "0">
     * <tr><td width="5%">2</td><td width="20%">inches</td><tr>
     * <tr><td>3</td><td>centimeters</td><tr>
     * <tr><td>4</td><td>millimeters</td><tr>
     * <tr><td>5</td><td>micrometers</td>
     * </table>
     *
     * @return
     */
    public int getFocalPlaneResolutionUnit() {
        // 41488 is 0xA210. The same unit applies to both focal-plane resolutions.
        return Operators.toInt32(getInt(41488, 0), 8);
    }

    /**
     * Sets the unit for measuring the FocalPlaneXResolution and FocalPlaneYResolution tags.
     *
     * @param value
     */
    public void setFocalPlaneResolutionUnit(int value) {
        setInt(41488, value, -1);
    }

    /**
     * Indicates the number of pixels in the image width (X) direction per FocalPlaneResolutionUnit.
     *
     * @return
     */
    public Rational getFocalPlaneXResolution() {
        // 41486 is 0xA20E. It counts pixels per FocalPlaneResolutionUnit; for example, 2000/1 with
        // unit 2 means 2000 pixels per inch.
        return getRational(41486);
    }

    /**
     * Sets the number of pixels in the image width (X) direction per FocalPlaneResolutionUnit.
     *
     * @param value
     */
    public void setFocalPlaneXResolution(Rational value) {
        setRational(41486, value, -1);
    }

    /**
     * Indicates the number of pixels in the image height (Y) direction per FocalPlaneResolutionUnit.
     *
     * @return
     */
    public Rational getFocalPlaneYResolution() {
        // 41487 is 0xA20F. It uses the same unit as the X resolution.
        return getRational(41487);
    }

    /**
     * Sets the number of pixels in the image height (Y) direction per FocalPlaneResolutionUnit.
     *
     * @param value
     */
    public void setFocalPlaneYResolution(Rational value) {
        setRational(41487, value, -1);
    }

    /**
     * Indicates the altitude based on the reference in GPSAltitudeRef.
     * The reference unit is meters. Note that this tag is recorded a Rational type
     *
     * @return
     */
    public Rational getGpsAltitude() {
        // Tag 6 in the GPS set. It is always non-negative; below sea level is signalled through
        // GPSAltitudeRef instead.
        return getRational(6);
    }

    /**
     * Sets the altitude based on the reference in GPSAltitudeRef.
     *
     * @param value
     */
    public void setGpsAltitude(Rational value) {
        setRational(6, value, -1);
    }

    /**
     * Indicates the altitude used as the reference altitude.
     * If the reference is sea level and the altitude is above sea level, 0 is given.
     * If the altitude is below sea level, a value of 1 is given and the altitude is indicated as an absolute
     * value in the GPSAltitude tag. The reference unit is meters.
     * Note that this tag is BYTE type, unlike other reference tags.
     *
     * @return
     */
    public byte getGpsAltitudeRef() {
        // Tag 5 in the GPS set is GPSAltitudeRef. It is read through getBytes4 as a BYTE array
        // rather than as an int.
        byte[] value = getBytes4(5);
        byte valInt = 0;
        // A missing or empty value gives 0, which is the same as the above-sea-level reference.
        if (value != null && value.length > 0) {
            valInt = value[0];
        }
        return Operators.castToByte(valInt, 6);
    }

    /**
     * Sets the altitude used as the reference altitude.
     *
     * @param value
     */
    public void setGpsAltitudeRef(byte value) {
        // Written as a one-byte array. For an altitude of 20 m below sea level, pair ref 1 with a
        // GPSAltitude of 20/1.
        setBytes(5, new byte[]{value}, -1);
    }

    /**
     * A character string recording the name of the GPS area.
     * The first byte is a â€œcharacter code indicatorÂ´ followed by a null byte and then the character string
     * recording the name of the area. The character code indicator is undefined, ASCII, JIS, Unicode, and other;
     * a method of specification is being examined. A value of ASCII is preferable.
     *
     * @return
     */
    public byte[] getGpsAreaInformation() {
        // Tag 28 in the GPS set. The raw bytes include the leading character-code part.
        return getUndefined(28);
    }

    /**
     * Sets the character string recording the name of the GPS area.
     *
     * @param value
     */
    public void setGpsAreaInformation(byte[] value) {
        setUndefined(28, value, -1);
    }

    /**
     * Indicates the GPS DOP (data degree of precision). An HDOP value is written during two-dimensional measurement,
     * and PDOP during three-dimensional measurement.
     *
     * @return
     */
    public Rational getGpsDop() {
        return getRational(11);
    }

    /**
     * Sets the GPS DOP (data degree of precision).
     *
     * @param value
     */
    public void setGpsDop(Rational value) {
        setRational(11, value, -1);
    }

    /**
     * Indicates the bearing to the destination point in degrees. The range of values is from 0.00 to 359.99.
     *
     * @return
     */
    public Rational getGpsDestBearing() {
        return getRational(24);
    }

    /**
     * Sets the bearing to the destination point in degrees.
     *
     * @param value
     */
    public void setGpsDestBearing(Rational value) {
        setRational(24, value, -1);
    }

    /**
     * Indicates the reference used for giving the bearing to the destination point.
     *
     * @return
     */
    public String getGpsDestBearingRef() {
        return getString2(23);
    }

    /**
     * Sets the reference used for giving the bearing to the destination point.
     *
     * @param value
     */
    public void setGpsDestBearingRef(String value) {
        setString(23, value, -1);
    }

    /**
     * Indicates the distance to the destination point. The range of values is from 0.0 to 9999.9.
     *
     * @return
     */
    public Rational getGpsDestDistance() {
        return getRational(26);
    }

    /**
     * Sets the distance to the destination point.
     *
     * @param value
     */
    public void setGpsDestDistance(Rational value) {
        setRational(26, value, -1);
    }

    /**
     * Indicates the unit used to express the distance to the destination point. K = kilometers M = miles N = knots.
     *
     * @return
     */
    public String getGpsDestDistanceRef() {
        return getString2(25);
    }

    /**
     * Sets the unit used to express the distance to the destination point.
     *
     * @param value
     */
    public void setGpsDestDistanceRef(String value) {
        setString(25, value, -1);
    }

    /**
     * Latitude of the destination point. The latitude is expressed as three RATIONAL values giving the degrees,
     * minutes, and seconds, respectively. If latitude is expressed as degrees, minutes and seconds,
     * a typical format would be dd/1,mm/1,ss/1. When degrees and minutes are used and, for example,
     * fractions of minutes are given up to two decimal places, the format would be dd/1,mmmm/100,0/1.
     *
     * @return
     */
    public Rational[] getGpsDestLatitude() {
        // Tag 20 in the GPS set. For example, 51/1, 3045/100, 0/1 reads as 51 degrees 30.45
        // minutes.
        return getRationals(20);
    }

    /**
     * Sets the latitude of the destination point.
     *
     * @param value
     */
    public void setGpsDestLatitude(Rational[] value) {
        setRationals(20, value, -1);
    }

    /**
     * Indicates whether the latitude of the destination point is north or south latitude. The latitude is expressed as three RATIONAL values giving the degrees,
     * minutes, and seconds, respectively. If latitude is expressed as degrees, minutes and seconds,
     * a typical format would be dd/1,mm/1,ss/1. When degrees and minutes are used and, for example,
     * fractions of minutes are given up to two decimal places, the format would be dd/1,mmmm/100,0/1.
     * <table border = "0">
     * <tr><td width="5%">N</td><td width="80%">North latitude</td><tr>
     * <tr><td width="5%">S</td><td width="80%">South latitude</td>
     * </table>
     * @return
     */
    public String getGpsDestLatitudeRef() {
        return getString2(19);
    }

    /**
     * Sets whether the latitude of the destination point is north or south latitude.
     *
     * @param value
     */
    public void setGpsDestLatitudeRef(String value) {
        setString(19, value, -1);
    }

    /**
     * Longitude of the destination point. Expressed as three RATIONAL values giving the degrees, minutes,
     * and seconds, respectively. If longitude is expressed as degrees, minutes and seconds, a typical format
     * would be ddd/1, mm/1, ss/1. When degrees and minutes are used and, for example, fractions of minutes are
     * given up to two decimal places, the format would be ddd/1,mmmm/100,0/1
     *
     * @return
     */
    public Rational[] getGpsDestLongitude() {
        // Tag 22 in the GPS set. The three rationals are degrees, minutes and seconds.
        return getRationals(22);
    }

    /**
     * Sets the longitude of the destination point.
     *
     * @param value
     */
    public void setGpsDestLongitude(Rational[] value) {
        setRationals(22, value, -1);
    }

    /**
     * Indicates whether the longitude of the destination point is east or west longitude.
     * <table border = "0">
     * <tr><td width="5%">E</td><td width="80%">East longitude</td><tr>
     * <tr><td width="5%">W</td><td width="80%">West longitude Expressed as three RATIONAL values giving the degrees, minutes, and seconds, respectively.</td>
     * </table>
     * If longitude is expressed as degrees, minutes and seconds, a typical format would be ddd/1,mm/1,ss/1.
     * When degrees and minutes are used and, for example, fractions of minutes are given up to two decimal
     * places, the format would be ddd/1,mmmm/100,0/1.
     *
     * @return
     */
    public String getGpsDestLongitudeRef() {
        return getString2(21);
    }

    /**
     * Sets whether the longitude of the destination point is east or west longitude.
     *
     * @param value
     */
    public void setGpsDestLongitudeRef(String value) {
        setString(21, value, -1);
    }

    /**
     * Indicates whether differential correction is applied to the GPS receiver.
     * <table border = "0">
     * <tr><td width="6%">0</td><td width="45%">Measurement without differential correction</td><tr>
     * <tr><td width="6%">1</td><td width="45%">Differential correction applied</td>
     * </table>
     *
     * @return
     */
    public int getGpsDifferential() {
        // Tag 30 in the GPS set. The result is returned straight from getInt, without the
        // Operators.toInt32 step.
        return getInt(30, 0);
    }

    /**
     * Sets whether differential correction is applied to the GPS receiver.
     *
     * @param value
     */
    public void setGpsDifferential(int value) {
        setInt(30, value, -1);
    }

    /**
     * Indicates the direction of the image when it was captured. The range of values is from 0.00 to 359.99.
     *
     * @return
     */
    public Rational getGpsImgDirection() {
        return getRational(17);
    }

    /**
     * Sets the direction of the image when it was captured.
     *
     * @param value
     */
    public void setGpsImgDirection(Rational value) {
        setRational(17, value, -1);
    }

    /**
     * Indicates the reference for giving the direction of the image when it is captured.
     * <table border = "0">
     * <tr><td>T</td><td>True direction</td><tr>
     * <tr><td>M</td><td>Magnetic direction</td></tr>
     * </table>
     *
     * @return
     */
    public String getGpsImgDirectionRef() {
        return getString2(16);
    }

    /**
     * Sets the reference for giving the direction of the image when it is captured.
     *
     * @param value
     */
    public void setGpsImgDirectionRef(String value) {
        setString(16, value, -1);
    }

    /**
     * A character string recording date and time information relative to UTC (Coordinated Universal Time).
     * The format is "YYYY:MM:DD". The length of the string is 11 bytes including NULL.
     *
     * @return
     */
    public String getGpsDateStamp() {
        // Tag 29 in the GPS set. "YYYY:MM:DD" is 10 characters, and the NUL makes 11 bytes.
        return getString2(29);
    }

    /**
     * Sets the character string recording date information relative to UTC.
     *
     * @param value
     */
    public void setGpsDateStamp(String value) {
        setString(29, value, -1);
    }

    /**
     * Indicates the latitude. The latitude is expressed as three RATIONAL values giving the degrees,
     * minutes, and seconds, respectively. If latitude is expressed as degrees, minutes and seconds, a typical format
     * would be dd/1, mm/1, ss/1. When degrees and minutes are used and, for example, fractions of minutes are given up
     * to two decimal places, the format would be dd/1, mmmm/100, 0/1
     *
     * @return
     */
    public Rational[] getGpsLatitude() {
        // Tag 2 in the GPS set. For example, 51/1, 30/1, 0/1 is 51.5 degrees; the hemisphere comes
        // from tag 1.
        return getRationals(2);
    }

    /**
     * Sets the latitude.
     *
     * @param value
     */
    public void setGpsLatitude(Rational[] value) {
        setRationals(2, value, -1);
    }

    /**
     * Indicates whether the latitude is north or south latitude.
     * <table border = "0">
     * <tr><td width="5%">N</td><td width="80%">North latitude</td><tr>
     * <tr><td width="5%">S</td><td width="80%">South latitude</td></tr>
     * </table>
     *
     * @return
     */
    public String getGpsLatitudeRef() {
        return getString2(1);
    }

    /**
     * Sets whether the latitude is north or south latitude.
     *
     * @param value
     */
    public void setGpsLatitudeRef(String value) {
        setString(1, value, -1);
    }

    /**
     * Indicates the longitude. The longitude is expressed as three RATIONAL values giving the degrees, minutes,
     * and seconds, respectively. If longitude is expressed as degrees, minutes and seconds, a typical format would be
     * ddd/1, mm/1, ss/1. When degrees and minutes are used and, for example, fractions of minutes are given up to two
     * decimal places, the format would be ddd/1, mmmm/100, 0/1
     *
     * @return
     */
    public Rational[] getGpsLongitude() {
        // Tag 4 in the GPS set. The sign is not stored here; east or west comes from tag 3.
        return getRationals(4);
    }

    /**
     * Sets the longitude.
     *
     * @param value
     */
    public void setGpsLongitude(Rational[] value) {
        setRationals(4, value, -1);
    }

    /**
     * Indicates whether the longitude is east or west longitude.
     * <table border = "0">
     * <tr><td width="5%">E</td><td width="80%">East longitude</td><tr>
     * <tr><td width="5%">W</td><td width="80%">West longitude</td></tr>
     * </table>
     *
     * @return
     */
    public String getGpsLongitudeRef() {
        return getString2(3);
    }

    /**
     * Sets whether the longitude is east or west longitude.
     *
     * @param value
     */
    public void setGpsLongitudeRef(String value) {
        setString(3, value, -1);
    }

    /**
     * Indicates the geodetic survey data used by the GPS receiver. If the survey data is restricted to
     * Japan, the value of this tag is TOKYO or WGS-84.
     *
     * @return
     */
    public String getGpsMapDatum() {
        return getString2(18);
    }

    /**
     * Sets the geodetic survey data used by the GPS receiver.
     *
     * @param value
     */
    public void setGpsMapDatum(String value) {
        setString(18, value, -1);
    }

    /**
     * Indicates the GPS measurement mode.
     * <table border = "0">
     * <tr><td width="5%">2</td><td width="80%">2-dimensional measurement</td><tr>
     * <tr><td width="5%">3</td><td>3-dimensional measurement</td></tr>
     * </table>
     *
     * @return
     */
    public String getGpsMeasureMode() {
        return getString2(10);
    }

    /**
     * Sets the GPS measurement mode.
     *
     * @param value
     */
    public void setGpsMeasureMode(String value) {
        setString(10, value, -1);
    }

    /**
     * A character string recording the name of the method used for location finding.
     * The first byte indicates the character code used, and this is followed by the name of the method.
     *
     * @return
     */
    public byte[] getGpsProcessingMethod() {
        // Tag 27 in the GPS set. The first bytes give the character code, so the array is not
        // plain text.
        return getUndefined(27);
    }

    /**
     * Sets the character string recording the name of the method used for location finding.
     *
     * @param value
     */
    public void setGpsProcessingMethod(byte[] value) {
        setUndefined(27, value, -1);
    }

    /**
     * Indicates the GPS satellites used for measurements.
     * This tag can be used to describe the number of satellites, their ID number,
     * angle of elevation, azimuth, SNR and other information in ASCII notation.
     * The format is not specified. If the GPS receiver is incapable of taking measurements,
     * value of the tag is null.
     *
     * @return
     */
    public String getGpsSatellites() {
        return getString2(8);
    }

    /**
     * Sets the GPS satellites used for measurements.
     *
     * @param value
     */
    public void setGpsSatellites(String value) {
        setString(8, value, -1);
    }

    /**
     * Indicates the speed of GPS receiver movement.
     *
     * @return
     */
    public Rational getGpsSpeed() {
        return getRational(13);
    }

    /**
     * Sets the speed of GPS receiver movement.
     *
     * @param value
     */
    public void setGpsSpeed(Rational value) {
        setRational(13, value, -1);
    }

    /**
     * Indicates the unit used to express the GPS receiver speed of movement.
     * <table border = "0">
     * <tr><td width="5%">K</td><td width="80%">Kilometers per hour</td><tr>
     * <tr><td width="5%">M</td><td>Miles per hour</td><tr>
     * <tr><td width="5%">N</td><td>Knots</td></tr>
     * </table>
     *
     * @return
     */
    public String getGpsSpeedRef() {
        return getString2(12);
    }

    /**
     * Sets the unit used to express the GPS receiver speed of movement.
     *
     * @param value
     */
    public void setGpsSpeedRef(String value) {
        setString(12, value, -1);
    }

    /**
     * Indicates the status of the GPS receiver when the image is recorded.
     * <table border = "0">
     * <tr><td width="5%">A</td><td width="80%">Measurement is in progress</td><tr>
     * <tr><td width="5%">V</td><td>Measurement is interrupted</td></tr>
     * </table>
     *
     * @return
     */
    public String getGpsStatus() {
        return getString2(9);
    }

    /**
     * Sets the status of the GPS receiver when the image is recorded.
     *
     * @param value
     */
    public void setGpsStatus(String value) {
        setString(9, value, -1);
    }

    /**
     * Indicates the time as UTC (Coordinated Universal Time). TimeStamp is expressed as three RATIONAL values
     * giving the hour, minute, and second.
     *
     * @return
     */
    public Rational[] getGpsTimeStamp() {
        // Tag 7 in the GPS set. For example, 14/1, 5/1, 30/1 is 14:05:30 UTC.
        return getRationals(7);
    }

    /**
     * Sets the time as UTC (Coordinated Universal Time).
     *
     * @param value
     */
    public void setGpsTimeStamp(Rational[] value) {
        setRationals(7, value, -1);
    }

    /**
     * Indicates the direction of GPS receiver movement. The range of values is from 0.00 to 359.99.
     *
     * @return
     */
    public String getGpsTrack() {
        return getString2(15);
    }

    /**
     * Sets the direction of GPS receiver movement.
     *
     * @param value
     */
    public void setGpsTrack(String value) {
        setString(15, value, -1);
    }

    /**
     * Indicates the reference for giving the direction of GPS receiver movement.
     * <table border = "0">
     * <tr><td width="5%">T</td><td width="80%">True direction</td><tr>
     * <tr><td width="5%">M</td><td>Magnetic direction</td></tr>
     * </table>
     *
     * @return
     */
    public String getGpsTrackRef() {
        return getString2(14);
    }

    /**
     * Sets the reference for giving the direction of GPS receiver movement.
     *
     * @param value
     */
    public void setGpsTrackRef(String value) {
        setString(14, value, -1);
    }

    /**
     * Indicates the version of GPSInfo IFD. The version is given as 2.2.0.0. This tag is mandatory when
     * GPSInfo tag is present. (Note: The GPSVersionID tag is given in bytes, unlike the ExifVersion tag.
     * When the version is 2.2, this tag contains 02000000.H.)
     *
     * @return
     */
    public byte[] getGpsVersionId() {
        return getBytes4(0);
    }

    /**
     * Sets the version of GPSInfo IFD.
     *
     * @param value
     */
    public void setGpsVersionId(byte[] value) {
        setBytes(0, value, -1);
    }

    /**
     * Indicates the degree of overall image gain adjustment.
     * <table border="0">
     * <tr><td width="8%">0</td><td width="80%">None</td></tr>
     * <tr><td width="8%">1</td><td width="80%">Low gain up</td></tr>
     * <tr><td width="8%">2</td><td width="80%">High gain up</td></tr>
     * <tr><td width="8%">3</td><td width="80%">Low gain down</td></tr>
     * <tr><td width="8%">4</td><td width="80%">High gain down</td></tr>
     * </table>
     *
     * @return
     */
    public int getGainControl() {
        // 41991 is 0xA407.
        return Operators.toInt32(getInt(41991, 0), 8);
    }

    /**
     * Sets the degree of overall image gain adjustment.
     *
     * @param value
     */
    public void setGainControl(int value) {
        setInt(41991, value, -1);
    }

    /**
     * Indicates the value of coefficient gamma.
     *
     * @return
     */
    public Rational getGamma() {
        // 42240 is 0xA500.
        return getRational(42240);
    }

    /**
     * Sets the value of coefficient gamma.
     *
     * @param value
     */
    public void setGamma(Rational value) {
        setRational(42240, value, -1);
    }

    /**
     * Indicates the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @return
     */
    public long getIsoSpeed() {
        // 34867 is 0x8833, read with getLong.
        return getLong(34867, 0);
    }

    /**
     * Sets the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @param value
     */
    public void setIsoSpeed(long value) {
        // 34867 is 0x8833. The value passes through a 32-bit int conversion before being widened
        // back to long for setLong.
        setLong(34867, Operators.castToInt64(Operators.castToInt32(value, 10), 8), -1);
    }

    /**
     * Indicates the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @return
     */
    public long getIsoSpeedLatitudeYyy() {
        // 34868 is 0x8834.
        return getLong(34868, 0);
    }

    /**
     * Sets the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @param value
     */
    public void setIsoSpeedLatitudeYyy(long value) {
        // 34868 is 0x8834. It takes the same int-then-long conversion as the other ISO setters.
        setLong(34868, Operators.castToInt64(Operators.castToInt32(value, 10), 8), -1);
    }

    /**
     * Indicates the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @return
     */
    public long getIsoSpeedLatitudeZzz() {
        // 34869 is 0x8835.
        return getLong(34869, 0);
    }

    /**
     * Sets the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @param value
     */
    public void setIsoSpeedLatitudeZzz(long value) {
        // 34869 is 0x8835. It takes the same int-then-long conversion as the other ISO setters.
        setLong(34869, Operators.castToInt64(Operators.castToInt32(value, 10), 8), -1);
    }

    /**
     * Indicates the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @return
     */
    public long getIsoSpeedRatings() {
        // 34855 is 0x8827.
        return getLong(34855, 0);
    }

    /**
     * Sets the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     *
     * @param value
     */
    public void setIsoSpeedRatings(long value) {
        // 34855 is 0x8827. It takes the same int-then-long conversion as the other ISO setters.
        setLong(34855, Operators.castToInt64(Operators.castToInt32(value, 10), 8), -1);
    }

    /**
     * Used internally by SonyÂ®. Cannot decode.
     *
     * @return
     */
    public String getStringTag42016() {
        // 42016 is 0xA420.
        return getString2(42016);
    }

    /**
     * Sets the value of the tag 42016.
     *
     * @param value
     */
    public void setStringTag42016(String value) {
        setString(42016, value, -1);
    }

    /**
     * This tag records the lens manufacturer.
     *
     * @return
     */
    public String getLensMake() {
        // 42035 is 0xA433.
        return getString2(42035);
    }

    /**
     * Sets the lens manufacturer.
     *
     * @param value
     */
    public void setLensMake(String value) {
        setString(42035, value, -1);
    }

    /**
     * This tag records the lens name.
     *
     * @return
     */
    public String getLensModel() {
        // 42036 is 0xA434.
        return getString2(42036);
    }

    /**
     * Sets the lens name.
     *
     * @param value
     */
    public void setLensModel(String value) {
        setString(42036, value, -1);
    }

    /**
     * This tag records the serial number of the interchangeable lens that was used in taking the picture.
     *
     * @return
     */
    public String getLensSerialNumber() {
        // 42037 is 0xA435.
        return getString2(42037);
    }

    /**
     * Sets the serial number of the interchangeable lens that was used in taking the picture.
     *
     * @param value
     */
    public void setLensSerialNumber(String value) {
        setString(42037, value, -1);
    }

    /**
     * Tag 0xA432 Lens Specification
     * Lens Specification, Lens Make, Lens Model and Lens Serial Number attributes apply
     * to dial interchangeable lens system users. The Lens Specification attribute records
     * the spec of the interchangeable lens that was used to take the picture. It is an array
     * with RATIONAL values, each value representing a different spec. The sequence and number
     * of values must be in the following order: Minimum focal length, Maximum focal length,
     * Minimum focal length at maximum aperture, and Maximum focal length at maximum aperture.
     * Whenever the value is unknown, that particular value should be set to null,
     * but specifying all four tag values is recommended. According to the formula L = f/2N,
     * where f = focal length, and N = F number, or optical aperture value,
     * the value for L can be determined.
     *
     * @return
     */
    public Rational[] getLensSpecification() {
        // 42034 is 0xA432. Four rationals in a fixed order; for example, 24/1, 70/1, 28/10, 28/10
        // for a 24-70 mm f/2.8 lens.
        return getRationals(42034);
    }

    /**
     * Sets the specification of the interchangeable lens that was used to take the picture.
     *
     * @param value
     */
    public void setLensSpecification(Rational[] value) {
        setRationals(42034, value, -1);
    }

    /**
     * The kind of light source.
     * <table border="0">
     * <tr><td width="6%">0x0</td><td width="80%">Unknown</td></tr>
     * <tr><td width="6%">0x1</td><td width="80%">Daylight</td></tr>
     * <tr><td width="6%">0x2</td><td width="80%">FluorescentÂ´</td></tr>
     * <tr><td width="6%">0x3</td><td width="80%">Tungsten (incandescent light)Â´</td></tr>
     * <tr><td width="6%">0x4</td><td width="80%">Flash</td></tr>
     * <tr><td width="6%">0x9</td><td width="80%">Fine weather</td></tr>
     * <tr><td width="6%">0xA</td><td width="80%">Cloudy weather</td></tr>
     * <tr><td width="6%">0xB</td><td width="80%">Shade</td></tr>
     * <tr><td width="6%">0xC</td><td width="80%">Daylight fluorescent (D 5700 - 7100K)Â´</td></tr>
     * <tr><td width="6%">0xD</td><td width="80%">Day white fluorescent (N 4600 - 5400K)</td></tr>
     * <tr><td width="6%">0xE</td><td width="80%">Cool white fluorescent (W 3900 - 4500K)</td></tr>
     * <tr><td width="6%">0xF</td><td width="80%">White fluorescent (WW 3200 - 3700K)</td></tr>
     * <tr><td width="6%">0x10</td><td width="80%">Standard light A</td></tr>
     * <tr><td width="6%">0x11</td><td width="80%">Standard light B</td></tr>
     * <tr><td width="6%">0x12</td><td width="80%">Standard light C</td></tr>
     * <tr><td width="6%">0x13</td><td width="80%">D55</td></tr>
     * <tr><td width="6%">0x14</td><td width="80%">D65</td></tr>
     * <tr><td width="6%">0x15</td><td width="80%">D75</td></tr>
     * </table>
     *
     * @return
     */
    public int getLightSource() {
        // 37384 is 0x9208.
        return Operators.toInt32(getInt(37384, 0), 8);
    }

    /**
     * Sets the kind of light source.
     *
     * @param value
     */
    public void setLightSource(int value) {
        setInt(37384, value, -1);
    }

    /**
     * Represents the parsed items that can be created from {@link #getMakerNote()}
     *
     * @return
     */
    public Tag[] getParsedItems() {
        // Decoding runs only while dirty is set and a maker note exists. After one pass the array
        // is cached and returned as is until setMakerNote marks it stale again.
        if (dirty && getMakerNote() != null) {
            // The flag is read here, at decode time. Changing it through setFlag later does not
            // re-decode an already cached result; setMakerNote has to be called again first.
            parsedItems = DecoderRegistry.decode(getMakerNote(), getFlag());
            // Cleared only after decode returns. If decode throws, dirty stays set and the next
            // call tries again.
            dirty = false;
        }
        // With no maker note present, this is whatever was cached before, or null if nothing was
        // ever decoded.
        return parsedItems;
    }

    /**
     * A tag used by manufacturers of digital cameras to store any necessary information.
     * The contents are uncertain.
     *
     * @return
     */
    public byte[] getMakerNote() {
        // 37500 is 0x927C. The raw bytes are returned; getParsedItems decodes them.
        return getUndefined(37500);
    }

    /**
     * Sets the maker note; the parsed items are created again on the next request.
     *
     * @param value
     */
    public void setMakerNote(byte[] value) {
        // 37500 is 0x927C, the MakerNote tag. This setter is the only place that marks the parsed
        // items stale; setAllTags, setTagList0..2 and clearTag do not.
        setUndefined(37500, value, -1);
        // Set after the tag is written so the next getParsedItems call decodes the new bytes.
        // Setting null also marks the cache stale, but getParsedItems then skips decoding and
        // keeps the old array.
        dirty = true;
    }

    /**
     * Indicates the smallest F number of the lens. The unit of measurement is the APEX value.
     * Ordinarily it is given in the range of 00.00 to 99.99, but it is not limited to this range.
     *
     * @return
     */
    public Rational getMaxApertureValue() {
        // 37381 is 0x9205. It is an APEX value; for example, 3/1 means F-number 2^(3/2), about
        // F2.8.
        return getRational(37381);
    }

    /**
     * Sets the smallest F number of the lens.
     *
     * @param value
     */
    public void setMaxApertureValue(Rational value) {
        setRational(37381, value, -1);
    }

    /**
     * Indicates the metering mode.
     * <table border="none">
     * <tr><td width="6%">0x0</td><td width="80%">Unknown</td></tr>
     * <tr><td width="6%">0x1</td><td width="80%">Average</td></tr>
     * <tr><td width="6%">0x2</td><td width="80%">Center-weighted average</td></tr>
     * <tr><td width="6%">0x3</td><td width="80%">Spot</td></tr>
     * <tr><td width="6%">0x4</td><td width="80%">Multi-spot</td></tr>
     * <tr><td width="6%">0x5</td><td width="80%">Multi-segment</td></tr>
     * <tr><td width="6%">0x6</td><td width="80%">Partial</td></tr>
     * <tr><td width="6%">255</td><td width="80%">Other</td></tr>
     * </table>
     *
     * @return
     */
    public int getMeteringMode() {
        // 37383 is 0x9207.
        return Operators.toInt32(getInt(37383, 0), 8);
    }

    /**
     * Sets the metering mode.
     *
     * @param value
     */
    public void setMeteringMode(int value) {
        setInt(37383, value, -1);
    }

    /**
     * Indicates the Opto-Electric Coefficient (OECF) specified in ISO 14524.
     * <pre>
     * OECF is the relationship between the camera optical input and the image
     * values. The data is specified in the following structure:
     *
     * structure OECF
     * {
     * int16u Columns; int16u Rows;
     * char Names[Columns_Ã”Rows];
     * srational Values[Columns_Ã”Rows];
     * }</pre>
     *
     * @return
     */
    public byte[] getOecf() {
        // 34856 is 0x8828. The column, row, name and value layout is returned raw, not parsed.
        return getUndefined(34856);
    }

    /**
     * Sets the Opto-Electric Coefficient (OECF).
     *
     * @param value
     */
    public void setOecf(byte[] value) {
        setUndefined(34856, value, -1);
    }

    /**
     * Gets Information specific to compressed data. When a compressed file is recorded, the valid width of the
     * meaningful image must be recorded in this tag, whether or not there is padding data or a restart marker.
     * This tag should not exist in an uncompressed file. Since data padding is unnecessary in the vertical direction,
     * the number of lines recorded in this valid image height tag will in fact be the same as that recorded in an
     * SOF. Since this tag does not exist in Tiff, it will not be used in the Exif reader.
     *
     * @return
     */
    public long getPixelXDimension() {
        // Goes through readLong, so a width stored as either SHORT or LONG is accepted. A missing
        // tag gives 0.
        return readLong(40962);
    }

    /**
     * Sets the valid width of the meaningful image.
     *
     * @param value
     */
    public void setPixelXDimension(long value) {
        // Goes through putLongValue, so the stored type follows the size. For example, 3000 is
        // written as SHORT and 100000 as LONG.
        putLongValue(40962, value, -1);
    }

    /**
     * Gets Information specific to compressed data. When a compressed file is recorded, the valid height of the
     * meaningful image must be recorded in this tag, whether or not there is padding data or a restart marker.
     * This tag should not exist in an uncompressed file. Since data padding is unnecessary in the vertical direction,
     * the number of lines recorded in this valid image height tag will in fact be the same as that recorded in an
     * SOF. Since this tag does not exist in Tiff, it will not be used in the Exif reader.
     *
     * @return
     */
    public long getPixelYDimension() {
        // 40963 is 0xA003. Like the width, it is read from SHORT or LONG and is 0 when absent.
        return readLong(40963);
    }

    /**
     * Sets the valid height of the meaningful image.
     *
     * @param value
     */
    public void setPixelYDimension(long value) {
        // 40963 is 0xA003. Values above 65535 switch the tag to LONG.
        putLongValue(40963, value, -1);
    }

    /**
     * Gets all the tags.
     *
     * @return
     */
    public Tag[] getAllTags() {
        // -1 is the index that every single-tag setter in this class writes to.
        return getTags(-1);
    }

    /**
     * Sets all the tags.
     *
     * @param value
     */
    public void setAllTags(Tag[] value) {
        // Replaces the -1 list through setTags. The maker-note cache is not marked stale, so
        // getParsedItems may keep returning items decoded from earlier bytes.
        setTags(-1, value);
    }

    /**
     * Indicates the Recommended Exposure Index (REI) specified in ISO 12232.
     * This tag indicates that standard output sensitivity is not determined.
     *
     * @return
     */
    public long getRecommendedExposureIndex() {
        // 34866 is 0x8832.
        return getLong(34866, 0);
    }

    /**
     * Sets the Recommended Exposure Index (REI).
     *
     * @param value
     */
    public void setRecommendedExposureIndex(long value) {
        // 34866 is 0x8832. It takes the same int-then-long conversion as the ISO setters.
        setLong(34866, Operators.castToInt64(Operators.castToInt32(value, 10), 8), -1);
    }

    /**
     * If Interoperability, the name of an ERF file corresponding to the image is recorded, such as "RELATEDIMG_001.ERF".
     * Since this tag does not exist in Tiff, it will not be used in the Exif reader.
     *
     * @return
     */
    public String getRelatedSoundFile() {
        // 40964 is 0xA004.
        return getString2(40964);
    }

    /**
     * Sets the name of the related sound file.
     *
     * @param value
     */
    public void setRelatedSoundFile(String value) {
        setString(40964, value, -1);
    }

    /**
     * Indicates the direction of saturation processing applied by the camera.
     * <table border="none">
     * <tr><td width="6%">0x0</td><td width="80%">Normal</td></tr>
     * <tr><td width="6%">0x1</td><td width="80%">Low saturation</td></tr>
     * <tr><td width="6%">0x2</td><td width="80%">High saturation</td></tr>
     * </table>
     *
     * @return
     */
    public int getSaturation() {
        // 41993 is 0xA409.
        return Operators.toInt32(getInt(41993, 0), 8);
    }

    /**
     * Sets the direction of saturation processing applied by the camera.
     *
     * @param value
     */
    public void setSaturation(int value) {
        setInt(41993, value, -1);
    }

    /**
     * [R]: This tag does not always contain the actual physical image shape, but
     * rather indicates the kind of scene captured by the image data.
     * <table border="none">
     * <tr><td width="6%">0x0</td><td width="80%">Standard</td></tr>
     * <tr><td width="6%">0x1</td><td width="80%">Landscape</td></tr>
     * <tr><td width="6%">0x2</td><td width="80%">Portrait</td></tr>
     * <tr><td width="6%">0x3</td><td width="80%">Night scene</td></tr>
     * </table>
     *
     * @return
     */
    public int getSceneCaptureType() {
        // 41990 is 0xA406.
        return Operators.toInt32(getInt(41990, 0), 8);
    }

    /**
     * Sets the kind of scene captured by the image data.
     *
     * @param value
     */
    public void setSceneCaptureType(int value) {
        setInt(41990, value, -1);
    }

    /**
     * [R]: Indicates the type of scene.
     * <table border="none">
     * <tr><td width="6%">0x1</td><td width="80%">A directly photographed image</td></tr>
     * </table>
     *
     * @return
     */
    public byte getSceneType() {
        // 41729 is 0xA301, SceneType. It is stored as UNDEFINED.
        byte[] value = getUndefined(41729);
        byte valInt = 0;
        // A missing or empty value gives 0. Only the first byte counts.
        if (value != null && value.length > 0) {
            valInt = value[0];
        }
        return valInt;
    }

    /**
     * Sets the type of scene.
     *
     * @param value
     */
    public void setSceneType(byte value) {
        // Always written as a single byte.
        setUndefined(41729, new byte[]{value}, -1);
    }

    /**
     * Indicates the image sensor type on the camera or input device.
     * <table border="none">
     * <tr><td width="6%">1</td><td width="80%">Not defined</td></tr>
     * <tr><td width="6%">2</td><td width="80%">One-chip color area sensor</td></tr>
     * <tr><td width="6%">3</td><td width="80%">Two-chip color area sensor</td></tr>
     * <tr><td width="6%">4</td><td width="80%">Three-chip color area sensor</td></tr>
     * <tr><td width="6%">5</td><td width="80%">Color sequential area sensor</td></tr>
     * <tr><td width="6%">7</td><td width="80%">Trilinear sensor</td></tr>
     * <tr><td width="6%">8</td><td width="80%">Color sequential linear sensor</td></tr>
     * <tr><td width="6%">The other</td><td width="80%">reserved</td></tr>
     * </table>
     *
     * @return
     */
    public int getSensingMethod() {
        // 41495 is 0xA217.
        return Operators.toInt32(getInt(41495, 0), 8);
    }

    /**
     * Sets the image sensor type on the camera or input device.
     *
     * @param value
     */
    public void setSensingMethod(int value) {
        setInt(41495, value, -1);
    }

    /**
     * Indicates which one of the parameters of ISO12232 is the PhotographicSensitivity tag value for an image.
     * <pre>
     * 0 = Unknown
     * 1 = Standard Output Sensitivity (SOS)
     * 2 = Recommended Exposure Index (REI)
     * 3 = ISO Speed
     * 4 = Standard Output Sensitivity (SOS) and Recommended Exposure Index (REI)
     * 5 = Standard Output Sensitivity (SOS) and ISO Speed
     * 6 = Recommended Exposure Index (REI) and ISO Speed
     * 7 = Standard Output Sensitivity (SOS) and Recommended Exposure Index (REI)
     * and ISO Speed.</pre>
     *
     * @return
     */
    public int getSensitivityType() {
        // 34864 is 0x8830. The result is returned straight from getInt, without the
        // Operators.toInt32 step.
        return getInt(34864, 0);
    }

    /**
     * Sets which one of the parameters of ISO12232 is the PhotographicSensitivity tag value for an image.
     *
     * @param value
     */
    public void setSensitivityType(int value) {
        setInt(34864, value, -1);
    }

    /**
     * Indicates the direction of sharpness processing applied by the camera.
     * <table border="none">
     * <tr><td width="6%">0x0</td><td width="80%">Normal</td></tr>
     * <tr><td width="6%">0x1</td><td width="80%">Soft</td></tr>
     * <tr><td width="6%">0x2</td><td width="80%">Hard</td></tr>
     * </table>
     *
     * @return
     */
    public int getSharpness() {
        // 41994 is 0xA40A. The result is returned straight from getInt, without the
        // Operators.toInt32 step.
        return getInt(41994, 0);
    }

    /**
     * Sets the direction of sharpness processing applied by the camera.
     *
     * @param value
     */
    public void setSharpness(int value) {
        setInt(41994, value, -1);
    }

    /**
     * Shutter speed. The unit is the APEX (Additive System of Photographic Exposure) setting.
     *
     * @return
     */
    public SignedRational getShutterSpeedValue() {
        // 37377 is 0x9201. Exposure time is 2^-TV; for example, TV 7 gives 1/128 s.
        return getSignedRational(37377);
    }

    /**
     * Sets the shutter speed.
     *
     * @param value
     */
    public void setShutterSpeedValue(SignedRational value) {
        setSignedRational(37377, value, -1);
    }

    /**
     * Indicates the spatial frequency response of the camera or input device
     * as specified in ISO 12233.
     * <pre>
     * This data is specified in the following structure:
     * structure SFR
     * {
     * int16u Columns; int16u Rows;
     * char Names[Columns_Ã”Rows];
     * rational Values[Columns_Ã”Rows];
     * }</pre>
     *
     * @return
     */
    public byte[] getSpatialFrequencyResponse() {
        // 41484 is 0xA20C. It is returned raw, like the OECF.
        return getUndefined(41484);
    }

    /**
     * Sets the spatial frequency response of the camera or input device.
     *
     * @param value
     */
    public void setSpatialFrequencyResponse(byte[] value) {
        setUndefined(41484, value, -1);
    }

    /**
     * Indicates the spectral sensitivity of each channel of the camera or input device.
     * Unknown characters or those with multi-byte codes shall not be used.
     *
     * @return
     */
    public String getSpectralSensitivity() {
        // 34852 is 0x8824.
        return getString2(34852);
    }

    /**
     * Sets the spectral sensitivity of each channel of the camera or input device.
     *
     * @param value
     */
    public void setSpectralSensitivity(String value) {
        setString(34852, value, -1);
    }

    /**
     * Indicates the Standard Output Sensitivity value of a camera or input device defined in ISO 12232.
     *
     * @return
     */
    public long getStandardOutputSensitivity() {
        // 34865 is 0x8831.
        return getLong(34865, 0);
    }

    /**
     * Sets the Standard Output Sensitivity value of a camera or input device.
     *
     * @param value
     */
    public void setStandardOutputSensitivity(long value) {
        // 34865 is 0x8831. It takes the same int-then-long conversion as the ISO setters.
        setLong(34865, Operators.castToInt64(Operators.castToInt32(value, 10), 8), -1);
    }

    /**
     * This tag indicates the location and area of the main subject in the overall scene.
     *
     * @return
     */
    public int[] getSubjectArea() {
        // 37396 is 0x9214. The number of ints sets the shape: 2 for a point, 3 for a circle, 4 for
        // a rectangle.
        return getInts(37396);
    }

    /**
     * Sets the location and area of the main subject in the overall scene.
     *
     * @param value
     */
    public void setSubjectArea(int[] value) {
        setInts(37396, value, -1);
    }

    /**
     * Indicates the distance to the subject.
     *
     * @return
     */
    public Rational getSubjectDistance() {
        // 37382 is 0x9206.
        return getRational(37382);
    }

    /**
     * Sets the distance to the subject.
     *
     * @param value
     */
    public void setSubjectDistance(Rational value) {
        setRational(37382, value, -1);
    }

    /**
     * Indicates the distance range to the subject.
     * <table border="none">
     * <tr><td width="7%">0x0</td><td width="80%">unknown</td></tr>
     * <tr><td width="7%">0x1</td><td width="80%">Macro</td></tr>
     * <tr><td width="7%">0x2</td><td width="80%">Close view</td></tr>
     * <tr><td width="7%">0x3</td><td width="80%">Distant view</td></tr>
     * </table>
     *
     * @return
     */
    public int getSubjectDistanceRange() {
        // 41996 is 0xA40C.
        return Operators.toInt32(getInt(41996, 0), 8);
    }

    /**
     * Sets the distance range to the subject.
     *
     * @param value
     */
    public void setSubjectDistanceRange(int value) {
        setInt(41996, value, -1);
    }

    /**
     * Indicates the location of the main subject in the scene.
     * The value of this tag represents the pixel at the center of the main subject relative
     * to the left edge, prior to rotation processing as per the Rotation tag.
     * The first value indicates the X column number and second indicates the Y row number.
     *
     * @return
     */
    public int[] getSubjectLocation() {
        // 41492 is 0xA214. Two values, X column then Y row.
        return getInts(41492);
    }

    /**
     * Sets the location of the main subject in the scene.
     *
     * @param value
     */
    public void setSubjectLocation(int[] value) {
        setInts(41492, value, -1);
    }

    /**
     * A tag used to record fractions of seconds for DateTime tag.
     *
     * @return
     */
    public String getSubSecTime() {
        // 37520 is 0x9290. The digits are a fraction; for example, "25" after 12:00:00 means
        // 12:00:00.25.
        return getString2(37520);
    }

    /**
     * Sets the fractions of seconds for DateTime tag.
     *
     * @param value
     */
    public void setSubSecTime(String value) {
        setString(37520, value, -1);
    }

    /**
     * A tag used to record fractions of seconds for DateTimeOriginal tag.
     *
     * @return
     */
    public String getSubSecTimeOriginal() {
        // 37522 is 0x9292.
        return getString2(37522);
    }

    /**
     * Sets the fractions of seconds for DateTimeOriginal tag.
     *
     * @param value
     */
    public void setSubSecTimeOriginal(String value) {
        setString(37522, value, -1);
    }

    /**
     * A tag used to record fractions of seconds for DateTimeDigitized tag.
     *
     * @return
     */
    public String getSubSecTimeDigitized() {
        // 37521 is 0x9291.
        return getString2(37521);
    }

    /**
     * Sets the fractions of seconds for DateTimeDigitized tag.
     *
     * @param value
     */
    public void setSubSecTimeDigitized(String value) {
        setString(37521, value, -1);
    }

    /**
     * A tag for Exif users to write keywords or comments on the image besides those in ImageDescription,
     * and without the character code limitations of the ImageDescription tag.
     * The character code used in the UserComment tag is identified based on an ID code in a fixed 8-byte area at the start of the tag data area.
     * The unused portion of the area is padded with NULL (00.H). ID codes are assigned by means of registration,
     * but because of the late establishment of this system, only the ASCII and JIS codes shown in the following
     * table are acceptable as values for the present Exif version.
     * <table border="none">
     * <tr><td title="6%">ASCII</td><td title="30%">{&quot;ASCII\0\0\0&quot;}</td></tr>
     * <tr><td> </td><td> </td></tr>
     * <tr><td>JIS</td><td>{&quot;JIS\0\0\0\0\0&quot;}</td></tr>
     * <tr><td> </td><td> </td></tr>
     * <tr><td>Unicode<br />(JIS X208-1990)</td><td>{&quot;UNICODE\0&quot;}</td></tr>
     * <tr><td> </td><td> </td></tr>
     * <tr><td>Unidentified</td><td>{&quot;\0\0\0\0\0\0&quot;}</td></tr>
     * </table>
     *
     * @return
     */
    public String getUserComment() {
        // Stays null when the tag is absent or is not an UndefinedTag.
        String retVal = null;
        Tag tg = getTag(37510);
        // A 37510 (0x9286) tag of any other type is ignored rather than converted.
        if (Operators.isInstanceOf(tg, UndefinedTag.class)) {
            byte[] value = ((UndefinedTag) tg).getBytes();
            // Every byte is decoded, starting at index 0. Any leading 8-byte character-code area
            // is not skipped and stays at the front of the returned text.
            retVal = Encoding.getASCII().getString(value, 0, value.length);
        }
        return retVal;
    }

    /**
     * Sets the user comment, stored as ASCII text.
     *
     * @param value
     */
    public void setUserComment(String value) {
        // A null value is rejected with ArgumentNullException rather than removing the tag. To
        // remove it, call clearTag(37510).
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        else {
            // The text is written as ASCII bytes with no character-code area in front.
            // getUserComment decodes the same bytes, so for ASCII text a round trip returns the
            // string as it was set.
            setUndefined(37510, Encoding.getASCII().getBytes(StringHelper.toCharArray(value), 0, value.length()), -1);
        }
    }

    /**
     * This tag indicates the white balance mode set when the image was shot.
     * <table border="none">
     * <tr><td title="7%">0x0</td><td width="80%">Auto white balance</td></tr>
     * <tr><td title="7%">0x1</td><td width="80%">Manual white balance</td></tr>
     * </table>
     *
     * @return
     */
    public int getWhiteBalance() {
        // 41987 is 0xA403.
        return Operators.toInt32(getInt(41987, 0), 8);
    }

    /**
     * Sets the white balance mode.
     *
     * @param value
     */
    public void setWhiteBalance(int value) {
        setInt(41987, value, -1);
    }

    /**
     * Gets the white points of Y,x,y
     *
     * @return
     */
    public Rational[] getWhitePoint() {
        // 318 is 0x13E.
        return getRationals(318);
    }

    /**
     * Sets the white points of Y,x,y
     *
     * @param value
     */
    public void setWhitePoint(Rational[] value) {
        setRationals(318, value, -1);
    }

    /**
     * Gets the tags for Exif Tag List 0
     *
     * @return
     */
    public Tag[] getTagList0() {
        return this.getTags(0);
    }

    /**
     * Sets the tags for Exif Tag List 0
     *
     * @param value
     */
    public void setTagList0(Tag[] value) {
        this.setTags(0, value);
    }

    /**
     * Gets the tags for Exif Tag List 1
     *
     * @return
     */
    public Tag[] getTagList1() {
        return this.getTags(1);
    }

    /**
     * Sets the tags for Exif Tag List 1
     *
     * @param value
     */
    public void setTagList1(Tag[] value) {
        this.setTags(1, value);
    }

    /**
     * Gets the tags for Exif Tag List 2
     *
     * @return
     */
    public Tag[] getTagList2() {
        return this.getTags(2);
    }

    /**
     * Sets the tags for Exif Tag List 2
     *
     * @param value
     */
    public void setTagList2(Tag[] value) {
        this.setTags(2, value);
    }

    /**
     * Same as dropTag, since both call removeTag. Removing 37500 this way leaves any cached parsed
     * maker-note items in place.
     */
    public void clearTag(int tag) {
        this.removeTag(tag);
    }

    /**
     * Identical to clearTag.
     */
    public void dropTag(int tag) {
        this.removeTag(tag);
    }

    /**
     * Creates an empty image data storage.
     */
    public ExifData2() {
        // The parsed maker-note cache starts out stale (dirty is true), so the first
        // getParsedItems call decodes.
        super();
    }

    /**
     * Image data storage based on constructor with items value
     *
     * @param tags2
     */
    public ExifData2(Tag[] tags2) {
        super();
        // Goes through setAllTags, so the tags end up in the -1 list. The array is passed on
        // without a null check.
        setAllTags(tags2);
    }

    /**
     * Image data storage based on constructor combining tags of 0,1 and 2 types
     *
     * @param tagList0
     * @param tagList1
     * @param tagList2
     */
    public ExifData2(Tag[] tagList0, Tag[] tagList1, Tag[] tagList2) {
        super();
        // Lists are set in the order 0, 1, 2. Each goes to setTags with its own index.
        setTagList0(tagList0);
        setTagList1(tagList1);
        setTagList2(tagList2);
    }
}
