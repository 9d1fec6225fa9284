/*
 * Declares the numeric metadata tag ids as int constants. A static initializer hands EnumBase a
 * ConstantBinding that pairs a name string with each id. ExifDirectory uses the constants directly
 * as tag keys for its accessors, its default entries and its thumbnail directory. Because the
 * fields are compile-time constants, other classes that only read them get the values inlined and
 * do not trigger the registration, which runs once, when ExifTags itself is first initialized. The
 * private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class ExifTags extends EnumBase {
	/**
	 * The ids from ImageWidth to ReferenceBlackWhite are main-image tags. ExifDirectory has a
	 * typed getter and setter for each of them except WhitePoint.
	 */
	public static final int ImageWidth = 0x0100;
	public static final int ImageLength = 0x0101;
	public static final int BitsPerSample = 0x0102;
	public static final int Compression = 0x0103;
	public static final int PhotometricInterpretation = 0x0106;
	public static final int ImageDescription = 0x010E;
	public static final int Make = 0x010F;
	public static final int Model = 0x0110;
	public static final int Orientation = 0x0112;
	public static final int SamplesPerPixel = 0x0115;
	/**
	 * XResolution and YResolution are supplied by ExifDirectory.addDefaultEntries when missing,
	 * and its thumbnail directory always sets both to 72/1.
	 */
	public static final int XResolution = 0x011A;
	public static final int YResolution = 0x011B;
	public static final int PlanarConfiguration = 0x011C;
	/**
	 * ResolutionUnit also gets a default when missing. The thumbnail directory sets it to 2, and
	 * ExifDirectory.getResolutionUnit masks the value to 16 bits.
	 */
	public static final int ResolutionUnit = 0x0128;
	public static final int TransferFunction = 0x012D;
	public static final int Software = 0x0131;
	public static final int DateTime = 0x0132;
	public static final int Artist = 0x013B;
	/**
	 * WhitePoint has no typed accessor in ExifDirectory.
	 */
	public static final int WhitePoint = 0x013E;
	public static final int PrimaryChromaticities = 0x013F;
	public static final int YCbCrCoefficients = 0x0211;
	public static final int YCbCrSubSampling = 0x0212;
	/**
	 * YCbCrPositioning is another tag that addDefaultEntries adds to the main entries when absent.
	 */
	public static final int YCbCrPositioning = 0x0213;
	public static final int ReferenceBlackWhite = 0x0214;

	/**
	 * Copyright holder.
	 */
	public static final int Copyright = 0x8298;

	public static final int ExposureTime = 0x829A;

	public static final int FNumber = 0x829D;
	public static final int ExposureProgram = 0x8822;
	public static final int SpectralSensitivity = 0x8824;
	public static final int PhotographicSensitivity = 0x8827;

	/**
	 * Optoelectronic conversion factor.
	 */
	public static final int Oecf = 0x8828;

	/**
	 * ExifVersion and ComponentsConfiguration are defaulted by addDefaultEntries into the EXIF
	 * sub-directory list rather than the main list.
	 */
	public static final int ExifVersion = 0x9000;
	public static final int DateTimeOriginal = 0x9003;
	public static final int DateTimeDigitized = 0x9004;
	public static final int ComponentsConfiguration = 0x9101;

	/**
	 * Average number of bits per pixel.
	 */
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
	public static final int FocalLength = 0x920A;
	public static final int SubjectArea = 0x9214;
	public static final int MakerNote = 0x927C;
	public static final int UserComment = 0x9286;
	public static final int SubsecTime = 0x9290;
	public static final int SubsecTimeOriginal = 0x9291;
	public static final int SubsecTimeDigitized = 0x9292;

	public static final int FlashpixVersion = 0xA000;

	/**
	 * ColorSpace is the third tag that addDefaultEntries places in the EXIF sub-directory list.
	 */
	public static final int ColorSpace = 0xA001;

	/**
	 * Name of related sound file.
	 */
	public static final int RelatedSoundFile = 0xA004;

	public static final int FlashEnergy = 0xA20B;
	public static final int SpatialFrequencyResponse = 0xA20C;
	public static final int FocalPlaneXResolution = 0xA20E;
	public static final int FocalPlaneYResolution = 0xA20F;
	public static final int FocalPlaneResolutionUnit = 0xA210;
	public static final int SubjectLocation = 0xA214;
	public static final int ExposureIndex = 0xA215;
	public static final int SensingMethod = 0xA217;
	public static final int FileSource = 0xA300;
	public static final int SceneType = 0xA301;

	/**
	 * CFA Pattern.
	 */
	public static final int CfaPattern = 0xA302;

	public static final int CustomRendered = 0xA401;
	public static final int ExposureMode = 0xA402;
	public static final int WhiteBalance = 0xA403;
	public static final int DigitalZoomRatio = 0xA404;
	public static final int FocalLengthIn35MmFilm = 0xA405;
	public static final int SceneCaptureType = 0xA406;
	public static final int GainControl = 0xA407;
	public static final int Contrast = 0xA408;
	public static final int Saturation = 0xA409;
	public static final int Sharpness = 0xA40A;
	public static final int DeviceSettingDescription = 0xA40B;
	public static final int SubjectDistanceRange = 0xA40C;
	public static final int ImageUniqueId = 0xA420;
	/**
	 * The GPS ids restart at 0x0000 and run through 0x001E, below every other id here, the
	 * smallest of which is 0x0100, so they never equal a non-GPS constant. ExifDirectory keeps GPS
	 * entries in their own array and passes it to IfdWriter separately from the main and EXIF
	 * lists.
	 */
	public static final int GpsVersionId = 0x0000;
	public static final int GpsLatitudeRef = 0x0001;
	public static final int GpsLatitude = 0x0002;
	public static final int GpsLongitudeRef = 0x0003;
	public static final int GpsLongitude = 0x0004;
	public static final int GpsAltitudeRef = 0x0005;
	public static final int GpsAltitude = 0x0006;
	public static final int GpsTimestamp = 0x0007;
	public static final int GpsSatellites = 0x0008;
	public static final int GpsStatus = 0x0009;
	public static final int GpsMeasureMode = 0x000A;
	public static final int GpsDop = 0x000B;
	public static final int GpsSpeedRef = 0x000C;
	public static final int GpsSpeed = 0x000D;
	public static final int GpsTrackRef = 0x000E;
	public static final int GpsTrack = 0x000F;
	public static final int GpsImgDirectionRef = 0x0010;
	public static final int GpsImgDirection = 0x0011;
	public static final int GpsMapDatum = 0x0012;
	public static final int GpsDestLatitudeRef = 0x0013;
	public static final int GpsDestLatitude = 0x0014;
	public static final int GpsDestLongitudeRef = 0x0015;
	public static final int GpsDestLongitude = 0x0016;
	public static final int GpsDestBearingRef = 0x0017;
	public static final int GpsDestBearing = 0x0018;
	public static final int GpsDestDistanceRef = 0x0019;
	public static final int GpsDestDistance = 0x001A;
	public static final int GpsProcessingMethod = 0x001B;
	public static final int GpsAreaInformation = 0x001C;
	public static final int GpsDateStamp = 0x001D;
	public static final int GpsDifferential = 0x001E;

	/**
	 * StripOffsets, RowsPerStrip and StripByteCounts fall numerically among the main-image ids
	 * above but are declared here, out of order. Declaration order does not affect the values.
	 */
	public static final int StripOffsets = 0x0111;

	/**
	 * ExifDirectory's thumbnail directory uses JpegInterchangeFormat for the image's start
	 * position and JpegInterchangeFormatLength for its byte count, both filled in after the image
	 * is written.
	 */
	public static final int JpegInterchangeFormat = 0x0201;

	public static final int JpegInterchangeFormatLength = 0x0202;

	/**
	 * In the EXIF layout these two main-directory tags hold the offsets of the EXIF and GPS
	 * sub-directories.
	 */
	public static final int ExifIfdPointer = 0x8769;
	public static final int GpsInfoPointer = 0x8825;
	public static final int RowsPerStrip = 0x0116;
	public static final int StripByteCounts = 0x0117;
	/**
	 * PixelXDimension and PixelYDimension sit next to ColorSpace numerically, from 0xA001 to
	 * 0xA003, but are declared here.
	 */
	public static final int PixelXDimension = 0xA002;
	public static final int PixelYDimension = 0xA003;
	public static final int Gamma = 0xA500;
	/**
	 * The sensitivity ids from 0x8830 to 0x8835 are contiguous.
	 */
	public static final int SensitivityType = 0x8830;
	public static final int StandardOutputSensitivity = 0x8831;
	public static final int RecommendedExposureIndex = 0x8832;
	public static final int IsoSpeed = 0x8833;
	public static final int IsoSpeedLatitudeYyy = 0x8834;
	public static final int IsoSpeedLatitudeZzz = 0x8835;
	/**
	 * The camera and lens ids span 0xA430 to 0xA435. LensSpecification, at 0xA432, is declared
	 * last, so this list is not in numeric order.
	 */
	public static final int CameraOwnerName = 0xA430;
	public static final int BodySerialNumber = 0xA431;
	public static final int LensMake = 0xA433;
	public static final int LensModel = 0xA434;
	public static final int LensSerialNumber = 0xA435;
	public static final int LensSpecification = 0xA432;

	static {
		// The inner braces form an instance initializer of an anonymous ConstantBinding subclass.
		// All the addConstant calls therefore run while the binding is constructed, before
		// register receives it.
		register(new ConstantBinding(ExifTags.class, Integer.class) {
			{
				// The entries follow the field declarations one to one and in the same order, each
				// id given as a long literal. Changing a field's value needs the matching entry
				// here changed too, since nothing in the code ties the two together.
				addConstant("ImageWidth", 0x0100L);
				addConstant("ImageLength", 0x0101L);
				addConstant("BitsPerSample", 0x0102L);
				addConstant("Compression", 0x0103L);
				addConstant("PhotometricInterpretation", 0x0106L);
				addConstant("ImageDescription", 0x010EL);
				addConstant("Make", 0x010FL);
				addConstant("Model", 0x0110L);
				addConstant("Orientation", 0x0112L);
				addConstant("SamplesPerPixel", 0x0115L);
				addConstant("XResolution", 0x011AL);
				addConstant("YResolution", 0x011BL);
				addConstant("PlanarConfiguration", 0x011CL);
				addConstant("ResolutionUnit", 0x0128L);
				addConstant("TransferFunction", 0x012DL);
				addConstant("Software", 0x0131L);
				addConstant("DateTime", 0x0132L);
				addConstant("Artist", 0x013BL);
				addConstant("WhitePoint", 0x013EL);
				addConstant("PrimaryChromaticities", 0x013FL);
				addConstant("YCbCrCoefficients", 0x0211L);
				addConstant("YCbCrSubSampling", 0x0212L);
				addConstant("YCbCrPositioning", 0x0213L);
				addConstant("ReferenceBlackWhite", 0x0214L);
				addConstant("Copyright", 0x8298L);
				addConstant("ExposureTime", 0x829AL);
				addConstant("FNumber", 0x829DL);
				addConstant("ExposureProgram", 0x8822L);
				addConstant("SpectralSensitivity", 0x8824L);
				addConstant("PhotographicSensitivity", 0x8827L);
				addConstant("", 0x8828L);
				addConstant("ExifVersion", 0x9000L);
				addConstant("DateTimeOriginal", 0x9003L);
				addConstant("DateTimeDigitized", 0x9004L);
				addConstant("ComponentsConfiguration", 0x9101L);
				addConstant("CompressedBitsPerPixel", 0x9102L);
				addConstant("ShutterSpeedValue", 0x9201L);
				addConstant("ApertureValue", 0x9202L);
				addConstant("BrightnessValue", 0x9203L);
				addConstant("ExposureBiasValue", 0x9204L);
				addConstant("MaxApertureValue", 0x9205L);
				addConstant("SubjectDistance", 0x9206L);
				addConstant("MeteringMode", 0x9207L);
				addConstant("LightSource", 0x9208L);
				addConstant("Flash", 0x9209L);
				addConstant("FocalLength", 0x920AL);
				addConstant("SubjectArea", 0x9214L);
				addConstant("MakerNote", 0x927CL);
				addConstant("UserComment", 0x9286L);
				addConstant("SubsecTime", 0x9290L);
				addConstant("SubsecTimeOriginal", 0x9291L);
				addConstant("SubsecTimeDigitized", 0x9292L);
				addConstant("FlashpixVersion", 0xA000L);
				addConstant("ColorSpace", 0xA001L);
				addConstant("RelatedSoundFile", 0xA004L);
				addConstant("FlashEnergy", 0xA20BL);
				addConstant("SpatialFrequencyResponse", 0xA20CL);
				addConstant("FocalPlaneXResolution", 0xA20EL);
				addConstant("FocalPlaneYResolution", 0xA20FL);
				addConstant("FocalPlaneResolutionUnit", 0xA210L);
				addConstant("SubjectLocation", 0xA214L);
				addConstant("ExposureIndex", 0xA215L);
				addConstant("SensingMethod", 0xA217L);
				addConstant("FileSource", 0xA300L);
				addConstant("SceneType", 0xA301L);
				// The registered name is CFAPattern while the field is CfaPattern, so anything
				// looking up by name must use this spelling.
				addConstant("CFAPattern", 0xA302L);
				addConstant("CustomRendered", 0xA401L);
				addConstant("ExposureMode", 0xA402L);
				addConstant("WhiteBalance", 0xA403L);
				addConstant("DigitalZoomRatio", 0xA404L);
				addConstant("FocalLengthIn35MmFilm", 0xA405L);
				addConstant("SceneCaptureType", 0xA406L);
				addConstant("GainControl", 0xA407L);
				addConstant("Contrast", 0xA408L);
				addConstant("Saturation", 0xA409L);
				addConstant("Sharpness", 0xA40AL);
				addConstant("DeviceSettingDescription", 0xA40BL);
				addConstant("SubjectDistanceRange", 0xA40CL);
				// ImageUniqueID here differs in capitals from the field ImageUniqueId.
				addConstant("ImageUniqueID", 0xA420L);
				addConstant("", 0x0000L);
				// The GPS entries are registered with an upper-case GPS prefix, unlike the Gps
				// prefix of the fields.
				addConstant("GPSLatitudeRef", 0x0001L);
				addConstant("GPSLatitude", 0x0002L);
				addConstant("GPSLongitudeRef", 0x0003L);
				addConstant("GPSLongitude", 0x0004L);
				addConstant("GPSAltitudeRef", 0x0005L);
				addConstant("GPSAltitude", 0x0006L);
				addConstant("GPSTimestamp", 0x0007L);
				addConstant("GPSSatellites", 0x0008L);
				addConstant("GPSStatus", 0x0009L);
				addConstant("GPSMeasureMode", 0x000AL);
				addConstant("", 0x000BL);
				addConstant("GPSSpeedRef", 0x000CL);
				addConstant("GPSSpeed", 0x000DL);
				addConstant("GPSTrackRef", 0x000EL);
				addConstant("GPSTrack", 0x000FL);
				addConstant("GPSImgDirectionRef", 0x0010L);
				addConstant("GPSImgDirection", 0x0011L);
				addConstant("GPSMapDatum", 0x0012L);
				addConstant("GPSDestLatitudeRef", 0x0013L);
				addConstant("GPSDestLatitude", 0x0014L);
				addConstant("GPSDestLongitudeRef", 0x0015L);
				addConstant("GPSDestLongitude", 0x0016L);
				addConstant("GPSDestBearingRef", 0x0017L);
				addConstant("GPSDestBearing", 0x0018L);
				addConstant("GPSDestDistanceRef", 0x0019L);
				addConstant("GPSDestDistance", 0x001AL);
				addConstant("GPSProcessingMethod", 0x001BL);
				addConstant("GPSAreaInformation", 0x001CL);
				addConstant("GPSDateStamp", 0x001DL);
				addConstant("GPSDifferential", 0x001EL);
				addConstant("StripOffsets", 0x0111L);
				// JPEG here and ISO below are also written in capitals in the registered names,
				// unlike the fields.
				addConstant("JPEGInterchangeFormat", 0x0201L);
				addConstant("JPEGInterchangeFormatLength", 0x0202L);
				addConstant("ExifIfdPointer", 0x8769L);
				addConstant("", 0x8825L);
				addConstant("RowsPerStrip", 0x0116L);
				addConstant("StripByteCounts", 0x0117L);
				addConstant("PixelXDimension", 0xA002L);
				addConstant("PixelYDimension", 0xA003L);
				addConstant("Gamma", 0xA500L);
				addConstant("SensitivityType", 0x8830L);
				addConstant("StandardOutputSensitivity", 0x8831L);
				addConstant("RecommendedExposureIndex", 0x8832L);
				addConstant("ISOSpeed", 0x8833L);
				addConstant("ISOSpeedLatitudeYYY", 0x8834L);
				addConstant("ISOSpeedLatitudeZZZ", 0x8835L);
				addConstant("CameraOwnerName", 0xA430L);
				addConstant("BodySerialNumber", 0xA431L);
				addConstant("LensMake", 0xA433L);
				addConstant("LensModel", 0xA434L);
				addConstant("LensSerialNumber", 0xA435L);
				// LensSpecification comes last, keeping the field order rather than numeric order.
				addConstant("LensSpecification", 0xA432L);
			}
		});
	}

	/**
	 * Private and empty, so only ExifTags itself can create an instance, and the class is used
	 * through its static members.
	 */
	private ExifTags() {
	}
}
