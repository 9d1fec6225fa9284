package com.belvovio.signature.internal.c.a.pd.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Identifies the Exif tags.
 */
public final class ExifTags extends EnumBase {

    /**
     * The image width
     */
    public static final int IMAGE_WIDTH = 256;

    /**
     * The image length
     */
    public static final int IMAGE_LENGTH = 257;

    /**
     * The bits per sample
     */
    public static final int BITS_PER_SAMPLE = 258;

    /**
     * The compression
     */
    public static final int COMPRESSION = 259;

    /**
     * The photometric interpretation
     */
    public static final int PHOTOMETRIC_INTERPRETATION = 262;

    /**
     * The image description
     */
    public static final int IMAGE_DESCRIPTION = 270;

    /**
     * The make
     */
    public static final int MAKE = 271;

    /**
     * The model
     */
    public static final int MODEL = 272;

    /**
     * The orientation
     */
    public static final int ORIENTATION = 274;

    /**
     * The samples per pixel
     */
    public static final int SAMPLES_PER_PIXEL = 277;

    /**
     * The x resolution
     */
    public static final int X_RESOLUTION = 282;

    /**
     * The y resolution
     */
    public static final int Y_RESOLUTION = 283;

    /**
     * The planar configuration
     */
    public static final int PLANAR_CONFIGURATION = 284;

    /**
     * The resolution unit
     */
    public static final int RESOLUTION_UNIT = 296;

    /**
     * The transfer function
     */
    public static final int TRANSFER_FUNCTION = 301;

    /**
     * The software
     */
    public static final int SOFTWARE = 305;

    /**
     * The date time
     */
    public static final int DATE_TIME = 306;

    /**
     * The artist
     */
    public static final int ARTIST = 315;

    /**
     * The white point
     */
    public static final int WHITE_POINT = 318;

    /**
     * The primary chromaticities
     */
    public static final int PRIMARY_CHROMATICITIES = 319;

    /**
     * The ycbcr coefficients
     */
    public static final int YCBCR_COEFFICIENTS = 529;

    /**
     * The ycbcr sub sampling
     */
    public static final int YCBCR_SUB_SAMPLING = 530;

    /**
     * The ycbcr positioning
     */
    public static final int YCBCR_POSITIONING = 531;

    /**
     * The reference black white
     */
    public static final int REFERENCE_BLACK_WHITE = 532;

    /**
     * The copyright
     */
    public static final int COPYRIGHT = 33432;

    /**
     * The exposure time
     */
    public static final int EXPOSURE_TIME = 33434;

    /**
     * The fNumber
     */
    public static final int F_NUMBER = 33437;

    /**
     * The exposure program
     */
    public static final int EXPOSURE_PROGRAM = 34850;

    /**
     * The spectral sensitivity
     */
    public static final int SPECTRAL_SENSITIVITY = 34852;

    /**
     * The photographicSensitivity
     */
    public static final int PHOTOGRAPHIC_SENSITIVITY = 34855;

    /**
     * The oecf
     */
    public static final int OECF = 34856;

    /**
     * The Exif version
     */
    public static final int EXIF_VERSION = 36864;

    /**
     * The date time original
     */
    public static final int DATE_TIME_ORIGINAL = 36867;

    /**
     * The date time digitized
     */
    public static final int DATE_TIME_DIGITIZED = 36868;

    /**
     * The components configuration
     */
    public static final int COMPONENTS_CONFIGURATION = 37121;

    /**
     * The compressed bits per pixel
     */
    public static final int COMPRESSED_BITS_PER_PIXEL = 37122;

    /**
     * The shutter speed value
     */
    public static final int SHUTTER_SPEED_VALUE = 37377;

    /**
     * The aperture value
     */
    public static final int APERTURE_VALUE = 37378;

    /**
     * The brightness value
     */
    public static final int BRIGHTNESS_VALUE = 37379;

    /**
     * The exposure bias value
     */
    public static final int EXPOSURE_BIAS_VALUE = 37380;

    /**
     * The max aperture value
     */
    public static final int MAX_APERTURE_VALUE = 37381;

    /**
     * The subject distance
     */
    public static final int SUBJECT_DISTANCE = 37382;

    /**
     * The metering mode
     */
    public static final int METERING_MODE = 37383;

    /**
     * The light source
     */
    public static final int LIGHT_SOURCE = 37384;

    /**
     * The flash
     */
    public static final int FLASH = 37385;

