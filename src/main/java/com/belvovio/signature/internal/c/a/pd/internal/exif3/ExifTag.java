package com.belvovio.signature.internal.c.a.pd.internal.exif3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 Specifies a set of possible EXIF tags.
 */
public final class ExifTag extends EnumBase {
    //region Exif tags

    /**
     The number of columns of image data, equal to the number of pixels per row.
     */
    public static final int ImageWidth = 0x0100;

    /**
     The number of rows of image data.
     */
    public static final int ImageLength = 0x0101;

    /**
     The number of bits per image component. In this standard each component of the image is 8 bits, so the value for this tag is 8. See also SamplesPerPixel. In JPEG compressed data a JPEG marker is used instead of this tag.
     */
    public static final int BitsPerSample = 0x0102;

    /**
     The compression scheme used for the image data.
     */
    public static final int Compression = 0x0103;

    /**
     The pixel composition.
     */
    public static final int PhotometricInterpretation = 0x0106;

    /**
     A character string giving the title of the image. It may be a comment such as "1988 company picnic" or the like. Two-bytes character codes cannot be used. When a 2-bytes code is necessary, the Exif Private tag UserComment is to be used.
     */
    public static final int ImageDescription = 0x010e;

    /**
     The manufacturer of the recording equipment. This is the manufacturer of the DSC, scanner, video digitizer or other equipment that generated the image. When the field is left blank, it is treated as unknown.
     */
    public static final int Make = 0x010f;

    /**
     The model name or model number of the equipment. This is the model name of number of the DSC, scanner, video digitizer or other equipment that generated the image. When the field is left blank, it is treated as unknown.
     */
    public static final int Model = 0x0110;

    /**
     The image orientation viewed in terms of rows and columns.
     */
    public static final int Orientation = 0x0112;

    /**
     The number of components per pixel.
     */
    public static final int SamplesPerPixel = 0x0115;

    /**
     The number of pixels per ResolutionUnit in the WIDTH direction.
     */
    public static final int XResolution = 0x011a;

    /**
     The number of pixels per ResolutionUnit in the HEIGHT direction.
     */
    public static final int YResolution = 0x011b;

    /**
     Indicates whether pixel components are recorded in a chunky or planar format.
     */
    public static final int PlanarConfiguration = 0x011c;

    /**
     The unit for measuring XResolution and YResolution. The same unit is used for both XResolution and YResolution.
     */
    public static final int ResolutionUnit = 0x0128;

    /**
     Normally, PhotometricInterpretation is used to define the chrominance and luminance values of a TIFF image.
     */
    public static final int TransferFunction = 0x012d;

    /**
     This tag records the name and version of the software or firmware of the camera or image input device used to generate the image.
     */
    public static final int Software = 0x0131;

    /**
     The date and time of image creation. In Exif standard, it is the date and time the file was changed.
     */
    public static final int DateTime = 0x0132;

    /**
     * Name of the person who created the image, an ASCII string in the standard. It has no
     * description of its own but is registered below like the others.
     */
    public static final int Artist = 0x013b;

    /**
     The chromaticity of the white point of the image.
     */
    public static final int WhitePoint = 0x013e;

    /**
     The chromaticity of the three primary colours of the image.
     */
    public static final int PrimaryChromaticities = 0x013f;

    /**
     * Matrix coefficients for converting RGB image data to YCbCr, stored as three RATIONAL values
     * in the standard.
     */
    public static final int YCbCrCoefficients = 0x0211;

    /**
     * Chrominance subsampling relative to luminance, as two SHORT values (horizontal, vertical).
     * For example, 2,1 means half horizontal chroma resolution, and 2,2 halves it in both
     * directions.
     */
    public static final int YCbCrSubSampling = 0x0212;

    /**
     * Position of chrominance samples relative to luminance samples. In the standard, 1 means
     * centered and 2 means co-sited.
     */
    public static final int YCbCrPositioning = 0x0213;

    /**
     The reference black point value and reference white point value.
     */
    public static final int ReferenceBlackWhite = 0x0214;

