/*
 * Builds a registry of image metadata tag descriptors when the class is initialized. The static
 * block builds one ImageMetadataSignature per tag through createTag. createTag returns the new
 * object and also stores it in the shared tagMap under its integer id. A matching private setter
 * keeps the same object in its own static field, so the field and the map entry refer to one
 * instance. Lookups go through findTag, which returns the entry for an id or null, and getTagMap
 * hands out the live map. createTag reads the static settings field at construction time, so a
 * value given to setSettings only reaches tags created after that call.
 */
package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.SignatureSettings;

import java.util.HashMap;
import java.util.Map;

public class ExifTags {
    /**
     * GPS tag fields run from here to gpsDifferential. Each is assigned exactly once, in the
     * static block, with ids 0 through 30, and holds the same instance as the tagMap entry for
     * that id.
     */
    private static ImageMetadataSignature gpsTagVersion;
    private static ImageMetadataSignature gpsLatitudeRef;
    private static ImageMetadataSignature gpsLatitude;
    private static ImageMetadataSignature gpsLongitudeRef;
    private static ImageMetadataSignature gpsLongitude;
    private static ImageMetadataSignature gpsAltitudeRef;
    private static ImageMetadataSignature gpsAltitude;
    private static ImageMetadataSignature gpsTime;
    private static ImageMetadataSignature gpsSatellites;
    private static ImageMetadataSignature gpsStatus;
    private static ImageMetadataSignature gpsMeasureMode;
    private static ImageMetadataSignature gpsMeasurePrecision;
    private static ImageMetadataSignature gpsSpeedUnit;
    private static ImageMetadataSignature gpsSpeed;
    private static ImageMetadataSignature gpsDirectionRef;
    private static ImageMetadataSignature gpsDirection;
    private static ImageMetadataSignature gpsImgDirectionRef;
    private static ImageMetadataSignature gpsImgDirection;
    private static ImageMetadataSignature gpsMapDatum;
    private static ImageMetadataSignature gpsDestLatitudeRef;
    private static ImageMetadataSignature gpsDestLatitude;
    private static ImageMetadataSignature gpsDestLongitudeRef;
    private static ImageMetadataSignature gpsDestLongitude;
    private static ImageMetadataSignature gpsDestBearingRef;
    private static ImageMetadataSignature gpsDestBearing;
    private static ImageMetadataSignature gpsDestDistanceRef;
    private static ImageMetadataSignature gpsDestDistance;
    private static ImageMetadataSignature gpsProcessingMethod;
    private static ImageMetadataSignature gpsAreaName;
    private static ImageMetadataSignature gpsDate;
    private static ImageMetadataSignature gpsDifferential;
    /**
     * Fields from here on hold tags with ids from 256 upward. As with the GPS group, each is set
     * once during class initialization by a private setter that nothing else in this class calls.
     */
    private static ImageMetadataSignature imageWidth;
    private static ImageMetadataSignature imageHeight;
    private static ImageMetadataSignature bitsPerComponent;
    private static ImageMetadataSignature compressionScheme;
    private static ImageMetadataSignature pixelComposition;
    private static ImageMetadataSignature imageTitle;
    private static ImageMetadataSignature inputManufacturer;
    private static ImageMetadataSignature inputModel;
    private static ImageMetadataSignature dataLocation;
    private static ImageMetadataSignature orientation;
    private static ImageMetadataSignature componentCount;
    private static ImageMetadataSignature rowsPerStrip;
    private static ImageMetadataSignature bytesPerStrip;
    private static ImageMetadataSignature resolutionWidth;
    private static ImageMetadataSignature resolutionHeight;
    private static ImageMetadataSignature dataArrangement;
    private static ImageMetadataSignature resolutionUnit;
    private static ImageMetadataSignature transferFunction;
    private static ImageMetadataSignature software;
    private static ImageMetadataSignature fileChangeDate;
    private static ImageMetadataSignature imageCreator;
    private static ImageMetadataSignature whitePoint;
    private static ImageMetadataSignature primaryChromaticities;
    private static ImageMetadataSignature jpegOffset;
    private static ImageMetadataSignature jpegLength;
    private static ImageMetadataSignature colorMatrix;
    private static ImageMetadataSignature subsamplingRatio;
    private static ImageMetadataSignature yCbCrPositioning;
    private static ImageMetadataSignature referenceBlackWhite;
    private static ImageMetadataSignature copyright;
    private static ImageMetadataSignature exposureTime;
    private static ImageMetadataSignature fNumber;
    private static ImageMetadataSignature exposureProgram;
    private static ImageMetadataSignature spectralSensitivity;
    private static ImageMetadataSignature isoSpeed;
    private static ImageMetadataSignature optoelectricFactor;
    private static ImageMetadataSignature exifVersion;
    private static ImageMetadataSignature dateTimeOriginal;
    private static ImageMetadataSignature dateTimeDigitized;
    private static ImageMetadataSignature componentsMeaning;
    private static ImageMetadataSignature compressedBitsPerPixel;
    private static ImageMetadataSignature shutterSpeed;
    private static ImageMetadataSignature aperture;
    private static ImageMetadataSignature brightness;
    private static ImageMetadataSignature exposureBias;
    private static ImageMetadataSignature maxAperture;
    private static ImageMetadataSignature subjectDistance;
    private static ImageMetadataSignature meteringMode;
    private static ImageMetadataSignature lightSource;
    private static ImageMetadataSignature flash;
    private static ImageMetadataSignature focalLength;
    private static ImageMetadataSignature subjectArea;
    private static ImageMetadataSignature makerNote;
    private static ImageMetadataSignature userComment;
    private static ImageMetadataSignature subsecTime;
    private static ImageMetadataSignature subsecTimeOriginal;
    private static ImageMetadataSignature subsecTimeDigitized;
    private static ImageMetadataSignature flashpixVersion;
    private static ImageMetadataSignature colorSpace;
    private static ImageMetadataSignature pixelXDimension;
    private static ImageMetadataSignature pixelYDimension;
    private static ImageMetadataSignature relatedSoundFile;
    private static ImageMetadataSignature flashEnergy;
    private static ImageMetadataSignature spatialFrequencyResponse;
    private static ImageMetadataSignature focalPlaneXResolution;
    private static ImageMetadataSignature focalPlaneYResolution;
    private static ImageMetadataSignature focalPlaneResolutionUnit;
    private static ImageMetadataSignature subjectLocation;
    private static ImageMetadataSignature exposureIndex;
    private static ImageMetadataSignature sensingMethod;
    private static ImageMetadataSignature fileSource;
    private static ImageMetadataSignature sceneType;
    private static ImageMetadataSignature cfaPattern;
    private static ImageMetadataSignature customRendered;
    private static ImageMetadataSignature exposureMode;
    private static ImageMetadataSignature whiteBalance;
    private static ImageMetadataSignature digitalZoomRatio;
    private static ImageMetadataSignature focalLength35mm;
    private static ImageMetadataSignature sceneCaptureType;
    private static ImageMetadataSignature gainControl;
    private static ImageMetadataSignature contrast;
    private static ImageMetadataSignature saturation;
    private static ImageMetadataSignature sharpness;
    private static ImageMetadataSignature deviceSettingDescription;
    private static ImageMetadataSignature subjectDistanceRange;
    private static ImageMetadataSignature imageUniqueId;

