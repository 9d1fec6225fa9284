/*
 * Recognizes image and metafile formats from their leading bytes, reads pixel size and resolution
 * into an ImageRect, and builds or reshapes bitmap and WMF byte data. Most features come in two
 * overloads: one over a byte array wrapped in a MemoryStream2 that is disposed afterwards, and one
 * over a caller's Stream that is repositioned and read but not closed. detectImageType runs the
 * format tests in a fixed order, and the type code it returns selects one of the read…Info
 * methods. normalizeToDpi and normalizeStreamToDpi feed that size lookup into rasterize or
 * rasterizeStream, which redraw the image as a PNG whose pixel count stays within
 * exceedsPixelLimit. The remaining helpers assemble BMP files from DIB data, a one-bit BMP from
 * packed rows, and WMF files with or without a placeable header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitUtils;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TempFileStream;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.EmfHeader;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.PlaceableHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.awt.geom.Dimension2D;

/**
 * Image type codes: 0 unknown, 1 EMF, 2 WMF, 3 PICT, 4 JPEG, 5 PNG, 6 BMP, 7 GIF, 8 TIFF, 9 WDP.
 * Metafile kinds: 0 not an EMF, 1 standard WMF, 2 placeable WMF, 3 EMF, 4 EMF+, 5 EMF+ dual.
 */
public class ImageHelper {

    /**
     * Fallback resolution when an image reports none: readImageInfoOfType's default rectangle uses
     * it, and both normalize methods substitute it when both resolutions read as zero.
     */
    public static final float DEFAULT_DPI = 96f;
    /**
     * Starting target resolution for rasterize and rasterizeStream; it is halved by integer
     * division until the output size passes exceedsPixelLimit.
     */
    public static final int PRINT_DPI = 300;
    /** Number of inches per meter */
    private static final double INCHES_PER_METER = 39.37007874015748d;
    /**
     * Entry positions are the case labels in extensionToType (0 to 10) and in the PNG chunk
     * readers (11 to 13), so inserting or reordering an entry changes both mappings. Extensions
     * are looked up after lowercasing, chunk tags exactly as read.
     */
    private static final ElementTagIndex FORMAT_NAMES = new ElementTagIndex("bmp", "emf", "jpg", "jpeg", "png", "wmf", "pict", "pct", "gif", "tif", "tiff", "IHDR", "pHYs", "IEND");

    private ImageHelper() {
    }