    /**
     Copyright information. In this standard the tag is used to indicate both the photographer and editor copyrights. When only photographer copyright is given, there is one space character between the photographer and editor fields. When the photographer copyright is not given, the first byte should be 0x20 followed by the editor copyright and ended by a NULL byte. When only the editor copyright is given, the first byte should be a space character (0x20) and ended by a NULL byte.
     */
    public static final int Copyright = 0x8298;

    /**
     Exposure time, given in seconds.
     */
    public static final int ExposureTime = 0x829a;

    /**
     The F number.
     */
    public static final int FNumber = 0x829d;

    /**
     The class of the program used by the camera to set exposure when the picture was taken.
     */
    public static final int ExposureProgram = 0x8822;

    /**
     Indicates the spectral sensitivity of each channel of the camera used.
     */
    public static final int SpectralSensitivity = 0x8824;

    /**
     Indicates the ISO Speed and ISO Latitude of the camera or input device as specified in ISO 12232.
     */
    public static final int PhotographicSensitivity = 0x8827;

    /**
     Indicates the Opto-Electric Conversion Function (OECF) specified in ISO 14524. OECF is the relationship between the camera optical input and the image values.
     */
    public static final int OECF = 0x8828;

    /**
     The version of Exif standard supported. Nonexistence of this field is taken to mean nonconformance to the standard.
     */
    public static final int ExifVersion = 0x9000;

    /**
     The date and time when the original image data was generated. For a digital still camera, the date and time the picture was taken are recorded.
     */
    public static final int DateTimeOriginal = 0x9003;

    /**
     The date and time when the image was stored as digital data.
     */
    public static final int DateTimeDigitized = 0x9004;

    /**
     Information specific to compressed data. The channels of each component are arranged in order from the 1st component to the 4th. For uncompressed data the data arrangement is given in the PhotometricInterpretation tag. However, since PhotometricInterpretation can only express the order of Y, Cb and Cr, this tag is provided for cases when compressed data uses components other than Y, Cb, and Cr and to enable support of other sequences.
     */
    public static final int ComponentsConfiguration = 0x9101;

    /**
     Information specific to compressed data. The compression mode used for a compressed image is indicated in unit bits per pixel.
     */
    public static final int CompressedBitsPerPixel = 0x9102;

    /**
     Shutter speed. The unit is the APEX (Additive System of Photographic Exposure) setting.
     */
    public static final int ShutterSpeedValue = 0x9201;

    /**
     The lens aperture. The unit is the APEX (Additive System of Photographic Exposure) value.
     */
    public static final int ApertureValue = 0x9202;

    /**
     The value of brightness. The unit is the APEX (Additive System of Photographic Exposure) setting.
     */
    public static final int BrightnessValue = 0x9203;

    /**
     The exposure bias. The units is the APEX (Additive System of Photographic Exposure) value.
     */
    public static final int ExposureBiasValue = 0x9204;

    /**
     The smallest F number of the lens.
     */
    public static final int MaxApertureValue = 0x9205;

    /**
     The distance to the subject, given in meters.
     */
    public static final int SubjectDistance = 0x9206;

    /**
     The metering mode.
     */
    public static final int MeteringMode = 0x9207;

    /**
     The kind of light source.
     */
    public static final int LightSource = 0x9208;

    /**
     This tag is recorded when an image is taken using a strobe light (flash).
     */
    public static final int Flash = 0x9209;

    /**
     The actual focal length of the lens, in mm.
     */
    public static final int FocalLength = 0x920a;

    /**
     This tag records the location and area of main subject in the entire scene.
     */
    public static final int SubjectArea = 0x9214;

    /**
     A tag for manufacturers of Exif writers to record any desired information. The contents are up to the manufacturer, but this tag should not be used for any other than its intended purpose.
     */
    public static final int MakerNote = 0x927c;

    /**
     A tag for Exif users to write keywords or comments on the image besides those in ImageDescription, and without the character code limitations of the ImageDescription tag.
     */
    public static final int UserComment = 0x9286;