    /**
     * Has no initializer, so it is null while the static block runs and stays null until
     * setSettings is called.
     */
    private static SignatureSettings settings;
    /**
     * Must be declared above the static block. Static initializers run in textual order, and the
     * block calls getTagMap; if this line ran later, getTagMap would return null and clear() would
     * throw a NullPointerException. Keys are plain ids with no separate GPS namespace, so a GPS
     * tag and another tag with the same id would overwrite each other. The ids registered below do
     * not collide.
     */
    private static Map<Integer, ImageMetadataSignature> tagMap = new HashMap<Integer, ImageMetadataSignature>();

    // Registers the known GPS and EXIF tags in the tag map, keyed by tag id.
    static {
        // Makes registration start from an empty map; the map reaching this point was created by
        // its field initializer just before this block.
        ExifTags.getTagMap().clear();

        // Each createTag call builds a descriptor, stores it under its id, returns it, and the
        // setter keeps the same object in its field. The hex string is the id as four hexadecimal
        // digits, e.g. 26 gives "0x001A"; createTag never checks that the two agree, so new
        // entries must keep them in step by hand. Any outside call to setSettings first triggers
        // and completes this class's initialization. So settings is still null here, and every
        // descriptor below is constructed with null settings.
        setGpsTagVersion(createTag(0, "0x0000", "GPS tag version"));
        setGpsLatitudeRef(createTag(1, "0x0001", "North or South Latitude"));
        setGpsLatitude(createTag(2, "0x0002", "Latitude"));
        setGpsLongitudeRef(createTag(3, "0x0003", "East or West Longitude"));
        setGpsLongitude(createTag(4, "0x0004", "Longitude"));
        setGpsAltitudeRef(createTag(5, "0x0005", "Altitude reference"));
        setGpsAltitude(createTag(6, "0x0006", "Altitude"));
        setGpsTime(createTag(7, "0x0007", "GPS time (atomic clock)"));
        setGpsSatellites(createTag(8, "0x0008", "GPS satellites used for measurement"));
        setGpsStatus(createTag(9, "0x0009", "GPS receiver status"));
        // From 10 onward the hex digits use uppercase letters, e.g. 10 gives "0x000A" and 15 gives
        // "0x000F". Lookups use only the integer id, so the string's case has no effect on
        // findTag.
        setGpsMeasureMode(createTag(10, "0x000A", "GPS measurement mode"));
        setGpsMeasurePrecision(createTag(11, "0x000B", "Measurement precision"));
        setGpsSpeedUnit(createTag(12, "0x000C", "Speed unit"));
        setGpsSpeed(createTag(13, "0x000D", "Speed of GPS receiver"));
        setGpsDirectionRef(createTag(14, "0x000E", "Reference for direction of movement"));
        setGpsDirection(createTag(15, "0x000F", "Direction of movement"));
        setGpsImgDirectionRef(createTag(16, "0x0010", "Reference for direction of image"));
        setGpsImgDirection(createTag(17, "0x0011", "Direction of image"));
        setGpsMapDatum(createTag(18, "0x0012", "Geodetic survey data used"));
        setGpsDestLatitudeRef(createTag(19, "0x0013", "Reference for latitude of destination"));
        setGpsDestLatitude(createTag(20, "0x0014", "Latitude of destination"));
        setGpsDestLongitudeRef(createTag(21, "0x0015", "Reference for longitude of destination"));
        setGpsDestLongitude(createTag(22, "0x0016", "Longitude of destination"));
        setGpsDestBearingRef(createTag(23, "0x0017", "Reference for bearing of destination"));
        setGpsDestBearing(createTag(24, "0x0018", "Bearing of destination"));
        setGpsDestDistanceRef(createTag(25, "0x0019", "Reference for distance to destination"));
        setGpsDestDistance(createTag(26, "0x001A", "Distance to destination"));
        setGpsProcessingMethod(createTag(27, "0x001B", "Name of GPS processing method"));
        setGpsAreaName(createTag(28, "0x001C", "Name of GPS area"));
        setGpsDate(createTag(29, "0x001D", "GPS date"));
        setGpsDifferential(createTag(30, "0x001E", "GPS differential correction"));
        // The ids jump from 30 to 256 here. Since the map is keyed by id alone the gap is
        // harmless, and findTag returns null for any id in between, such as 31 or 255.
        setImageWidth(createTag(256, "0x0100", "Image width"));
        setImageHeight(createTag(257, "0x0101", "Image height"));
        setBitsPerComponent(createTag(258, "0x0102", "Number of bits per component"));
        setCompressionScheme(createTag(259, "0x0103", "Compression scheme"));
        // This group is not contiguous: 260 and 261 are not registered between 259 and 262, so
        // findTag(260) returns null.
        setPixelComposition(createTag(262, "0x0106", "Pixel composition"));
        setImageTitle(createTag(270, "0x010E", "Image title"));
        setInputManufacturer(createTag(271, "0x010F", "Image input equipment manufacturer"));
        setInputModel(createTag(272, "0x0110", "Image input equipment model"));
        setDataLocation(createTag(273, "0x0111", "Image data location"));
        setOrientation(createTag(274, "0x0112", "Orientation of image"));
        setComponentCount(createTag(277, "0x0115", "Number of components"));
        setRowsPerStrip(createTag(278, "0x0116", "Number of rows per strip"));
        setBytesPerStrip(createTag(279, "0x0117", "Bytes per compressed strip"));
        setResolutionWidth(createTag(282, "0x011A", "Image resolution in width direction"));
        setResolutionHeight(createTag(283, "0x011B", "Image resolution in height direction"));
        setDataArrangement(createTag(284, "0x011C", "Image data arrangement"));
        setResolutionUnit(createTag(296, "0x0128", "Unit of X and Y resolution"));
        setTransferFunction(createTag(301, "0x012D", "Transfer function"));
        setSoftware(createTag(305, "0x0131", "Software used"));
        setFileChangeDate(createTag(306, "0x0132", "File change date and time"));
        setImageCreator(createTag(315, "0x013B", "Person who created the image"));
        setWhitePoint(createTag(318, "0x013E", "White point chromaticity"));
        setPrimaryChromaticities(createTag(319, "0x013F", "Chromaticities of primaries"));
        // 513 is 0x0201; the entries after it, 529 through 532, map to 0x0211 through 0x0214,
        // keeping the id-to-hex pairing.
        setJpegOffset(createTag(513, "0x0201", "Offset to JPEG SOI"));
        setJpegLength(createTag(514, "0x0202", "Bytes of JPEG data"));
        setColorMatrix(createTag(529, "0x0211", "Color space transformation matrix coefficients"));
        setSubsamplingRatio(createTag(530, "0x0212", "Subsampling ratio of Y to C"));
        setYCbCrPositioning(createTag(531, "0x0213", "Y and C positioning"));
        setReferenceBlackWhite(createTag(532, "0x0214", "Pair of black and white reference values"));
        // Ids from 33432 upward exceed the signed 16-bit range, whose maximum is 32767. A caller
        // holding such an id in a short would see 33432 as -32104 (33432 minus 65536), and
        // findTag(-32104) returns null. The id must therefore be widened without sign extension
        // before lookup; the int parameter here holds 33432 unchanged.
        setCopyright(createTag(33432, "0x8298", "Copyright holder"));
        setExposureTime(createTag(33434, "0x829A", "Exposure time"));
        setFNumber(createTag(33437, "0x829D", "F number"));
        setExposureProgram(createTag(34850, "0x8822", "Exposure program"));
        setSpectralSensitivity(createTag(34852, "0x8824", "Spectral sensitivity"));
        setIsoSpeed(createTag(34855, "0x8827", "ISO speed rating"));
        setOptoelectricFactor(createTag(34856, "0x8828", "Optoelectric conversion factor"));
        // 36864 is 0x9000. The entries that follow keep the same decimal and hex pairing, e.g.
        // 37122 is 0x9000 plus 0x102, which gives "0x9102".
        setExifVersion(createTag(36864, "0x9000", "Exif version"));
        setDateTimeOriginal(createTag(36867, "0x9003", "Date and time of original data generation"));
        setDateTimeDigitized(createTag(36868, "0x9004", "Date and time of digital data generation"));
        setComponentsMeaning(createTag(37121, "0x9101", "Meaning of each component"));
        setCompressedBitsPerPixel(createTag(37122, "0x9102", "Image compression mode"));
        setShutterSpeed(createTag(37377, "0x9201", "Shutter speed"));
        setAperture(createTag(37378, "0x9202", "Aperture"));
        setBrightness(createTag(37379, "0x9203", "Brightness"));
        setExposureBias(createTag(37380, "0x9204", "Exposure bias"));
        setMaxAperture(createTag(37381, "0x9205", "Maximum lens aperture"));
        setSubjectDistance(createTag(37382, "0x9206", "Subject distance"));
        setMeteringMode(createTag(37383, "0x9207", "Metering mode"));
        setLightSource(createTag(37384, "0x9208", "Light source"));
        setFlash(createTag(37385, "0x9209", "Flash"));
        setFocalLength(createTag(37386, "0x920A", "Lens focal length"));
        setSubjectArea(createTag(37396, "0x9214", "Subject area"));
        // Worked check of the pairing: 0x9200 is 37376, and adding 0x7C (124) gives 37500,
        // matching the hex string "0x927C".
        setMakerNote(createTag(37500, "0x927C", "Manufacturer notes"));
        setUserComment(createTag(37510, "0x9286", "User comments"));
        setSubsecTime(createTag(37520, "0x9290", "DateTime subseconds"));
        setSubsecTimeOriginal(createTag(37521, "0x9291", "DateTimeOriginal subseconds"));
        setSubsecTimeDigitized(createTag(37522, "0x9292", "DateTimeDigitized subseconds"));
        // 40960 (0xA000) through 40964 (0xA004) are consecutive, so this run fills five adjacent
        // keys.
        setFlashpixVersion(createTag(40960, "0xA000", "Supported Flashpix version"));
        setColorSpace(createTag(40961, "0xA001", "Color space information"));
        setPixelXDimension(createTag(40962, "0xA002", "Valid image width"));
        setPixelYDimension(createTag(40963, "0xA003", "Valid image height"));
        setRelatedSoundFile(createTag(40964, "0xA004", "Related audio file"));
        setFlashEnergy(createTag(41483, "0xA20B", "Flash energy"));
        setSpatialFrequencyResponse(createTag(41484, "0xA20C", "Spatial frequency response"));
        setFocalPlaneXResolution(createTag(41486, "0xA20E", "Focal plane X resolution"));
        setFocalPlaneYResolution(createTag(41487, "0xA20F", "Focal plane Y resolution"));
        setFocalPlaneResolutionUnit(createTag(41488, "0xA210", "Focal plane resolution unit"));
        setSubjectLocation(createTag(41492, "0xA214", "Subject location"));
        setExposureIndex(createTag(41493, "0xA215", "Exposure index"));
        setSensingMethod(createTag(41495, "0xA217", "Sensing method"));
        setFileSource(createTag(41728, "0xA300", "File source"));
        setSceneType(createTag(41729, "0xA301", "Scene type"));
        setCfaPattern(createTag(41730, "0xA302", "CFA pattern"));
        // 41985 through 41996 form a run of twelve consecutive ids, 0xA401 through 0xA40C.
        setCustomRendered(createTag(41985, "0xA401", "Custom image processing"));
        setExposureMode(createTag(41986, "0xA402", "Exposure mode"));
        setWhiteBalance(createTag(41987, "0xA403", "White balance"));
        setDigitalZoomRatio(createTag(41988, "0xA404", "Digital zoom ratio"));
        setFocalLength35mm(createTag(41989, "0xA405", "Focal length in 35 mm film"));
        setSceneCaptureType(createTag(41990, "0xA406", "Scene capture type"));
        setGainControl(createTag(41991, "0xA407", "Gain control"));
        setContrast(createTag(41992, "0xA408", "Contrast"));
        setSaturation(createTag(41993, "0xA409", "Saturation"));
        setSharpness(createTag(41994, "0xA40A", "Sharpness"));
        setDeviceSettingDescription(createTag(41995, "0xA40B", "Device settings description"));
        setSubjectDistanceRange(createTag(41996, "0xA40C", "Subject distance range"));
        // Registered last. No id in this block repeats, so no put here replaces an earlier entry,
        // and the map ends with one entry per createTag call.
        setImageUniqueId(createTag(42016, "0xA420", "Unique image ID"));
    }

