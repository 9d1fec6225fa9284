/*
 * Defines the numeric EXIF tag ids as plain int constants and registers them by name with EnumBase
 * when the class initializes. The groups are main TIFF image tags, Exif sub-IFD tags, GPS tags,
 * JPEG and strip layout tags, and a few later additions. Because the ids are ints rather than enum
 * instances, they can be passed straight to the int tag parameters of ExifTagStore's getters and
 * setters. That store keys its dictionary on the raw tag number alone, not on the IFD. The private
 * constructor keeps the class a holder of constants, and the only state is the EnumBase
 * registration made by the static block.
 */
package com.belvovio.signature.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Enumeration of EXIF tags
 */
public final class ExifTags extends EnumBase {

    ///
    /// TIFF tags
    ///
    public static final int ImageWidth = 0x0100;
    public static final int ImageLength = 0x0101;
    public static final int BitsPerSample = 0x0102;
    public static final int Compression = 0x0103;
    public static final int PhotometricInterpretation = 0x0106;
    public static final int ImageDescription = 0x010e;
    public static final int Make = 0x010f;
    public static final int Model = 0x0110;
    public static final int Orientation = 0x0112;
    public static final int SamplesPerPixel = 0x0115;
    public static final int XResolution = 0x011a;
    public static final int YResolution = 0x011b;
    public static final int PlanarConfiguration = 0x011c;
    public static final int ResolutionUnit = 0x0128;
    public static final int TransferFunction = 0x012d;
    public static final int Software = 0x0131;
    public static final int DateTime = 0x0132;
    public static final int Artist = 0x013b;
    public static final int WhitePoint = 0x013e;
    public static final int PrimaryChromaticities = 0x013f;
    public static final int YCbCrCoefficients = 0x0211;
    public static final int YCbCrSubSampling = 0x0212;
    public static final int YCbCrPositioning = 0x0213;
    public static final int ReferenceBlackWhite = 0x0214;
    public static final int Copyright = 0x8298;
    /// <summary>
    /// Pointer to EXIF private IFD
    /// </summary>
    public static final int ExifIfdPointer = 0x8769;
    /// <summary>
    /// Pointer to GPS private IFD
    /// </summary>
    public static final int GPSIfdPointer = 0x8825;

    

    ///
    /// SubIFD tags
    ///
    public static final int ExposureTime = 0x829a;
    public static final int FNumber = 0x829d;
    public static final int ExposureProgram = 0x8822;
    public static final int SpectralSensitivity = 0x8824;
    public static final int PhotographicSensitivity = 0x8827;
    public static final int OECF = 0x8828;
    /**
     * ExifVersion 0x9000 is 36864, the first id of the 0x9xxx block that runs through
     * SubsecTimeDigitized 0x9292.
     */
    public static final int ExifVersion = 0x9000;
    public static final int DateTimeOriginal = 0x9003;
    public static final int DateTimeDigitized = 0x9004;
    public static final int ComponentsConfiguration = 0x9101;
    public static final int CompressedBitsPerPixel = 0x9102;
    public static final int ShutterSpeedValue = 0x9201;
    public static final int ApertureValue = 0x9202;
    public static final int BrightnessValue = 0x9203;
    public static final int ExposureBiasValue = 0x9204;
    public static final int MaxApertureValue = 0x9205;
    public static final int SubjectDistance = 0x9206;
    public static final int MeteringMode = 0x9207;
    public static final int LightSource = 0x9208;
    public static final int Flash = 0x9209;
    public static final int FocalLength = 0x920a;
    public static final int SubjectArea = 0x9214;
    /**
     * MakerNote 0x927c is 37500. The store can hold a value of any TiffDataType2 kind under an id;
     * which getter returns it depends on the stored type.
     */
    public static final int MakerNote = 0x927c;
    public static final int UserComment = 0x9286;
    public static final int SubsecTime = 0x9290;
    public static final int SubsecTimeOriginal = 0x9291;
    public static final int SubsecTimeDigitized = 0x9292;
    /**
     * FlashpixVersion 0xa000 is 40960, and the rest of this group lies in the 0xa0xx to 0xa4xx
     * range.
     */
    public static final int FlashpixVersion = 0xa000;
    public static final int ColorSpace = 0xa001;
    public static final int RelatedSoundFile = 0xa004;
    public static final int FlashEnergy = 0xa20b;
    public static final int SpatialFrequencyResponse = 0xa20c;
    public static final int FocalPlaneXResolution = 0xa20e;
    public static final int FocalPlaneYResolution = 0xa20f;
    public static final int FocalPlaneResolutionUnit = 0xa210;
    public static final int SubjectLocation = 0xa214;
    public static final int ExposureIndex = 0xa215;
    public static final int SensingMethod = 0xa217;
    public static final int FileSource = 0xa300;
    public static final int SceneType = 0xa301;
    public static final int CFAPattern = 0xa302;
    public static final int CustomRendered = 0xa401;
    public static final int ExposureMode = 0xa402;
    public static final int WhiteBalance = 0xa403;
    public static final int DigitalZoomRatio = 0xa404;
    public static final int FocalLengthIn35MmFilm = 0xa405;
    public static final int SceneCaptureType = 0xa406;
    public static final int GainControl = 0xa407;
    public static final int Contrast = 0xa408;
    public static final int Saturation = 0xa409;
    public static final int Sharpness = 0xa40a;
    public static final int DeviceSettingDescription = 0xa40b;
    public static final int SubjectDistanceRange = 0xa40c;
    /**
     * ImageUniqueID 0xa420 (41984) is the highest id in the sub-IFD group.
     */
    public static final int ImageUniqueID = 0xa420;

    

