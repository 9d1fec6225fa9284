package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class TiffTag extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * SUB_FILE_TYPE at 0xfe (254) is the lowest tag value here. From there the list climbs with
     * gaps rather than covering every number.
     */
    public static final int SUB_FILE_TYPE = 0xfe;
    public static final int OSUBFILE_TYPE = 0xff;
    public static final int IMAGE_WIDTH = 0x100;
    public static final int IMAGE_LENGTH = 0x101;
    public static final int BITS_PER_SAMPLE = 0x102;
    public static final int COMPRESSION = 0x103;
    /**
     * PHOTOMETRIC is 0x106 = 262. The numbers 0x104 and 0x105 have no constant here, so a name
     * lookup for them finds nothing.
     */
    public static final int PHOTOMETRIC = 0x106;
    public static final int THRESHOLDING = 0x107;
    public static final int CELL_WIDTH = 0x108;
    public static final int CELL_LENGTH = 0x109;
    public static final int FILL_ORDER = 0x10a;
    public static final int DOCUMENT_NAME = 0x10d;
    public static final int IMAGE_DESCRIPTION = 0x10e;
    public static final int MAKE = 0x10f;
    public static final int MODEL = 0x110;
    /**
     * Under TIFF, STRIP_OFFSETS and STRIP_BYTE_COUNTS hold one entry per strip, and the strip
     * count is ceil(IMAGE_LENGTH / ROWS_PER_STRIP). For example, 1000 rows with 64 rows per strip
     * gives 16 strips, so each array has 16 entries.
     */
    public static final int STRIP_OFFSETS = 0x111;
    public static final int ORIENTATION = 0x112;
    public static final int SAMPLES_PER_PIXEL = 0x115;
    public static final int ROWS_PER_STRIP = 0x116;
    public static final int STRIP_BYTE_COUNTS = 0x117;
    public static final int MIN_SAMPLE_VALUE = 0x118;
    public static final int MAX_SAMPLE_VALUE = 0x119;
    /**
     * X_RESOLUTION and Y_RESOLUTION are read together with RESOLUTION_UNIT (0x128). For example, a
     * value of 300 with ResolutionUnit.INCH means 300 pixels per inch.
     */
    public static final int X_RESOLUTION = 0x11a;
    public static final int Y_RESOLUTION = 0x11b;
    /**
     * Under TIFF, this tag stores the PlanarConfig codes, CONTIGUOUS (1) or SEPARATE (2).
     */
    public static final int PLANAR_CONFIG = 0x11c;
    public static final int PAGE_NAME = 0x11d;
    public static final int X_POSITION = 0x11e;
    public static final int Y_POSITION = 0x11f;
    public static final int FREE_OFFSETS = 0x120;
    public static final int FREE_BYTE_COUNTS = 0x121;
    public static final int GRAY_RESPONSE_UNIT = 0x122;
    public static final int GRAY_RESPONSE_CURVE = 0x123;
    /**
     * Under TIFF, T4_OPTIONS holds a bit field laid out like FaxOptions: bit 0 (value 1) selects
     * 2D coding, bit 1 (value 2) uncompressed mode, and bit 2 (value 4) fill bits.
     */
    public static final int T4_OPTIONS = 0x124;
    public static final int T6_OPTIONS = 0x125;
    public static final int RESOLUTION_UNIT = 0x128;
    public static final int PAGE_NUMBER = 0x129;
    public static final int COLOR_RESPONSE_UNIT = 0x12c;
    public static final int TRANSFER_FUNCTION = 0x12d;
    public static final int SOFTWARE = 0x131;
    public static final int DATE_TIME = 0x132;
    public static final int ARTIST = 0x13b;
    public static final int HOST_COMPUTER = 0x13c;
    public static final int PREDICTOR = 0x13d;
    public static final int WHITE_POINT = 0x13e;
    public static final int PRIMARY_CHROMATICITIES = 0x13f;
    public static final int COLOR_MAP = 0x140;
    public static final int HALFTONE_HINTS = 0x141;
    /**
     * For tiled images, the number of tiles across is ceil(IMAGE_WIDTH / TILE_WIDTH). For example,
     * a width of 1000 with tiles 256 wide gives 4 tiles, the last one partly padding.
     */
    public static final int TILE_WIDTH = 0x142;
    public static final int TILE_LENGTH = 0x143;
    /**
     * TILE_OFFSETS and TILE_BYTE_COUNTS hold one entry per tile, taking the place of the strip
     * pair when an image is tiled.
     */
    public static final int TILE_OFFSETS = 0x144;
    public static final int TILE_BYTE_COUNTS = 0x145;
    public static final int BAD_FAX_LINES = 0x146;
    public static final int CLEAN_FAX_DATA = 0x147;
    public static final int CONSECUTIVE_BAD_FAX_LINES = 0x148;
    public static final int SUB_IFD = 0x14a;
    public static final int INK_SET = 0x14c;
    public static final int INK_NAMES = 0x14d;
    public static final int NUMBER_OF_INKS = 0x14e;
    public static final int DOT_RANGE = 0x150;
    public static final int TARGET_PRINTER = 0x151;
    /**
     * Under TIFF, EXTRA_SAMPLES uses the AlphaMode numbering: 0 for unspecified, 1 for associated
     * alpha and 2 for unassociated alpha.
     */
    public static final int EXTRA_SAMPLES = 0x152;
    /**
     * Under TIFF, this tag holds the SampleFormat codes 1 to 6, one per sample.
     */
    public static final int SAMPLE_FORMAT = 0x153;
    public static final int SMIN_SAMPLE_VALUE = 0x154;
    public static final int SMAX_SAMPLE_VALUE = 0x155;
    public static final int TRANSFER_RANGE = 0x156;
    public static final int CLIP_PATH = 0x157;
    public static final int X_CLIP_PATH_UNITS = 0x158;
    public static final int Y_CLIP_PATH_UNITS = 0x159;
    public static final int INDEXED = 0x15a;
    public static final int JPEG_TABLES = 0x15b;
    public static final int OPI_PROXY = 0x15f;
    /**
     * The JPEG group runs from 0x200 to 0x209 with 0x204 skipped, so JPEG_LOSSLESS_PREDICTORS is
     * 0x205, not 0x204.
     */
    public static final int JPEG_PROC = 0x200;
    public static final int JPEG_INTERCHANGE_FORMAT = 0x201;
    public static final int JPEG_INTERCHANGE_FORMAT_LENGTH = 0x202;
    public static final int JPEG_RESTART_INTERVAL = 0x203;
    public static final int JPEG_LOSSLESS_PREDICTORS = 0x205;
    public static final int JPEG_POINT_TRANSFORM = 0x206;
    public static final int JPEG_Q_TABLES = 0x207;
    public static final int JPEG_DC_TABLES = 0x208;
    public static final int JPEG_AC_TABLES = 0x209;
    /**
     * The YCbCr and reference tags form a consecutive block from 0x211 to 0x214.
     */
    public static final int YCBCR_COEFFICIENTS = 0x211;
    public static final int YCBCR_SUB_SAMPLING = 0x212;
    public static final int YCBCR_POSITIONING = 0x213;
    public static final int REFERENCE_BLACK_WHITE = 0x214;
    /**
     * XML_PACKET is 0x2bc = 700, the last value below the high range that starts at OPI_IMAGE_ID
     * (0x800d).
     */
    public static final int XML_PACKET = 0x2bc;
    public static final int OPI_IMAGE_ID = 0x800d;
    public static final int REFPTS = 0x80b9;
    public static final int COPYRIGHT = 0x8298;
    public static final int PHOTOSHOP_RESOURCES = 0x8649;
    /**
     * ICC_PROFILE (0x8773) is declared before EXIF_IFD_POINTER (0x8769), which has the smaller
     * value, so the field order is not strictly by value.
     */
    public static final int ICC_PROFILE = 0x8773;
    public static final int EXIF_IFD_POINTER = 0x8769;
    /**
     * The five XP_ tags are consecutive, 0x9c9b to 0x9c9f, which is 40091 to 40095 in decimal.
     */
    public static final int XP_TITLE = 0x9c9b;
    public static final int XP_COMMENT = 0x9c9c;
    public static final int XP_AUTHOR = 0x9c9d;
    public static final int XP_KEYWORDS = 0x9c9e;
    public static final int XP_SUBJECT = 0x9c9f;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new TiffTag.Binding());
    }

    private TiffTag() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            // The names registered here are separate strings from the field names and do not
            // always match them; X_RESOLUTION, for instance, is registered as Xresolution. Code
            // that looks constants up by name must use these strings.
            super(TiffTag.class, Integer.class);
            // Values are written in hex with an L suffix, using the same digits as the int fields
            // above so each pair can be checked by eye. Both halves of a pair must change
            // together.
            addConstant("SubFileType", 0xfeL);
            addConstant("OsubfileType", 0xffL);
            addConstant("ImageWidth", 0x100L);
            addConstant("ImageLength", 0x101L);
            addConstant("BitsPerSample", 0x102L);
            addConstant("Compression", 0x103L);
            addConstant("Photometric", 0x106L);
            addConstant("Thresholding", 0x107L);
            addConstant("CellWidth", 0x108L);
            addConstant("CellLength", 0x109L);
            addConstant("FillOrder", 0x10aL);
            addConstant("DocumentName", 0x10dL);
            addConstant("ImageDescription", 0x10eL);
            addConstant("Make", 0x10fL);
            addConstant("Model", 0x110L);
            addConstant("StripOffsets", 0x111L);
            addConstant("Orientation", 0x112L);
            addConstant("SamplesPerPixel", 0x115L);
            addConstant("RowsPerStrip", 0x116L);
            addConstant("StripByteCounts", 0x117L);
            addConstant("MinSampleValue", 0x118L);
            addConstant("MaxSampleValue", 0x119L);
            addConstant("Xresolution", 0x11aL);
            addConstant("Yresolution", 0x11bL);
            addConstant("PlanarConfig", 0x11cL);
            addConstant("PageName", 0x11dL);
            addConstant("Xposition", 0x11eL);
            addConstant("Yposition", 0x11fL);
            addConstant("FreeOffsets", 0x120L);
            addConstant("FreeByteCounts", 0x121L);
            addConstant("GrayResponseUnit", 0x122L);
            addConstant("GrayResponseCurve", 0x123L);
            addConstant("T4Options", 0x124L);
            addConstant("T6Options", 0x125L);
            addConstant("ResolutionUnit", 0x128L);
            addConstant("PageNumber", 0x129L);
            addConstant("ColorResponseUnit", 0x12cL);
            addConstant("TransferFunction", 0x12dL);
            addConstant("Software", 0x131L);
            addConstant("DateTime", 0x132L);
            addConstant("Artist", 0x13bL);
            addConstant("HostComputer", 0x13cL);
            addConstant("Predictor", 0x13dL);
            addConstant("WhitePoint", 0x13eL);
            addConstant("PrimaryChromaticities", 0x13fL);
            addConstant("ColorMap", 0x140L);
            addConstant("HalftoneHints", 0x141L);
            addConstant("TileWidth", 0x142L);
            addConstant("TileLength", 0x143L);
            addConstant("TileOffsets", 0x144L);
            addConstant("TileByteCounts", 0x145L);
            addConstant("BadFaxLines", 0x146L);
            addConstant("CleanFaxData", 0x147L);
            addConstant("ConsecutiveBadFaxLines", 0x148L);
            addConstant("SubIfd", 0x14aL);
            addConstant("InkSet", 0x14cL);
            addConstant("InkNames", 0x14dL);
            addConstant("NumberOfInks", 0x14eL);
            addConstant("DotRange", 0x150L);
            addConstant("TargetPrinter", 0x151L);
            addConstant("ExtraSamples", 0x152L);
            addConstant("SampleFormat", 0x153L);
            addConstant("SminSampleValue", 0x154L);
            addConstant("SmaxSampleValue", 0x155L);
            addConstant("TransferRange", 0x156L);
            addConstant("ClipPath", 0x157L);
            addConstant("Xclippathunits", 0x158L);
            addConstant("Yclippathunits", 0x159L);
            addConstant("Indexed", 0x15aL);
            addConstant("JpegTables", 0x15bL);
            addConstant("OpiProxy", 0x15fL);
            addConstant("JpegProc", 0x200L);
            addConstant("JpegInerchangeFormat", 0x201L);
            addConstant("JpegInterchangeFormatLength", 0x202L);
            addConstant("JpegRestartInterval", 0x203L);
            addConstant("JpegLosslessPredictors", 0x205L);
            addConstant("JpegPointTransform", 0x206L);
            addConstant("JpegQTables", 0x207L);
            addConstant("JpegDCtables", 0x208L);
            addConstant("JpegACtables", 0x209L);
            addConstant("YcbcrCoefficients", 0x211L);
            addConstant("YcbcrSubSampling", 0x212L);
            addConstant("YcbcrPositioning", 0x213L);
            addConstant("ReferenceBlackWhite", 0x214L);
            addConstant("XmlPacket", 0x2bcL);
            addConstant("OpiImageid", 0x800dL);
            addConstant("Refpts", 0x80b9L);
            addConstant("Copyright", 0x8298L);
            addConstant("PhotoshopResources", 0x8649L);
            addConstant("IccProfile", 0x8773L);
            addConstant("ExifIfdPointer", 0x8769L);
            addConstant("XPTitle", 0x9c9bL);
            addConstant("XPComment", 0x9c9cL);
            addConstant("XPAuthor", 0x9c9dL);
            addConstant("XPKeywords", 0x9c9eL);
            addConstant("XPSubject", 0x9c9fL);
        }
    }
}