    /**
     * The per-tag setters from here to setImageUniqueId each do a single assignment and are called
     * only from the static block, once each. Here the parameter name differs from the field, so
     * there is no shadowing.
     */
    private static void setGpsTagVersion(ImageMetadataSignature cpsTagVersion) {
        ExifTags.gpsTagVersion = cpsTagVersion;
    }

    /**
     * The ExifTags prefix is needed because the parameter shadows the static field. Without it the
     * assignment would write the parameter to itself and leave the field null; the same applies to
     * every setter below.
     */
    private static void setGpsLatitudeRef(ImageMetadataSignature gpsLatitudeRef) {
        ExifTags.gpsLatitudeRef = gpsLatitudeRef;
    }

    private static void setGpsLatitude(ImageMetadataSignature gpsLatitude) {
        ExifTags.gpsLatitude = gpsLatitude;
    }

    private static void setGpsLongitudeRef(ImageMetadataSignature gpsLongitudeRef) {
        ExifTags.gpsLongitudeRef = gpsLongitudeRef;
    }

    private static void setGpsLongitude(ImageMetadataSignature gpsLongitude) {
        ExifTags.gpsLongitude = gpsLongitude;
    }

    private static void setGpsAltitudeRef(ImageMetadataSignature gpsAltitudeRef) {
        ExifTags.gpsAltitudeRef = gpsAltitudeRef;
    }