    ///
    /// GPS tags
    ///
    public static final int GPSVersionID = 0x0000;
    /**
     * The GPS ids are consecutive small numbers starting at 0 with GPSVersionID, so GPSLatitudeRef
     * is 1. No other constant here is below 0x0100 (256), so none of them share a number with a
     * GPS id. ExifTagStore's putTag with an IFD of -1 takes the IFD from an existing entry, then
     * from CharUtils.defaultIfds, else 0. A GPS tag added with -1 that is in neither place is
     * therefore stored under IFD 0.
     */
    public static final int GPSLatitudeRef = 0x0001;
    public static final int GPSLatitude = 0x0002;
    public static final int GPSLongitudeRef = 0x0003;
    public static final int GPSLongitude = 0x0004;
    public static final int GPSAltitudeRef = 0x0005;
    public static final int GPSAltitude = 0x0006;
    public static final int GPSTimestamp = 0x0007;
    public static final int GPSSatellites = 0x0008;
    public static final int GPSStatus = 0x0009;
    public static final int GPSMeasureMode = 0x000a;
    public static final int GPSDOP = 0x000b;
    public static final int GPSSpeedRef = 0x000c;
    public static final int GPSSpeed = 0x000d;
    public static final int GPSTrackRef = 0x000e;
    public static final int GPSTrack = 0x000f;
    public static final int GPSImgDirectionRef = 0x0010;
    public static final int GPSImgDirection = 0x0011;
    public static final int GPSMapDatum = 0x0012;
    public static final int GPSDestLatitudeRef = 0x0013;
    public static final int GPSDestLatitude = 0x0014;
    public static final int GPSDestLongitudeRef = 0x0015;
    public static final int GPSDestLongitude = 0x0016;
    public static final int GPSDestBearingRef = 0x0017;
    public static final int GPSDestBearing = 0x0018;
    public static final int GPSDestDistanceRef = 0x0019;
    public static final int GPSDestDistance = 0x001a;
    public static final int GPSProcessingMethod = 0x001b;
    public static final int GPSAreaInformation = 0x001c;
    public static final int GPSDateStamp = 0x001d;
    /**
     * GPSDifferential 0x001e is 30, closing the block of 31 consecutive GPS ids from 0 to 30.
     */
    public static final int GPSDifferential = 0x001e;

    ///
    /// JPEG tags
    ///
    /// <summary>
    /// Tag StripOffsets
    /// </summary>
    public static final int StripOffsets = 0x0111;
    /// <summary>
    /// Tag JPEGInterchangeFormat
    /// </summary>
    public static final int JPEGInterchangeFormat = 0x0201;
    /// <summary>
    /// Tag JPEGInterchangeFormatLength
    /// </summary>
    public static final int JPEGInterchangeFormatLength = 0x0202;

    /// <summary>
    /// Tag RowsPerStrip
    /// </summary>
    public static final int RowsPerStrip = 0x0116;
    /// <summary>
    /// Tag StripByteCounts
    /// </summary>
    public static final int StripByteCounts = 0x0117;

    /**
     * PixelXDimension 0xa002 and PixelYDimension 0xa003 fall numerically between ColorSpace 0xa001
     * and RelatedSoundFile 0xa004, although they are declared in a later group.
     */
    public static final int PixelXDimension = 0xa002;
    public static final int PixelYDimension = 0xa003;

