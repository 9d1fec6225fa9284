package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * Enumeration type for TIFF File Format.
 */
public final class TiffTag extends Decoder {

	/**
	 * A general indication of the kind of data.
	 */
	public static final int SUB_FILE_TYPE = 0xFE;

	/**
	 * Old subfile type.
	 */
	public static final int OSUBFILE_TYPE = 0xFF;

	/**
	 * The number of columns in the image.
	 */
	public static final int IMAGE_WIDTH = 0x100;

	/**
	 * The number of rows of pixels in the image.
	 */
	public static final int IMAGE_LENGTH = 0x101;

	/**
	 * Number of bits per component.
	 */
	public static final int BITS_PER_SAMPLE = 0x102;

	/**
	 * Compression scheme used on the image data.
	 */
	public static final int COMPRESSION = 0x103;

	/**
	 * The color space of the image data.
	 */
	public static final int PHOTOMETRIC = 0x106;

	/**
	 * For black and white TIFF files that represent shades of gray, the technique used to convert
	 * from gray to black and white pixels.
	 */
	public static final int THRESHOLDING = 0x107;

	/**
	 * The width of the dithering or halftoning matrix used to create a dithered or halftoned bilevel file.
	 */
	public static final int CELL_WIDTH = 0x108;

	/**
	 * The length of the dithering or halftoning matrix used to create a dithered or halftoned bilevel file.
	 */
	public static final int CELL_LENGTH = 0x109;

	/**
	 * The logical order of bits within a byte.
	 */
	public static final int FILL_ORDER = 0x10A;

	/**
	 * The name of the document from which this image was scanned.
	 */
	public static final int DOCUMENT_NAME = 0x10D;

	/**
	 * A string that describes the subject of the image.
	 */
	public static final int IMAGE_DESCRIPTION = 0x10E;

	/**
	 * The scanner manufacturer.
	 */
	public static final int MAKE = 0x10F;

	/**
	 * The scanner model name or number.
	 */
	public static final int MODEL = 0x110;

	/**
	 * For each strip, the byte offset of that strip.
	 */
	public static final int STRIP_OFFSETS = 0x111;

	/**
	 * The orientation of the image with respect to the rows and columns.
	 */
	public static final int ORIENTATION = 0x112;

	/**
	 * The number of components per pixel.
	 */
	public static final int SAMPLES_PER_PIXEL = 0x115;

	/**
	 * The number of rows per strip.
	 */
	public static final int ROWS_PER_STRIP = 0x116;

	/**
	 * For each strip, the number of bytes in that strip after any compression.
	 */
	public static final int STRIP_BYTE_COUNTS = 0x117;

	/**
	 * The minimum component value used.
	 */
	public static final int MIN_SAMPLE_VALUE = 0x118;

	/**
	 * The maximum component value used.
	 */
	public static final int MAX_SAMPLE_VALUE = 0x119;

	/**
	 * The number of pixels per ResolutionUnit in the ImageWidth direction.
	 */
	public static final int X_RESOLUTION = 0x11A;

	/**
	 * The number of pixels per ResolutionUnit in the ImageLength direction.
	 */
	public static final int Y_RESOLUTION = 0x11B;

	/**
	 * How the components of each pixel are stored.
	 */
	public static final int PLANAR_CONFIG = 0x11C;

	/**
	 * The name of the page from which this image was scanned.
	 */
	public static final int PAGE_NAME = 0x11D;

	/**
	 * X position of the image.
	 */
	public static final int X_POSITION = 0x11E;

	/**
	 * Y position of the image.
	 */
	public static final int Y_POSITION = 0x11F;

	/**
	 * For each string of contiguous unused bytes in a TIFF file, the byte offset of the string.
	 */
	public static final int FREE_OFFSETS = 0x120;

	/**
	 * For each string of contiguous unused bytes in a TIFF file, the number of bytes in the string.
	 */
	public static final int FREE_BYTE_COUNTS = 0x121;

	/**
	 * The precision of the information contained in the GrayResponseCurve.
	 */
	public static final int GRAY_RESPONSE_UNIT = 0x122;

	/**
	 * For grayscale data, the optical density of each possible pixel value.
	 */
	public static final int GRAY_RESPONSE_CURVE = 0x123;