    /**
     A tag used to record fractions of seconds for the DateTime tag.
     */
    public static final int SubsecTime = 0x9290;

    /**
     A tag used to record fractions of seconds for the DateTimeOriginal tag.
     */
    public static final int SubsecTimeOriginal = 0x9291;

    /**
     A tag used to record fractions of seconds for the DateTimeDigitized tag.
     */
    public static final int SubsecTimeDigitized = 0x9292;

    /**
     The FlashPix format version supported by a FPXR file.
     */
    public static final int FlashpixVersion = 0xa000;

    /**
     The color space information tag is always recorded as the color space specifier.
     */
    public static final int ColorSpace = 0xa001;

    /**
     This tag is used to record the name of an audio file related to the image data. The only relational information recorded here is the Exif audio file name and extension (an ASCII string consisting of 8 characters + '.' + 3 characters). The path is not recorded.
     */
    public static final int RelatedSoundFile = 0xa004;

    /**
     Indicates the strobe energy at the time the image is captured, as measured in Beam Candle Power Seconds (BCPS).
     */
    public static final int FlashEnergy = 0xa20b;

    /**
     This tag records the camera or input device spatial frequency table and SFR values in the direction of image width, image height, and diagonal direction, as specified in ISO 12233.
     */
    public static final int SpatialFrequencyResponse = 0xa20c;

    /**
     Indicates the number of pixels in the image width (X) direction per FocalPlaneResolutionUnit on the camera focal plane.
     */
    public static final int FocalPlaneXResolution = 0xa20e;

    /**
     Indicates the number of pixels in the image height (Y) direction per FocalPlaneResolutionUnit on the camera focal plane.
     */
    public static final int FocalPlaneYResolution = 0xa20f;

    /**
     Indicates the unit for measuring FocalPlaneXResolution and FocalPlaneYResolution.
     */
    public static final int FocalPlaneResolutionUnit = 0xa210;

    /**
     Indicates the location of the main subject in the scene at the main subject detection position. This field specifies the number of columns from and rows from the left upper corner of the image.
     */
    public static final int SubjectLocation = 0xa214;

    /**
     Indicates the exposure index selected on the camera or input device at the time the image was captured.
     */
    public static final int ExposureIndex = 0xa215;

    /**
     Indicates the image sensor type on the camera or input device.
     */
    public static final int SensingMethod = 0xa217;

    /**
     Indicates the image source.
     */
    public static final int FileSource = 0xa300;

    /**
     Indicates the type of scene.
     */
    public static final int SceneType = 0xa301;

    /**
     Indicates the color filter array (CFA) geometric pattern of the image sensor detection recorded in the image. This field contains a description of the color pattern, not an image of the pattern itself.
     */
    public static final int CFAPattern = 0xa302;

    /**
     This tag indicates the use of special processing on image data, such as rendering geared to output. When special processing is performed, the reader is expected to disable or minimize any further processing.
     */
    public static final int CustomRendered = 0xa401;

    /**
     This tag indicates the exposure mode set when the image was shot.
     */
    public static final int ExposureMode = 0xa402;

    /**
     This tag indicates the white balance mode set when the image was shot.
     */
    public static final int WhiteBalance = 0xa403;

    /**
     This tag indicates the digital zoom ratio when the image was shot.
     */
    public static final int DigitalZoomRatio = 0xa404;

    /**
     This tag indicates the equivalent focal length assuming a 35mm film camera, in mm.
     */
    public static final int FocalLengthIn35MmFilm = 0xa405;

    /**
     This tag indicates the type of scene that was shot.
     */
    public static final int SceneCaptureType = 0xa406;

    /**
     This tag indicates the degree of overall image gain adjustment.
     */
    public static final int GainControl = 0xa407;

    /**
     This tag indicates the direction of contrast processing applied by the camera when the image was shot.
     */
    public static final int Contrast = 0xa408;

    /**
     This tag indicates the direction of saturation processing applied by the camera when the image was shot.
     */
    public static final int Saturation = 0xa409;