    /**
     * Gamma 0xa500 is 42240, the largest id declared in the class.
     */
    public static final int Gamma = 0xa500;


    /**
     * The sensitivity ids 0x8830 to 0x8835 (34864 to 34869) are consecutive and sit just above
     * OECF's 0x8828.
     */
    public static final int SensitivityType = 0x8830;
    public static final int StandardOutputSensitivity = 0x8831;
    public static final int RecommendedExposureIndex = 0x8832;
    public static final int ISOSpeed = 0x8833;
    public static final int ISOSpeedLatitudeYYY = 0x8834;
    public static final int ISOSpeedLatitudeZZZ = 0x8835;

    /**
     * The camera and lens ids occupy 0xA430 to 0xA435 (42032 to 42037). They are not declared in
     * numeric order.
     */
    public static final int CameraOwnerName = 0xA430;
    public static final int BodySerialNumber = 0xA431;
    public static final int LensMake = 0xA433;
    public static final int LensModel = 0xA434;
    public static final int LensSerialNumber = 0xA435;
    /**
     * LensSpecification 0xA432 is declared after LensSerialNumber 0xA435. Only the value matters,
     * not the position.
     */
    public static final int LensSpecification = 0xA432;

    /// <summary>
    /// Initializes static members of the EXIF tags class.
    /// </summary>
    static {
        // The registration object is an anonymous ValueEnumInfo subclass whose instance
        // initializer makes the addValue calls. All names are added while it is being constructed,
        // before register receives it. The constants are compile-time constant ints, so reading
        // one from another class does not initialize ExifTags or run this block.
        EnumBase.register(new ValueEnumInfo(ExifTags.class, Integer.class) {
            {
                // Each registered name is its own string literal, not taken from the field.
                // Renaming a field without editing its string leaves the old name registered.
                addValue("ImageWidth", ExifTags.ImageWidth);
                addValue("ImageLength", ExifTags.ImageLength);
                addValue("BitsPerSample", ExifTags.BitsPerSample);
                addValue("Compression", ExifTags.Compression);
                addValue("PhotometricInterpretation", ExifTags.PhotometricInterpretation);
                addValue("ImageDescription", ExifTags.ImageDescription);
                addValue("Make", ExifTags.Make);
                addValue("Model", ExifTags.Model);
                addValue("Orientation", ExifTags.Orientation);
                addValue("SamplesPerPixel", ExifTags.SamplesPerPixel);
                addValue("XResolution", ExifTags.XResolution);
                addValue("YResolution", ExifTags.YResolution);
                addValue("PlanarConfiguration", ExifTags.PlanarConfiguration);
                addValue("ResolutionUnit", ExifTags.ResolutionUnit);
                addValue("TransferFunction", ExifTags.TransferFunction);
                addValue("Software", ExifTags.Software);
                addValue("DateTime", ExifTags.DateTime);
                addValue("Artist", ExifTags.Artist);
                addValue("WhitePoint", ExifTags.WhitePoint);
                addValue("PrimaryChromaticities", ExifTags.PrimaryChromaticities);
                addValue("YCbCrCoefficients", ExifTags.YCbCrCoefficients);
                addValue("YCbCrSubSampling", ExifTags.YCbCrSubSampling);
                addValue("YCbCrPositioning", ExifTags.YCbCrPositioning);
                addValue("ReferenceBlackWhite", ExifTags.ReferenceBlackWhite);
                addValue("Copyright", ExifTags.Copyright);

                // Tags used by Exif SubIFD

                addValue("ExposureTime", ExifTags.ExposureTime);
                // The sub-IFD names are registered in the same ascending id order as their
                // declarations.
                addValue("FNumber", ExifTags.FNumber);
                addValue("ExposureProgram", ExifTags.ExposureProgram);
                addValue("SpectralSensitivity", ExifTags.SpectralSensitivity);
                addValue("PhotographicSensitivity", ExifTags.PhotographicSensitivity);
                addValue("OECF", ExifTags.OECF);
                addValue("ExifVersion", ExifTags.ExifVersion);
                addValue("DateTimeOriginal", ExifTags.DateTimeOriginal);
                addValue("DateTimeDigitized", ExifTags.DateTimeDigitized);
                addValue("ComponentsConfiguration", ExifTags.ComponentsConfiguration);
                addValue("CompressedBitsPerPixel", ExifTags.CompressedBitsPerPixel);
                addValue("ShutterSpeedValue", ExifTags.ShutterSpeedValue);
                addValue("ApertureValue", ExifTags.ApertureValue);
                addValue("BrightnessValue", ExifTags.BrightnessValue);
                addValue("ExposureBiasValue", ExifTags.ExposureBiasValue);
                addValue("MaxApertureValue", ExifTags.MaxApertureValue);
                addValue("SubjectDistance", ExifTags.SubjectDistance);
                addValue("MeteringMode", ExifTags.MeteringMode);
                addValue("LightSource", ExifTags.LightSource);
                addValue("Flash", ExifTags.Flash);
                addValue("FocalLength", ExifTags.FocalLength);
                addValue("SubjectArea", ExifTags.SubjectArea);
                // MakerNote and UserComment are registered like any other id; the name table holds
                // only the name and the int.
                addValue("MakerNote", ExifTags.MakerNote);
                addValue("UserComment", ExifTags.UserComment);
                addValue("SubsecTime", ExifTags.SubsecTime);
                addValue("SubsecTimeOriginal", ExifTags.SubsecTimeOriginal);
                addValue("SubsecTimeDigitized", ExifTags.SubsecTimeDigitized);
                addValue("FlashpixVersion", ExifTags.FlashpixVersion);
                addValue("ColorSpace", ExifTags.ColorSpace);
                addValue("RelatedSoundFile", ExifTags.RelatedSoundFile);
                addValue("FlashEnergy", ExifTags.FlashEnergy);
                addValue("SpatialFrequencyResponse", ExifTags.SpatialFrequencyResponse);
                addValue("FocalPlaneXResolution", ExifTags.FocalPlaneXResolution);
                addValue("FocalPlaneYResolution", ExifTags.FocalPlaneYResolution);
                addValue("FocalPlaneResolutionUnit", ExifTags.FocalPlaneResolutionUnit);
                addValue("SubjectLocation", ExifTags.SubjectLocation);
                addValue("ExposureIndex", ExifTags.ExposureIndex);
                addValue("SensingMethod", ExifTags.SensingMethod);
                addValue("FileSource", ExifTags.FileSource);
                addValue("SceneType", ExifTags.SceneType);
                addValue("CFAPattern", ExifTags.CFAPattern);
                addValue("CustomRendered", ExifTags.CustomRendered);
                addValue("ExposureMode", ExifTags.ExposureMode);
                addValue("WhiteBalance", ExifTags.WhiteBalance);
                addValue("DigitalZoomRatio", ExifTags.DigitalZoomRatio);
                addValue("FocalLengthIn35MmFilm", ExifTags.FocalLengthIn35MmFilm);
                addValue("SceneCaptureType", ExifTags.SceneCaptureType);
                addValue("GainControl", ExifTags.GainControl);
                addValue("Contrast", ExifTags.Contrast);
                addValue("Saturation", ExifTags.Saturation);
                addValue("Sharpness", ExifTags.Sharpness);
                addValue("DeviceSettingDescription", ExifTags.DeviceSettingDescription);
                addValue("SubjectDistanceRange", ExifTags.SubjectDistanceRange);
                // ImageUniqueID ends the sub-IFD names; the GPS names follow.
                addValue("ImageUniqueID", ExifTags.ImageUniqueID);


                //// GPS tags

                addValue("GPSVersionID", ExifTags.GPSVersionID);
                // The GPS names map to the small ids 1 to 30, after GPSVersionID's 0. Because GPS
                // ids and the other ids never share a number, a reverse lookup from value to name
                // has only one candidate here.
                addValue("GPSLatitudeRef", ExifTags.GPSLatitudeRef);
                addValue("GPSLatitude", ExifTags.GPSLatitude);
                addValue("GPSLongitudeRef", ExifTags.GPSLongitudeRef);
                addValue("GPSLongitude", ExifTags.GPSLongitude);
                addValue("GPSAltitudeRef", ExifTags.GPSAltitudeRef);
                addValue("GPSAltitude", ExifTags.GPSAltitude);
                addValue("GPSTimestamp", ExifTags.GPSTimestamp);
                addValue("GPSSatellites", ExifTags.GPSSatellites);
                addValue("GPSStatus", ExifTags.GPSStatus);
                addValue("GPSMeasureMode", ExifTags.GPSMeasureMode);
                addValue("GPSDOP", ExifTags.GPSDOP);
                addValue("GPSSpeedRef", ExifTags.GPSSpeedRef);
                addValue("GPSSpeed", ExifTags.GPSSpeed);
                addValue("GPSTrackRef", ExifTags.GPSTrackRef);
                addValue("GPSTrack", ExifTags.GPSTrack);
                addValue("GPSImgDirectionRef", ExifTags.GPSImgDirectionRef);
                addValue("GPSImgDirection", ExifTags.GPSImgDirection);
                addValue("GPSMapDatum", ExifTags.GPSMapDatum);
                addValue("GPSDestLatitudeRef", ExifTags.GPSDestLatitudeRef);
                addValue("GPSDestLatitude", ExifTags.GPSDestLatitude);
                addValue("GPSDestLongitudeRef", ExifTags.GPSDestLongitudeRef);
                addValue("GPSDestLongitude", ExifTags.GPSDestLongitude);
                addValue("GPSDestBearingRef", ExifTags.GPSDestBearingRef);
                addValue("GPSDestBearing", ExifTags.GPSDestBearing);
                addValue("GPSDestDistanceRef", ExifTags.GPSDestDistanceRef);
                addValue("GPSDestDistance", ExifTags.GPSDestDistance);
                addValue("GPSProcessingMethod", ExifTags.GPSProcessingMethod);
                addValue("GPSAreaInformation", ExifTags.GPSAreaInformation);
                addValue("GPSDateStamp", ExifTags.GPSDateStamp);
                // GPSDifferential is the last of the 31 GPS registrations.
                addValue("GPSDifferential", ExifTags.GPSDifferential);

                //// Tags with JPEG

                addValue("StripOffsets", ExifTags.StripOffsets);
                // The JPEG thumbnail ids are registered together with StripOffsets, even though
                // StripOffsets 0x0111 (273) lies among the main image ids numerically.
                // JPEGInterchangeFormat 0x0201 is 513, and its length tag is the next number, 514.
                addValue("JPEGInterchangeFormat", ExifTags.JPEGInterchangeFormat);
                addValue("JPEGInterchangeFormatLength", ExifTags.JPEGInterchangeFormatLength);

                /// EXIF SubIFD

                addValue("ExifIfdPointer", ExifTags.ExifIfdPointer);

                /// GPS IFD

                addValue("GPSIfdPointer", ExifTags.GPSIfdPointer);

                // RowsPerStrip and StripByteCounts are registered only after the two IFD pointer
                // tags, so registration order does not follow either declaration order or id
                // order.
                addValue("RowsPerStrip", ExifTags.RowsPerStrip);
                addValue("StripByteCounts", ExifTags.StripByteCounts);

                // The pixel dimension names come after the strip tags although their ids sit
                // inside the sub-IFD range near ColorSpace.
                addValue("PixelXDimension", ExifTags.PixelXDimension);
                addValue("PixelYDimension", ExifTags.PixelYDimension);

                // Gamma registers the largest id, 42240.
                addValue("Gamma", ExifTags.Gamma);

                // The six sensitivity names map to the consecutive ids 34864 through 34869.
                addValue("SensitivityType", ExifTags.SensitivityType);
                addValue("StandardOutputSensitivity", ExifTags.StandardOutputSensitivity);
                addValue("RecommendedExposureIndex", ExifTags.RecommendedExposureIndex);
                addValue("ISOSpeed", ExifTags.ISOSpeed);
                addValue("ISOSpeedLatitudeYYY", ExifTags.ISOSpeedLatitudeYYY);
                addValue("ISOSpeedLatitudeZZZ", ExifTags.ISOSpeedLatitudeZZZ);

                // The camera and lens names are added in declaration order, so the value 42034 for
                // LensSpecification is registered after 42037.
                addValue("CameraOwnerName", ExifTags.CameraOwnerName);
                addValue("BodySerialNumber", ExifTags.BodySerialNumber);
                addValue("LensMake", ExifTags.LensMake);
                addValue("LensModel", ExifTags.LensModel);
                addValue("LensSerialNumber", ExifTags.LensSerialNumber);
                // LensSpecification is the final addValue call; any new constant needs both a
                // field above and a matching call in this block to be known by name.
                addValue("LensSpecification", ExifTags.LensSpecification);
            }
        });
    }

    /// <summary>
    /// Prevents a default instance of the ExifTags class from being created.
    /// </summary>
    private ExifTags() {
    }
}