	/**
	 * Options for Group 3 Fax compression.
	 */
	public static final int T4_OPTIONS = 0x124;

	/**
	 * Options for Group 4 Fax compression.
	 */
	public static final int T6_OPTIONS = 0x125;

	/**
	 * The unit of measurement for XResolution and YResolution.
	 */
	public static final int RESOLUTION_UNIT = 0x128;

	/**
	 * The page number of the page from which this image was scanned.
	 */
	public static final int PAGE_NUMBER = 0x129;

	/**
	 * Color response unit.
	 */
	public static final int COLOR_RESPONSE_UNIT = 0x12C;

	/**
	 * Describes a transfer function for the image in tabular style.
	 */
	public static final int TRANSFER_FUNCTION = 0x12D;

	/**
	 * The name and version number of the software package(s) used to create the image.
	 */
	public static final int SOFTWARE = 0x131;

	/**
	 * Date and time of image creation.
	 */
	public static final int DATE_TIME = 0x132;

	/**
	 * This field is used to specify a person who created the image.
	 */
	public static final int ARTIST = 0x13B;

	/**
	 * The computer and/or operating system in use at the time of image creation.
	 */
	public static final int HOST_COMPUTER = 0x13C;

	/**
	 * A mathematical operator that is applied to the image data before an encoding scheme is applied.
	 */
	public static final int PREDICTOR = 0x13D;

	/**
	 * The chromaticity of the white point of the image.
	 */
	public static final int WHITE_POINT = 0x13E;

	/**
	 * The chromaticity of the three primary colors of the image.
	 */
	public static final int PRIMARY_CHROMATICITIES = 0x13F;

	/**
	 * ColorMap.
	 */
	public static final int COLOR_MAP = 0x140;

	/**
	 * Halftone hints.
	 */
	public static final int HALFTONE_HINTS = 0x141;

	/**
	 * The tile width in pixels. This is the number of columns in each tile.
	 */
	public static final int TILE_WIDTH = 0x142;

	/**
	 * The tile length (height) in pixels. This is the number of rows in each tile.
	 */
	public static final int TILE_LENGTH = 0x143;

	/**
	 * For each tile, the byte offset.
	 */
	public static final int TILE_OFFSETS = 0x144;

	/**
	 * For each tile, the number of (compressed) bytes in that tile.
	 */
	public static final int TILE_BYTE_COUNTS = 0x145;

	/**
	 * Used in the TIFF-F standard, bad fax lines.
	 */
	public static final int BAD_FAX_LINES = 0x146;

	/**
	 * Used in the TIFF-F standard, clean fax data.
	 */
	public static final int CLEAN_FAX_DATA = 0x147;

	/**
	 * Used in the TIFF-F standard, number of consecutive bad fax lines.
	 */
	public static final int CONSECUTIVE_BAD_FAX_LINES = 0x148;

	/**
	 * Offset to child IFDs (TIFF-EP).
	 */
	public static final int SUB_IFD = 0x14A;

	/**
	 * The set of inks used in a separated (PhotometricInterpretation=5) image.
	 */
	public static final int INK_SET = 0x14C;

	/**
	 * Contains a list of ASCII strings with the names of the inks.
	 */
	public static final int INK_NAMES = 0x14D;

	/**
	 * The number of inks.
	 */
	public static final int NUMBER_OF_INKS = 0x14E;

	/**
	 * Dot range.
	 */
	public static final int DOT_RANGE = 0x150;

	/**
	 * Target printer.
	 */
	public static final int TARGET_PRINTER = 0x151;

	/**
	 * Extra samples.
	 */
	public static final int EXTRA_SAMPLES = 0x152;

	/**
	 * Sample format.
	 */
	public static final int SAMPLE_FORMAT = 0x153;

	/**
	 * Minimum sample value.
	 */
	public static final int SMIN_SAMPLE_VALUE = 0x154;

	/**
	 * Maximum sample value.
	 */
	public static final int SMAX_SAMPLE_VALUE = 0x155;

	/**
	 * Transfer range.
	 */
	public static final int TRANSFER_RANGE = 0x156;

	/**
	 * Clip path.
	 */
	public static final int CLIP_PATH = 0x157;

