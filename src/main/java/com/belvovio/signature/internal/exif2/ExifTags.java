package com.belvovio.signature.internal.exif2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Represents the well-known EXIF tags.
 */
public final class ExifTags extends EnumBase {

    /**
     * Image width
     */
    public static final int ImageWidth = 256;
    /**
     * Image length
     */
    public static final int ImageLength = 257;
    /**
     * Bits per sample
     */
    public static final int BitsPerSample = 258;
    /**
     * Compression scheme
     */
    public static final int Compression = 259;
    /**
     * Pixel composition
     */
    public static final int PhotometricInterpretation = 262;
    /**
     * Image description
     */
    public static final int ImageDescription = 270;
    /**
     * Manufacturer of image input equipment
     */
    public static final int Make = 271;
    /**
     * Model of image input equipment
     */
    public static final int Model = 272;
    /**
     * Image orientation viewed in terms of rows and columns
     */
    public static final int Orientation = 274;
    /**
     * Number of components
     */
    public static final int SamplesPerPixel = 277;
    /**
     * Image resolution in width direction
     */
    public static final int XResolution = 282;
    /**
     * Image resolution in height direction
     */
    public static final int YResolution = 283;
    /**
     * Image data arrangement
     */
    public static final int PlanarConfiguration = 284;
    /**
     * Unit of X and Y resolution
     */
    public static final int ResolutionUnit = 296;
    /**
     * Transfer function
     */
    public static final int TransferFunction = 301;
    /**
     * Software used
     */
    public static final int Software = 305;
    /**
     * File change date and time
     */
    public static final int DateTime = 306;
    /**
     * Person who created the image
     */
    public static final int Artist = 315;
    /**
     * White point chromaticity
     */
    public static final int WhitePoint = 318;
    /**
     * Chromaticities of primaries
     */
    public static final int PrimaryChromaticities = 319;
    /**
     * Color space transformation matrix coefficients
     */
    public static final int YCbCrCoefficients = 529;
    /**
     * Subsampling ratio of Y to C
     */
    public static final int YCbCrSubSampling = 530;
    /**
     * Y and C positioning
     */
    public static final int YCbCrPositioning = 531;
    /**
     * Pair of black and white reference values
     */
    public static final int ReferenceBlackWhite = 532;
    /**
     * Copyright holder
     */
    public static final int Copyright = 33432;
    /**
     * Exposure time
     */
    public static final int ExposureTime = 33434;
    /**
     * F number
     */
    public static final int FNumber = 33437;
    /**
     * Class of the program used by the camera to set exposure when the picture is taken
     */
    public static final int ExposureProgram = 34850;
    /**
     * Spectral sensitivity
     */
    public static final int SpectralSensitivity = 34852;
    /**
     * Sensitivity of the camera
     */
    public static final int PhotographicSensitivity = 34855;
    /**
     * Optoelectric conversion factor
     */
    public static final int OECF = 34856;

    /**
     * Exif version
     */
    public static final int ExifVersion = 36864;
    /**
     * Date and time of original data generation
     */
    public static final int DateTimeOriginal = 36867;
    /**
     * Date and time of digital data generation
     */
    public static final int DateTimeDigitized = 36868;
    /**
     * Meaning of each component
     */
    public static final int ComponentsConfiguration = 37121;
    /**
     * Image compression mode
     */
    public static final int CompressedBitsPerPixel = 37122;
    /**
     * Shutter speed
     */
    public static final int ShutterSpeedValue = 37377;
    /**
     * Aperture
     */
    public static final int ApertureValue = 37378;
    /**
     * Brightness of taken subject
     */
    public static final int BrightnessValue = 37379;
    /**
     * Exposure bias
     */
    public static final int ExposureBiasValue = 37380;
    /**
     * Maximum lens aperture
     */
    public static final int MaxApertureValue = 37381;
    /**
     * Distance to subject
     */
    public static final int SubjectDistance = 37382;
    /**
     * Metering mode.
     */
    public static final int MeteringMode = 37383;
    /**
     * Light source
     */
    public static final int LightSource = 37384;
    /**
     * Flash
     */
    public static final int Flash = 37385;
    /**
     * Lens focal length
     */
    public static final int FocalLength = 37386;
    /**
     * Subject area.
     */
    public static final int SubjectArea = 37396;
    /**
     * Manufacturer notes
     */
    public static final int MakerNote = 37500;
    /**
     * User comments
     */
    public static final int UserComment = 37510;
    /**
     * DateTime subseconds
     */
    public static final int SubsecTime = 37520;
    /**
     * DateTimeOriginal subseconds
     */
    public static final int SubsecTimeOriginal = 37521;
    /**
     * DateTimeDigitized subseconds
     */
    public static final int SubsecTimeDigitized = 37522;