    /**
     * The focal length
     */
    public static final int FOCAL_LENGTH = 37386;

    /**
     * The subject area
     */
    public static final int SUBJECT_AREA = 37396;

    /**
     * The maker note
     */
    public static final int MAKER_NOTE = 37500;

    /**
     * The user comment
     */
    public static final int USER_COMMENT = 37510;

    /**
     * The subsec time
     */
    public static final int SUBSEC_TIME = 37520;

    /**
     * The subsec time original
     */
    public static final int SUBSEC_TIME_ORIGINAL = 37521;

    /**
     * The subsec time digitized
     */
    public static final int SUBSEC_TIME_DIGITIZED = 37522;

    /**
     * The flashpix version
     */
    public static final int FLASHPIX_VERSION = 40960;

    /**
     * The color space
     */
    public static final int COLOR_SPACE = 40961;

    /**
     * The related sound file
     */
    public static final int RELATED_SOUND_FILE = 40964;

    /**
     * The flash energy
     */
    public static final int FLASH_ENERGY = 41483;

    /**
     * The spatial frequency response
     */
    public static final int SPATIAL_FREQUENCY_RESPONSE = 41484;

    /**
     * The focal plane xresolution
     */
    public static final int FOCAL_PLANE_X_RESOLUTION = 41486;

    /**
     * The focal plane yresolution
     */
    public static final int FOCAL_PLANE_Y_RESOLUTION = 41487;

    /**
     * The focal plane resolution unit
     */
    public static final int FOCAL_PLANE_RESOLUTION_UNIT = 41488;

    /**
     * The subject location
     */
    public static final int SUBJECT_LOCATION = 41492;

    /**
     * The exposure index
     */
    public static final int EXPOSURE_INDEX = 41493;

    /**
     * The sensing method
     */
    public static final int SENSING_METHOD = 41495;

    /**
     * The file source
     */
    public static final int FILE_SOURCE = 41728;

    /**
     * The sceneType
     */
    public static final int SCENE_TYPE = 41729;

    /**
     * The CFA pattern
     */
    public static final int CFA_PATTERN = 41730;

    /**
     * The custom rendered
     */
    public static final int CUSTOM_RENDERED = 41985;

    /**
     * The exposure mode
     */
    public static final int EXPOSURE_MODE = 41986;

    /**
     * The white balance
     */
    public static final int WHITE_BALANCE = 41987;

    /**
     * The digital zoom ratio
     */
    public static final int DIGITAL_ZOOM_RATIO = 41988;

    /**
     * The focal length in35mm film
     */
    public static final int FOCAL_LENGTH_IN_35MM_FILM = 41989;

    /**
     * The scene capture type
     */
    public static final int SCENE_CAPTURE_TYPE = 41990;

    /**
     * The gain control
     */
    public static final int GAIN_CONTROL = 41991;

    /**
     * The contrast
     */
    public static final int CONTRAST = 41992;

    /**
     * The saturation
     */
    public static final int SATURATION = 41993;

    /**
     * The sharpness
     */
    public static final int SHARPNESS = 41994;

    /**
     * The device setting description
     */
    public static final int DEVICE_SETTING_DESCRIPTION = 41995;

    /**
     * The subject distance range
     */
    public static final int SUBJECT_DISTANCE_RANGE = 41996;

    /**
     * The image unique id
     */
    public static final int IMAGE_UNIQUE_ID = 42016;

    /**
     * Indicates the version of GPSInfoIFD the tag set whose tag is 0x0.
     */
    public static final int GPS_VERSION_ID = 0;

    /**
     * Indicates latitude is north or south latitude.
     */
    public static final int GPS_LATITUDE_REF = 1;

    /**
     * Indicates latitude.
     */
    public static final int GPS_LATITUDE = 2;

    /**
     * Indicates longitude is east or west longitude.
     */
    public static final int GPS_LONGITUDE_REF = 3;

    /**
     * Indicates longitude.
     */
    public static final int GPS_LONGITUDE = 4;

    /**
     * Indicates altitude used as reference altitude.
     */
    public static final int GPS_ALTITUDE_REF = 5;

    /**
     * Indicates altitude based on the reference in GPSAltitudeRef.
     */
    public static final int GPS_ALTITUDE = 6;

    /**
     * Indicates the time as UTC (Coordinated Universal Time).
     */
    public static final int GPS_TIMESTAMP = 7;