    private static void setGpsAltitude(ImageMetadataSignature gpsAltitude) {
        ExifTags.gpsAltitude = gpsAltitude;
    }

    private static void setGpsTime(ImageMetadataSignature gpsTime) {
        ExifTags.gpsTime = gpsTime;
    }

    private static void setGpsSatellites(ImageMetadataSignature gpsSatellites) {
        ExifTags.gpsSatellites = gpsSatellites;
    }

    private static void setGpsStatus(ImageMetadataSignature gpsStatus) {
        ExifTags.gpsStatus = gpsStatus;
    }

    private static void setGpsMeasureMode(ImageMetadataSignature gpsMeasureMode) {
        ExifTags.gpsMeasureMode = gpsMeasureMode;
    }

    private static void setGpsMeasurePrecision(ImageMetadataSignature gpsMeasurePrecision) {
        ExifTags.gpsMeasurePrecision = gpsMeasurePrecision;
    }

    private static void setGpsSpeedUnit(ImageMetadataSignature gpsSpeedUnit) {
        ExifTags.gpsSpeedUnit = gpsSpeedUnit;
    }

    private static void setGpsSpeed(ImageMetadataSignature gpsSpeed) {
        ExifTags.gpsSpeed = gpsSpeed;
    }

    private static void setGpsDirectionRef(ImageMetadataSignature gpsDirectionRef) {
        ExifTags.gpsDirectionRef = gpsDirectionRef;
    }

