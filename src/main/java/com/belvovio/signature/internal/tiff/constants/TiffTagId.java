package com.belvovio.signature.internal.tiff.constants;

import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Represents IDs of tags used in TIFF file format.
 */
public final class TiffTagId extends EnumBase {
    static {
        // The values are the 16-bit tag IDs written in IFD entries, and TiffTag.toString looks
        // names up here by getTagId. The type line in each comment gives the usual field type. The
        // list is not fully in numeric order: IccProfile (34675) comes before ExifIfdPointer
        // (34665).
        register(new EnumDefinition(TiffTagId.class, Integer.class) {
            {

                /**
                 * Subfile data descriptor
                 * Short
                 */
                addConstant("SubFileType", 254L);

                /**
                 * Kind of data in subfile
                 * Short
                 */
                addConstant("OsubfileType", 255L);

                /**
                 * Image width in pixels
                 * Long
                 */
                addConstant("ImageWidth", 256L);

                /**
                 * Image height in pixels
                 * Long
                 */
                addConstant("ImageLength", 257L);

                /**
                 * Bits per channel (sample)
                 * Short
                 */
                addConstant("BitsPerSample", 258L);

                /**
                 * Data compression technique
                 * Short
                 */
                addConstant("Compression", 259L);

                /**
                 * Color space of image
                 * Short
                 */
                addConstant("Photometric", 262L);

                /**
                 * Dithering or halftoning technique
                 * Short
                 */
                addConstant("Thresholding", 263L);

                /**
                 * Dithering matrix width
                 * Short
                 */
                addConstant("CellWidth", 264L);

                /**
                 * Dithering matrix height
                 * Short
                 */
                addConstant("CellLength", 265L);

                /**
                 * Lsb-to-msb fillorder
                 * Short
                 */
                addConstant("FillOrder", 266L);

                /**
                 * Name of doc. image is from
                 * ASCII
                 */
                addConstant("DocumentName", 269L);

                /**
                 * Info about image
                 * ASCII
                 */
                addConstant("ImageDescription", 270L);

                /**
                 * Scanner manufacturer name
                 * ASCII
                 */
                addConstant("Make", 271L);

                /**
                 * Scanner model name/number
                 * ASCII
                 */
                addConstant("Model", 272L);

                /**
                 * Offsets to data strips
                 * Long
                 */
                addConstant("StripOffsets", 273L);

                /**
                 * Image orientation
                 * Short
                 */
                addConstant("Orientation", 274L);

                /**
                 * Samples per pixel
                 * Short
                 */
                addConstant("SamplesPerPixel", 277L);

                /**
                 * Rows per strip of data
                 * Long
                 */
                addConstant("RowsPerStrip", 278L);

                /**
                 * Bytes counts for strips
                 * Long
                 */
                addConstant("StripByteCounts", 279L);

                // Minimum component value, Short; the default is 0.
                addConstant("MinSampleValue", 280L);

                // Maximum component value, Short; the default is 2^BitsPerSample - 1, e.g. 255 for
                // 8 bits.
                addConstant("MaxSampleValue", 281L);

                /**
                 * Pixels/resolution in x
                 * _Rational
                 */
                addConstant("Xresolution", 282L);

                /**
                 * Pixels/resolution in y
                 * _Rational
                 */
                addConstant("Yresolution", 283L);

                /**
                 * Storage organization
                 * Short
                 */
                addConstant("PlanarConfig", 284L);

                /**
                 * Page name image is from
                 * ASCII
                 */
                addConstant("PageName", 285L);

                /**
                 * X page offset of image lhs
                 * _Rational
                 */
                addConstant("Xposition", 286L);

                /**
                 * Y page offset of image lhs
                 * _Rational
                 */
                addConstant("Yposition", 287L);

                /**
                 * Byte offset to free space
                 * Long
                 */
                addConstant("FreeOffsets", 288L);

                /**
                 * Sizes of free blocks
                 * Long
                 */
                addConstant("FreeByteCounts", 289L);

                /**
                 * Gray scale curve precision
                 * Short
                 */
                addConstant("GrayResponseUnit", 290L);

                /**
                 * Gray scale response curve
                 */
                addConstant("GrayResponseCurve", 291L);

                /**
                 * 32 flag bits
                 * Long
                 */
                addConstant("T4Options", 292L);

                /**
                 * 32 flag bits
                 * Long
                 */
                addConstant("T6Options", 293L);

                /**
                 * Units of resolutions
                 * Short
                 */
                addConstant("ResolutionUnit", 296L);

                /**
                 * Page numbers of multi-page
                 */
                addConstant("PageNumber", 297L);

                // Unit for color response curves, Short.
                addConstant("ColorResponseUnit", 300L);

                /**
                 * Colorimetry info
                 */
                addConstant("TransferFunction", 301L);

                // Name and version of the creating software, ASCII.
                addConstant("Software", 305L);

                // Creation date and time, ASCII in the form "YYYY:MM:DD HH:MM:SS", 20 bytes with
                // the terminating null.
                addConstant("DateTime", 306L);

                /**
                 * Creator of image
                 * ASCII
                 */
                addConstant("Artist", 315L);

                /**
                 * Machine where created
                 * ASCII
                 */
                addConstant("HostComputer", 316L);

                /**
                 * Prediction scheme w/ LZW
                 */
                addConstant("Predictor", 317L);

                /**
                 * Image white point
                 * _Rational
                 */
                addConstant("WhitePoint", 318L);

                /**
                 * Primary chromaticities
                 * _Rational
                 */
                addConstant("PrimaryChromaticities", 319L);

                /**
                 * RGB map for pallette image
                 * Short
                 */
                addConstant("ColorMap", 320L);

                /**
                 * Highlight + shadow info
                 */
                addConstant("HalftoneHints", 321L);

                /**
                 * Tile width in pixels
                 * Long
                 */
                addConstant("TileWidth", 322L);

                /**
                 * Tile height in pixels
                 * Long
                 */
                addConstant("TileLength", 323L);

                /**
                 * Offsets to data tiles
                 * Long
                 */
                addConstant("TileOffsets", 324L);

                /**
                 * Byte counts for tiles
                 * Long
                 */
                addConstant("TileByteCounts", 325L);

                // Number of scan lines with errors in fax data, Short or Long.
                addConstant("BadFaxLines", 326L);

                /**
                 * Cleaning of fax data
                 * Long
                 */
                addConstant("CleanFaxData", 327L);

                // Longest run of consecutive bad fax scan lines, Short or Long.
                addConstant("ConsecutiveBadFaxLines", 328L);

                /**
                 * Subimage descriptors
                 * Ifd
                 */
                addConstant("SubIfd", 330L);

                /**
                 * Inks in separated image
                 * Short
                 */
                addConstant("InkSet", 332L);

                /**
                 * ASCII names of inks
                 * ASCII
                 */
                addConstant("InkNames", 333L);

                /**
                 * Number of inks
                 * Short
                 */
                addConstant("NumberOfInks", 334L);

                /**
                 * 0% and 100% dot codes
                 * Byte
                 */
                addConstant("DotRange", 336L);

                /**
                 * Separation target
                 * ASCII
                 */
                addConstant("TargetPrinter", 337L);

                /**
                 * Info about extra samples
                 * Byte
                 */
                addConstant("ExtraSamples", 338L);

                /**
                 * Data sample format
                 * Short
                 */
                addConstant("SampleFormat", 339L);

                // Minimum sample value for signed or floating-point samples; its type follows
                // SampleFormat.
                addConstant("SminSampleValue", 340L);

                // Maximum sample value for signed or floating-point samples; its type follows
                // SampleFormat.
                addConstant("SmaxSampleValue", 341L);

                /**
                 * Color transformation range table
                 */
                addConstant("TransferRange", 342L);

                // Clipping path data, Byte.
                addConstant("ClipPath", 343L);

                // Scale of the ClipPath X coordinates, Long.
                addConstant("Xclippathunits", 344L);

                // Scale of the ClipPath Y coordinates, Long.
                addConstant("Yclippathunits", 345L);

                // 1 marks the image as palette-indexed under another photometric type; Short,
                // default 0.
                addConstant("Indexed", 346L);

                /**
                 * JPEG table stream
                 * TIFF extension, JPEG
                 */
                addConstant("JpegTables", 347L);

                // 1 when this image is a low-resolution proxy of another image; Short.
                addConstant("OpiProxy", 351L);

                /**
                 * TIFF extension, JPEG
                 */
                addConstant("JpegProc", 512L);

                // Offset of the JPEG interchange stream for old-style JPEG, Long.
                addConstant("JpegInerchangeFormat", 513L);

                // Byte length of that JPEG stream, Long.
                addConstant("JpegInterchangeFormatLength", 514L);

                /**
                 * Restart interval length
                 * TIFF extension, JPEG
                 */
                addConstant("JpegRestartInterval", 515L);

                /**
                 * Lossless proc predictor
                 * TIFF extension, JPEG
                 */
                addConstant("JpegLosslessPredictors", 517L);

                /**
                 * Lossless point transform
                 * TIFF extension, JPEG
                 */
                addConstant("JpegPointTransform", 518L);

                /**
                 * Q matrix offsets
                 * TIFF extension, JPEG
                 */
                addConstant("JpegQTables", 519L);

                /**
                 * DCT table offsets
                 * TIFF extension, JPEG
                 */
                addConstant("JpegDCtables", 520L);

                /**
                 * AC coefficient offsets
                 * TIFF extension, JPEG
                 */
                addConstant("JpegACtables", 521L);

                // Coefficients for RGB to YCbCr conversion, three Rationals.
                addConstant("YcbcrCoefficients", 529L);

                /**
                 * Subsampling ratio of Y to C
                 * Short
                 */
                addConstant("YcbcrSubSampling", 530L);

                /**
                 * Y,C positional equivalence
                 * Short
                 */
                addConstant("YcbcrPositioning", 531L);

                /**
                 * R & W reference values
                 * _Rational
                 */
                addConstant("ReferenceBlackWhite", 532L);

                // Embedded XMP metadata, Byte.
                addConstant("XmlPacket", 700L);

                // Image identifier string, ASCII.
                addConstant("OpiImageid", 32781L);

                addConstant("Refpts", 32953L);

                /**
                 * Copyright string
                 * ASCII
                 */
                addConstant("Copyright", 33432L);

                addConstant("PhotoshopResources", 34377L);

                /**
                 * ICC profile data
                 * UNDEFINED
                 */
                addConstant("IccProfile", 34675L);

                /**
                 * Pointer to EXIF private directory
                 * Long
                 */
                addConstant("ExifIfdPointer", 34665L);

                /**
                 * XP_TITLE
                 */
                addConstant("XPTitle", 40091L);

                /**
                 * XP_COMMENT
                 */
                addConstant("XPComment", 40092L);

                /**
                 * XP_AUTHOR
                 */
                addConstant("XPAuthor", 40093L);

                /**
                 * XP_KEYWORDS
                 */
                addConstant("XPKeywords", 40094L);

                /**
                 * XP_SUBJECT
                 */
                addConstant("XPSubject", 40095L);

            }
        });
    }

    private TiffTagId() {}
}