    /**
     * Indicates the GPS satellites used for measurements.
     */
    public static final int GPS_SATELLITES = 8;

    /**
     * Indicates the status of the GPS receiver when the image is recorded.
     */
    public static final int GPS_STATUS = 9;

    /**
     * Indicates the GPS measurement mode.
     */
    public static final int GPS_MEASURE_MODE = 10;

    /**
     * Indicates the GPS DOP (data degree of precision).
     */
    public static final int GPS_DOP = 11;

    /**
     * Indicates the unit used to express the GPS receiver speed of movement.
     */
    public static final int GPS_SPEED_REF = 12;

    /**
     * Indicates the speed of GPS receiver movement.
     */
    public static final int GPS_SPEED = 13;

    /**
     * Indicates the reference for giving the direction of GPS receiver
     * movement.
     */
    public static final int GPS_TRACK_REF = 14;

    /**
     * Indicates the direction of GPS receiver movement.
     */
    public static final int GPS_TRACK = 15;

    /**
     * Indicates the reference for giving the direction of the image when it is
     * captured.
     */
    public static final int GPS_IMG_DIRECTION_REF = 16;

    /**
     * Indicates the direction of the image when it was captured.
     */
    public static final int GPS_IMG_DIRECTION = 17;

    /**
     * Indicates the geodetic survey data used by the GPS receiver.
     */
    public static final int GPS_MAP_DATUM = 18;

    /**
     * Indicates whether the latitude of the destination point is north or south
     * latitude.
     */
    public static final int GPS_DEST_LATITUDE_REF = 19;

    /**
     * Indicates the latitude of the destination point.
     */
    public static final int GPS_DEST_LATITUDE = 20;

    /**
     * Indicates whether the longitude of the destination point is east or west
     * longitude.
     */
    public static final int GPS_DEST_LONGITUDE_REF = 21;

    /**
     * Indicates the longitude of the destination point.
     */
    public static final int GPS_DEST_LONGITUDE = 22;

    /**
     * Indicates the reference used for giving the bearing to the destination
     * point.
     */
    public static final int GPS_DEST_BEARING_REF = 23;

    /**
     * Indicates the bearing to the destination point.
     */
    public static final int GPS_DEST_BEARING = 24;

    /**
     * Indicates the unit used to express the distance to the destination point.
     */
    public static final int GPS_DEST_DISTANCE_REF = 25;

    /**
     * Indicates the distance to the destination point.
     */
    public static final int GPS_DEST_DISTANCE = 26;

    /**
     * Indicates the name of the method used for location finding.
     */
    public static final int GPS_PROCESSING_METHOD = 27;

    /**
     * Indicates the name of the GPS area.
     */
    public static final int GPS_AREA_INFORMATION = 28;

    /**
     * Indicates the date and time information relative to UTC (Coordinated
     * Universal Time).
     */
    public static final int GPS_DATE_STAMP = 29;

    /**
     * Indicates whether differential correction is applied to the GPS receiver.
     */
    public static final int GPS_DIFFERENTIAL = 30;

    /**
     * Offset and pointer tags. Their values locate data or sub-IFDs inside the file, so they only
     * hold true for one specific layout.
     */
    public static final int STRIP_OFFSETS = 273;
    public static final int JPEG_INTERCHANGE_FORMAT = 513;
    public static final int JPEG_INTERCHANGE_FORMAT_LENGTH = 514;
    public static final int EXIF_IFD_POINTER = 34665;
    public static final int GPS_IFD_POINTER = 34853;

    /**
     * Strip layout tags that go with STRIP_OFFSETS.
     */
    public static final int ROWS_PER_STRIP = 278;
    public static final int STRIP_BYTE_COUNTS = 279;

    /**
     * Pixel dimensions stored as separate tags, distinct from IMAGE_WIDTH and IMAGE_LENGTH.
     */
    public static final int PIXEL_X_DIMENSION = 40962;
    public static final int PIXEL_Y_DIMENSION = 40963;

    /**
     * Gets a value indicating Image Gamma.
     */
    public static final int GAMMA = 42240;

    /**
     * The sensitivity type
     */
    public static final int SENSITIVITY_TYPE = 34864;

    /**
     * The standard output sensitivity
     */
    public static final int STANDARD_OUTPUT_SENSITIVITY = 34865;

    /**
     * The recommended exposure index
     */
    public static final int RECOMMENDED_EXPOSURE_INDEX = 34866;