    /**
     * Supported Flashpix version
     */
    public static final int FlashpixVersion = 40960;
    /**
     * Color space information
     */
    public static final int ColorSpace = 40961;
    /**
     * Related audio file. This tag is used to record the name of an audio file related to the image data.
     */
    public static final int RelatedSoundFile = 40964;
    /**
     * Flash energy
     */
    public static final int FlashEnergy = 41483;
    /**
     * Spatial frequency response
     */
    public static final int SpatialFrequencyResponse = 41484;
    /**
     * Focal plane X resolution
     */
    public static final int FocalPlaneXResolution = 41486;
    /**
     * Focal plane Y resolution
     */
    public static final int FocalPlaneYResolution = 41487;
    /**
     * Focal plane resolution unit
     */
    public static final int FocalPlaneResolutionUnit = 41488;
    /**
     * Subject location
     */
    public static final int SubjectLocation = 41492;
    /**
     * Exposure index
     */
    public static final int ExposureIndex = 41493;
    /**
     * Sensing method
     */
    public static final int SensingMethod = 41495;
    /**
     * File source
     */
    public static final int FileSource = 41728;
    /**
     * Scene type
     */
    public static final int SceneType = 41729;
    /**
     * CFA pattern
     */
    public static final int CFAPattern = 41730;
    /**
     * Custom image processing
     */
    public static final int CustomRendered = 41985;
    /**
     * Exposure mode
     */
    public static final int ExposureMode = 41986;
    /**
     * White balance
     */
    public static final int WhiteBalance = 41987;
    /**
     * Digital zoom ratio
     */
    public static final int DigitalZoomRatio = 41988;
    /**
     * Focal length in 35 mm film
     */
    public static final int FocalLengthIn35MmFilm = 41989;
    /**
     * Scene capture type
     */
    public static final int SceneCaptureType = 41990;
    /**
     * Gain control
     */
    public static final int GainControl = 41991;
    /**
     * Contrast
     */
    public static final int Contrast = 41992;
    /**
     * Saturation
     */
    public static final int Saturation = 41993;
    /**
     * Sharpness
     */
    public static final int Sharpness = 41994;
    /**
     * Device settings description
     */
    public static final int DeviceSettingDescription = 41995;
    /**
     * Subject distance range
     */
    public static final int SubjectDistanceRange = 41996;
    /**
     * Unique Image ID
     */
    public static final int ImageUniqueID = 42016;