    private static void setGpsDirection(ImageMetadataSignature gpsDirection) {
        ExifTags.gpsDirection = gpsDirection;
    }

    private static void setGpsImgDirectionRef(ImageMetadataSignature gpsImgDirectionRef) {
        ExifTags.gpsImgDirectionRef = gpsImgDirectionRef;
    }

    private static void setGpsImgDirection(ImageMetadataSignature gpsImgDirection) {
        ExifTags.gpsImgDirection = gpsImgDirection;
    }

    private static void setGpsMapDatum(ImageMetadataSignature gpsMapDatum) {
        ExifTags.gpsMapDatum = gpsMapDatum;
    }

    private static void setGpsDestLatitudeRef(ImageMetadataSignature gpsDestLatitudeRef) {
        ExifTags.gpsDestLatitudeRef = gpsDestLatitudeRef;
    }

    private static void setGpsDestLatitude(ImageMetadataSignature gpsDestLatitude) {
        ExifTags.gpsDestLatitude = gpsDestLatitude;
    }

    private static void setGpsDestLongitudeRef(ImageMetadataSignature gpsDestLongitudeRef) {
        ExifTags.gpsDestLongitudeRef = gpsDestLongitudeRef;
    }

    private static void setGpsDestLongitude(ImageMetadataSignature gpsDestLongitude) {
        ExifTags.gpsDestLongitude = gpsDestLongitude;
    }

    private static void setGpsDestBearingRef(ImageMetadataSignature gpsDestBearingRef) {
        ExifTags.gpsDestBearingRef = gpsDestBearingRef;
    }

    private static void setGpsDestBearing(ImageMetadataSignature gpsDestBearing) {
        ExifTags.gpsDestBearing = gpsDestBearing;
    }

    private static void setGpsDestDistanceRef(ImageMetadataSignature gpsDestDistanceRef) {
        ExifTags.gpsDestDistanceRef = gpsDestDistanceRef;
    }

    private static void setGpsDestDistance(ImageMetadataSignature gpsDestDistance) {
        ExifTags.gpsDestDistance = gpsDestDistance;
    }

    private static void setGpsProcessingMethod(ImageMetadataSignature gpsProcessingMethod) {
        ExifTags.gpsProcessingMethod = gpsProcessingMethod;
    }