    /**
     This tag indicates the direction of sharpness processing applied by the camera when the image was shot.
     */
    public static final int Sharpness = 0xa40a;

    /**
     This tag indicates information on the picture-taking conditions of a particular camera model. The tag is used only to indicate the picture-taking conditions in the reader.
     */
    public static final int DeviceSettingDescription = 0xa40b;

    /**
     This tag indicates the distance to the subject.
     */
    public static final int SubjectDistanceRange = 0xa40c;

    /**
     This tag indicates an identifier assigned uniquely to each image. It is recorded as an ASCII string equivalent to hexadecimal notation and 128-bit fixed length.
     */
    public static final int ImageUniqueID = 0xa420;

    // === gps === //

    /**
     This tag records the version of GPSInfoIFD.
     */
    public static final int GPSVersionID = 0x0000;

    /**
     North or South Latitude.
     */
    public static final int GPSLatitudeRef = 0x0001;

    /**
     Latitude.
     */
    public static final int GPSLatitude = 0x0002;

    /**
     East or West Longitude.
     */
    public static final int GPSLongitudeRef = 0x0003;

    /**
     Longitude.
     */
    public static final int GPSLongitude = 0x0004;

    /**
     Altitude reference.
     */
    public static final int GPSAltitudeRef = 0x0005;

    /**
     Altitude.
     */
    public static final int GPSAltitude = 0x0006;

    /**
     GPS time (Hour, minute, second).
     */
    public static final int GPSTimestamp = 0x0007;

    /**
     The GPS satellites used for measurements.
     */
    public static final int GPSSatellites = 0x0008;

    /**
     The status of the GPS receiver when the image is recorded.
     */
    public static final int GPSStatus = 0x0009;

    /**
     The GPS measurement mode.
     */
    public static final int GPSMeasureMode = 0x000a;

    /**
     The GPS DOP (data degree of precision).
     */
    public static final int GPSDOP = 0x000b;

    /**
     The unit used to express the GPS receiver speed movement.
     */
    public static final int GPSSpeedRef = 0x000c;

    /**
     The speed of GPS receiver movement.
     */
    public static final int GPSSpeed = 0x000d;

    /**
     The reference for giving the direction of GPS receiver movement.
     */
    public static final int GPSTrackRef = 0x000e;

    /**
     The direction of GPS receiver movement.
     */
    public static final int GPSTrack = 0x000f;

    /**
     The reference for giving the direction of the image when it is captured.
     */
    public static final int GPSImgDirectionRef = 0x0010;

    /**
     The direction of the image when it was captured.
     */
    public static final int GPSImgDirection = 0x0011;

    /**
     The geodetic survey data used by the GPS receiver.
     */
    public static final int GPSMapDatum = 0x0012;

    /**
     Indicates whether the latitude of the destination point is north or south latitude.
     */
    public static final int GPSDestLatitudeRef = 0x0013;

    /**
     The latitude of the destination point.
     */
    public static final int GPSDestLatitude = 0x0014;

    /**
     Indicates whether the longitude of the destination point is east or west longitude.
     */
    public static final int GPSDestLongitudeRef = 0x0015;

    /**
     The longitude of the destination point.
     */
    public static final int GPSDestLongitude = 0x0016;

    /**
     Indicates whether the bearing of the destination point is relative to true direction or magnetic direction.
     */
    public static final int GPSDestBearingRef = 0x0017;

    /**
     The bearing of the destination point.
     */
    public static final int GPSDestBearing = 0x0018;

    /**
     The unit used to express the distance to the destination point.
     */
    public static final int GPSDestDistanceRef = 0x0019;

    /**
     The distance to the destination point.
     */
    public static final int GPSDestDistance = 0x001a;

    /**
     The name of the method used to locate the GPS receiver position.
     */
    public static final int GPSProcessingMethod = 0x001b;

    /**
     The name of the GPS area.
     */
    public static final int GPSAreaInformation = 0x001c;

    /**
     The date on which the image was captured, as GPS date, UTC.
     */
    public static final int GPSDateStamp = 0x001d;