    /**
     * GPS tag version.
     */
    public static final int GPSVersionID = 0;
    /**
     * North or South Latitude
     */
    public static final int GPSLatitudeRef = 1;
    /**
     * Latitude
     */
    public static final int GPSLatitude = 2;
    /**
     * East or West Longitude
     */
    public static final int GPSLongitudeRef = 3;
    /**
     * Longitude
     */
    public static final int GPSLongitude = 4;
    /**
     * Altitude reference
     */
    public static final int GPSAltitudeRef = 5;
    /**
     * Altitude
     */
    public static final int GPSAltitude = 6;
    /**
     * GPS time (atomic clock)
     */
    public static final int GPSTimestamp = 7;
    /**
     * GPS satellites used for measurement
     */
    public static final int GPSSatellites = 8;
    /**
     * GPS receiver status
     */
    public static final int GPSStatus = 9;
    /**
     * GPS measurement mode
     */
    public static final int GPSMeasureMode = 10;
    /**
     * Measurement precision
     */
    public static final int GPSDOP = 11;
    /**
     * Unit used to express GPS receiver speed of movement
     */
    public static final int GPSSpeedRef = 12;
    /**
     * GPS receiver speed of movement
     */
    public static final int GPSSpeed = 13;
    /**
     * Reference for direction of movement
     */
    public static final int GPSTrackRef = 14;
    /**
     * Direction of movement
     */
    public static final int GPSTrack = 15;
    /**
     * Reference for direction of image
     */
    public static final int GPSImgDirectionRef = 16;
    /**
     * Direction of image
     */
    public static final int GPSImgDirection = 17;
    /**
     * Geodetic survey data used
     */
    public static final int GPSMapDatum = 18;
    /**
     * Reference for latitude of destination
     */
    public static final int GPSDestLatitudeRef = 19;
    /**
     * Latitude of destination
     */
    public static final int GPSDestLatitude = 20;
    /**
     * Reference for longitude of destination
     */
    public static final int GPSDestLongitudeRef = 21;
    /**
     * Longitude of destination
     */
    public static final int GPSDestLongitude = 22;
    /**
     * Reference for bearing of destination
     */
    public static final int GPSDestBearingRef = 23;
    /**
     * Bearing of destination
     */
    public static final int GPSDestBearing = 24;
    /**
     * Reference for distance to destination
     */
    public static final int GPSDestDistanceRef = 25;
    /**
     * Distance to destination
     */
    public static final int GPSDestDistance = 26;
    /**
     * Name of GPS processing method
     */
    public static final int GPSProcessingMethod = 27;
    /**
     * Name of GPS area
     */
    public static final int GPSAreaInformation = 28;
    /**
     * GPS date (atomic clock)
     */
    public static final int GPSDateStamp = 29;
    /**
     * GPS differential correction
     */
    public static final int GPSDifferential = 30;

    /**
     * Tiff Strip Offsets.
     */
    public static final int StripOffsets = 0x111;
    /**
     * JPEG SOI offset
     */
    public static final int JPEGInterchangeFormat = 0x201;
    /**
     * JPEG data length
     */
    public static final int JPEGInterchangeFormatLength = 0x202;
    /**
     * Exif IFD pointer.
     */
    public static final int ExifIfdPointer = 0x8769;
    /**
     * GPS ifd pointer.
     */
    public static final int GPSIfdPointer = 0x8825;
    /**
     * Tiff Rows Per Strip.
     */
    public static final int RowsPerStrip = 0x116;
    /**
     * Tiff Strip Byte Counts.
     */
    public static final int StripByteCounts = 0x117;
    /**
     * Pixel X dimension.
     */
    public static final int PixelXDimension = 0xA002;
    /**
     * Pixel Y dimension.
     */
    public static final int PixelYDimension = 0xA003;
    /**
     * Gamma value specific to the image.
     */
    public static final int Gamma = 0xA500;
    /**
     * Type of photographic sensitivity.
     */
    public static final int SensitivityType = 0x8830;
    /**
     * Standard output sensitivity value.
     */
    public static final int StandardOutputSensitivity = 0x8831;
    /**
     * Recommended exposure index value.
     */
    public static final int RecommendedExposureIndex = 0x8832;
    /**
     * ISO speed value.
     */
    public static final int ISOSpeed = 0x8833;
    /**
     * Latitude of ISO speed. The latitude of the ISO speed corresponding to the value of the recommended exposure index.
     */
    public static final int ISOSpeedLatitudeYYY = 0x8834;
    /**
     * Latitude of ISO speed. The latitude of the ISO speed corresponding to the value of the recommended exposure index.
     */
    public static final int ISOSpeedLatitudeZZZ = 0x8835;
    /**
     * Camera owner name.
     */
    public static final int CameraOwnerName = 0xA430;
    /**
     * Body serial number.
     */
    public static final int BodySerialNumber = 0xA431;
    /**
     * Lens maker.
     */
    public static final int LensMake = 0xA433;
    /**
     * Lens model.
     */
    public static final int LensModel = 0xA434;
    /**
     * Lens serial number.
     */
    public static final int LensSerialNumber = 0xA435;
    /**
     * Lens specification.
     */
    public static final int LensSpecification = 0xA432;

    /**
     * Holds only constants, so instances are never created.
     */
    private ExifTags() {
    }