    private static void setGpsAreaName(ImageMetadataSignature gpsAreaName) {
        ExifTags.gpsAreaName = gpsAreaName;
    }

    private static void setGpsDate(ImageMetadataSignature gpsDate) {
        ExifTags.gpsDate = gpsDate;
    }

    private static void setGpsDifferential(ImageMetadataSignature gpsDifferential) {
        ExifTags.gpsDifferential = gpsDifferential;
    }

    /**
     * The setters for ids 256 and above follow the same pattern. They never receive null, because
     * createTag always returns a newly constructed object.
     */
    private static void setImageWidth(ImageMetadataSignature imageWidth) {
        ExifTags.imageWidth = imageWidth;
    }

    private static void setImageHeight(ImageMetadataSignature imageHeight) {
        ExifTags.imageHeight = imageHeight;
    }

    private static void setBitsPerComponent(ImageMetadataSignature bitsPerComponent) {
        ExifTags.bitsPerComponent = bitsPerComponent;
    }

    private static void setCompressionScheme(ImageMetadataSignature compressionScheme) {
        ExifTags.compressionScheme = compressionScheme;
    }

    private static void setPixelComposition(ImageMetadataSignature pixelComposition) {
        ExifTags.pixelComposition = pixelComposition;
    }

    private static void setImageTitle(ImageMetadataSignature imageTitle) {
        ExifTags.imageTitle = imageTitle;
    }

    private static void setInputManufacturer(ImageMetadataSignature inputManufacturer) {
        ExifTags.inputManufacturer = inputManufacturer;
    }

    private static void setInputModel(ImageMetadataSignature inputModel) {
        ExifTags.inputModel = inputModel;
    }

    private static void setDataLocation(ImageMetadataSignature dataLocation) {
        ExifTags.dataLocation = dataLocation;
    }

    private static void setOrientation(ImageMetadataSignature orientation) {
        ExifTags.orientation = orientation;
    }

    private static void setComponentCount(ImageMetadataSignature componentCount) {
        ExifTags.componentCount = componentCount;
    }

    private static void setRowsPerStrip(ImageMetadataSignature rowsPerStrip) {
        ExifTags.rowsPerStrip = rowsPerStrip;
    }

    private static void setBytesPerStrip(ImageMetadataSignature bytesPerStrip) {
        ExifTags.bytesPerStrip = bytesPerStrip;
    }

    private static void setResolutionWidth(ImageMetadataSignature resolutionWidth) {
        ExifTags.resolutionWidth = resolutionWidth;
    }

    private static void setResolutionHeight(ImageMetadataSignature resolutionHeight) {
        ExifTags.resolutionHeight = resolutionHeight;
    }

    private static void setDataArrangement(ImageMetadataSignature dataArrangement) {
        ExifTags.dataArrangement = dataArrangement;
    }

    private static void setResolutionUnit(ImageMetadataSignature resolutionUnit) {
        ExifTags.resolutionUnit = resolutionUnit;
    }

    private static void setTransferFunction(ImageMetadataSignature transferFunction) {
        ExifTags.transferFunction = transferFunction;
    }

    private static void setSoftware(ImageMetadataSignature software) {
        ExifTags.software = software;
    }

    private static void setFileChangeDate(ImageMetadataSignature fileChangeDate) {
        ExifTags.fileChangeDate = fileChangeDate;
    }

    private static void setImageCreator(ImageMetadataSignature imageCreator) {
        ExifTags.imageCreator = imageCreator;
    }

    private static void setWhitePoint(ImageMetadataSignature whitePoint) {
        ExifTags.whitePoint = whitePoint;
    }

    private static void setPrimaryChromaticities(ImageMetadataSignature primaryChromaticities) {
        ExifTags.primaryChromaticities = primaryChromaticities;
    }

    private static void setJpegOffset(ImageMetadataSignature jpegOffset) {
        ExifTags.jpegOffset = jpegOffset;
    }

    private static void setJpegLength(ImageMetadataSignature jpegLength) {
        ExifTags.jpegLength = jpegLength;
    }

    private static void setColorMatrix(ImageMetadataSignature colorMatrix) {
        ExifTags.colorMatrix = colorMatrix;
    }

    private static void setSubsamplingRatio(ImageMetadataSignature subsamplingRatio) {
        ExifTags.subsamplingRatio = subsamplingRatio;
    }

    private static void setYCbCrPositioning(ImageMetadataSignature yCbCrPositioning) {
        ExifTags.yCbCrPositioning = yCbCrPositioning;
    }

    private static void setReferenceBlackWhite(ImageMetadataSignature referenceBlackWhite) {
        ExifTags.referenceBlackWhite = referenceBlackWhite;
    }

    private static void setCopyright(ImageMetadataSignature copyright) {
        ExifTags.copyright = copyright;
    }

    private static void setExposureTime(ImageMetadataSignature exposureTime) {
        ExifTags.exposureTime = exposureTime;
    }

    private static void setFNumber(ImageMetadataSignature fNumber) {
        ExifTags.fNumber = fNumber;
    }