    /**
     Indicates whether differential correction is applied to the GPS receiver.
     */
    public static final int GPSDifferential = 0x001e;

    // === Other === //

    /**
     When image format is no compression, this value shows offset to image data in striped format.
     */
    public static final int StripOffsets = 0x0111;

    /**
     This value indicates the offset to the start byte (SOI) of JPEG compressed thumbnail data. This is not used for primary image JPEG data.
     */
    public static final int JPEGInterchangeFormat = 0x0201;

    /**
     This value indicates the number of bytes of JPEG compressed thumbnail data. This is not used for primary image JPEG data.
     */
    public static final int JPEGInterchangeFormatLength = 0x0202;

    /**
     ExifIFD tag.
     */
    public static final int ExifIfdPointer = 0x8769;

    /**
     GPSIFD tag.
     */
    public static final int GPSIfdPointer = 0x8825;

    /**
     The tag RowsPerStrip states how many rows for one strip in strip configuration. Baseline TIFF Rev. 6.0 RGB Full Color Image uses strip configuration.
     */
    public static final int RowsPerStrip = 0x0116;

    /**
     For each strip, the byte length of the compressed data is recorded.
     */
    public static final int StripByteCounts = 0x0117;

    /**
     Information specific to compressed data. When a compressed file is recorded, the valid width of the meaningful image must be recorded in this tag, whether or not there is padding data or a restart marker. This tag should not exist in an uncompressed file.
     */
    public static final int PixelXDimension = 0xa002;

    /**
     Information specific to compressed data. When a compressed file is recorded, the valid height of the meaningful image must be recorded in this tag, whether or not there is padding data or a restart marker. This tag should not exist in an uncompressed file. Since data padding is unnecessary in the vertical direction, the number of lines recorded in this valid image height tag will in fact be the same as that recorded in the SOF.
     */
    public static final int PixelYDimension = 0xa003;

    /**
     Display device gamma.
     */
    public static final int Gamma = 0xa500;

    /**
     The sensitivity type used for PhotographicSensitivity, as specified in ISO 12232.
     */
    public static final int SensitivityType = 0x8830;

    /**
     Standard output sensitivity value, as specified in ISO 12232.
     */
    public static final int StandardOutputSensitivity = 0x8831;

    /**
     Recommended exposure index, as specified in ISO 12232.
     */
    public static final int RecommendedExposureIndex = 0x8832;

    /**
     ISO speed value, as specified in ISO 12232.
     */
    public static final int ISOSpeed = 0x8833;

    /**
     ISO speed and ISO speed Latitude Yyy value, as specified in ISO 12232.
     */
    public static final int ISOSpeedLatitudeYYY = 0x8834;

    /**
     ISO speed and ISO speed Latitude Zzz value, as specified in ISO 12232.
     */
    public static final int ISOSpeedLatitudeZZZ = 0x8835;

    /**
     This tag records the owner of the camera used. The contents are up to the user, but the tag intends to be used to record which of the cameras owned by the user was used.
     */
    public static final int CameraOwnerName = 0xa430;

    /**
     This tag records the serial number of the body of the camera used.
     */
    public static final int BodySerialNumber = 0xa431;

    /**
     This tag records information on the specifications of the camera lens.
     */
    public static final int LensSpecification = 0xa432;

    /**
     This tag records the manufacturer of the camera lens used.
     */
    public static final int LensMake = 0xa433;

    /**
     This tag records the model name of the camera lens used.
     */
    public static final int LensModel = 0xa434;

    /**
     This tag records the serial number of the camera lens used.
     */
    public static final int LensSerialNumber = 0xa435;
    //endregion