	/**
	 * X clip path units.
	 */
	public static final int X_CLIP_PATH_UNITS = 0x158;

	/**
	 * Y clip path units.
	 */
	public static final int Y_CLIP_PATH_UNITS = 0x159;

	/**
	 * Indexed.
	 */
	public static final int INDEXED = 0x15A;

	/**
	 * JPEG tables.
	 */
	public static final int JPEG_TABLES = 0x15B;

	/**
	 * Opi proxy.
	 */
	public static final int OPI_PROXY = 0x15F;

	/**
	 * JPEG process mode.
	 */
	public static final int JPEG_PROC = 0x200;

	/**
	 * JPEG interchange format.
	 */
	public static final int JPEG_INTERCHANGE_FORMAT = 0x201;

	/**
	 * Length of the data stream.
	 */
	public static final int JPEG_INTERCHANGE_FORMAT_LENGTH = 0x202;

	/**
	 * Interval length for a restart marker.
	 */
	public static final int JPEG_RESTART_INTERVAL = 0x203;

	/**
	 * Lossless predictor selection value.
	 */
	public static final int JPEG_LOSSLESS_PREDICTORS = 0x205;

	/**
	 * Selected point transformation value.
	 */
	public static final int JPEG_POINT_TRANSFORM = 0x206;

	/**
	 * JPEG quantization tables.
	 */
	public static final int JPEG_Q_TABLES = 0x207;

	/**
	 * JPEG direct current table.
	 */
	public static final int JPEG_DC_TABLES = 0x208;

	/**
	 * JPEG alternating current table.
	 */
	public static final int JPEG_AC_TABLES = 0x209;

	/**
	 * YCbCr coefficients.
	 */
	public static final int YCBCR_COEFFICIENTS = 0x211;

	/**
	 * Ycbcr sub sampling.
	 */
	public static final int YCBCR_SUB_SAMPLING = 0x212;

	/**
	 * YcbcrPositioning.
	 */
	public static final int YCBCR_POSITIONING = 0x213;
	/**
	 * Reference black white.
	 */
	public static final int REFERENCE_BLACK_WHITE = 0x214;

	/**
	 * XML packet.
	 */
	public static final int XML_PACKET = 0x2BC;

	/**
	 * The OPI Image ID.
	 */
	public static final int OPI_IMAGE_ID = 0x800D;

	/**
	 * Reference pts.
	 */
	public static final int REFPTS = 0x80B9;

	/**
	 * Copyright notice.
	 */
	public static final int COPYRIGHT = 0x8298;

	/**
	 * This field is required for color correct printing.
	 */
	public static final int ICC_PROFILE = 0x8773;

