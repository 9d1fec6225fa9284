/*
 * Registers the tag numbers of TIFF directory entries by name with the Enum base, with Integer as
 * the underlying type. The static initializer runs once when the class initializes, and the
 * private constructor keeps the class from ever being instantiated, so it serves only as a table
 * of names. Tag numbers range from 254 to 34675 and mostly rise through the list. They are grouped
 * by feature: image layout, strips, tiles, JPEG, YCbCr, and a block of high numbers above 32768.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Contains constants for tags of Directory entries.
 */
public final class TiffTag extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private TiffTag() {
    }

    static {
        { // static initializer for TiffTag

            {
                // Every tag number below is an int literal with no L suffix, and the largest,
                // 0x8773 (34675), sits well inside int range, so no value changes.
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(TiffTag.class, java.lang.Integer.class) {
                    {
                        // The list opens at 0x00fe (254), and ImageWidth follows at 256, skipping
                        // 255's neighbour OsubfileType only by order, not by number.
                        addConstant("SubFileType", 0x00fe);
                        addConstant("OsubfileType", 0x00ff);
                        addConstant("ImageWidth", 0x0100);
                        addConstant("ImageLength", 0x0101);
                        addConstant("BitsPerSample", 0x0102);
                        // Compression is 259 and Photometric is 262, and nothing here uses 260 or
                        // 261.
                        addConstant("Compression", 0x0103);
                        addConstant("Photometric", 0x0106);
                        addConstant("Thresholding", 0x0107);
                        addConstant("CellWidth", 0x0108);
                        addConstant("CellLength", 0x0109);
                        addConstant("FillOrder", 0x010a);
                        addConstant("DocumentName", 0x010d);
                        addConstant("ImageDescription", 0x010e);
                        addConstant("Make", 0x010f);
                        addConstant("Model", 0x0110);
                        // StripOffsets (273) and StripByteCounts (279) are six apart, with the
                        // orientation and sampling tags between them.
                        addConstant("StripOffsets", 0x0111);
                        addConstant("Orientation", 0x0112);
                        addConstant("SamplesPerPixel", 0x0115);
                        addConstant("RowsPerStrip", 0x0116);
                        addConstant("StripByteCounts", 0x0117);
                        addConstant("MinSampleValue", 0x0118);
                        addConstant("MaxSampleValue", 0x0119);
                        addConstant("Xresolution", 0x011a);
                        addConstant("Yresolution", 0x011b);
                        // PlanarConfig (284), ResolutionUnit (296) and Predictor (317) have names
                        // close to the enums in this package that list the values such tags hold.
                        addConstant("PlanarConfig", 0x011c);
                        addConstant("PageName", 0x011d);
                        addConstant("Xposition", 0x011e);
                        addConstant("Yposition", 0x011f);
                        addConstant("FreeOffsets", 0x0120);
                        addConstant("FreeByteCounts", 0x0121);
                        addConstant("GrayResponseUnit", 0x0122);
                        addConstant("GrayResponseCurve", 0x0123);
                        addConstant("T4Options", 0x0124);
                        addConstant("T6Options", 0x0125);
                        addConstant("ResolutionUnit", 0x0128);
                        addConstant("PageNumber", 0x0129);
                        addConstant("ColorResponseUnit", 0x012c);
                        addConstant("TransferFunction", 0x012d);
                        addConstant("Software", 0x0131);
                        addConstant("DateTime", 0x0132);
                        addConstant("Artist", 0x013b);
                        addConstant("HostComputer", 0x013c);
                        addConstant("Predictor", 0x013d);
                        addConstant("WhitePoint", 0x013e);
                        addConstant("PrimaryChromaticities", 0x013f);
                        addConstant("ColorMap", 0x0140);
                        addConstant("HalftoneHints", 0x0141);
                        // The four tile tags run without gaps from 0x0142 (322) to 0x0145 (325).
                        addConstant("TileWidth", 0x0142);
                        addConstant("TileLength", 0x0143);
                        addConstant("TileOffsets", 0x0144);
                        addConstant("TileByteCounts", 0x0145);
                        addConstant("BadFaxLines", 0x0146);
                        addConstant("CleanFaxData", 0x0147);
                        addConstant("ConsecutiveBadFaxLines", 0x0148);
                        addConstant("SubIfd", 0x014a);
                        addConstant("InkSet", 0x014c);
                        addConstant("InkNames", 0x014d);
                        addConstant("NumberOfInks", 0x014e);
                        addConstant("DotRange", 0x0150);
                        addConstant("TargetPrinter", 0x0151);
                        addConstant("ExtraSamples", 0x0152);
                        addConstant("SampleFormat", 0x0153);
                        addConstant("SminSampleValue", 0x0154);
                        addConstant("SmaxSampleValue", 0x0155);
                        addConstant("TransferRange", 0x0156);
                        addConstant("ClipPath", 0x0157);
                        addConstant("Xclippathunits", 0x0158);
                        addConstant("Yclippathunits", 0x0159);
                        addConstant("Indexed", 0x015a);
                        addConstant("JpegTables", 0x015b);
                        addConstant("OpiProxy", 0x015f);
                        // The JPEG tags form a block from 0x0200 (512) to 0x0209 (521), and 0x0204
                        // (516) has no name here.
                        addConstant("JpegProc", 0x0200);
                        addConstant("JpegInerchangeFormat", 0x0201);
                        addConstant("JpegInterchangeFormatLength", 0x0202);
                        addConstant("JpegRestartInterval", 0x0203);
                        addConstant("JpegLosslessPredictors", 0x0205);
                        addConstant("JpegPointTransform", 0x0206);
                        addConstant("JpegQTables", 0x0207);
                        addConstant("JpegDCtables", 0x0208);
                        addConstant("JpegACtables", 0x0209);
                        // The YCbCr and reference tags follow without gaps at 529 to 532.
                        addConstant("YcbcrCoefficients", 0x0211);
                        addConstant("YcbcrSubSampling", 0x0212);
                        addConstant("YcbcrPositioning", 0x0213);
                        addConstant("ReferenceBlackWhite", 0x0214);
                        // XmlPacket at 0x02bc (700) is the last low tag, and the remaining tags
                        // start at 0x800d (32781).
                        addConstant("XmlPacket", 0x02bc);
                        addConstant("OpiImageid", 0x800d);
                        addConstant("Refpts", 0x80b9);
                        addConstant("Copyright", 0x8298);
                        addConstant("IccProfile", 0x8773);
                        // ExifIfdPointer, 0x8769 (34665), comes after IccProfile at 0x8773
                        // (34675), so the list ends out of numeric order.
                        addConstant("ExifIfdPointer", 0x8769);
                    }
                });
            }
        }
    }
}