    private static void setExposureProgram(ImageMetadataSignature exposureProgram) {
        ExifTags.exposureProgram = exposureProgram;
    }

    private static void setSpectralSensitivity(ImageMetadataSignature spectralSensitivity) {
        ExifTags.spectralSensitivity = spectralSensitivity;
    }

    private static void setIsoSpeed(ImageMetadataSignature isoSpeed) {
        ExifTags.isoSpeed = isoSpeed;
    }

    private static void setOptoelectricFactor(ImageMetadataSignature optoelectricFactor) {
        ExifTags.optoelectricFactor = optoelectricFactor;
    }

    private static void setExifVersion(ImageMetadataSignature exifVersion) {
        ExifTags.exifVersion = exifVersion;
    }

    private static void setDateTimeOriginal(ImageMetadataSignature dateTimeOriginal) {
        ExifTags.dateTimeOriginal = dateTimeOriginal;
    }

    private static void setDateTimeDigitized(ImageMetadataSignature dateTimeDigitized) {
        ExifTags.dateTimeDigitized = dateTimeDigitized;
    }

    private static void setComponentsMeaning(ImageMetadataSignature componentsMeaning) {
        ExifTags.componentsMeaning = componentsMeaning;
    }

    private static void setCompressedBitsPerPixel(ImageMetadataSignature compressedBitsPerPixel) {
        ExifTags.compressedBitsPerPixel = compressedBitsPerPixel;
    }

    private static void setShutterSpeed(ImageMetadataSignature shutterSpeed) {
        ExifTags.shutterSpeed = shutterSpeed;
    }

    private static void setAperture(ImageMetadataSignature aperture) {
        ExifTags.aperture = aperture;
    }

    private static void setBrightness(ImageMetadataSignature brightness) {
        ExifTags.brightness = brightness;
    }

    private static void setExposureBias(ImageMetadataSignature exposureBias) {
        ExifTags.exposureBias = exposureBias;
    }

    private static void setMaxAperture(ImageMetadataSignature maxAperture) {
        ExifTags.maxAperture = maxAperture;
    }

    private static void setSubjectDistance(ImageMetadataSignature subjectDistance) {
        ExifTags.subjectDistance = subjectDistance;
    }

    private static void setMeteringMode(ImageMetadataSignature meteringMode) {
        ExifTags.meteringMode = meteringMode;
    }

    private static void setLightSource(ImageMetadataSignature lightSource) {
        ExifTags.lightSource = lightSource;
    }

    private static void setFlash(ImageMetadataSignature flash) {
        ExifTags.flash = flash;
    }

    private static void setFocalLength(ImageMetadataSignature focalLength) {
        ExifTags.focalLength = focalLength;
    }

    private static void setSubjectArea(ImageMetadataSignature subjectArea) {
        ExifTags.subjectArea = subjectArea;
    }

    private static void setMakerNote(ImageMetadataSignature makerNote) {
        ExifTags.makerNote = makerNote;
    }

    private static void setUserComment(ImageMetadataSignature userComment) {
        ExifTags.userComment = userComment;
    }

    private static void setSubsecTime(ImageMetadataSignature subsecTime) {
        ExifTags.subsecTime = subsecTime;
    }

    private static void setSubsecTimeOriginal(ImageMetadataSignature subsecTimeOriginal) {
        ExifTags.subsecTimeOriginal = subsecTimeOriginal;
    }

    private static void setSubsecTimeDigitized(ImageMetadataSignature subsecTimeDigitized) {
        ExifTags.subsecTimeDigitized = subsecTimeDigitized;
    }

    private static void setFlashpixVersion(ImageMetadataSignature flashpixVersion) {
        ExifTags.flashpixVersion = flashpixVersion;
    }

    private static void setColorSpace(ImageMetadataSignature colorSpace) {
        ExifTags.colorSpace = colorSpace;
    }

    private static void setPixelXDimension(ImageMetadataSignature pixelXDimension) {
        ExifTags.pixelXDimension = pixelXDimension;
    }

    private static void setPixelYDimension(ImageMetadataSignature pixelYDimension) {
        ExifTags.pixelYDimension = pixelYDimension;
    }

    private static void setRelatedSoundFile(ImageMetadataSignature relatedSoundFile) {
        ExifTags.relatedSoundFile = relatedSoundFile;
    }

    private static void setFlashEnergy(ImageMetadataSignature flashEnergy) {
        ExifTags.flashEnergy = flashEnergy;
    }

    private static void setSpatialFrequencyResponse(ImageMetadataSignature spatialFrequencyResponse) {
        ExifTags.spatialFrequencyResponse = spatialFrequencyResponse;
    }

    private static void setFocalPlaneXResolution(ImageMetadataSignature focalPlaneXResolution) {
        ExifTags.focalPlaneXResolution = focalPlaneXResolution;
    }

    private static void setFocalPlaneYResolution(ImageMetadataSignature focalPlaneYResolution) {
        ExifTags.focalPlaneYResolution = focalPlaneYResolution;
    }

