/*
 * Int tag numbers for TIFF directory entries, each registered with Enum under a name with Integer
 * as the value type. Registration runs in ascending numeric order from 254 to 34675. The numbering
 * has gaps, such as 260–261 and 348–350, where no constant exists. Several registered names differ
 * in casing from the field names, so lookups by name must use the exact strings passed to
 * addConstant.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

public final class TiffTag extends Enum {
	/**
	 * These are two separate tags one apart, 254 and 255; the second is registered as
	 * "OsubfileType", with a lowercase s.
	 */
	public static final int SUB_FILE_TYPE = 254;
	public static final int OSUBFILE_TYPE = 255;
	public static final int IMAGE_WIDTH = 256;
	public static final int IMAGE_LENGTH = 257;
	public static final int BITS_PER_SAMPLE = 258;
	/**
	 * Tag 259 carries one of the TiffCompression codes, for example 5 for LZW.
	 */
	public static final int COMPRESSION = 259;
	public static final int PHOTOMETRIC = 262;
	public static final int THRESHOLDING = 263;
	public static final int CELL_WIDTH = 264;
	public static final int CELL_LENGTH = 265;
	public static final int FILL_ORDER = 266;
	public static final int DOCUMENT_NAME = 269;
	public static final int IMAGE_DESCRIPTION = 270;
	public static final int MAKE = 271;
	public static final int MODEL = 272;
	/**
	 * STRIP_OFFSETS (273) and STRIP_BYTE_COUNTS (279) are read as a pair, with entry i of one
	 * matching entry i of the other.
	 */
	public static final int STRIP_OFFSETS = 273;
	public static final int ORIENTATION = 274;
	public static final int SAMPLES_PER_PIXEL = 277;
	/**
	 * With an image length of 100 and 30 rows per strip, the strip count is ceil(100/30) = 4, so
	 * the two strip arrays hold 4 entries each.
	 */
	public static final int ROWS_PER_STRIP = 278;
	public static final int STRIP_BYTE_COUNTS = 279;
	public static final int MIN_SAMPLE_VALUE = 280;
	public static final int MAX_SAMPLE_VALUE = 281;
	/**
	 * These are registered as "Xresolution" and "Yresolution"; their unit comes from tag 296,
	 * whose values match the ResolutionUnit2 constants.
	 */
	public static final int X_RESOLUTION = 282;
	public static final int Y_RESOLUTION = 283;
	public static final int PLANAR_CONFIG = 284;
	public static final int PAGE_NAME = 285;
	public static final int X_POSITION = 286;
	public static final int Y_POSITION = 287;
	public static final int FREE_OFFSETS = 288;
	public static final int FREE_BYTE_COUNTS = 289;
	public static final int GRAY_RESPONSE_UNIT = 290;
	public static final int GRAY_RESPONSE_CURVE = 291;
	/**
	 * Tag 292 holds a bit set that the FaxOptions values fit; for example, 5 means 2D coding plus
	 * fill bits.
	 */
	public static final int T4_OPTIONS = 292;
	public static final int T6_OPTIONS = 293;
	/**
	 * Numbers 294 and 295 are skipped, so RESOLUTION_UNIT is not adjacent to T6_OPTIONS.
	 */
	public static final int RESOLUTION_UNIT = 296;
	public static final int PAGE_NUMBER = 297;
	public static final int COLOR_RESPONSE_UNIT = 300;
	public static final int TRANSFER_FUNCTION = 301;
	public static final int SOFTWARE = 305;
	public static final int DATE_TIME = 306;
	public static final int ARTIST = 315;
	public static final int HOST_COMPUTER = 316;
	public static final int PREDICTOR = 317;
	public static final int WHITE_POINT = 318;
	public static final int PRIMARY_CHROMATICITIES = 319;
	public static final int COLOR_MAP = 320;
	public static final int HALFTONE_HINTS = 321;
	/**
	 * Tags 322–325 describe a tiled layout the way the strip tags describe strips, again with
	 * offsets and byte counts paired by index.
	 */
	public static final int TILE_WIDTH = 322;
	public static final int TILE_LENGTH = 323;
	public static final int TILE_OFFSETS = 324;
	public static final int TILE_BYTE_COUNTS = 325;
	public static final int BAD_FAX_LINES = 326;
	public static final int CLEAN_FAX_DATA = 327;
	public static final int CONSECUTIVE_BAD_FAX_LINES = 328;
	/**
	 * Number 329 is unused, so SUB_IFD follows CONSECUTIVE_BAD_FAX_LINES with a gap of one.
	 */
	public static final int SUB_IFD = 330;
	public static final int INK_SET = 332;
	public static final int INK_NAMES = 333;
	public static final int NUMBER_OF_INKS = 334;
	public static final int DOT_RANGE = 336;
	public static final int TARGET_PRINTER = 337;
	/**
	 * Tag 338 takes ExtraSamplesType codes and tag 339 takes SampleFormat codes.
	 */
	public static final int EXTRA_SAMPLES = 338;
	public static final int SAMPLE_FORMAT = 339;
	public static final int SMIN_SAMPLE_VALUE = 340;
	public static final int SMAX_SAMPLE_VALUE = 341;
	public static final int TRANSFER_RANGE = 342;
	public static final int CLIP_PATH = 343;
	/**
	 * These are registered as "Xclippathunits" and "Yclippathunits", with everything after the
	 * first letter in lowercase.
	 */
	public static final int XCLIP_PATH_UNITS = 344;
	public static final int YCLIP_PATH_UNITS = 345;
	public static final int INDEXED = 346;
	public static final int JPEG_TABLES = 347;
	public static final int OPI_PROXY = 351;
	/**
	 * The JPEG tags jump from 351 to 512, and 516 has no constant.
	 */
	public static final int JPEG_PROC = 512;
	public static final int JPEG_INTERCHANGE_FORMAT = 513;
	public static final int JPEG_INTERCHANGE_FORMAT_LENGTH = 514;
	public static final int JPEG_RESTART_INTERVAL = 515;
	public static final int JPEG_LOSSLESS_PREDICTORS = 517;
	public static final int JPEG_POINT_TRANSFORM = 518;
	public static final int JPEG_Q_TABLES = 519;
	/**
	 * These are registered as "JpegDCtables" and "JpegACtables", with a lowercase t.
	 */
	public static final int JPEG_DC_TABLES = 520;
	public static final int JPEG_AC_TABLES = 521;
	public static final int YCBCR_COEFFICIENTS = 529;
	public static final int YCBCR_SUB_SAMPLING = 530;
	public static final int YCBCR_POSITIONING = 531;
	public static final int REFERENCE_BLACK_WHITE = 532;
	/**
	 * XML_PACKET (700) is the only tag between 533 and 32780.
	 */
	public static final int XML_PACKET = 700;
	/**
	 * OPI_IMAGE_ID and the tags after it exceed 32767; read as a signed short, 32781 becomes
	 * -32755, so it must be masked with 0xFFFF before it is compared.
	 */
	public static final int OPI_IMAGE_ID = 32781;
	public static final int REF_PTS = 32953;
	public static final int COPYRIGHT = 33432;
	/**
	 * ICC_PROFILE is the highest tag number defined here, so every value in this class fits within
	 * 16 unsigned bits.
	 */
	public static final int ICC_PROFILE = 34675;

	private TiffTag() {
	}

	static {
		Enum.register(new Enum.SimpleEnum(TiffTag.class, Integer.class) {
			{
				this.addConstant("SubFileType", 254L);
				this.addConstant("OsubfileType", 255L);
				this.addConstant("ImageWidth", 256L);
				this.addConstant("ImageLength", 257L);
				this.addConstant("BitsPerSample", 258L);
				this.addConstant("Compression", 259L);
				this.addConstant("Photometric", 262L);
				this.addConstant("Thresholding", 263L);
				this.addConstant("CellWidth", 264L);
				this.addConstant("CellLength", 265L);
				this.addConstant("FillOrder", 266L);
				this.addConstant("DocumentName", 269L);
				this.addConstant("ImageDescription", 270L);
				this.addConstant("Make", 271L);
				this.addConstant("Model", 272L);
				this.addConstant("StripOffsets", 273L);
				this.addConstant("Orientation", 274L);
				this.addConstant("SamplesPerPixel", 277L);
				this.addConstant("RowsPerStrip", 278L);
				this.addConstant("StripByteCounts", 279L);
				this.addConstant("MinSampleValue", 280L);
				this.addConstant("MaxSampleValue", 281L);
				this.addConstant("Xresolution", 282L);
				this.addConstant("Yresolution", 283L);
				this.addConstant("PlanarConfig", 284L);
				this.addConstant("PageName", 285L);
				// These are registered as "Xposition" and "Yposition", without the
				// underscore-derived capital that the field names suggest.
				this.addConstant("Xposition", 286L);
				this.addConstant("Yposition", 287L);
				this.addConstant("FreeOffsets", 288L);
				this.addConstant("FreeByteCounts", 289L);
				this.addConstant("GrayResponseUnit", 290L);
				this.addConstant("GrayResponseCurve", 291L);
				this.addConstant("T4Options", 292L);
				this.addConstant("T6Options", 293L);
				this.addConstant("ResolutionUnit", 296L);
				this.addConstant("PageNumber", 297L);
				this.addConstant("ColorResponseUnit", 300L);
				this.addConstant("TransferFunction", 301L);
				this.addConstant("Software", 305L);
				this.addConstant("DateTime", 306L);
				this.addConstant("Artist", 315L);
				this.addConstant("HostComputer", 316L);
				this.addConstant("Predictor", 317L);
				this.addConstant("WhitePoint", 318L);
				this.addConstant("PrimaryChromaticities", 319L);
				this.addConstant("ColorMap", 320L);
				this.addConstant("HalftoneHints", 321L);
				this.addConstant("TileWidth", 322L);
				this.addConstant("TileLength", 323L);
				this.addConstant("TileOffsets", 324L);
				this.addConstant("TileByteCounts", 325L);
				this.addConstant("BadFaxLines", 326L);
				this.addConstant("CleanFaxData", 327L);
				this.addConstant("ConsecutiveBadFaxLines", 328L);
				this.addConstant("SubIfd", 330L);
				this.addConstant("InkSet", 332L);
				this.addConstant("InkNames", 333L);
				this.addConstant("NumberOfInks", 334L);
				this.addConstant("DotRange", 336L);
				this.addConstant("TargetPrinter", 337L);
				this.addConstant("ExtraSamples", 338L);
				this.addConstant("SampleFormat", 339L);
				this.addConstant("SminSampleValue", 340L);
				this.addConstant("SmaxSampleValue", 341L);
				this.addConstant("TransferRange", 342L);
				this.addConstant("ClipPath", 343L);
				this.addConstant("Xclippathunits", 344L);
				this.addConstant("Yclippathunits", 345L);
				this.addConstant("Indexed", 346L);
				this.addConstant("JpegTables", 347L);
				this.addConstant("OpiProxy", 351L);
				this.addConstant("JpegProc", 512L);
				this.addConstant("JpegInerchangeFormat", 513L);
				this.addConstant("JpegInterchangeFormatLength", 514L);
				this.addConstant("JpegRestartInterval", 515L);
				this.addConstant("JpegLosslessPredictors", 517L);
				this.addConstant("JpegPointTransform", 518L);
				this.addConstant("JpegQTables", 519L);
				this.addConstant("JpegDCtables", 520L);
				this.addConstant("JpegACtables", 521L);
				this.addConstant("YcbcrCoefficients", 529L);
				this.addConstant("YcbcrSubSampling", 530L);
				this.addConstant("YcbcrPositioning", 531L);
				this.addConstant("ReferenceBlackWhite", 532L);
				this.addConstant("XmlPacket", 700L);
				// These are registered as "OpiImageid" and "Refpts", with lowercase tails.
				this.addConstant("OpiImageid", 32781L);
				this.addConstant("Refpts", 32953L);
				this.addConstant("Copyright", 33432L);
				this.addConstant("IccProfile", 34675L);
			}
		});
	}
}