    /**
     * The first test that accepts the data decides the result, so data that passes an earlier test
     * is never checked by later ones; both WMF layouts yield 2, and data no test accepts yields 0.
     */
    public static int detectImageType(byte[] imgBuf) {
        try {
            // Null or empty input is reported as unknown before any test wraps it in a stream.
            if (imgBuf == null || imgBuf.length == 0)
                return 0;
            // A CssException thrown by any test counts as unknown; only one thrown outside this
            // inner block reaches the outer handler and is rethrown unchecked.
            try {
                if (isWmfStandard(imgBuf)) {
                    return 2;
                }

                if (isWmfPlaceable(imgBuf)) {
                    return 2;
                }

                if (isEmf(imgBuf)) {
                    return 1;
                }

                if (isJpeg(imgBuf)) {
                    return 4;
                }

                if (isPng(imgBuf)) {
                    return 5;
                }

                if (isBmp(imgBuf)) {
                    return 6;
                }

                if (isPict(imgBuf)) {
                    return 3;
                }

                if (isGif(imgBuf)) {
                    return 7;
                }

                // WDP is tested only in this overload; the Stream overload has no such test.
                if (isWdp(imgBuf)) {
                    return 9;
                }

                if (isTiff(imgBuf)) {
                    return 8;
                }

                return 0;
            } catch (CssException ex) {
                return 0;
            }
        } catch (CssException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps a type code to a file extension. 0 and any code outside 1 to 9 throw, so a known type
     * must be detected first. extensionToType maps each returned name back to the same code,
     * except "wdp", which that method does not recognise and maps to 0.
     */
    public static String typeToExtension(int imageType) {
        switch (imageType) {
            case 2:
                return "wmf";
            case 1:
                return "emf";
            case 3:
                return "pict";
            case 4:
                return "jpeg";
            case 5:
                return "png";
            case 6:
                return "bmp";
            case 7:
                return "gif";
            case 8:
                return "tif";
            case 9:
                return "wdp";
            default:
                throw new InvalidOperationException2("Cannot convert image type to string.");
        }
    }

    public static int extensionToType(String fileNameOrExtension) {
        // An empty extension means the name has none, so the type is unknown.
        String str = PathHelper.getExtension(fileNameOrExtension);
        if (!BitTest.isNotNullOrEmpty(str)) {
            return 0;
        }

        // The first character of the extension is dropped before the lowercase lookup. For an
        // extension ".TIFF" the key becomes "tiff", index 10, type 8. Any index without a case
        // here, including the chunk-tag positions, reaches the final return of 0.
        switch (FORMAT_NAMES.indexOf(StringHelper.toLowerCase(StringHelper.substring(str, 1)))) {
            case 0:
                return 6;
            case 1:
                return 1;
            case 2:
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 2;
            case 6:
            case 7:
                return 3;
            case 8:
                return 7;
            case 9:
            case 10:
                return 8;
        }
        return 0;
    }

    /**
     * Detects the type from the bytes and then reads the size; the order of tests in
     * detectImageType decides which reader runs.
     */
    public static ImageRect readImageInfo(byte[] imgBuf) {
        return readImageInfoOfType(imgBuf, detectImageType(imgBuf));
    }

    /**
     * Dispatches to the reader for an already known type code. WDP (9), unknown (0) and any other
     * code fall through to a 100 × 100 pixel rectangle at DEFAULT_DPI, so callers get a size even
     * for formats this class cannot parse.
     */
    public static ImageRect readImageInfoOfType(byte[] imgBuf, int type) {
        try {
            switch (type) {
                case 2:
                    return readWmfInfo(imgBuf);

                case 5:
                    return readPngInfo(imgBuf);

                case 3:
                    return readPictInfo(imgBuf);

                case 1:
                    return readEmfInfo(imgBuf);

                case 4:
                    return readJpegInfo(imgBuf);

                case 7:
                    return readGifInfo(imgBuf);

                case 6:
                    return readBmpInfo(imgBuf);

                case 8:
                    return readTiffInfo(imgBuf);
            }

            // unknown type: fall back to a default size
            return ImageRect.ofPixels(100, 100, DEFAULT_DPI, DEFAULT_DPI);
        } catch (CssException e) {
            // A CssException from a reader is rethrown unchecked here, whereas detectImageType
            // maps the same exception to unknown.
            throw new RuntimeException(e);
        }
    }

    public static boolean isTiff(byte[] imgBuf) {
        // The whole TIFF test is delegated to TiffHeader.isValid.
        return TiffHeader.isValid(imgBuf);
    }

    public static boolean isWdp(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            long magic;
            BinaryReader reader = new BinaryReader(stream);
            magic = reader.readUInt32();
            // Only the first 32-bit value is compared; nothing later in the buffer is examined.
            if ((magic & 0xffffffffL) != 0x01BC4949L) {
                return false;
            }
            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isJpeg(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            int magic;
            BinaryReader reader = new BinaryReader(stream);
            magic = reader.readUInt16();
            // Only the first 16-bit value takes part, masked to 16 bits before the comparison.
            if ((magic & 0xffff) != 0xd8ff) {
                return false;
            }
            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isPng(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);

            // Both 32-bit halves of the 8-byte signature must match, in order; a mismatch in the
            // first returns before the second is read.
            long magic = reader.readUInt32();
            if ((magic & 0xffffffffL) != 0x474E5089L) {
                return false;
            }

            magic = reader.readUInt32();
            if ((magic & 0xffffffffL) != 0x0A1A0A0DL) {
                return false;
            }

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isBmp(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);

            // Besides the 2-byte magic value, several header fields are checked for plausibility,
            // so other data that happens to start with the same two bytes is rejected.
            int magic = reader.readUInt16();
            if ((magic & 0xffff) != 0x4d42) {
                return false;
            }

            long fileSize = reader.readUInt32();
            long reserved = reader.readUInt32();
            long bitOffset = reader.readUInt32();

            // A zero file size is tolerated. Otherwise the pixel data offset may not lie beyond
            // the stated file size; for example, size 1000 with offset 1078 is rejected.
            if ((fileSize & 0xffffffffL) != 0 && (bitOffset & 0xffffffffL) > (fileSize & 0xffffffffL))
                return false;

            boolean isOS2Header = false;
            long minHeaderSize = 16;

            long headerSize = reader.readUInt32();
            //12 for OS/2 1.x, 64 for OS/2 2.x
            isOS2Header = headerSize == 12;

            // A header size of 12 is accepted as is; any other size below 16 is rejected.
            if (!isOS2Header && (headerSize & 0xffffffffL) < minHeaderSize) {
                return false;
            }

            // The two header layouts store width and height in 4 or 8 bytes, so this skip keeps
            // the next read aligned on the planes field.
            if (isOS2Header) {
                //Width (2 bytes) and height (2 bytes)
                reader.readUInt32();
            } else {
                //Bitmap width and height in pixels (signed integer)
                reader.readInt32();
                reader.readInt32();
            }

            int planes = reader.readUInt16();
            // The plane count must be exactly 1.
            if ((planes & 0xffff) != 1)
                return false;

            long dibBitCount = reader.readUInt16() & 0xffff;
            // Only the listed bit depths pass; a value such as 2 or 64 returns false.
            if (dibBitCount != 1 && dibBitCount != 4 && dibBitCount != 8 && dibBitCount != 16 && dibBitCount != 24 && dibBitCount != 32)
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isGif(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            // Four bytes are read, but only the low 24 bits of that value take part in the
            // comparison.
            return ((new BinaryReader(stream)).readInt32() & 0xffffff) == 0x464947;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isPict(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);
            int magic;

            // Skips the 2-byte size and four 16-bit frame values, ten bytes in all, to reach the
            // version value.
            reader.readUInt16(); //size
            reader.readUInt16(); //frame
            reader.readUInt16(); //frame
            reader.readUInt16(); //frame
            reader.readUInt16(); //frame

            // The value is byte-reversed before comparing. 0x0111 is accepted at once; 0x0011 is
            // accepted only if the next byte-reversed word is 0x02ff; anything else is rejected.
            magic = BitUtils.reverseUnsignedShort(reader.readUInt16()) & 0xffff;
            if (magic == 0x0111) {
                return true;
            } else if (magic == 0x0011 && (BitUtils.reverseUnsignedShort(reader.readUInt16()) & 0xffff) == 0x02ff) {
                // Pict Version 2
                return true;
            } else {
                return false;
            }
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Accepts any buffer whose first 16-bit value is 40; no other field is checked.
     */
    public static boolean isBitmapHeader(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);

            int magic = reader.readUInt16();
            if ((magic & 0xffff) != 40) {
                return false;
            }

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isWmfStandard(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);

            // The first value must be 0 or 1 and the second exactly 9. Then 12 bytes of version,
            // file size, object count and largest record size are skipped to reach the 16-bit
            // parameter count, which must be 0.
            short fileType = reader.readInt16();
            if (fileType != 0 && fileType != 1) {
                return false;
            }

            short headerSize = reader.readInt16();
            if (headerSize != 9) {
                return false;
            }

            reader.readInt16(); //version
            reader.readInt32(); //fileSize
            reader.readInt16(); //noOfObjects
            reader.readInt32(); //maxRecordSize
            short noOfParams = reader.readInt16();

            if (noOfParams != 0) {
                return false;
            }

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isWmfPlaceable(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);

            // The first 32-bit value must equal the key whose two halves writeWmfPlaceable writes,
            // 0xCDD7 first, and the 16-bit handle after it must be 0.
            long key = reader.readUInt32();
            if ((key & 0xffffffffL) != 0x9AC6CDD7L) {
                return false;
            }

            short handle = reader.readInt16();
            if (handle != 0) {
                return false;
            }
            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * True for either WMF layout; the standard layout is tried first, as in detectImageType.
     */
    public static boolean isWmf(byte[] imgBuf) {
        return isWmfStandard(imgBuf) || isWmfPlaceable(imgBuf);
    }

    public static boolean isEmf(byte[] imgBuf) {
        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);

            // The first record type must be 1; only then does the reader jump to absolute offset
            // 40 and compare the 32-bit value there with the signature constant. Both conditions
            // must hold.
            long emr = reader.readUInt32();
            if ((emr & 0xffffffffL) != 1) {
                return false;
            }

            reader.getBaseStream().setPosition(40);

            long dw = reader.readUInt32();
            if ((dw & 0xffffffffL) != 0x464D4520L) // ENHMETA_SIGNATURE
            {
                return false;
            }
            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Only WMF (2) and EMF (1) count as metafile types.
     */
    public static boolean isMetafileType(int imageType) {
        return imageType == 2 || imageType == 1;
    }

    /**
     * Relies on detectImageType, where both metafile tests run before any raster test.
     */
    public static boolean isMetafile(byte[] streamBuf) {
        return isMetafileType(detectImageType(streamBuf));
    }

    // Extracts the EMF+ variant (+/+Dual/+Only) from an EnhancedMetafile byte array, returns 0 if it is not an EMF
    public static int getEmfPlusVariant(byte[] imgBuf) {
        // Non-EMF data returns 0 before any further parsing.
        if (!isEmf(imgBuf)) {
            return 0;
        }

        MemoryStream2 stream = new MemoryStream2(imgBuf);
        try {
            BinaryReader reader = new BinaryReader(stream);
            int emfPlusRecordType;
            int emfPlusFlags;

            reader.readUInt32(); // record type
            // The second 32-bit value of the header record is its size, so seeking to it as an
            // absolute offset lands on the first record after the header.
            reader.getBaseStream().setPosition(reader.readUInt32()); // skip the header record
            // The record after the header must have type 0x46; each failed check from here on
            // returns 3, an EMF without a leading EMF+ record.
            if ((reader.readUInt32() & 0xffffffffL) != 0x46) // comment record
            {
                return 3;
            }

            // The record size and the comment's data size are skipped without validation.
            reader.readInt32(); // record size
            reader.readInt32(); // data size
            if (reader.readInt32() != 0x2B464D45) // "EMF+"
            {
                return 3;
            }

            // The first embedded record must have type 0x4001; any other type is still reported as
            // 3.
            emfPlusRecordType = reader.readUInt16() & 0xffff;
            if (emfPlusRecordType != 0x4001) {
                return 3;
            }

            emfPlusFlags = reader.readUInt16();
            // Bit 0 of the flags splits the result: set gives 5 (EMF+ dual), clear gives 4 (EMF+),
            // following the kind codes in the class comment.
            if ((emfPlusFlags & 0xffff & 1) == 1) {
                return 5;
            } else {
                return 4;
            }
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Kinds are tried in the order standard WMF, placeable WMF, EMF variants, so the result is 1,
     * 2, or what getEmfPlusVariant returns (0, 3, 4 or 5).
     */
    public static int getMetafileKind(byte[] metafileHeader) {
        if (isWmfStandard(metafileHeader))
            return 1;
        if (isWmfPlaceable(metafileHeader))
            return 2;
        return getEmfPlusVariant(metafileHeader);
    }

    public static int detectMetafileKind(Stream stream) {
        // Rewinds before sampling; the tests see only the leading bytes, up to 512, returned by
        // BitTest.readHeader.
        stream.setPosition(0);
        byte[] header = BitTest.readHeader(stream, 512);
        return getMetafileKind(header);
    }

    /**
     * Prefixes a DIB that starts at the reader's position with a 14-byte BMP file header.
     * imageDataSize is the byte count of the whole DIB, info header and palette included, because
     * the copy starts back at the DIB header.
     */
    public static byte[] wrapDibAsBmp(BinaryReader reader, int imageDataSize) {
        int start = (int) reader.getBaseStream().getPosition();

        // The info header is parsed only to learn the palette size for the pixel data offset.
        DibInfoHeader header = new DibInfoHeader();
        header.read(reader);

        // Rewinding makes the copy below start at the DIB header rather than after it.
        reader.getBaseStream().setPosition(start);

        // Buffer layout: 14 bytes of file header, then imageDataSize bytes copied from the reader.
        byte[] buf = new byte[14 + imageDataSize];
        MemoryStream2 ms = new MemoryStream2(buf);
        try {
            BinaryWriter2 writer = new BinaryWriter2(ms);

            BmpFileHeader fh = new BmpFileHeader();
            fh.fileSize = 14 + imageDataSize;
            // The offset counts the info header as 40 bytes: 14 + 40 + palette. If getPaletteSize
            // returns 1024, the offset is 1078.
            fh.dataOffset = 54 + header.getPaletteSize();
            fh.write(writer);

            // Flushed so the header bytes reach buf before readInto fills the rest of it.
            writer.flush();

            // Source bytes go straight into buf after the header; the reader ends imageDataSize
            // bytes past the DIB start.
            reader.readInto(buf, 14, imageDataSize);

            return buf;
        } finally {
            if (ms != null) ms.dispose();
        }
    }

    /**
     * Builds a BMP from an image block that opens with an info header and palette, with pixel data
     * starting imageBlockSize bytes after the block start; imageDataSize counts only those pixel
     * bytes.
     */
    public static byte[] readBitmapWithHeader(BinaryReader stream, int imageBlockSize, int imageDataSize) {
        int start = (int) stream.getBaseStream().getPosition();

        DibInfoHeader header = new DibInfoHeader();
        header.read(stream);

        // Offsets below count the info header as 40 bytes, so header.write must produce exactly
        // that many bytes for the pixel copy to line up with dataOffset.
        int dibHeaderSize = 40 + header.getPaletteSize();
        byte[] palette = stream.readBytes(header.getPaletteSize());

        // skip to the end of the image block
        stream.getBaseStream().setPosition(start + imageBlockSize);

        // Layout: file header (14), info header and palette (dibHeaderSize), pixels. A palette of
        // 8 bytes and 100 pixel bytes give 14 + 48 + 100 = 162 bytes, with dataOffset 62.
        byte[] buf = new byte[14 + dibHeaderSize + imageDataSize];
        MemoryStream2 ms = new MemoryStream2(buf);
        try {
            BinaryWriter2 writer = new BinaryWriter2(ms);

            BmpFileHeader fh = new BmpFileHeader();
            fh.fileSize = 14 + dibHeaderSize + imageDataSize;
            fh.dataOffset = 14 + dibHeaderSize;
            fh.write(writer);
            header.write(writer);
            writer.write(palette);

            writer.flush();

            // Pixel bytes are read from the position after the block, directly into their place in
            // buf.
            stream.readInto(buf, 14 + dibHeaderSize, imageDataSize);

            return buf;
        } finally {
            if (ms != null) ms.dispose();
        }
    }

    /**
     * Packs top-down 1-bit rows into a BMP file, padding each row to 4 bytes and writing the
     * bottom row first. pixels must hold at least height × bytesPerRow bytes, with row y starting
     * at y × bytesPerRow.
     */
    public static byte[] encode1BitBitmap(int width, int height, int xPixelsPerMeter, int yPixelsPerMeter, int planes, int bitsPerPixel, int bytesPerRow, byte[] pixels) {
        // Only one plane at one bit per pixel is supported; anything else throws before any
        // allocation.
        if (planes != 1) {
            throw new InvalidOperationException2("Expected 1 plane only here.");
        }

        if (bitsPerPixel != 1) {
            throw new InvalidOperationException2("Expected 1 bit per pixel only here.");
        }

        // 54 bytes of file and info header plus an 8-byte two-entry palette; this is also the
        // pixel data offset.
        int sizeWithColorPalette = 54 + 8;
        // Worked size: bytesPerRow 3 and height 10 give 62 + 4 × 10 = 102 bytes.
        int total = sizeWithColorPalette + BitTest.alignUp(bytesPerRow, 4) * height;
        byte[] bmp = new byte[total];

        MemoryStream2 ms = new MemoryStream2(bmp);
        try {
            BinaryWriter2 writer = new BinaryWriter2(ms);
            BmpFileHeader header = new BmpFileHeader();
            header.fileSize = total;
            header.dataOffset = sizeWithColorPalette;
            header.write(writer);

            DibInfoHeader dibHeader = new DibInfoHeader();
            dibHeader.width = width;
            dibHeader.height = height;
            dibHeader.planes = planes;
            dibHeader.bitCount = bitsPerPixel;
            dibHeader.xPelsPerMeter = xPixelsPerMeter;
            dibHeader.yPelsPerMeter = yPixelsPerMeter;
            dibHeader.write(writer);

            // two-color palette: black and white
            writer.writeInt(0);
            writer.writeInt(0xffffff);

            writer.flush();

            // With bytesPerRow 3 the padding is one zero byte per row; a multiple of 4 needs none.
            int padding = BitTest.alignUp(bytesPerRow, 4) - bytesPerRow;

            // After the flush, pixel rows are stored into bmp by index, bypassing the writer.
            int j = (int) (header.dataOffset & 0xffffffffL);

            // Write out image by rows in reverse order
            // Each row in the buffer needs to be padded to a multiple of 4 bytes.
            for (int y = height - 1; y >= 0; y--) {
                // read in data for current row
                for (int i = 0; i < bytesPerRow; i++) {
                    // write a 1-bit data row
                    bmp[j++] = pixels[y * bytesPerRow + i];
                }

                // pad current row to a multiple of 4 bytes.
                for (int i = 0; i < padding; i++) {
                    bmp[j++] = 0;
                }
            }

            return bmp;
        } finally {
            if (ms != null) ms.dispose();
        }
    }

    /**
     * Reads the info header that follows the 14-byte file header. Height is made absolute because
     * a negative value marks a top-down bitmap, and pixels per meter become DPI, so 3780 gives
     * about 96.01.
     */
    public static ImageRect readBmpInfo(byte[] bmp) {
        MemoryStream2 memStr = new MemoryStream2(bmp);
        try {
            memStr.setPosition(14); // skip the file header
            BinaryReader reader = new BinaryReader(memStr);

            DibInfoHeader dibHeader = new DibInfoHeader();
            dibHeader.read(reader);

            ImageRect size = ImageRect.ofPixels(dibHeader.width, MathHelper.abs(dibHeader.height), pixelsPerMeterToDpi(dibHeader.xPelsPerMeter), pixelsPerMeterToDpi(dibHeader.yPelsPerMeter));

            return size;
        } finally {
            if (memStr != null) memStr.dispose();
        }
    }

    /**
     * Width and height are the two 16-bit values after the 6-byte signature and version. No
     * resolution is read, so both are reported as 0 and the normalize methods fall back to
     * DEFAULT_DPI.
     */
    public static ImageRect readGifInfo(byte[] gif) {
        MemoryStream2 memStr = new MemoryStream2(gif);
        try {
            memStr.setPosition(6); // skip signature and version

            BinaryReader reader = new BinaryReader(memStr);

            int width = reader.readUInt16() & 0xffff;
            int height = reader.readUInt16() & 0xffff;

            ImageRect size = ImageRect.ofPixels(width, height, 0.0, 0.0);
            return size;
        } finally {
            if (memStr != null) memStr.dispose();
        }
    }

    /**
     * Walks the chunks after the 8-byte signature, taking width and height from IHDR and
     * resolution from pHYs. It stops at pHYs, at IEND or at the end of data; without pHYs, or with
     * a unit other than 1, both resolutions stay 0.
     */
    public static ImageRect readPngInfo(byte[] png) {
        MemoryStream2 memStr = new MemoryStream2(png);
        try {
            // This reader comes from the encoding2 package, not ms.System.IO; its readLong and
            // readInt supply the chunk lengths and IHDR fields.
            com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader reader = new com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader(memStr);
            int w = 0, h = 0;
            double xResolution = 0, yResolution = 0;

            memStr.setPosition(8); // skip PNG signature

            boolean extDone = false;

            // Each pass reads a chunk length and a 4-character tag, reads some of the data for
            // known tags, then skips to the next chunk.
            while (!extDone && memStr.getPosition() < memStr.getLength()) {
                long size = reader.readLong();
                String recordTag = StringHelper.fromBytes(reader.readAsChars(4));

                switch (FORMAT_NAMES.indexOf(recordTag)) {
                    case 11: // IHDR
                        w = reader.readInt();
                        h = reader.readInt();
                        // The 8 bytes of IHDR just read are stepped back over, so the common skip
                        // of length + 4 still lands on the next chunk; for IHDR, length 13 moves
                        // 17 bytes from the start of its data.
                        memStr.seek(-8, 1);
                        break;

                    case 12: // pHYs
                        // Values are masked to 32 bits before narrowing to int.
                        int cxPixels = (int) (reader.readLong() & 0xFFFFFFFFL);
                        int cyPixels = (int) (reader.readLong() & 0xFFFFFFFFL);
                        short unit = (short) (reader.readByte() & 0xFF);
                        // Unit 1 means per meter; with any other unit the values give only an
                        // aspect ratio and are ignored.
                        if (unit == 1) {
                            // pixels per meter
                            xResolution = pixelsPerMeterToDpi(cxPixels);
                            yResolution = pixelsPerMeterToDpi(cyPixels);
                        }
                        // The loop ends here although 9 data bytes were read; the skip below still
                        // runs, but the position after the loop is not used.
                        extDone = true;
                        break;

                    case 13: // IEND
                        extDone = true;
                        break;
                }

                // skip chunk data and CRC
                memStr.seek((size & 0xFFFFFFFFL) + 4, 1);
            }

            ImageRect size = ImageRect.ofPixels(w, h, xResolution, yResolution);
            return size;
        } finally {
            if (memStr != null) memStr.dispose();
        }
    }

    /**
     * Scans marker segments after the first two bytes until a start-of-frame marker, collecting
     * resolution from JFIF or Exif segments along the way, then reads the frame's height and
     * width.
     */
    public static ImageRect readJpegInfo(byte[] jpeg) {
        MemoryStream2 memStr = new MemoryStream2(jpeg);
        try {
            com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader reader = new com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader(memStr);

            // The first value is read and then overwritten; only the marker after it drives the
            // loop.
            int magic = reader.readUInt16();
            magic = reader.readUInt16();

            // Skip segments until a start-of-frame marker (0xFFC4 and 0xFFCC share its prefix but are not frames)
            FloatPoint res = FloatPoint.origin.copy();
            // The loop goes on while the top 12 bits differ from 0xffc, and also for 0xffc4 and
            // 0xffcc; so 0xffc0 or 0xffc2 ends it, while 0xffdb does not.
            while ((magic & 0xffff & 0xfff0) != 0xffc0 || (magic & 0xffff) == 0xffc4 || (magic & 0xffff) == 0xffcc) {
                // A one-element array serves as an out parameter; what the parser stores in it is
                // copied back into res, so a later segment that sets a resolution replaces an
                // earlier one.
                FloatPoint[] resRef = {res};
                boolean handled = parseJpegSegment(magic, reader, resRef);
                resRef[0].copyTo(res);
                if (!handled) {
                    // Other segments are skipped by their length, which includes the 2-byte length
                    // field just read, hence the −2.
                    memStr.seek((reader.readUInt16() & 0xFFFF) - 2, 1);
                }
                magic = reader.readUInt16();
            }

            final int LengthSegmentSize = 2;
            final int LengthSamplePrecision = 1;

            // Skips the frame segment's length and sample precision so the next two values are
            // height, then width.
            memStr.seek(LengthSegmentSize + LengthSamplePrecision, 1);

            int height = reader.readUInt16() & 0xFFFF;
            int width = reader.readUInt16() & 0xFFFF;

            ImageRect size = ImageRect.ofPixels(width, height, res.getX(), res.getY());
            return size;
        } finally {
            if (memStr != null) memStr.dispose();
        }
    }

    /**
     * Handles only the 0xffe0 and 0xffe1 segments; for these the parser consumes the whole
     * segment, length field included, and true tells the caller not to skip it again.
     */
    private static boolean parseJpegSegment(int marker, com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader reader, FloatPoint[] res) {
        if ((marker & 0xffff) == 0xffe0) {
            parseJfifSegment(reader, res);
            return true;
        } else if ((marker & 0xffff) == 0xffe1) {
            parseExifSegment(reader, res);
            return true;
        }
        return false;
    }

    /**
     * Consumes the length field and the whole segment. Before the final skip it has read length 2
     * + identifier 5 + version 2 + units 1 + two 2-byte densities = 14 bytes, so size − 14 bytes
     * remain.
     */
    private static void parseJfifSegment(com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader reader, FloatPoint[] res) {
        int size = reader.readUInt16();

        // skip identifier and version
        final int LengthIdentifier = 5;
        final int LengthVersion = 2;
        reader.getStream().seek(LengthIdentifier + LengthVersion, 1);

        short units = (short) (reader.readByte() & 0xFF);
        int xRes = reader.readUInt16();
        int yRes = reader.readUInt16();

        // Unit 1 stores dots per inch directly; unit 2 stores dots per centimeter, so 38 becomes
        // 38 × 2.54 = 96.52; any other unit leaves res unchanged.
        switch (units) {
            case 1:
                res [0] = new FloatPoint(xRes, yRes);
                break;

            case 2:
                // dots per centimeter
                final double CentimetersPerInch = 2.54;
                res [0] = new FloatPoint((float) ((xRes & 0xFFFF) * CentimetersPerInch), (float) ((yRes & 0xFFFF) *
                        CentimetersPerInch));
                break;
        }

        // Read rest of segment
        reader.getStream().seek((size & 0xffff) - 14, 1);
    }

    /**
     * The position of the length field is recorded so the method can always seek to start +
     * length, the segment end, whether or not the Exif header parses.
     */
    private static void parseExifSegment(com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader reader, FloatPoint[] res) {
        long start = reader.getStream().getPosition();

        // Length of exif segment
        int exifSize = reader.readUInt16();

        // Exif string
        String exifStr = StringHelper.fromBytes(reader.readAsChars(6));

        // Only when the six identifier bytes convert to a string equal to "Exif" is the TIFF
        // header parsed, starting right after them; its resolution is kept only when both axes are
        // positive.
        if (StringHelper.equals(exifStr, "Exif")) {
            TiffHeader tiffHeader = new TiffHeader(reader);

            if (tiffHeader.getXResolution() > 0 && tiffHeader.getYResolution() > 0) {
                res [0] = new FloatPoint((float) tiffHeader.getXResolution(), (float) tiffHeader.getYResolution());
            }
        }

        reader.getStream().setPosition(start + (exifSize & 0xffff));
    }

    /**
     * Width, height and both resolutions all come from TiffHeader.
     */
    public static ImageRect readTiffInfo(byte[] tiff) {
        TiffHeader tiffHeader = new TiffHeader(tiff);
        ImageRect size = ImageRect.ofPixels(tiffHeader.getWidth(), tiffHeader.getHeight(),
                tiffHeader.getXResolution(),
                tiffHeader.getYResolution());
        return size;
    }

    /**
     * Standard WMF data is sized by loading it as a Metafile. Placeable data is sized from its
     * header bounds, with units per inch used as both resolutions.
     */
    public static ImageRect readWmfInfo(byte[] imgBuf) {
        if (isWmfStandard(imgBuf))
            return readWmfRecords(imgBuf);

        if (isWmfPlaceable(imgBuf)) {
            MemoryStream2 stream = new MemoryStream2(imgBuf);
            try {
                BinaryReader reader = new BinaryReader(stream);

                PlaceableHeader header = new PlaceableHeader();
                header.read(reader);
                Rectangle2 bounds = header.getBounds().toRectangle2();

                ImageRect size = ImageRect.ofBounds((int) bounds.getLeft(),
                        (int) bounds.getTop(),
                        (int) bounds.getRight(),
                        (int) bounds.getBottom(),
                        (double) header.getUnitsPerInch(),
                        (double) header.getUnitsPerInch());

                // The header is abandoned for record parsing only when both extents are
                // non-positive; one positive extent keeps the header's rectangle.
                if (size.getWidth() <= 0 && size.getHeight() <= 0)
                    return readWmfRecords(imgBuf);

                return size;
            } finally {
                if (stream != null) stream.dispose();
            }
        }

        // Data that passes neither WMF test throws, so only type 2 data should be routed here.
        throw new InvalidOperationException2("Unexpected image type.");
    }

    /**
     * Pixel extents are the Metafile size truncated to int, and the Metafile's width and height go
     * into the two resolution arguments.
     */
    private static ImageRect readWmfRecords(byte[] imgBuf) {
        Metafile metafile = new Metafile(imgBuf);
        ImageRect size = ImageRect.ofPixels((int) metafile.getSize().getWidth(),
                (int) metafile.getSize().getHeight(),
                metafile.getWidth(),
                metafile.getHeight());
        return size;
    }

    /**
     * The EMF header's bounds give the rectangle, and its width and height fill the two resolution
     * arguments of ofBounds.
     */
    public static ImageRect readEmfInfo(byte[] emf) {
        MemoryStream2 memStr = new MemoryStream2(emf);
        try {
            BinaryReader reader = new BinaryReader(memStr);
            EmfHeader header = new EmfHeader();

            header.read(reader);
            Rectangle3 bounds = header.getBounds().toRectangle3();

            ImageRect size = ImageRect.ofBounds(bounds.getLeft(),
                    bounds.getTop(),
                    bounds.getRight(),
                    bounds.getBottom(),
                    header.getWidth(),
                    header.getHeight());
            return size;
        } finally {
            if (memStr != null) memStr.dispose();
        }
    }

    /**
     * Skips the 2-byte size, then reads the frame as byte-reversed 16-bit top, left, bottom and
     * right values; the last two arguments are the extents converted with
     * UnitConverter.pointsToEmu.
     */
    public static ImageRect readPictInfo(byte[] pict) {
        MemoryStream2 memStr = new MemoryStream2(pict);

        try {
            BinaryReader reader = new BinaryReader(memStr);

            reader.readUInt16(); //size
            int top = BitUtils.reverseUnsignedShort(reader.readUInt16()) & 0xffff;
            int left = BitUtils.reverseUnsignedShort(reader.readUInt16()) & 0xffff;
            int bottom = BitUtils.reverseUnsignedShort(reader.readUInt16()) & 0xffff;
            int right = BitUtils.reverseUnsignedShort(reader.readUInt16()) & 0xffff;

            ImageRect size = ImageRect.ofBounds(left, top, right, bottom, UnitConverter.pointsToEmu(right - left), UnitConverter.pointsToEmu(bottom - top));
            return size;
        } finally {
            if (memStr != null) memStr.dispose();
        }
    }

    /**
     * Returns a new array holding a placeable header built from placeableSize followed by wmf;
     * input that already has such a header can first be passed through stripWmfPlaceableHeader.
     */
    public static byte[] writeWmfPlaceable(byte[] wmf, ImageRect placeableSize) {
        MemoryStream2 ms = new MemoryStream2();
        try {
            BinaryWriter2 writer = new BinaryWriter2(ms, EncodingHelper.getEncoding());

            // placeableKey accumulates the XOR of every header value written before the checksum;
            // magic holds only the value being folded in.
            int placeableKey = 0x0;
            int magic = 0xCDD7;

            writer.write(0xCDD7);
            placeableKey = placeableKey ^ magic;

            magic = 0x9AC6;
            writer.write(0x9AC6);
            placeableKey = placeableKey ^ magic;

            magic = 0;
            writer.write((short) 0); //handle
            placeableKey = placeableKey ^ magic;

            magic = placeableSize.getLeft();
            writer.write((short) placeableSize.getLeft());
            placeableKey = placeableKey ^ magic;

            magic = placeableSize.getTop();
            writer.write((short) placeableSize.getTop());
            placeableKey = placeableKey ^ magic;

            magic = placeableSize.getRight();
            writer.write((short) placeableSize.getRight());
            placeableKey = placeableKey ^ magic;

            magic = placeableSize.getBottom();
            writer.write((short) placeableSize.getBottom());
            placeableKey = placeableKey ^ magic;

            // Only the X resolution is written into the header; getYRes is not read.
            magic = (int) placeableSize.getXRes();
            writer.write((short) (int) placeableSize.getXRes());
            placeableKey = placeableKey ^ magic;

            magic = 0;
            writer.write((short) 0); //reserved
            placeableKey = placeableKey ^ magic;

            // Worked checksum: bounds 0, 0, 1000, 500 and resolution 1440 give 0xCDD7 ^ 0x9AC6 =
            // 0x5711, then ^ 0x03E8 ^ 0x01F4 ^ 0x05A0 = 0x50AD. The reserved zero words leave it
            // unchanged.
            writer.write((short) 0); //reserved
            writer.write(placeableKey); //checksum

            writer.write(wmf);

            return ms.toArray();
        } finally {
            if (ms != null) ms.dispose();
        }
    }

    /**
     * Non-placeable input is returned as the same array, not a copy; placeable input yields a new
     * array without its first 22 bytes.
     */
    public static byte[] stripWmfPlaceableHeader(byte[] wmf) {
        if (isWmfPlaceable(wmf)) {
            int placeableHeaderSize = 22;
            byte[] retVal = new byte[wmf.length - placeableHeaderSize];
            ArrayHelper.copy(ArrayHelper.wrap(wmf), placeableHeaderSize, ArrayHelper.wrap(retVal), 0, retVal.length);

            return retVal;
        } else {
            return wmf;
        }
    }

    /**
     * Turns BMP file bytes into a WMF that draws the bitmap once. It reads the file and info
     * headers, keeps everything after the 14-byte file header, and embeds that in a stretch-blit
     * record placed between map-mode, window and DC-state records.
     */
    public static byte[] wrapDibAsWmf(byte[] dib) {
        MemoryStream2 memStr = new MemoryStream2(dib);
        BinaryReader reader = new BinaryReader(memStr);

        BmpFileHeader bmpFileHeader = new BmpFileHeader();
        bmpFileHeader.read(reader);

        DibInfoHeader header = new DibInfoHeader();
        header.read(reader);

        // Steps back over the 40-byte info header so the copy starts at the DIB header.
        memStr.seek(-40, 1);

        // The embedded DIB is the whole input minus the file header, so the info header, palette
        // and pixels are all included.
        byte[] bmp = new byte[dib.length - 14];
        memStr.read(bmp, 0, bmp.length);

        // size of the stretch record in 16-bit words (26 bytes of record header and parameters)
        int metafileRecordSize = (bmp.length + 26 + 1) / 2;

        // Worked record size from the line above: a 1001-byte DIB gives (1001 + 27) / 2 = 514
        // words, which covers the 26 record bytes, the 1001 DIB bytes and one pad byte.
        MemoryStream2 retVal = new MemoryStream2();
        BinaryWriter2 wr = new BinaryWriter2(retVal);

        //Metafile header
        wr.write(1); // memory metafile
        wr.write(9); // header size in 16-bit words
        wr.write(768); // version 0x0300
        // The size is 30 words for the header and the five records before the blit (9 + 4 + 5 + 5
        // + 3 + 4), then the blit record, then the restore record (4) and the end record (3).
        wr.write((long) (30 + metafileRecordSize + 4 + 3)); // file size in 16-bit words
        wr.write(0); // number of objects
        wr.write((long) metafileRecordSize); // largest record in 16-bit words
        wr.write(0); // no parameters

        //SetMapMode(MM_ANISOTROPIC)
        wr.write(4L);
        wr.write(259);
        wr.write(8);

        //SetWindowOrg
        wr.write(5L);
        wr.write(523);
        wr.write(0);
        wr.write(0);

        //SetWindowExt
        wr.write(5L);
        wr.write(524);
        // Parameters are written height before width; the window extent is one unit larger than
        // the bitmap in each direction.
        wr.write(header.height + 1);
        wr.write(header.width + 1);

        //SaveDC
        wr.write(3L);
        wr.write(30);

        //SetStretchBltMode(HALFTONE)
        wr.write(4L);
        wr.write(263);
        wr.write(4);

        //DIBStretchBlt with SRCCOPY
        wr.write((long) metafileRecordSize);
        wr.write(2881);
        wr.write(13369376L);
        // The same height, width and zero offsets are written for both source and destination, so
        // the whole bitmap is drawn at its own size at the window origin.
        wr.write(header.height);
        wr.write(header.width);
        wr.write(0);
        wr.write(0);
        wr.write(header.height);
        wr.write(header.width);
        wr.write(0);
        wr.write(0);

        wr.write(bmp);

        if (BitTest.isOdd(bmp.length)) {
            // pad the record to whole 16-bit words
            wr.write((byte) 0x00);
        }

        //RestoreDC
        wr.write(4L);
        wr.write(295);
        // 65535 is −1 as a 16-bit value, restoring the state saved by the earlier SaveDC record.
        wr.write(65535);

        //META_EOF
        wr.write(3L);
        wr.write(0);

        // Closing the writer flushes all output into retVal before its bytes are taken.
        wr.close();

        return retVal.toArray();
    }

    /**
     * Builds a WMF containing only the header, mapping-mode and window records and the end record,
     * so it draws nothing but defines a window of emfHeightPt + 1 by emfWidthPt + 1 units.
     */
    public static byte[] createBlankWmf(int emfWidthPt, int emfHeightPt) {
        MemoryStream2 retVal = new MemoryStream2();
        BinaryWriter2 wr = new BinaryWriter2(retVal);

        //Metafile header
        wr.write(1); // memory metafile
        wr.write(9); // header size in 16-bit words
        wr.write(768); // version 0x0300
        // 26 words = header 9 + SetMapMode 4 + SetWindowOrg 5 + SetWindowExt 5 + end 3; adding a
        // record means changing this and the largest-record value of 5.
        wr.write(26L); // file size in 16-bit words
        wr.write(0); // number of objects
        wr.write(5L); // largest record in 16-bit words
        wr.write(0); // no parameters

        //SetMapMode(MM_ANISOTROPIC)
        wr.write(4L);
        wr.write(259);
        wr.write(8);

        //SetWindowOrg
        wr.write(5L);
        wr.write(523);
        wr.write(0);
        wr.write(0);

        //SetWindowExt
        wr.write(5L);
        wr.write(524);
        wr.write(emfHeightPt + 1);
        wr.write(emfWidthPt + 1);

        //META_EOF
        wr.write(3L);
        wr.write(0);

        wr.close();

        return retVal.toArray();
    }

    /**
     * Reads the image's resolution, fills a missing axis from the other, then rasterizes at that
     * resolution.
     */
    public static byte[] normalizeToDpi(byte[] img) {
        ImageRect size = readImageInfo(img);
        SizeF2 res = new SizeF2((float) size.getXRes(), (float) size.getYRes());
        // 72 × 0 becomes 72 × 72 and 0 × 150 becomes 150 × 150; GIF data, always read as 0 × 0,
        // becomes 96 × 96.
        if (res.getHeight() == 0 && res.getWidth() != 0) {
            res = new SizeF2(res.getWidth(), res.getWidth());
        } else if (res.getHeight() != 0 && res.getWidth() == 0) {
            res = new SizeF2(res.getHeight(), res.getHeight());
        } else if (res.getHeight() == 0 && res.getWidth() == 0) {
            res = new SizeF2(DEFAULT_DPI, DEFAULT_DPI);
        }

        byte[] buf = rasterize(img, res.duplicate());

        return buf;
    }

    /**
     * Redraws img into a new bitmap sized for PRINT_DPI relative to currentRes and returns it
     * PNG-encoded; the source image, bitmap, renderer and stream are all disposed before
     * returning.
     */
    public static byte[] rasterize(byte[] img, SizeF2 currentRes) {
        ImageBase src = ImageBase.loadFromStream(new MemoryStream2(img));
        try {
            int newRes = PRINT_DPI;
            int width, height;

            // Halves the target until the pixel count passes the limit. A 4000 × 3000 source at 96
            // needs 12500 × 9375 at 300 and 6250 × 4687 at 150, both too large, and fits at 75 as
            // 3125 × 2343. Integer halving reaches 0 after 1, which gives a 0 × 0 size and ends
            // the loop.
            do {
                // ratioX divides by currentRes's height component and ratioY by its width
                // component; width is scaled with ratioY and height with ratioX, so each axis uses
                // its own component.
                float ratioX = newRes / currentRes.getHeight();
                float ratioY = newRes / currentRes.getWidth();

                width = (int) (src.getSizeF().getWidth() * ratioY);
                height = (int) (src.getSizeF().getHeight() * ratioX);

                if (!exceedsPixelLimit(width, height))
                    break;
                newRes = newRes / 2;
            } while (true);

            Bitmap2 bmp = new Bitmap2(width, height);
            try {
                // The final target resolution is passed for both axes.
                bmp.getRasterPixel(newRes, newRes);
                GraphicsContext g = createRenderer(bmp);
                try {
                    g.setQuality(7);
                    g.drawPointTo(src, 0, 0);
                } finally {
                    if (g != null) g.dispose();
                }

                MemoryStream2 stream = new MemoryStream2();
                try {
                    bmp.save(stream, ImageFormat2.getPng());
                    // The PNG bytes are copied out before the stream is disposed.
                    byte [] buf = BitTest.toByteArray(stream);
                    return buf;
                } finally {
                    if (stream != null) stream.dispose();
                }
            } finally {
                if (bmp != null) bmp.dispose();
            }
        } finally {
            if (src != null) src.dispose();
        }
    }

    /**
     * Converts a Dimension2D resolution to SizeF2 and rasterizes with it.
     */
    public static byte[] rasterize(byte[] img, Dimension2D currentDpi) {
        return rasterize(img, SizeF2.fromDimension2D(currentDpi));
    }

    public static GraphicsContext createRenderer(ImageBase img) {
        GraphicsContext renderer = GraphicsContext.createBuffered(img);
        return renderer;
    }

    /**
     * Uses long multiplication so width × height cannot overflow int; the limit is 20,971,520
     * pixels, and exactly that many still passes.
     */
    public static boolean exceedsPixelLimit(int width, int height) {
        // Don't rasterize images with more than 20 * 1024 * 1024 pixels.
        int TwentyMegabytes = 20 * 1024 * 1024;
        return (long) width * (long) height > TwentyMegabytes;
    }

    /**
     * Divides by inches per meter: 3780 pixels per meter gives about 96.01 DPI.
     */
    public static double pixelsPerMeterToDpi(int horizontalResolution) {
        double dpi = horizontalResolution / INCHES_PER_METER;
        return dpi;
    }

    /**
     * The result is truncated toward zero: 96 DPI gives 3779.5…, stored as 3779.
     */
    public static int dpiToPixelsPerMeter(double imageResolution) {
        int pixelsPerMeter = (int) (imageResolution * INCHES_PER_METER);
        return pixelsPerMeter;
    }

    /**
     * Uses the same order and codes as the byte-array overload, but there is no WDP test here, so
     * 9 is never returned.
     */
    public static int detectImageType(Stream stream) {
        try {
            // A null or empty stream is reported as unknown.
            if (stream == null || stream.getLength() == 0L)
                return 0;
            try {
                // Each test rewinds to position 0 first, so the tests do not depend on one
                // another; afterwards the position is wherever the last test stopped.
                if (isWmfStandard(stream)) {
                    return 2;
                }

                if (isWmfPlaceable(stream)) {
                    return 2;
                }

                if (isEmf(stream)) {
                    return 1;
                }

                if (isJpeg(stream)) {
                    return 4;
                }

                if (isPng(stream)) {
                    return 5;
                }

                if (isBmp(stream)) {
                    return 6;
                }

                if (isPict(stream)) {
                    return 3;
                }

                if (isGif(stream)) {
                    return 7;
                }

                if (isTiff(stream)) {
                    return 8;
                }

                return 0;
            } catch (RuntimeException ex) {
                return 0;
            }
        } catch (CssException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rewinds before reading, whatever the current position; the buffer size is the stream length
     * cast to int.
     */
    public static byte[] readAllBytes(Stream stream) {
        stream.setPosition(0);
        byte[] buf = new byte[(int) stream.getLength()];
        stream.read(buf, 0, buf.length);
        return buf;
    }

    /**
     * Rewinds, detects the type, then reads the size. Detection leaves the position moved, so each
     * reader sets its own position, except readPictInfo, which the dispatcher rewinds for.
     */
    public static ImageRect readStreamInfo(Stream stream) {
        stream.setPosition(0);
        return readImageInfoOfType(stream, detectImageType(stream));
    }

    /**
     * Same dispatch and 100 × 100 fallback as the byte-array overload, reading from the caller's
     * stream, which stays open.
     */
    public static ImageRect readImageInfoOfType(Stream stream, int type) {
        try {
            switch (type) {
                case 2:
                    return readWmfInfo(stream);

                case 5:
                    return readPngInfo(stream);

                case 3:
                    // readPictInfo(Stream) reads from the current position, so the stream is
                    // rewound here first.
                    stream.setPosition(0);
                    return readPictInfo(stream);

                case 1:
                    return readEmfInfo(stream);

                case 4:
                    return readJpegInfo(stream);

                case 7:
                    return readGifInfo(stream);

                case 6:
                    return readBmpInfo(stream);

                case 8:
                    return readTiffInfo(stream);
            }

            // unknown type: fall back to a default size
            return ImageRect.ofPixels(100, 100, DEFAULT_DPI, DEFAULT_DPI);
        } catch (CssException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isTiff(Stream stream) {
        stream.setPosition(0);
        return TiffHeader.isValid(stream);
    }

    public static boolean isJpeg(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        // The value read goes through TypeConverter conversions before the same comparison the
        // byte-array isJpeg makes.
        long magic = TypeConverter.toUnsigned(Long.valueOf(TypeConverter.toUnsigned(Integer.valueOf(reader.readUInt16()), 8)), 10);
        if (magic != 0xd8ff) {
            return false;
        }
        return true;
    }

    public static boolean isPng(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);

        long magic = TypeConverter.toUnsigned(Long.valueOf(reader.readUInt32()), 10);
        if (magic != 0x474E5089L) {
            return false;
        }

        magic = TypeConverter.toUnsigned(Long.valueOf(reader.readUInt32()), 10);
        if (magic != 0x0A1A0A0DL) {
            return false;
        }

        return true;
    }

    public static boolean isBmp(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);

        // Same checks, in the same order, as the byte-array isBmp, after rewinding the stream.
        long magic = TypeConverter.toUnsigned(Long.valueOf(TypeConverter.toUnsigned(Integer.valueOf(reader.readUInt16()), 8)), 10);
        if (magic != 0x4d42) {
            return false;
        }

        long fileSize = reader.readUInt32();
        long reserved = reader.readUInt32();
        long bitOffset = reader.readUInt32();

        if (TypeConverter.toUnsigned(Long.valueOf(fileSize), 10) != 0 && TypeConverter.toUnsigned(bitOffset, 10) > TypeConverter.toUnsigned(fileSize, 10))
            return false;

        boolean isOS2Header = false;
        long minHeaderSize = 16;

        long headerSize = reader.readUInt32();
        //12 for OS/2 1.x, 64 for OS/2 2.x
        isOS2Header = TypeConverter.toUnsigned(Long.valueOf(headerSize), 10) == TypeConverter.toUnsigned(Long.valueOf(12L), 10);

        if (!isOS2Header && TypeConverter.toUnsigned(headerSize, 10) < TypeConverter.toUnsigned(minHeaderSize, 10)) {
            return false;
        }

        if (isOS2Header) {
            //Width (2 bytes) and height (2 bytes)
            reader.readUInt32();
        } else {
            //Bitmap width and height in pixels (signed integer)
            reader.readInt32();
            reader.readInt32();
        }

        long planes = TypeConverter.toUnsigned(Long.valueOf(TypeConverter.toUnsigned(Integer.valueOf(reader.readUInt16()), 8)), 10);
        if (planes != 1)
            return false;

        long dibBitCount = TypeConverter.toUnsigned(reader.readUInt16(), 8);
        if (TypeConverter.toUnsigned(Long.valueOf(dibBitCount), 10) != 1
                && TypeConverter.toUnsigned(Long.valueOf(dibBitCount), 10) != 4
                && TypeConverter.toUnsigned(Long.valueOf(dibBitCount), 10) != 8
                && TypeConverter.toUnsigned(Long.valueOf(dibBitCount), 10) != 16
                && TypeConverter.toUnsigned(Long.valueOf(dibBitCount), 10) != 24
                && TypeConverter.toUnsigned(Long.valueOf(dibBitCount), 10) != 32)
            return false;

        return true;
    }

    public static boolean isGif(Stream stream) {
        stream.setPosition(0);
        return ((new BinaryReader(stream)).readInt32() & 0xffffff) == 0x464947;
    }

    public static boolean isPict(Stream stream) {
        // Reads the same fixed layout as the byte-array isPict, from position 0.
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        int magic;

        reader.readUInt16(); //size
        reader.readUInt16(); //frame
        reader.readUInt16(); //frame
        reader.readUInt16(); //frame
        reader.readUInt16(); //frame

        magic = TypeConverter.toInt(BitUtils.reverseUnsignedShort(reader.readUInt16()), 8);
        if (magic == 0x0111) {
            return true;
        } else if (magic == 0x0011 && TypeConverter.toInt(Integer.valueOf(BitUtils.reverseUnsignedShort(reader.readUInt16())), 8) == 0x02ff) {
            // Pict Version 2
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWmfStandard(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);

        short fileType = reader.readInt16();
        if (fileType != 0 && fileType != 1) {
            return false;
        }

        short headerSize = reader.readInt16();
        if (headerSize != 9) {
            return false;
        }

        reader.readInt16(); //version
        reader.readInt32(); //fileSize
        reader.readInt16(); //noOfObjects
        reader.readInt32(); //maxRecordSize
        short noOfParams = reader.readInt16();

        if (noOfParams != 0) {
            return false;
        }

        return true;
    }

    public static boolean isWmfPlaceable(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);

        long key = TypeConverter.toUnsigned(Long.valueOf(reader.readUInt32()), 10);
        if (key != 0x9AC6CDD7L) {
            return false;
        }

        short handle = reader.readInt16();
        if (handle != 0) {
            return false;
        }
        return true;
    }

    public static boolean isEmf(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);

        long emr = TypeConverter.toUnsigned(Long.valueOf(reader.readUInt32()), 10);
        if (emr != 1) {
            return false;
        }

        reader.getBaseStream().setPosition(40);

        long dw = TypeConverter.toUnsigned(Long.valueOf(reader.readUInt32()), 10);
        if (dw != 0x464D4520L) //ENHMETA_SIGNATURE
        {
            return false;
        }
        return true;
    }

    public static boolean isMetafile(Stream stream) {
        return isMetafileType(detectImageType(stream));
    }

    /**
     * Stream version of readBmpInfo; the 14-byte skip is applied as an absolute position, so the
     * starting position does not matter.
     */
    public static ImageRect readBmpInfo(Stream stream) {
        stream.setPosition(0);
        stream.setPosition(14); // skip the file header
        BinaryReader reader = new BinaryReader(stream);

        DibInfoHeader dibHeader = new DibInfoHeader();
        dibHeader.read(reader);

        return ImageRect.ofPixels(dibHeader.width, MathHelper.abs(dibHeader.height), pixelsPerMeterToDpi(dibHeader.xPelsPerMeter), pixelsPerMeterToDpi(dibHeader.yPelsPerMeter));
    }

    /**
     * Seeks to absolute offset 6, so it works from any current position.
     */
    public static ImageRect readGifInfo(Stream stream) {
        stream.setPosition(6); // skip signature and version
        BinaryReader reader = new BinaryReader(stream);

        int width = reader.readUInt16();
        int height = reader.readUInt16();

        return ImageRect.ofPixels(TypeConverter.toInt(Integer.valueOf(width), 8),
                TypeConverter.toInt(Integer.valueOf(height), 8), 0.0, 0.0);
    }

    /**
     * Same chunk walk as the byte-array overload on the caller's stream, starting at absolute
     * offset 8; the loop also ends at the stream length.
     */
    public static ImageRect readPngInfo(Stream stream) {
        com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader reader = new com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader(stream);
        int w = 0, h = 0;
        double xResolution = 0, yResolution = 0;

        stream.setPosition(8); // skip PNG signature

        boolean extDone = false;

        while (!extDone && stream.getPosition() < stream.getLength()) {
            long size = reader.readLong();
            String recordTag = StringHelper.fromBytes(reader.readAsChars(4));

            switch (FORMAT_NAMES.indexOf(recordTag)) {
                case 11: // IHDR
                    w = reader.readInt();
                    h = reader.readInt();
                    stream.seek(-8, 1);
                    break;

                case 12: // pHYs
                    int cxPixels = TypeConverter.toInt(reader.readLong(), 10);
                    int cyPixels = TypeConverter.toInt(reader.readLong(), 10);
                    if (TypeConverter.toShort(Byte.valueOf(reader.readByte()), 6) == 1) {
                        // pixels per meter
                        xResolution = pixelsPerMeterToDpi(cxPixels);
                        yResolution = pixelsPerMeterToDpi(cyPixels);
                    }
                    extDone = true;
                    break;

                case 13: // IEND
                    extDone = true;
                    break;
            }

            // skip chunk data and CRC
            stream.seek(TypeConverter.toLong(TypeConverter.toUnsigned(size, 10) + 4L, 10), 1);
        }

        return ImageRect.ofPixels(w, h, xResolution, yResolution);
    }

    /**
     * Same marker scan as the byte-array overload after rewinding; the stream is left just after
     * the frame's width.
     */
    public static ImageRect readJpegInfo(Stream stream) {
        stream.setPosition(0);
        com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader reader = new com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader(stream);

        int magic = reader.readUInt16();
        magic = reader.readUInt16();

        // Skip segments until a start-of-frame marker (0xFFC4 and 0xFFCC share its prefix but are not frames)
        FloatPoint res = FloatPoint.origin.copy();
        while ((TypeConverter.toInt(Integer.valueOf(magic), 8) & 0xfff0) != 0xffc0
                || TypeConverter.toUnsignedShort(Integer.valueOf(magic), 8) == 0xffc4
                || TypeConverter.toUnsignedShort(Integer.valueOf(magic), 8) == 0xffcc) {
            FloatPoint[] resRef = {res};
            boolean handled = parseJpegSegment(magic, reader, resRef);
            resRef[0].copyTo(res);
            if (!handled) {
                stream.seek(TypeConverter.toInt(reader.readUInt16(), 8) - 2, 1);
            }
            magic = reader.readUInt16();
        }

        final int LengthSegmentSize = 2;
        final int LengthSamplePrecision = 1;

        stream.seek(LengthSegmentSize + LengthSamplePrecision, 1);

        int height = TypeConverter.toInt(reader.readUInt16(), 8);
        int width = TypeConverter.toInt(Integer.valueOf(reader.readUInt16()), 8);

        return ImageRect.ofPixels(width, height, res.getX(), res.getY());
    }

    /**
     * Rewinds and hands an encoding2 reader over the stream to TiffHeader.
     */
    public static ImageRect readTiffInfo(Stream stream) {
        stream.setPosition(0);
        TiffHeader tiffHeader = new TiffHeader(new com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader(stream));
        return ImageRect.ofPixels(tiffHeader.getWidth(), tiffHeader.getHeight(),
                tiffHeader.getXResolution(),
                tiffHeader.getYResolution());
    }

    /**
     * Same rules as the byte-array readWmfInfo, using the stream tests and rewinding before the
     * placeable header is read.
     */
    public static ImageRect readWmfInfo(Stream stream) {
        if (isWmfStandard(stream))
            return readWmfRecords(stream);

        if (isWmfPlaceable(stream)) {
            stream.setPosition(0);
            BinaryReader reader = new BinaryReader(stream);

            PlaceableHeader header = new PlaceableHeader();
            header.read(reader);
            Rectangle2 bounds = header.getBounds().toRectangle2();

            ImageRect size = ImageRect.ofBounds(TypeConverter.toInt(Float.valueOf(bounds.getLeft()), 13),
                    TypeConverter.toInt(Float.valueOf(bounds.getTop()), 13),
                    TypeConverter.toInt(Float.valueOf(bounds.getRight()), 13),
                    TypeConverter.toInt(Float.valueOf(bounds.getBottom()), 13),
                    (double) header.getUnitsPerInch(),
                    (double) header.getUnitsPerInch());

            // As in the byte-array version, records are parsed only when both extents are
            // non-positive.
            if (size.getWidth() <= 0 && size.getHeight() <= 0)
                return readWmfRecords(stream);

            return size;
        }

        throw new InvalidOperationException2("Unexpected image type.");
    }

    /**
     * Rewinds so Metafile parses the stream from its start.
     */
    private static ImageRect readWmfRecords(Stream stream) {
        stream.setPosition(0);
        Metafile metafile = new Metafile(stream);
        return ImageRect.ofPixels(TypeConverter.toInt(Float.valueOf(metafile.getSize().getWidth()), 13),
                TypeConverter.toInt(Float.valueOf(metafile.getSize().getHeight()), 13),
                metafile.getWidth(),
                metafile.getHeight());
    }

    /**
     * Rewinds and reads the EMF header as in the byte-array overload.
     */
    public static ImageRect readEmfInfo(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        EmfHeader header = new EmfHeader();

        header.read(reader);
        Rectangle3 bounds = header.getBounds().toRectangle3();

        return ImageRect.ofBounds(bounds.getLeft(),
                bounds.getTop(),
                bounds.getRight(),
                bounds.getBottom(),
                header.getWidth(),
                header.getHeight());
    }

    /**
     * Reads from the current position, not from 0; readImageInfoOfType rewinds before calling it.
     */
    public static ImageRect readPictInfo(Stream stream) {
        BinaryReader reader = new BinaryReader(stream);

        reader.readUInt16(); //size
        int top = TypeConverter.toInt(BitUtils.reverseUnsignedShort(reader.readUInt16()), 8);
        int left = TypeConverter.toInt(BitUtils.reverseUnsignedShort(reader.readUInt16()), 8);
        int bottom = TypeConverter.toInt(BitUtils.reverseUnsignedShort(reader.readUInt16()), 8);
        int right = TypeConverter.toInt(BitUtils.reverseUnsignedShort(reader.readUInt16()), 8);

        return ImageRect.ofBounds(left, top, right, bottom, UnitConverter.pointsToEmu(right - left), UnitConverter.pointsToEmu(bottom - top));
    }

    /**
     * Same resolution fallback as normalizeToDpi, then rasterizes from the same stream, which is
     * passed on without rewinding after readStreamInfo has moved it.
     */
    public static Stream normalizeStreamToDpi(Stream stream) {
        ImageRect size = readStreamInfo(stream);
        SizeF2 res = new SizeF2(TypeConverter.toFloat(Double.valueOf(size.getXRes()), 14), TypeConverter.toFloat(Double.valueOf(size.getYRes()), 14));
        if (res.getHeight() == 0 && res.getWidth() != 0) {
            res = new SizeF2(res.getWidth(), res.getWidth());
        } else if (res.getHeight() != 0 && res.getWidth() == 0) {
            res = new SizeF2(res.getHeight(), res.getHeight());
        } else if (res.getHeight() == 0 && res.getWidth() == 0) {
            res = new SizeF2(DEFAULT_DPI, DEFAULT_DPI);
        }
        return rasterizeStream(stream, res.duplicate());
    }

    /**
     * Same sizing loop as rasterize, but the PNG goes into a TempFileStream that is returned, so
     * the caller owns it and must dispose it.
     */
    public static Stream rasterizeStream(Stream stream, SizeF2 currentRes) {
        ImageBase src = ImageBase.loadFromStream(stream);
        try {
            int newRes = PRINT_DPI;
            int width, height;
            do {
                float ratioX = newRes / currentRes.getHeight();
                float ratioY = newRes / currentRes.getWidth();

                width = TypeConverter.toInt(src.getSizeF().getWidth() * ratioY, 13);
                height = TypeConverter.toInt(src.getSizeF().getHeight() * ratioX, 13);

                if (!exceedsPixelLimit(width, height))
                    break;
                newRes = newRes / 2;
            } while (true);

            Bitmap2 bmp = new Bitmap2(width, height);
            try {
                bmp.getRasterPixel(newRes, newRes);

                GraphicsContext g = createRenderer(bmp);
                try {
                    g.setQuality(7);
                    g.drawPointTo(src, 0, 0);
                } finally {
                    if (g != null) g.dispose();
                }

                TempFileStream stmPng = new TempFileStream();
                // saved marks success: the temporary stream is disposed only if saving throws;
                // otherwise it leaves the finally block open for the caller.
                boolean saved = false;
                try {
                    bmp.save(stmPng, ImageFormat2.getPng());
                    saved = true;
                    return stmPng;
                } finally {
                    if (!saved && stmPng != null) stmPng.dispose();
                }
            } finally {
                if (bmp != null) bmp.dispose();
            }
        } finally {
            if (src != null) src.dispose();
        }
    }
}