    /**
     * The iso speed
     */
    public static final int ISO_SPEED = 34867;

    /**
     * The iso speed latitude yyy
     */
    public static final int ISO_SPEED_LATITUDE_YYY = 34868;

    /**
     * The iso speed latitude zzz
     */
    public static final int ISO_SPEED_LATITUDE_ZZZ = 34869;

    /**
     * These ids are not in numeric order. LENS_SPECIFICATION (42034) is the lowest of the six.
     */
    public static final int CAMERA_OWNER_NAME = 42032;
    public static final int BODY_SERIAL_NUMBER = 42033;
    public static final int LENS_MAKE = 42035;
    public static final int LENS_MODEL = 42036;
    public static final int LENS_SERIAL_NUMBER = 42037;
    public static final int LENS_SPECIFICATION = 42034;

    static {
        // Binds each constant to a name string. A constant left out of this block has no
        // registered name, and changing a string changes the name it is bound under.
        register(new ConstantBinding(ExifTags.class, Integer.class) {
            {
                addConstant("ImageWidth", ExifTags.IMAGE_WIDTH);
                addConstant("ImageLength", ExifTags.IMAGE_LENGTH);
                addConstant("BitsPerSample", ExifTags.BITS_PER_SAMPLE);
                addConstant("Compression", ExifTags.COMPRESSION);
                addConstant("PhotometricInterpretation",
                        ExifTags.PHOTOMETRIC_INTERPRETATION);
                addConstant("ImageDescription", ExifTags.IMAGE_DESCRIPTION);
                addConstant("Make", ExifTags.MAKE);
                addConstant("Model", ExifTags.MODEL);
                addConstant("Orientation", ExifTags.ORIENTATION);
                addConstant("SamplesPerPixel", ExifTags.SAMPLES_PER_PIXEL);
                addConstant("XResolution", ExifTags.X_RESOLUTION);
                addConstant("YResolution", ExifTags.Y_RESOLUTION);
                addConstant("PlanarConfiguration", ExifTags.PLANAR_CONFIGURATION);
                addConstant("ResolutionUnit", ExifTags.RESOLUTION_UNIT);
                addConstant("TransferFunction", ExifTags.TRANSFER_FUNCTION);
                addConstant("Software", ExifTags.SOFTWARE);
                addConstant("DateTime", ExifTags.DATE_TIME);
                addConstant("Artist", ExifTags.ARTIST);
                addConstant("WhitePoint", ExifTags.WHITE_POINT);
                addConstant("PrimaryChromaticities",
                    ExifTags.PRIMARY_CHROMATICITIES);
                addConstant("YCbCrCoefficients", ExifTags.YCBCR_COEFFICIENTS);
                addConstant("YCbCrSubSampling", ExifTags.YCBCR_SUB_SAMPLING);
                addConstant("YCbCrPositioning", ExifTags.YCBCR_POSITIONING);
                addConstant("ReferenceBlackWhite",
                        ExifTags.REFERENCE_BLACK_WHITE);
                addConstant("Copyright", ExifTags.COPYRIGHT);
                addConstant("ExposureTime", ExifTags.EXPOSURE_TIME);
                addConstant("FNumber", ExifTags.F_NUMBER);
                addConstant("ExposureProgram", ExifTags.EXPOSURE_PROGRAM);
                addConstant("SpectralSensitivity",
                        ExifTags.SPECTRAL_SENSITIVITY);
                addConstant("PhotographicSensitivity",
                        ExifTags.PHOTOGRAPHIC_SENSITIVITY);
                addConstant("OECF", ExifTags.OECF);
                addConstant("ExifVersion", ExifTags.EXIF_VERSION);
                addConstant("DateTimeOriginal", ExifTags.DATE_TIME_ORIGINAL);
                addConstant("DateTimeDigitized", ExifTags.DATE_TIME_DIGITIZED);
                addConstant("ComponentsConfiguration",
                    ExifTags.COMPONENTS_CONFIGURATION);
                addConstant("CompressedBitsPerPixel",
                    ExifTags.COMPRESSED_BITS_PER_PIXEL);
                addConstant("ShutterSpeedValue", ExifTags.SHUTTER_SPEED_VALUE);
                addConstant("ApertureValue", ExifTags.APERTURE_VALUE);
                addConstant("BrightnessValue", ExifTags.BRIGHTNESS_VALUE);
                addConstant("ExposureBiasValue", ExifTags.EXPOSURE_BIAS_VALUE);
                addConstant("MaxApertureValue", ExifTags.MAX_APERTURE_VALUE);
                addConstant("SubjectDistance", ExifTags.SUBJECT_DISTANCE);
                addConstant("MeteringMode", ExifTags.METERING_MODE);
                addConstant("LightSource", ExifTags.LIGHT_SOURCE);
                addConstant("Flash", ExifTags.FLASH);
                addConstant("FocalLength", ExifTags.FOCAL_LENGTH);
                addConstant("SubjectArea", ExifTags.SUBJECT_AREA);
                addConstant("MakerNote", ExifTags.MAKER_NOTE);
                addConstant("UserComment", ExifTags.USER_COMMENT);
                addConstant("SubsecTime", ExifTags.SUBSEC_TIME);
                addConstant("SubsecTimeOriginal", ExifTags.SUBSEC_TIME_ORIGINAL);
                addConstant("SubsecTimeDigitized", ExifTags.SUBSEC_TIME_DIGITIZED);
                addConstant("FlashpixVersion", ExifTags.FLASHPIX_VERSION);
                addConstant("ColorSpace", ExifTags.COLOR_SPACE);
                addConstant("RelatedSoundFile", ExifTags.RELATED_SOUND_FILE);
                addConstant("FlashEnergy", ExifTags.FLASH_ENERGY);
                addConstant("SpatialFrequencyResponse",
                    ExifTags.SPATIAL_FREQUENCY_RESPONSE);
                addConstant("FocalPlaneXResolution",
                    ExifTags.FOCAL_PLANE_X_RESOLUTION);
                addConstant("FocalPlaneYResolution",
                    ExifTags.FOCAL_PLANE_Y_RESOLUTION);
                addConstant("FocalPlaneResolutionUnit",
                    ExifTags.FOCAL_PLANE_RESOLUTION_UNIT);
                addConstant("SubjectLocation", ExifTags.SUBJECT_LOCATION);
                addConstant("ExposureIndex", ExifTags.EXPOSURE_INDEX);
                addConstant("SensingMethod", ExifTags.SENSING_METHOD);
                addConstant("FileSource", ExifTags.FILE_SOURCE);
                addConstant("SceneType", ExifTags.SCENE_TYPE);
                addConstant("CFAPattern", ExifTags.CFA_PATTERN);
                addConstant("CustomRendered", ExifTags.CUSTOM_RENDERED);
                addConstant("ExposureMode", ExifTags.EXPOSURE_MODE);
                addConstant("WhiteBalance", ExifTags.WHITE_BALANCE);
                addConstant("DigitalZoomRatio", ExifTags.DIGITAL_ZOOM_RATIO);
                addConstant("FocalLengthIn35MmFilm",
                    ExifTags.FOCAL_LENGTH_IN_35MM_FILM);
                addConstant("SceneCaptureType", ExifTags.SCENE_CAPTURE_TYPE);
                addConstant("GainControl", ExifTags.GAIN_CONTROL);
                addConstant("Contrast", ExifTags.CONTRAST);
                addConstant("Saturation", ExifTags.SATURATION);
                addConstant("Sharpness", ExifTags.SHARPNESS);
                addConstant("DeviceSettingDescription",
                    ExifTags.DEVICE_SETTING_DESCRIPTION);
                addConstant("SubjectDistanceRange",
                    ExifTags.SUBJECT_DISTANCE_RANGE);
                addConstant("ImageUniqueID", ExifTags.IMAGE_UNIQUE_ID);
                // The GPS ids 0 to 30 start here. They lie below every other constant in this
                // class, so no two names share a value.
                addConstant("GPSVersionID", ExifTags.GPS_VERSION_ID);
                addConstant("GPSLatitudeRef", ExifTags.GPS_LATITUDE_REF);
                addConstant("GPSLatitude", ExifTags.GPS_LATITUDE);
                addConstant("GPSLongitudeRef", ExifTags.GPS_LONGITUDE_REF);
                addConstant("GPSLongitude", ExifTags.GPS_LONGITUDE);
                addConstant("GPSAltitudeRef", ExifTags.GPS_ALTITUDE_REF);
                addConstant("GPSAltitude", ExifTags.GPS_ALTITUDE);
                addConstant("GPSTimestamp", ExifTags.GPS_TIMESTAMP);
                addConstant("GPSSatellites", ExifTags.GPS_SATELLITES);
                addConstant("GPSStatus", ExifTags.GPS_STATUS);
                addConstant("GPSMeasureMode", ExifTags.GPS_MEASURE_MODE);
                addConstant("GPSDOP", ExifTags.GPS_DOP);
                addConstant("GPSSpeedRef", ExifTags.GPS_SPEED_REF);
                addConstant("GPSSpeed", ExifTags.GPS_SPEED);
                addConstant("GPSTrackRef", ExifTags.GPS_TRACK_REF);
                addConstant("GPSTrack", ExifTags.GPS_TRACK);
                addConstant("GPSImgDirectionRef",
                    ExifTags.GPS_IMG_DIRECTION_REF);
                addConstant("GPSImgDirection", ExifTags.GPS_IMG_DIRECTION);
                addConstant("GPSMapDatum", ExifTags.GPS_MAP_DATUM);
                addConstant("GPSDestLatitudeRef", ExifTags.GPS_DEST_LATITUDE_REF);
                addConstant("GPSDestLatitude", ExifTags.GPS_DEST_LATITUDE);
                addConstant("GPSDestLongitudeRef",
                    ExifTags.GPS_DEST_LONGITUDE_REF);
                addConstant("GPSDestLongitude", ExifTags.GPS_DEST_LONGITUDE);
                addConstant("GPSDestBearingRef", ExifTags.GPS_DEST_BEARING_REF);
                addConstant("GPSDestBearing", ExifTags.GPS_DEST_BEARING);
                addConstant("GPSDestDistanceRef",
                    ExifTags.GPS_DEST_DISTANCE_REF);
                addConstant("GPSDestDistance", ExifTags.GPS_DEST_DISTANCE);
                addConstant("GPSProcessingMethod",
                    ExifTags.GPS_PROCESSING_METHOD);
                addConstant("GPSAreaInformation",
                    ExifTags.GPS_AREA_INFORMATION);
                addConstant("GPSDateStamp", ExifTags.GPS_DATE_STAMP);
                addConstant("GPSDifferential", ExifTags.GPS_DIFFERENTIAL);
                // The offset, pointer and layout tags are bound after the GPS tags, not in numeric
                // order.
                addConstant("StripOffsets", ExifTags.STRIP_OFFSETS);
                addConstant("JPEGInterchangeFormat",
                    ExifTags.JPEG_INTERCHANGE_FORMAT);
                addConstant("JPEGInterchangeFormatLength",
                    ExifTags.JPEG_INTERCHANGE_FORMAT_LENGTH);
                addConstant("ExifIfdPointer", ExifTags.EXIF_IFD_POINTER);
                addConstant("GPSIfdPointer", ExifTags.GPS_IFD_POINTER);
                addConstant("RowsPerStrip", ExifTags.ROWS_PER_STRIP);
                addConstant("StripByteCounts", ExifTags.STRIP_BYTE_COUNTS);
                addConstant("PixelXDimension", ExifTags.PIXEL_X_DIMENSION);
                addConstant("PixelYDimension", ExifTags.PIXEL_Y_DIMENSION);
                addConstant("Gamma", ExifTags.GAMMA);
                addConstant("SensitivityType", ExifTags.SENSITIVITY_TYPE);
                addConstant("StandardOutputSensitivity",
                    ExifTags.STANDARD_OUTPUT_SENSITIVITY);
                addConstant("RecommendedExposureIndex",
                    ExifTags.RECOMMENDED_EXPOSURE_INDEX);
                addConstant("ISOSpeed", ExifTags.ISO_SPEED);
                addConstant("ISOSpeedLatitudeYYY",
                    ExifTags.ISO_SPEED_LATITUDE_YYY);
                addConstant("ISOSpeedLatitudeZZZ",
                    ExifTags.ISO_SPEED_LATITUDE_ZZZ);
                addConstant("CameraOwnerName", ExifTags.CAMERA_OWNER_NAME);
                addConstant("BodySerialNumber", ExifTags.BODY_SERIAL_NUMBER);
                addConstant("LensMake", ExifTags.LENS_MAKE);
                addConstant("LensModel", ExifTags.LENS_MODEL);
                addConstant("LensSerialNumber", ExifTags.LENS_SERIAL_NUMBER);
                addConstant("LensSpecification", ExifTags.LENS_SPECIFICATION);
            }
        });
    }

    /**
     * Holds constants only, so it is never instantiated.
     */
    private ExifTags() {
    }
}