    static {
        // Each constant is registered under a name string identical to its field name. A constant
        // added above but not listed here has no name in this definition, so new tags need both a
        // field and an addConstant call. The call order follows the group comments, not
        // declaration order.
        EnumBase.register(new EnumBase.EnumDefinition(ExifTag.class, Integer.class) {
            {
                // exif
                this.addConstant("ImageWidth", ExifTag.ImageWidth);
                this.addConstant("ImageLength", ExifTag.ImageLength);
                this.addConstant("BitsPerSample", ExifTag.BitsPerSample);
                this.addConstant("Compression", ExifTag.Compression);
                this.addConstant("PhotometricInterpretation", ExifTag.PhotometricInterpretation);

                // This group covers descriptive tags of the primary image directory. The layout
                // tags of that same directory (StripOffsets, RowsPerStrip, StripByteCounts and the
                // JPEG thumbnail pair) are registered under "others", so the group comments do not
                // reflect where a tag is stored in a file.
                this.addConstant("ImageDescription", ExifTag.ImageDescription);
                this.addConstant("Make", ExifTag.Make);
                this.addConstant("Model", ExifTag.Model);
                this.addConstant("Orientation", ExifTag.Orientation);
                this.addConstant("SamplesPerPixel", ExifTag.SamplesPerPixel);
                this.addConstant("XResolution", ExifTag.XResolution);
                this.addConstant("YResolution", ExifTag.YResolution);
                this.addConstant("PlanarConfiguration", ExifTag.PlanarConfiguration);
                this.addConstant("ResolutionUnit", ExifTag.ResolutionUnit);

                this.addConstant("TransferFunction", ExifTag.TransferFunction);
                this.addConstant("Software", ExifTag.Software);
                this.addConstant("DateTime", ExifTag.DateTime);
                this.addConstant("Artist", ExifTag.Artist);
                this.addConstant("WhitePoint", ExifTag.WhitePoint);
                this.addConstant("PrimaryChromaticities", ExifTag.PrimaryChromaticities);
                this.addConstant("YCbCrCoefficients", ExifTag.YCbCrCoefficients);
                this.addConstant("YCbCrSubSampling", ExifTag.YCbCrSubSampling);
                this.addConstant("YCbCrPositioning", ExifTag.YCbCrPositioning);
                this.addConstant("ReferenceBlackWhite", ExifTag.ReferenceBlackWhite);
                this.addConstant("Copyright", ExifTag.Copyright);

                // exif ifd
                this.addConstant("ExposureTime", ExifTag.ExposureTime);
                // The Exif directory tags start at 0x829a. In a file they are reached through the
                // directory at ExifIfdPointer, not through the primary image directory.
                this.addConstant("FNumber", ExifTag.FNumber);
                this.addConstant("ExposureProgram", ExifTag.ExposureProgram);
                this.addConstant("SpectralSensitivity", ExifTag.SpectralSensitivity);
                this.addConstant("PhotographicSensitivity", ExifTag.PhotographicSensitivity);
                this.addConstant("OECF", ExifTag.OECF);
                this.addConstant("ExifVersion", ExifTag.ExifVersion);
                this.addConstant("DateTimeOriginal", ExifTag.DateTimeOriginal);
                this.addConstant("DateTimeDigitized", ExifTag.DateTimeDigitized);
                this.addConstant("ComponentsConfiguration", ExifTag.ComponentsConfiguration);
                this.addConstant("CompressedBitsPerPixel", ExifTag.CompressedBitsPerPixel);
                this.addConstant("ShutterSpeedValue", ExifTag.ShutterSpeedValue);
                this.addConstant("ApertureValue", ExifTag.ApertureValue);
                this.addConstant("BrightnessValue", ExifTag.BrightnessValue);
                this.addConstant("ExposureBiasValue", ExifTag.ExposureBiasValue);
                this.addConstant("MaxApertureValue", ExifTag.MaxApertureValue);
                this.addConstant("SubjectDistance", ExifTag.SubjectDistance);
                this.addConstant("MeteringMode", ExifTag.MeteringMode);
                this.addConstant("LightSource", ExifTag.LightSource);
                this.addConstant("Flash", ExifTag.Flash);
                this.addConstant("FocalLength", ExifTag.FocalLength);
                this.addConstant("SubjectArea", ExifTag.SubjectArea);
                this.addConstant("MakerNote", ExifTag.MakerNote);
                this.addConstant("UserComment", ExifTag.UserComment);
                this.addConstant("SubsecTime", ExifTag.SubsecTime);
                this.addConstant("SubsecTimeOriginal", ExifTag.SubsecTimeOriginal);
                this.addConstant("SubsecTimeDigitized", ExifTag.SubsecTimeDigitized);
                this.addConstant("FlashpixVersion", ExifTag.FlashpixVersion);
                this.addConstant("ColorSpace", ExifTag.ColorSpace);
                this.addConstant("RelatedSoundFile", ExifTag.RelatedSoundFile);
                this.addConstant("FlashEnergy", ExifTag.FlashEnergy);
                this.addConstant("SpatialFrequencyResponse", ExifTag.SpatialFrequencyResponse);
                this.addConstant("FocalPlaneXResolution", ExifTag.FocalPlaneXResolution);
                this.addConstant("FocalPlaneYResolution", ExifTag.FocalPlaneYResolution);
                this.addConstant("FocalPlaneResolutionUnit", ExifTag.FocalPlaneResolutionUnit);
                this.addConstant("SubjectLocation", ExifTag.SubjectLocation);
                this.addConstant("ExposureIndex", ExifTag.ExposureIndex);
                this.addConstant("SensingMethod", ExifTag.SensingMethod);
                this.addConstant("FileSource", ExifTag.FileSource);
                this.addConstant("SceneType", ExifTag.SceneType);
                this.addConstant("CFAPattern", ExifTag.CFAPattern);
                this.addConstant("CustomRendered", ExifTag.CustomRendered);
                this.addConstant("ExposureMode", ExifTag.ExposureMode);
                this.addConstant("WhiteBalance", ExifTag.WhiteBalance);
                this.addConstant("DigitalZoomRatio", ExifTag.DigitalZoomRatio);
                this.addConstant("FocalLengthIn35MmFilm", ExifTag.FocalLengthIn35MmFilm);
                this.addConstant("SceneCaptureType", ExifTag.SceneCaptureType);
                this.addConstant("GainControl", ExifTag.GainControl);
                this.addConstant("Contrast", ExifTag.Contrast);
                this.addConstant("Saturation", ExifTag.Saturation);
                this.addConstant("Sharpness", ExifTag.Sharpness);
                this.addConstant("DeviceSettingDescription", ExifTag.DeviceSettingDescription);
                this.addConstant("SubjectDistanceRange", ExifTag.SubjectDistanceRange);
                this.addConstant("ImageUniqueID", ExifTag.ImageUniqueID);

                // gps
                this.addConstant("GPSVersionID", ExifTag.GPSVersionID);
                // The GPS tags occupy 0x0000 to 0x001e, below every other value in this class, so
                // no two constants here share a value. ImageTagStore keys entries by tag ID alone,
                // so a new tag whose value collides with one from another directory would replace
                // that entry in a store holding both.
                this.addConstant("GPSLatitudeRef", ExifTag.GPSLatitudeRef);
                this.addConstant("GPSLatitude", ExifTag.GPSLatitude);
                this.addConstant("GPSLongitudeRef", ExifTag.GPSLongitudeRef);
                this.addConstant("GPSLongitude", ExifTag.GPSLongitude);
                this.addConstant("GPSAltitudeRef", ExifTag.GPSAltitudeRef);
                this.addConstant("GPSAltitude", ExifTag.GPSAltitude);
                this.addConstant("GPSTimestamp", ExifTag.GPSTimestamp);
                this.addConstant("GPSSatellites", ExifTag.GPSSatellites);
                this.addConstant("GPSStatus", ExifTag.GPSStatus);
                this.addConstant("GPSMeasureMode", ExifTag.GPSMeasureMode);
                this.addConstant("GPSDOP", ExifTag.GPSDOP);
                this.addConstant("GPSSpeedRef", ExifTag.GPSSpeedRef);
                this.addConstant("GPSSpeed", ExifTag.GPSSpeed);
                this.addConstant("GPSTrackRef", ExifTag.GPSTrackRef);
                this.addConstant("GPSTrack", ExifTag.GPSTrack);
                this.addConstant("GPSImgDirectionRef", ExifTag.GPSImgDirectionRef);
                this.addConstant("GPSImgDirection", ExifTag.GPSImgDirection);
                this.addConstant("GPSMapDatum", ExifTag.GPSMapDatum);
                this.addConstant("GPSDestLatitudeRef", ExifTag.GPSDestLatitudeRef);
                this.addConstant("GPSDestLatitude", ExifTag.GPSDestLatitude);
                this.addConstant("GPSDestLongitudeRef", ExifTag.GPSDestLongitudeRef);
                this.addConstant("GPSDestLongitude", ExifTag.GPSDestLongitude);
                this.addConstant("GPSDestBearingRef", ExifTag.GPSDestBearingRef);
                this.addConstant("GPSDestBearing", ExifTag.GPSDestBearing);
                this.addConstant("GPSDestDistanceRef", ExifTag.GPSDestDistanceRef);
                this.addConstant("GPSDestDistance", ExifTag.GPSDestDistance);
                this.addConstant("GPSProcessingMethod", ExifTag.GPSProcessingMethod);
                this.addConstant("GPSAreaInformation", ExifTag.GPSAreaInformation);
                this.addConstant("GPSDateStamp", ExifTag.GPSDateStamp);
                this.addConstant("GPSDifferential", ExifTag.GPSDifferential);

                // others
                this.addConstant("StripOffsets", ExifTag.StripOffsets);
                // The thumbnail offset and its byte length describe one range and are only
                // meaningful together. In the standard they are not used for primary-image JPEG
                // data.
                this.addConstant("JPEGInterchangeFormat", ExifTag.JPEGInterchangeFormat);
                this.addConstant("JPEGInterchangeFormatLength", ExifTag.JPEGInterchangeFormatLength);
                // The two pointer tags hold offsets to the Exif and GPS directories rather than
                // image metadata. They are still registered as ordinary named constants.
                this.addConstant("ExifIfdPointer", ExifTag.ExifIfdPointer);
                this.addConstant("GPSIfdPointer", ExifTag.GPSIfdPointer);
                this.addConstant("RowsPerStrip", ExifTag.RowsPerStrip);
                this.addConstant("StripByteCounts", ExifTag.StripByteCounts);
                this.addConstant("PixelXDimension", ExifTag.PixelXDimension);
                this.addConstant("PixelYDimension", ExifTag.PixelYDimension);
                // Gamma and the ISO 12232 sensitivity tags belong to the Exif directory in the
                // standard but are registered here under "others". The grouping has no effect on
                // their values.
                this.addConstant("Gamma", ExifTag.Gamma);
                this.addConstant("SensitivityType", ExifTag.SensitivityType);
                this.addConstant("StandardOutputSensitivity", ExifTag.StandardOutputSensitivity);
                this.addConstant("RecommendedExposureIndex", ExifTag.RecommendedExposureIndex);
                this.addConstant("ISOSpeed", ExifTag.ISOSpeed);
                this.addConstant("ISOSpeedLatitudeYYY", ExifTag.ISOSpeedLatitudeYYY);
                this.addConstant("ISOSpeedLatitudeZZZ", ExifTag.ISOSpeedLatitudeZZZ);
                // The camera and lens identification tags occupy 0xa430 to 0xa435.
                this.addConstant("CameraOwnerName", ExifTag.CameraOwnerName);
                this.addConstant("BodySerialNumber", ExifTag.BodySerialNumber);
                this.addConstant("LensMake", ExifTag.LensMake);
                this.addConstant("LensModel", ExifTag.LensModel);
                this.addConstant("LensSerialNumber", ExifTag.LensSerialNumber);
                // LensSpecification is declared before LensMake but registered last. When
                // reordering, keep each name string paired with its matching field.
                this.addConstant("LensSpecification", ExifTag.LensSpecification);
            }
        });
    }

    /**
     * The class only carries int constants and their registration. Tag values are passed around as
     * plain ints, so no instance is ever needed.
     */
    private ExifTag() {
    }
}