	static {
		// Tag numbers are the 16-bit TIFF field identifiers in ascending order. Numbers skipped in
		// the sequence, such as 0x104 and 0x105, have no entry.
		register(new ValueEnumInfo(TiffTag.class, Integer.class) {
			{
				// SubFileType (0xFE) carries NewSubfileType values. OsubfileType (0xFF) is the
				// older field it supersedes.
				addValue("SubFileType", 0xFE);
				addValue("OsubfileType", 0xFF);
				addValue("ImageWidth", 0x100);
				addValue("ImageLength", 0x101);
				addValue("BitsPerSample", 0x102);
				// The value of this field is one of the Compression2 codes.
				addValue("Compression", 0x103);
				addValue("Photometric", 0x106);
				addValue("Thresholding", 0x107);
				addValue("CellWidth", 0x108);
				addValue("CellLength", 0x109);
				// The value of this field is one of the FillOrder constants, 1 or 2.
				addValue("FillOrder", 0x10A);
				addValue("DocumentName", 0x10D);
				addValue("ImageDescription", 0x10E);
				addValue("Make", 0x10F);
				addValue("Model", 0x110);
				// StripOffsets and StripByteCounts (0x117) hold one entry per strip, so their
				// counts must agree.
				addValue("StripOffsets", 0x111);
				addValue("Orientation", 0x112);
				addValue("SamplesPerPixel", 0x115);
				addValue("RowsPerStrip", 0x116);
				addValue("StripByteCounts", 0x117);
				addValue("MinSampleValue", 0x118);
				addValue("MaxSampleValue", 0x119);
				// Xresolution and Yresolution are rationals measured in the unit given by
				// ResolutionUnit (0x128).
				addValue("Xresolution", 0x11A);
				addValue("Yresolution", 0x11B);
				// The value of this field is one of the PlanarConfiguration constants.
				addValue("PlanarConfig", 0x11C);
				addValue("PageName", 0x11D);
				addValue("Xposition", 0x11E);
				addValue("Yposition", 0x11F);
				addValue("FreeOffsets", 0x120);
				addValue("FreeByteCounts", 0x121);
				addValue("GrayResponseUnit", 0x122);
				addValue("GrayResponseCurve", 0x123);
				// T4Options is a bit field of FaxEncodingOptions; for example, 2D encoding with
				// fill bits is 0x1 | 0x4 = 0x5.
				addValue("T4Options", 0x124);
				addValue("T6Options", 0x125);
				// The value of this field is one of the ResolutionUnit2 constants. It defaults to
				// inch when the field is absent.
				addValue("ResolutionUnit", 0x128);
				addValue("PageNumber", 0x129);
				addValue("ColorResponseUnit", 0x12C);
				addValue("TransferFunction", 0x12D);
				addValue("Software", 0x131);
				addValue("DateTime", 0x132);
				addValue("Artist", 0x13B);
				addValue("HostComputer", 0x13C);
				// The value of this field is one of the Predictor constants.
				addValue("Predictor", 0x13D);
				addValue("WhitePoint", 0x13E);
				addValue("PrimaryChromaticities", 0x13F);
				addValue("ColorMap", 0x140);
				addValue("HalftoneHints", 0x141);
				// The tile fields 0x142 to 0x145 take the place of the strip fields in a tiled
				// image. TileOffsets and TileByteCounts hold one entry per tile.
				addValue("TileWidth", 0x142);
				addValue("TileLength", 0x143);
				addValue("TileOffsets", 0x144);
				addValue("TileByteCounts", 0x145);
				addValue("BadFaxLines", 0x146);
				addValue("CleanFaxData", 0x147);
				addValue("ConsecutiveBadFaxLines", 0x148);
				addValue("SubIfd", 0x14A);
				addValue("InkSet", 0x14C);
				addValue("InkNames", 0x14D);
				addValue("NumberOfInks", 0x14E);
				addValue("DotRange", 0x150);
				addValue("TargetPrinter", 0x151);
				// Each ExtraSamples entry uses an AlphaType code.
				addValue("ExtraSamples", 0x152);
				addValue("SampleFormat", 0x153);
				addValue("SminSampleValue", 0x154);
				addValue("SmaxSampleValue", 0x155);
				addValue("TransferRange", 0x156);
				addValue("ClipPath", 0x157);
				addValue("Xclippathunits", 0x158);
				addValue("Yclippathunits", 0x159);
				addValue("Indexed", 0x15A);
				addValue("JpegTables", 0x15B);
				addValue("OpiProxy", 0x15F);
				// Tags 0x200 to 0x209 belong to old-style JPEG, Compression2.OJPEG.
				addValue("JpegProc", 0x200);
				addValue("JpegInerchangeFormat", 0x201);
				addValue("JpegInterchangeFormatLength", 0x202);
				addValue("JpegRestartInterval", 0x203);
				addValue("JpegLosslessPredictors", 0x205);
				addValue("JpegPointTransform", 0x206);
				addValue("JpegQTables", 0x207);
				addValue("JpegDCtables", 0x208);
				addValue("JpegACtables", 0x209);
				addValue("YcbcrCoefficients", 0x211);
				addValue("YcbcrSubSampling", 0x212);
				addValue("YcbcrPositioning", 0x213);
				addValue("ReferenceBlackWhite", 0x214);
				addValue("XmlPacket", 0x2BC);
				// From 0x800D upward tag numbers exceed 0x7FFF and do not fit a signed short, so
				// all tags stay int.
				addValue("OpiImageid", 0x800D);
				addValue("Refpts", 0x80B9);
				addValue("Copyright", 0x8298);
				addValue("IccProfile", 0x8773);
			}
		});
	}

	/**
	 * Private constructor, so this constants-only class cannot be instantiated from outside.
	 */
	private TiffTag() {
	}
}