    static {
        // Registers every field's name and number under Integer, one entry at a time. This list
        // repeats the constants above by hand, so a new or changed field needs the same name
        // string and number added here too. The values are long literals, and all of them fit in
        // an int. The largest is 0xA500, which is 42240.
        register(new ValueEnumInfo(ExifTags.class, Integer.class) {{
            // Baseline TIFF tags of the main image directory, in ascending order from 256 up to
            // 532.
            addValue("ImageWidth", 256L);
            addValue("ImageLength", 257L);
            addValue("BitsPerSample", 258L);
            addValue("Compression", 259L);
            addValue("PhotometricInterpretation", 262L);
            addValue("ImageDescription", 270L);
            addValue("Make", 271L);
            addValue("Model", 272L);
            addValue("Orientation", 274L);
            addValue("SamplesPerPixel", 277L);
            addValue("XResolution", 282L);
            addValue("YResolution", 283L);
            addValue("PlanarConfiguration", 284L);
            addValue("ResolutionUnit", 296L);
            addValue("TransferFunction", 301L);
            addValue("Software", 305L);
            addValue("DateTime", 306L);
            addValue("Artist", 315L);
            addValue("WhitePoint", 318L);
            addValue("PrimaryChromaticities", 319L);
            addValue("YCbCrCoefficients", 529L);
            addValue("YCbCrSubSampling", 530L);
            addValue("YCbCrPositioning", 531L);
            addValue("ReferenceBlackWhite", 532L);
            addValue("Copyright", 33432L);
            addValue("ExposureTime", 33434L);
            addValue("FNumber", 33437L);
            addValue("ExposureProgram", 34850L);
            addValue("SpectralSensitivity", 34852L);
            addValue("PhotographicSensitivity", 34855L);
            addValue("OECF", 34856L);
            // Exif sub-directory tags, 36864 to 37522. In EXIF these are reached through the
            // pointer registered below as ExifIfdPointer (0x8769, which is 34665).
            addValue("ExifVersion", 36864L);
            addValue("DateTimeOriginal", 36867L);
            addValue("DateTimeDigitized", 36868L);
            addValue("ComponentsConfiguration", 37121L);
            addValue("CompressedBitsPerPixel", 37122L);
            addValue("ShutterSpeedValue", 37377L);
            addValue("ApertureValue", 37378L);
            addValue("BrightnessValue", 37379L);
            addValue("ExposureBiasValue", 37380L);
            addValue("MaxApertureValue", 37381L);
            addValue("SubjectDistance", 37382L);
            addValue("MeteringMode", 37383L);
            addValue("LightSource", 37384L);
            addValue("Flash", 37385L);
            addValue("FocalLength", 37386L);
            addValue("SubjectArea", 37396L);
            addValue("MakerNote", 37500L);
            addValue("UserComment", 37510L);
            addValue("SubsecTime", 37520L);
            addValue("SubsecTimeOriginal", 37521L);
            addValue("SubsecTimeDigitized", 37522L);
            // Second Exif block, 40960 to 42016, still ascending. 40962 and 40963 are skipped
            // here; they are registered later in hex form as PixelXDimension and PixelYDimension.
            addValue("FlashpixVersion", 40960L);
            addValue("ColorSpace", 40961L);
            addValue("RelatedSoundFile", 40964L);
            addValue("FlashEnergy", 41483L);
            addValue("SpatialFrequencyResponse", 41484L);
            addValue("FocalPlaneXResolution", 41486L);
            addValue("FocalPlaneYResolution", 41487L);
            addValue("FocalPlaneResolutionUnit", 41488L);
            addValue("SubjectLocation", 41492L);
            addValue("ExposureIndex", 41493L);
            addValue("SensingMethod", 41495L);
            addValue("FileSource", 41728L);
            addValue("SceneType", 41729L);
            addValue("CFAPattern", 41730L);
            addValue("CustomRendered", 41985L);
            addValue("ExposureMode", 41986L);
            addValue("WhiteBalance", 41987L);
            addValue("DigitalZoomRatio", 41988L);
            addValue("FocalLengthIn35MmFilm", 41989L);
            addValue("SceneCaptureType", 41990L);
            addValue("GainControl", 41991L);
            addValue("Contrast", 41992L);
            addValue("Saturation", 41993L);
            addValue("Sharpness", 41994L);
            addValue("DeviceSettingDescription", 41995L);
            addValue("SubjectDistanceRange", 41996L);
            addValue("ImageUniqueID", 42016L);
            // GPS tags are numbered from 0 within the GPS directory, which is reached through
            // GPSIfdPointer (0x8825, which is 34853). They are not part of the main directory.
            // Because ExifDirectory keys its entries by number only, 0 to 30 must not be reused by
            // any other tag in this list.
            addValue("GPSVersionID", 0L);
            addValue("GPSLatitudeRef", 1L);
            addValue("GPSLatitude", 2L);
            addValue("GPSLongitudeRef", 3L);
            addValue("GPSLongitude", 4L);
            addValue("GPSAltitudeRef", 5L);
            addValue("GPSAltitude", 6L);
            addValue("GPSTimestamp", 7L);
            addValue("GPSSatellites", 8L);
            addValue("GPSStatus", 9L);
            addValue("GPSMeasureMode", 10L);
            addValue("GPSDOP", 11L);
            addValue("GPSSpeedRef", 12L);
            addValue("GPSSpeed", 13L);
            addValue("GPSTrackRef", 14L);
            addValue("GPSTrack", 15L);
            addValue("GPSImgDirectionRef", 16L);
            addValue("GPSImgDirection", 17L);
            addValue("GPSMapDatum", 18L);
            addValue("GPSDestLatitudeRef", 19L);
            addValue("GPSDestLatitude", 20L);
            addValue("GPSDestLongitudeRef", 21L);
            addValue("GPSDestLongitude", 22L);
            addValue("GPSDestBearingRef", 23L);
            addValue("GPSDestBearing", 24L);
            addValue("GPSDestDistanceRef", 25L);
            addValue("GPSDestDistance", 26L);
            addValue("GPSProcessingMethod", 27L);
            addValue("GPSAreaInformation", 28L);
            addValue("GPSDateStamp", 29L);
            addValue("GPSDifferential", 30L);
            // The remaining tags are written in hex, and each one falls into a gap between the
            // decimal groups above. StripOffsets is 0x111, which is 273, sitting between Model
            // (272) and Orientation (274). 0x201 and 0x202 are 513 and 514, between
            // PrimaryChromaticities (319) and YCbCrCoefficients (529).
            addValue("StripOffsets", 0x111L);
            addValue("JPEGInterchangeFormat", 0x201L);
            addValue("JPEGInterchangeFormatLength", 0x202L);
            // In EXIF these two tags hold the offsets of the Exif and GPS sub-directories rather
            // than image data. 0x8769 is 34665 and 0x8825 is 34853.
            addValue("ExifIfdPointer", 0x8769L);
            addValue("GPSIfdPointer", 0x8825L);
            // 0x116 is 278 and 0x117 is 279, between SamplesPerPixel (277) and XResolution (282).
            // They are listed after 34853, so this hex group is not in numeric order.
            addValue("RowsPerStrip", 0x116L);
            addValue("StripByteCounts", 0x117L);
            // 0xA002 is 40962 and 0xA003 is 40963, which fill the gap between ColorSpace (40961)
            // and RelatedSoundFile (40964). 0xA500 is 42240, the largest value in the whole list.
            addValue("PixelXDimension", 0xA002L);
            addValue("PixelYDimension", 0xA003L);
            addValue("Gamma", 0xA500L);
            // 0x8830 to 0x8835 are the consecutive numbers 34864 to 34869. They lie after
            // GPSIfdPointer (34853) and before ExifVersion (36864).
            addValue("SensitivityType", 0x8830L);
            addValue("StandardOutputSensitivity", 0x8831L);
            addValue("RecommendedExposureIndex", 0x8832L);
            addValue("ISOSpeed", 0x8833L);
            addValue("ISOSpeedLatitudeYYY", 0x8834L);
            addValue("ISOSpeedLatitudeZZZ", 0x8835L);
            // 0xA430 is 42032, 0xA431 is 42033, 0xA433 is 42035, 0xA434 is 42036 and 0xA435 is
            // 42037. LensSpecification is 0xA432, which is 42034; it is registered last even
            // though its value falls between BodySerialNumber and LensMake.
            addValue("CameraOwnerName", 0xA430L);
            addValue("BodySerialNumber", 0xA431L);
            addValue("LensMake", 0xA433L);
            addValue("LensModel", 0xA434L);
            addValue("LensSerialNumber", 0xA435L);
            addValue("LensSpecification", 0xA432L);
        }});
    }
}