    private static void setFocalPlaneResolutionUnit(ImageMetadataSignature focalPlaneResolutionUnit) {
        ExifTags.focalPlaneResolutionUnit = focalPlaneResolutionUnit;
    }

    private static void setSubjectLocation(ImageMetadataSignature subjectLocation) {
        ExifTags.subjectLocation = subjectLocation;
    }

    private static void setExposureIndex(ImageMetadataSignature exposureIndex) {
        ExifTags.exposureIndex = exposureIndex;
    }

    private static void setSensingMethod(ImageMetadataSignature sensingMethod) {
        ExifTags.sensingMethod = sensingMethod;
    }

    private static void setFileSource(ImageMetadataSignature fileSource) {
        ExifTags.fileSource = fileSource;
    }

    private static void setSceneType(ImageMetadataSignature sceneType) {
        ExifTags.sceneType = sceneType;
    }

    private static void setCfaPattern(ImageMetadataSignature cfaPattern) {
        ExifTags.cfaPattern = cfaPattern;
    }

    private static void setCustomRendered(ImageMetadataSignature customRendered) {
        ExifTags.customRendered = customRendered;
    }

    private static void setExposureMode(ImageMetadataSignature exposureMode) {
        ExifTags.exposureMode = exposureMode;
    }

    private static void setWhiteBalance(ImageMetadataSignature whiteBalance) {
        ExifTags.whiteBalance = whiteBalance;
    }

    private static void setDigitalZoomRatio(ImageMetadataSignature digitalZoomRatio) {
        ExifTags.digitalZoomRatio = digitalZoomRatio;
    }

    private static void setFocalLength35mm(ImageMetadataSignature focalLength35mm) {
        ExifTags.focalLength35mm = focalLength35mm;
    }

    private static void setSceneCaptureType(ImageMetadataSignature sceneCaptureType) {
        ExifTags.sceneCaptureType = sceneCaptureType;
    }

    private static void setGainControl(ImageMetadataSignature gainControl) {
        ExifTags.gainControl = gainControl;
    }

    private static void setContrast(ImageMetadataSignature contrast) {
        ExifTags.contrast = contrast;
    }

    private static void setSaturation(ImageMetadataSignature saturation) {
        ExifTags.saturation = saturation;
    }

    private static void setSharpness(ImageMetadataSignature sharpness) {
        ExifTags.sharpness = sharpness;
    }

    private static void setDeviceSettingDescription(ImageMetadataSignature deviceSettingDescription) {
        ExifTags.deviceSettingDescription = deviceSettingDescription;
    }

    private static void setSubjectDistanceRange(ImageMetadataSignature subjectDistanceRange) {
        ExifTags.subjectDistanceRange = subjectDistanceRange;
    }

    /**
     * Last of the per-tag setters. It only stores the reference; the map entry is written by
     * createTag, not here. Replacing a field through a setter would therefore leave tagMap
     * pointing at the old descriptor.
     */
    private static void setImageUniqueId(ImageMetadataSignature imageUniqueId) {
        ExifTags.imageUniqueId = imageUniqueId;
    }

    /**
     * Package-private read used by createTag at the moment each descriptor is built. It returns
     * whatever setSettings last stored, or null if it has never been called.
     */
    static SignatureSettings getSettings() {
        return settings;
    }

    /**
     * Replaces the shared settings for all later createTag calls. Descriptors already in tagMap
     * are not rebuilt or passed the new value by anything in this class.
     */
    public static void setSettings(SignatureSettings settings) {
        ExifTags.settings = settings;
    }

    /**
     * Returns the map object itself, not a copy. Entries a caller adds, removes or replaces
     * through it change what findTag sees. tagMap is never reassigned, so this is never null.
     */
    public static Map<Integer, ImageMetadataSignature> getTagMap() {
        return tagMap;
    }

    /**
     * Registers the descriptor before returning it, so the tag is findable as soon as this
     * returns. A second call with an existing id replaces the earlier map entry; the earlier
     * object then survives only through a field or caller still holding it. Package-private, so
     * other code in this package can add tags after initialization.
     */
    static ImageMetadataSignature createTag(int id, String hexCode, String name) {
        // getSettings is read on each call. A tag created after setSettings(s) receives s, while
        // every tag built in the static block received null.
        ImageMetadataSignature result = new ImageMetadataSignature(id, hexCode, name, getSettings());
        // The int id autoboxes to an Integer key. The value put returns, the previous entry for
        // that id if any, is discarded.
        ExifTags.getTagMap().put(id, result);
        return result;
    }

    /**
     * Returns null for ids never registered. For example, findTag(2) gives the Latitude tag and
     * findTag(31) gives null because the GPS range stops at 30.
     */
    static ImageMetadataSignature findTag(int id) {
        // Starts as null so an unknown id falls through to a null return rather than an exception.
        ImageMetadataSignature result = null;
        // createTag never stores null, so when this check passes the following get always yields a
        // non-null descriptor.
        if (getTagMap().containsKey(id)) {
            result = getTagMap().get(id);
        }
        return result;
    }
}
