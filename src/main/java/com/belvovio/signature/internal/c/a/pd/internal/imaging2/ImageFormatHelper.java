/*
 * Recognises image formats from their leading bytes, reads pixel size and resolution into an
 * ImageInfo, builds or rewraps BMP and WMF byte arrays, and redraws images as PNG at a capped
 * resolution. Typical flows are detectImageType, then getImageInfoByType, then one of the
 * per-format readers; and normalizeResolution, then getImageInfo, then rescaleImage. There is no
 * mutable state: the only shared value is the constant FORMAT_NAMES table. Each probe and reader
 * wraps the input array in its own MemoryStream2 and disposes it in a finally block, so calls do
 * not depend on one another's order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BitUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

public class ImageFormatHelper {
    /**
     * Fallback resolution. normalizeResolution uses it when neither axis reports a dpi, and
     * getImageInfoByType uses it for types that have no reader.
     */
    public static final float DEFAULT_DPI = 96;
    /**
     * Starting resolution for rescaleImage, which halves it while the target bitmap is too large.
     */
    public static final int TARGET_DPI = 300;

    /**
     * Dividing a per-meter count by this gives a per-inch count: 3780 pixels per meter becomes
     * about 96.01 per inch.
     */
    private static final double INCHES_PER_METER = 39.37007874015748;
    /**
     * Indices 0 to 10 are file extensions used by getTypeFromExtension, and 11 to 13 are PNG chunk
     * names used by readPngInfo. The case numbers in both switches depend on this order, so new
     * entries must go at the end.
     */
    private static final ElementTagIndex FORMAT_NAMES = new ElementTagIndex("bmp", "emf", "jpg", "jpeg", "png", "wmf", "pict", "pct", "gif", "tif", "tiff", "IHDR", "pHYs", "IEND");


    // Image types: 0 unknown, 1 emf, 2 wmf, 3 pict, 4 jpeg, 5 png, 6 bmp, 7 gif, 8 tiff
    public static int detectImageType(byte[] bytes) {
        // Null and empty input report unknown without any probing.
        if ((bytes == null) || (bytes.length == 0)) {
            return 0;
        }

        // The probes run in this order and the first match wins. Both WMF forms map to 2. A
        // RuntimeException from any probe ends detection with 0, so the probes after it are never
        // tried.
        try {
            if (isWmfHeader(bytes)) {
                return 2;
            }

            if (isPlaceableWmf(bytes)) {
                return 2;
            }

            if (isEmf(bytes)) {
                return 1;
            }

            if (isJpeg(bytes)) {
                return 4;
            }

            if (isPng(bytes)) {
                return 5;
            }

            if (isBmp(bytes)) {
                return 6;
            }

            if (isPict(bytes)) {
                return 3;
            }

            if (isGif(bytes)) {
                return 7;
            }

            if (isTiff(bytes)) {
                return 8;
            }

            return 0;
        } catch (RuntimeException e) {
            // malformed or truncated data
            return 0;
        }
    }

    /**
     * Inverse of the numeric type codes. Code 0 and any unlisted code throw instead of returning a
     * name. Code 8 gives "tif", which getTypeFromExtension maps back to 8.
     */
    public static String getFormatName(int imageType) {
        switch (imageType) {
            case 2:
                return "wmf";
            case 1:
                return "emf";
            case 6:
                return "bmp";
            case 4:
                return "jpeg";
            case 3:
                return "pict";
            case 5:
                return "png";
            case 7:
                return "gif";
            case 8:
                return "tif";
            default:
                throw new InvalidOperationException2("Cannot convert image type to string.");
        }
    }

    public static int getTypeFromExtension(String filePath) {
        String extension = PathHelper.getExtension(filePath);
        // Without an extension there is nothing to look up, so the type is unknown.
        if (!CommonUtils.isNotNullOrEmpty(extension))
            return 0;

        // The first character of the extension is dropped and the rest is lowercased. For example
        // "photo.JPG" gives ".JPG", then "jpg", then index 2, then type 4. The chunk-name indices
        // 11 to 13 and unmatched names fall to 0.
        switch (FORMAT_NAMES.indexOf(StringHelper.toLowerCase(StringHelper.substring(extension, 1)))) {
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
            default:
                return 0;
        }
    }

    public static ImageInfo getImageInfo(byte[] bytes) {
        // The type comes from the content, not from any file name.
        int imageType = detectImageType(bytes);
        return getImageInfoByType(bytes, imageType);
    }

    public static ImageInfo getImageInfoByType(byte[] bytes, int imageType) {
        // Only codes 3 to 8 have a reader. EMF, WMF and unknown data get a fixed 100 by 100 result
        // at DEFAULT_DPI. Code 3 is read through readPlaceableWmfInfo.
        switch (imageType) {
            case 3:
                return readPlaceableWmfInfo(bytes);
            case 4:
                return readJpegInfo(bytes);
            case 5:
                return readPngInfo(bytes);
            case 6:
                return readBmpInfo(bytes);
            case 7:
                return readGifInfo(bytes);
            case 8:
                return readTiffInfo(bytes);
            default:
                return ImageInfo.create(100, 100, DEFAULT_DPI, DEFAULT_DPI);
        }
    }

    public static boolean isTiff(byte[] bytes) {
        return TiffReader.isTiffHeader(bytes);
    }

    public static boolean isJpeg(byte[] bytes) {
        // Only the first two bytes are examined. Read little-endian as 0xD8FF, they must be FF
        // followed by D8.
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            BinaryReader reader = new BinaryReader(stream);
            if ((reader.readUInt16() & 0xFFFF) != 0xD8FF)
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isPng(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            BinaryReader reader = new BinaryReader(stream);
            // The eight-byte PNG signature is compared as two little-endian 32-bit words.
            if ((reader.readUInt32() & 4294967295L) != 0x474e5089)
                return false;

            if ((reader.readUInt32() & 4294967295L) != 0x0a1a0a0d)
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isBmp(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            BinaryReader reader = new BinaryReader(stream);
            // "BM"
            if (((reader.readUInt16() & 4294967295L) & 0xFFFF) != 0x4D42)
                return false;

            // The declared file length and the pixel-data offset are read after skipping the
            // reserved field.
            long declaredLength = reader.readUInt32() & 4294967295L;
            reader.readUInt32(); // skip reserved field
            long offset = reader.readUInt32() & 4294967295L;
            // A declared length of 0 disables this check. Otherwise the pixel offset may not lie
            // beyond the declared length.
            if ((declaredLength != 0) && (offset > declaredLength))
                return false;

            final long BMP_MINIMUM_VALID_HEADER_SIZE = 16;
            final long OS2_HEADER_SIZE = 12;

            // A header size of 12 marks the OS/2 core header. Any other value below 16 is
            // rejected.
            long headerSize = reader.readUInt32() & 4294967295L;
            boolean isOs2 = headerSize == OS2_HEADER_SIZE;

            if (!isOs2 && (headerSize < BMP_MINIMUM_VALID_HEADER_SIZE))
                return false;

            // The OS/2 header stores width and height as 16-bit values, so one 32-bit read skips
            // both.
            if (isOs2) {
                reader.readUInt32();
            } else {
                reader.readInt32(); // header width
                reader.readInt32(); // header height
            }

            final int NUM_PLANES = 1;
            // The plane count must be exactly 1.
            if ((reader.readUInt16() & 4294967295L & 0xFFFF) != (NUM_PLANES & 4294967295L))
                return false;

            // Only bit depths 1, 4, 8, 16, 24 and 32 pass.
            long bpp = reader.readUInt16() & 4294967295L & 0xFFFF;
            if (((bpp != 1) && (bpp != 4)) && ((bpp != 8) && (bpp != 16)) &&
                    ((bpp != 24) && (bpp != 32)))
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isGif(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            // Four bytes are read little-endian and only the low three are kept. As a result, only
            // the first three bytes of the array are compared and the fourth is ignored.
            return ((new BinaryReader(stream).readInt32() & (int) 0xFFFFFF) == (int) 0x464947);
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isPict(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            BinaryReader reader = new BinaryReader(stream);
            // Skips the first ten bytes before reading the tag word.
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            // The tag is stored big-endian, hence swapBytes16.
            int tag = BitUtils.swapBytes16(reader.readUInt16()) & 65535;
            if (tag == 0x0111)
                return true;

            // Tag 0x0011 also needs the next big-endian word to be 0x02FF. That second read only
            // happens for this tag, because && short-circuits.
            if (((tag == 0x0011) && (
                    (BitUtils.swapBytes16(reader.readUInt16()) & 65535) == 0x02FF)))
                return true;

            return false;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Compares only the first 16-bit value with 40. detectImageType does not call this method.
     */
    public static boolean isDibHeader(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            if (((new BinaryReader(stream).readUInt16() & 4294967295L) & 0xFFFF) != 40L)
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isWmfHeader(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            BinaryReader reader = new BinaryReader(stream);
            short type = reader.readInt16();
            // Only type values 0, 1 and 2 are accepted.
            if ((type != 0) && (type != 1) && (type != 2))
                return false;

            short headerSize = reader.readInt16();
            // The header size field must be 9.
            if (headerSize != 9)
                return false;

            reader.readInt16(); // version
            reader.readInt32(); // size
            reader.readInt16(); // numOfObjects
            reader.readInt32(); // maxRecord
            // After skipping the version, size, object-count and max-record fields, the final
            // 16-bit field must be zero.
            short mempady = reader.readInt16();
            if (mempady != 0)
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isPlaceableWmf(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            BinaryReader reader = new BinaryReader(stream);
            // The 32-bit key is read little-endian, and the 16-bit value after it must be zero.
            if ((reader.readUInt32() & 4294967295L) != 0x9AC6CDD7L)
                return false;

            if (reader.readInt16() != 0)
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isWmf(byte[] bytes) {
        return (isWmfHeader(bytes) || isPlaceableWmf(bytes));
    }

    public static boolean isEmf(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            BinaryReader reader = new BinaryReader(stream);
            // The first 32-bit value must be 1. The value at absolute byte offset 40 must then
            // match the EMF signature word.
            if ((reader.readUInt32() & 4294967295L) != 1L)
                return false;

            reader.getBaseStream().setPosition(40L);
            if ((reader.readUInt32() & 4294967295L) != 0x464D4520L)
                return false;

            return true;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static boolean isMetafileType(int type) {
        // Codes 1 (EMF) and 2 (WMF) are metafiles; all other codes are not.
        return (type == 2) || (type == 1);
    }

    public static boolean isMetafile(byte[] data) {
        int imageType = detectImageType(data);
        return isMetafileType(imageType);
    }

    /**
     * Precondition: mapFile sits at the start of a DIB info header, and size counts the info
     * header, palette and pixel bytes together.
     */
    public static byte[] wrapBmpData(BinaryReader mapFile, int size) {
        int startPos = (int) mapFile.getBaseStream().getPosition();
        BitmapInfoHeader2 infoHeader = new BitmapInfoHeader2();
        infoHeader.readFrom(mapFile);

        // The info header was read only to learn the palette size. Rewinding makes the copy below
        // start with the header itself.
        mapFile.getBaseStream().setPosition(startPos);

        // Fourteen extra bytes make room for the file header written in front of the DIB.
        byte[] bytes = new byte[14 + size];
        MemoryStream2 byteStream = new MemoryStream2(bytes);
        try {
            BinaryWriter2 binaryWriter = new BinaryWriter2(byteStream);
            BitmapFileHeader fileHeader = new BitmapFileHeader();
            fileHeader.fileSize = (14 + size) & 4294967295L;
            // 54 is the 14-byte file header plus a 40-byte info header, so the pixels are assumed
            // to follow the palette directly. A 1024-byte palette gives an offset of 1078.
            fileHeader.dataOffset = (54 + infoHeader.getPaletteSize()) & 4294967295L;
            fileHeader.writeTo(binaryWriter);
            // The writer and the copy share the same array. The flush places the header in bytes 0
            // to 13, and the copy then fills from index 14, leaving mapFile positioned after the
            // size bytes.
            binaryWriter.flush();
            mapFile.read(bytes, 14, size);
        } finally {
            if (byteStream != null) byteStream.dispose();
        }

        return bytes;
    }

    /**
     * Precondition: dibReader is at the start of an info header. dataOffset is measured from that
     * start to the pixel bits, and totalSize is the number of pixel bytes to copy.
     */
    public static byte[] extractDibWithHeader(final BinaryReader dibReader, final int dataOffset, final int totalSize) {
        int startPos = (int) dibReader.getBaseStream().getPosition();
        BitmapInfoHeader2 infoHeader = new BitmapInfoHeader2();
        infoHeader.readFrom(dibReader);

        int paletteSize = infoHeader.getPaletteSize();
        long remaining = dibReader.getBaseStream().getLength() - dibReader.getBaseStream().getPosition();
        // The palette must fit in what is left of the stream. The total is summed as a long, so a
        // result past Integer.MAX_VALUE is rejected before allocation instead of overflowing.
        if ((paletteSize < 0) || (paletteSize > remaining) || (totalSize < 0)
                || ((long) 14 + 40 + paletteSize + totalSize > Integer.MAX_VALUE)) {
            throw new InvalidOperationException2("Invalid DIB header.");
        }

        // Assumes the info header is written back as 40 bytes.
        int infoSize = 40 + paletteSize;
        byte[] paletteData = dibReader.readBytes(paletteSize);

        // Moves to the pixel bits relative to where the info header began, skipping any gap after
        // the palette.
        dibReader.getBaseStream().setPosition(startPos + dataOffset);

        byte[] bytes = new byte[14 + infoSize + totalSize];
        MemoryStream2 byteStream = new MemoryStream2(bytes);
        try {
            BinaryWriter2 binaryWriter = new BinaryWriter2(byteStream);
            BitmapFileHeader fileHeader = new BitmapFileHeader();
            fileHeader.fileSize = (14 + infoSize + totalSize) & 4294967295L;
            // For a 1024-byte palette, infoSize is 1064 and the data offset is 1078.
            fileHeader.dataOffset = (14 + infoSize) & 4294967295L;
            fileHeader.writeTo(binaryWriter);
            infoHeader.writeTo(binaryWriter);
            binaryWriter.write(paletteData);
            binaryWriter.flush();
            // The pixels go directly into the array after the header and palette.
            dibReader.read(bytes, 14 + infoSize, totalSize);
        } finally {
            if (byteStream != null) byteStream.dispose();
        }

        return bytes;
    }

    /**
     * data holds height rows of countRGBwidth bytes each, top row first. countRGBwidth is a byte
     * count per row, not a pixel count. Only one plane at one bit per pixel is accepted.
     */
    public static byte[] createMonochromeBmp(final int width, final int height, final int xPelsPerMeter, final int yPelsPerMeter, final int planes, final int bitPixelCount, final int countRGBwidth, final byte[] data) {
        if (planes != 1) {
            throw new InvalidOperationException2("Expected 1 plane only here.");
        }
        if (bitPixelCount != 1) {
            throw new InvalidOperationException2("Expected 1 bit per pixel only here.");
        }

        // file header, info header and a two-entry palette
        final int PALETTE_SIZE = 62;

        // Rows are padded up to a multiple of 4 bytes. With countRGBwidth 2 and height 3, the
        // stride is 4 and the array holds 62 + 12 = 74 bytes.
        byte[] bytes = new byte[PALETTE_SIZE + CommonUtils.alignUp(countRGBwidth, 4) * height];
        MemoryStream2 byteStream = new MemoryStream2(bytes);
        try {
            BinaryWriter2 binaryWriter = new BinaryWriter2(byteStream);

            BitmapFileHeader fileHeader = new BitmapFileHeader();
            fileHeader.fileSize = bytes.length & 4294967295L;
            // The pixel bits start right after the fixed 62 bytes.
            fileHeader.dataOffset = PALETTE_SIZE;
            fileHeader.writeTo(binaryWriter);

            BitmapInfoHeader2 infoHeader = new BitmapInfoHeader2();
            infoHeader.width = width;
            infoHeader.height = height;
            infoHeader.planes = planes & 65535;
            infoHeader.bitCount = bitPixelCount & 65535;
            infoHeader.xPelsPerMeter = xPelsPerMeter;
            infoHeader.yPelsPerMeter = yPelsPerMeter;
            infoHeader.writeTo(binaryWriter);

            // Palette index 0 is black and index 1 is white, so a set bit draws white.
            binaryWriter.writeColor(0x000000);
            binaryWriter.writeColor(0xFFFFFF);

            binaryWriter.flush();

            // Zero bytes added per row. In the example above this is 4 − 2 = 2.
            int rowAlignmentBytes = CommonUtils.alignUp(countRGBwidth, 4) - countRGBwidth;

            int offset = (int) fileHeader.dataOffset;
            // rows are stored bottom-up
            for (int row = height - 1; row >= 0; row--) {
                for (int p = 0; p < countRGBwidth; p++) {
                    // Reading source row "row" while writing forward puts the last source row
                    // first in the file.
                    bytes[offset] = data[row * countRGBwidth + p];
                    offset++;
                }
                for (int p = 0; p < rowAlignmentBytes; p++) {
                    bytes[offset] = 0x00;
                    offset++;
                }
            }
        } finally {
            if (byteStream != null) byteStream.dispose();
        }
        return bytes;
    }

    public static ImageInfo readPlaceableWmfInfo(byte[] data) {
        MemoryStream2 stream = new MemoryStream2(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            // Skips one 16-bit value, then reads four big-endian values in the order top, left,
            // bottom, right.
            reader.readUInt16(); // fileType
            int bboxT = BitUtils.swapBytes16(reader.readUInt16()) & 65535;
            int bboxL = BitUtils.swapBytes16(reader.readUInt16()) & 65535;
            int bboxB = BitUtils.swapBytes16(reader.readUInt16()) & 65535;
            int bboxR = BitUtils.swapBytes16(reader.readUInt16()) & 65535;

            // For example, left 0 and right 1440 give a width of 1440, which goes to pointsToEmu
            // unchanged.
            final int widthTwip = bboxR - bboxL;
            final int heightTwip = bboxB - bboxT;

            return ImageInfo.create(bboxL, bboxT, bboxR, bboxB, UnitConverter.pointsToEmu(widthTwip), UnitConverter.pointsToEmu(heightTwip));
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Writes a fixed metafile header and records. Only the extents vary: each is written as the
     * value plus one, masked to 16 bits, so 100 becomes 101. The writer is closed before the bytes
     * are taken from the stream.
     */
    public static byte[] createBlankWmf(int xExtent, int yExtent) {
        MemoryStream2 stream = new MemoryStream2();
        BinaryWriter2 writer = new BinaryWriter2(stream);
        writer.writeInt32(1);
        writer.writeInt32(9);
        writer.writeInt32(768);
        writer.writeUInt32(26);
        writer.writeInt32(0);
        writer.writeUInt32(5);
        writer.writeInt32(0);
        writer.writeUInt32(4);
        writer.writeInt32(259);
        writer.writeInt32(8);
        writer.writeUInt32(5);
        writer.writeInt32(523);
        writer.writeInt32(0);
        writer.writeInt32(0);
        writer.writeUInt32(5);
        writer.writeInt32(524);
        writer.writeInt32((yExtent + 1) & 65535);
        writer.writeInt32((xExtent + 1) & 65535);
        writer.writeUInt32(3);
        writer.writeInt32(0);
        writer.close();
        return stream.toArray();
    }

    public static byte[] convertBmpToWmf(final byte[] data) {
        MemoryStream2 dibStream = new MemoryStream2(data);
        BinaryReader dibReader = new BinaryReader(dibStream);
        // The file header is read only to move past it; its values are not used.
        new BitmapFileHeader().readFrom(dibReader);
        BitmapInfoHeader2 infoHeader = new BitmapInfoHeader2();
        infoHeader.readFrom(dibReader);

        // rewind to the start of the info header
        dibStream.seek(-40L, 1);

        // The body is everything after the 14-byte file header (info header, palette and pixels),
        // taken in a single read.
        byte[] dibBody = new byte[data.length - 14];
        dibStream.read(dibBody, 0, dibBody.length);
        // Half of the body length plus 26 fixed bytes, rounded up. A 1000-byte body gives 1027 / 2
        // = 513. The value is written twice: once in the header and once as the size of the record
        // that carries the bitmap.
        int imagePtrSize = (dibBody.length + 26 + 1) / 2;
        MemoryStream2 wmfStream = new MemoryStream2();
        BinaryWriter2 w = new BinaryWriter2(wmfStream);

        w.writeInt32(1);
        w.writeInt32(9);
        w.writeInt32(768);
        // The total is the sum, in the same half-byte-count units, of the header, the leading
        // records, the bitmap record and the closing records.
        w.writeUInt32(30 + imagePtrSize + 4 + 3); // size
        w.writeInt32(0);
        w.writeUInt32(imagePtrSize);
        w.writeInt32(0);
        w.writeUInt32(4);
        w.writeInt32(259);
        w.writeInt32(8);
        w.writeUInt32(5);
        w.writeInt32(523);
        w.writeInt32(0);
        w.writeInt32(0);
        w.writeUInt32(5);
        w.writeInt32(524);
        // Height is written before width, each plus one and masked to 16 bits, the same as in
        // createBlankWmf.
        w.writeInt32((infoHeader.height + 1) & 65535);
        w.writeInt32((infoHeader.width + 1) & 65535);
        w.writeUInt32(3);
        w.writeInt32(30);

        w.writeUInt32(4);
        w.writeInt32(263);
        w.writeInt32(4);
        w.writeUInt32(imagePtrSize);
        w.writeInt32(2881);
        // 0x00CC0020 is the GDI SRCCOPY raster operation.
        w.writeUInt32(0x00CC0020L);
        // The source and destination rectangles are both height by width at the origin, so the
        // bitmap is copied without scaling.
        w.writeInt32(infoHeader.height & 65535);
        w.writeInt32(infoHeader.width & 65535);
        w.writeInt32(0);
        w.writeInt32(0);
        w.writeInt32(infoHeader.height & 65535);
        w.writeInt32(infoHeader.width & 65535);
        w.writeInt32(0);
        w.writeInt32(0);

        w.write(dibBody);
        // pad to an even length
        if (CommonUtils.isOdd(dibBody.length)) {
            w.writeByte((byte) 0);
        }

        // The records after the bitmap record close the metafile.
        w.writeUInt32(4);
        w.writeInt32(295);
        w.writeInt32(0x0000FFFF);
        w.writeUInt32(3);
        w.writeInt32(0);

        w.close();
        return wmfStream.toArray();
    }

    public static byte[] stripPlaceableWmfHeader(byte[] data) {
        // Data without the placeable key is returned as the same array, not a copy.
        if (isPlaceableWmf(data)) {
            final int PLACEABLE_HEADER_SIZE = 22;
            // Removes the 22-byte placeable header, leaving the plain metafile.
            byte[] newArr = new byte[data.length - PLACEABLE_HEADER_SIZE];
            ArrayHelper.copy(ArrayHelper.asSpan(data), PLACEABLE_HEADER_SIZE, ArrayHelper.asSpan(newArr), 0, newArr.length);

            return newArr;
        }

        return data;
    }

    public static byte[] normalizeResolution(byte[] bytes) {
        ImageInfo info = getImageInfo(bytes);
        SizeF2 dpi = new SizeF2((float) info.getDpiX(), (float) info.getDpiY());
        // Fills a missing axis from the other one. A BMP reporting 300 by 0 becomes 300 by 300.
        // GIF data, which reports 0 by 0, becomes 96 by 96.
        if ((dpi.getHeight() == 0) && (dpi.getWidth() != 0)) {
            dpi = new SizeF2(dpi.getWidth(), dpi.getWidth());
        } else if ((dpi.getHeight() != 0) && (dpi.getWidth() == 0)) {
            dpi = new SizeF2(dpi.getHeight(), dpi.getHeight());
        } else if ((dpi.getHeight() == 0) && (dpi.getWidth() == 0)) {
            dpi = new SizeF2(DEFAULT_DPI, DEFAULT_DPI);
        }

        return rescaleImage(bytes, dpi.duplicate());
    }

    /**
     * Loads the image, draws it into a new bitmap scaled by maxDpi over its own dpi, and returns
     * PNG bytes whatever the input format was.
     */
    public static byte[] rescaleImage(byte[] bmpData, SizeF2 sizeF2) {
        ImageBase img = ImageBase.loadFromStream(new MemoryStream2(bmpData));
        try {
            int maxDpi = TARGET_DPI;

            byte[] bmpBytes;
            int width;

            int height;

            // halve the resolution until the bitmap fits the pixel limit
            while (true) {
                // A 2000 by 1600 image at 96 dpi is scaled by 300 / 96 to about 6250 by 5000. That
                // exceeds the limit, so the next pass at 150 dpi gives about 3125 by 2500, which
                // fits.
                float yResolution = maxDpi / sizeF2.getHeight();
                float xResolution = maxDpi / sizeF2.getWidth();
                width = TypeConverter.roundTo(img.getSizeF().getWidth() * xResolution, 23 - 10);
                height = TypeConverter.roundTo(img.getSizeF().getHeight() * yResolution, 23 - 10);
                if (!exceedsMaxPixels(width, height))
                    break;
                // Integer halving: 300, 150, 75, 37 and so on.
                maxDpi = maxDpi / 2;
            }

            Bitmap2 bmp = new Bitmap2(width, height);
            try {
                // The final maxDpi is passed for both axes.
                bmp.getRasterPixel(maxDpi, maxDpi);
                GraphicsContext graphicsContext = createRasterizer(bmp);
                try {
                    // The context is disposed before the bitmap is saved, so the drawing is
                    // complete by then.
                    graphicsContext.setQuality(7);
                    graphicsContext.drawPointTo(img, 0, 0);
                } finally {
                    if (graphicsContext != null) graphicsContext.dispose();
                }

                MemoryStream2 stream = new MemoryStream2();
                try {
                    bmp.saveWithFormat(stream, ImageFormat2.getPng());
                    bmpBytes = CommonUtils.toByteArray(stream);
                } finally {
                    if (stream != null) stream.dispose();
                }
            } finally {
                if (bmp != null) bmp.dispose();
            }

            return bmpBytes;
        } finally {
            if (img != null) img.dispose();
        }
    }

    public static GraphicsContext createRasterizer(ImageBase imgBase) {
        return GraphicsContext.createBuffered(imgBase);
    }

    public static boolean exceedsMaxPixels(int width, int height) {
        // The limit is 20,971,520 pixels, and only a product strictly above it counts as too
        // large.
        final int MAX_PIXELS = 10 * 1024 * 1024 * 2;
        return (width * height) > (MAX_PIXELS & 4294967295L);
    }

    public static double inchesToMeters(int value) {
        // Divides by inches per meter, so the per-meter counts from BMP and PNG headers come out
        // per inch.
        return (double)value / INCHES_PER_METER;
    }

    public static int metersToInches(double value) {
        // The reverse direction: multiplies by inches per meter, then rounds through
        // TypeConverter.roundTo.
        return TypeConverter.roundTo(value * INCHES_PER_METER, 26 - 12);
    }

    public static ImageInfo readBmpInfo(byte[] data) {
        MemoryStream2 stream = new MemoryStream2(data);
        try {
            // Skips the 14-byte file header so the info header is read from the right place.
            stream.setPosition(14);
            BinaryReader reader = new BinaryReader(stream);
            BitmapInfoHeader2 header = new BitmapInfoHeader2();
            header.readFrom(reader);
            // A negative height marks a top-down bitmap, hence the absolute value. The per-meter
            // resolutions are converted to per inch.
            return ImageInfo.create(header.width, MathHelper.abs(header.height), inchesToMeters(header.xPelsPerMeter), inchesToMeters(header.yPelsPerMeter));
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static ImageInfo readGifInfo(byte[] data) {
        MemoryStream2 stream = new MemoryStream2(data);
        try {
            // Past the six-byte signature, the next two little-endian 16-bit values are width and
            // height. GIF carries no dpi, so zeros are returned.
            stream.setPosition(6);
            BinaryReader reader = new BinaryReader(stream);
            int width = reader.readUInt16() & 65535;
            int height = reader.readUInt16() & 65535;
            return ImageInfo.create(width, height, 0, 0);
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static ImageInfo readPngInfo(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);

        try {
            BinaryStreamReader reader = new BinaryStreamReader(stream);
            // skip the PNG signature
            stream.setPosition(8);
            int width = 0;
            int height = 0;
            double pixelPerUnitX = 0;
            double pixelPerUnitY = 0;
            boolean parseFinished = false;
            // Stops at pHYs, at IEND, or when the data runs out. If no pHYs chunk is read, both
            // resolutions stay 0.
            while (!parseFinished && (stream.getPosition() < stream.getLength())) {
                long chunkLength = reader.readInt64();

                String sig = StringHelper.fromChars(reader.readBytesAsChars(4));
                switch (FORMAT_NAMES.indexOf(sig)) {
                    case 11: // IHDR
                        width = reader.readInt32();
                        height = reader.readInt32();
                        // step back so the chunk skip below starts at the chunk data
                        stream.seek(-8, 1);
                        break;
                    case 12: // pHYs
                        int pixelsPerUnitX = (int) reader.readInt64();
                        int pixelsPerUnitY = (int) reader.readInt64();
                        short unit = (short) (reader.readByte() & 255); // unit specifier
                        // Only unit 1 (per meter) is converted. With any other unit the resolution
                        // stays 0.
                        if (unit == 1) {
                            pixelPerUnitX = inchesToMeters(pixelsPerUnitX);
                            pixelPerUnitY = inchesToMeters(pixelsPerUnitY);
                        }
                        parseFinished = true;
                        break;
                    case 13: // IEND
                        parseFinished = true;
                        break;
                    default:
                        break;
                }
                // Skips the chunk data plus the 4-byte CRC that follows it.
                stream.seek((chunkLength & 4294967295L) + 4 & 4294967295L, 1);
            }

            return ImageInfo.create(width, height, pixelPerUnitX, pixelPerUnitY);
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static ImageInfo readJpegInfo(byte[] data) {
        MemoryStream2 inspectStream = new MemoryStream2(data);
        try {
            BinaryStreamReader idReader = new BinaryStreamReader(inspectStream);
            // The first value is discarded so that reading starts at the first segment marker.
            idReader.readUInt32();
            int marker = idReader.readUInt32();

            FloatPoint density = FloatPoint.origin.copy();
            // walk the segments until a start-of-frame marker (0xFFC0..0xFFCF except 0xFFC4 and 0xFFCC)
            while (((marker & 65535) & 0xFFF0) != 0xFFC0 ||
                    (marker & 65535) == 0xFFC4 ||
                    (marker & 65535) == 0xFFCC) {
                long segmentStart = inspectStream.getPosition();
                // A one-element array acts as an out parameter. Its result is copied back into
                // density after each call.
                FloatPoint[] densityHolder = new FloatPoint[]{density};
                boolean read = tryReadJpegSegment(marker, idReader, densityHolder);
                densityHolder[0].copyTo(density);
                if (!read)
                    inspectStream.seek((long) (idReader.readUInt32() & 4294967295L & 65535) - 2L, 1);

                // Each segment must move the position forward and stay inside the data. A zero
                // length or a length running past the end throws instead of looping or
                // overrunning.
                if ((inspectStream.getPosition() <= segmentStart) ||
                        (inspectStream.getPosition() >= inspectStream.getLength()))
                    throw new InvalidOperationException2("Invalid JPEG segment.");

                marker = (int) idReader.readUInt32();
            }

            // skip segment length and sample precision
            final int PRECISION_SIZE = 3;
            inspectStream.seek(PRECISION_SIZE, 1);

            int width = 0, countRGBheight = 0;

            // The frame header stores height before width.
            countRGBheight = (int) (idReader.readUInt32() & 4294967295L & 65535);

            width = (int) (idReader.readUInt32() & 4294967295L & 65535);

            // If no APP0 or APP1 segment supplied a density, it stays at the origin, giving 0 dpi
            // on both axes.
            return ImageInfo.create(width, countRGBheight, density.getX(), density.getY());
        } finally {
            if (inspectStream != null) inspectStream.dispose();
        }
    }

    /**
     * Prepends a placeable header to the data. The checksum is the XOR of the values written
     * before it, masked to 16 bits.
     */
    public static byte[] wrapInPlaceableWmf(byte[] data, ImageInfo info) {
        MemoryStream2 stream = new MemoryStream2();
        try {
            BinaryWriter2 writer = new BinaryWriter2(stream, EncodingHelper.getEncoding());
            int xor = 0;
            // placeable metafile key
            writer.writeInt32(0xCDD7);
            xor ^= 0xCDD7;
            writer.writeInt32(0x9AC6);
            xor ^= 0x9AC6;
            writer.writeInt16((short) 0);
            xor ^= 0;
            writer.writeInt16((short) info.getLeft());
            xor ^= info.getLeft();
            writer.writeInt16((short) info.getTop());
            xor ^= info.getTop();
            writer.writeInt16((short) info.getRight());
            xor ^= info.getRight();
            writer.writeInt16((short) info.getBottom());
            xor ^= info.getBottom();
            // The dpi is written through toFixedShort, while the checksum folds in roundTo of the
            // same value with the same second argument.
            writer.writeInt16(TypeConverter.toFixedShort(Double.valueOf(info.getDpiX()), 17 - 3));
            xor ^= TypeConverter.roundTo(info.getDpiX(), 17 - 3);
            // reserved, then the checksum
            writer.writeInt16((short) 0);
            xor ^= 0;
            writer.writeInt16((short) 0);
            xor ^= 0;
            writer.writeInt32(xor & 65535);
            writer.write(data);
            return stream.toArray();
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static ImageInfo readTiffInfo(byte[] bytes) {
        // TiffReader parses the whole array, and its four values are copied into the result.
        TiffReader tiff = new TiffReader(bytes);
        return ImageInfo.create(tiff.getWidth(), tiff.getHeight(), tiff.getDpiX(), tiff.getDpiY());
    }

    private static boolean tryReadJpegSegment(int marker, BinaryStreamReader idReader, FloatPoint[] density) {
        // APP0 (0xFFE0) is read as JFIF and APP1 (0xFFE1) as Exif. Any other marker returns false,
        // so the caller skips the segment by its length.
        if (((marker & 4294967295L) & 65535) == 0xFFE0)
            readJfifDensity(idReader, density);
        else if (((marker & 4294967295L) & 65535) == 0xFFE1)
            readExifDensity(idReader, density);
        else
            return false;
        return true;
    }

    private static void readJfifDensity(BinaryStreamReader idReader, FloatPoint[] density) {
        // The segment length is kept so that the final seek can reach the segment end.
        int start = (int) idReader.readUInt32();

        // skip identifier and version
        idReader.getStream().seek(7, 1);

        // Unit 1 is dots per inch and is used as is. Unit 2 is dots per centimetre and is
        // multiplied by 2.54, so 118 becomes about 299.7. Any other unit leaves the earlier
        // density untouched.
        short unitSpecifier = (short) (idReader.readByte() & 255);
        int xDensity = (int) idReader.readUInt32();
        int yDensity = (int) idReader.readUInt32();

        switch (unitSpecifier) {
            case 1:
                density[0] = new FloatPoint(xDensity & 65535, yDensity & 65535);
                break;
            case 2:
                density[0] = new FloatPoint((float) ((xDensity & 65535) * 2.54), (float) ((yDensity & 65535) * 2.54));
                break;
            default:
                break;
        }

        // skip to the end of the segment
        idReader.getStream().seek((start & 65535) - 14, 1);
    }

    private static void readExifDensity(BinaryStreamReader idReader, FloatPoint[] density) {
        // The position of the length field is recorded so the final jump is absolute, whatever
        // TiffReader consumed.
        long exifStartPos = idReader.getStream().getPosition();
        int segmentLength = (int) idReader.readUInt32();
        String id = StringHelper.fromChars(idReader.readBytesAsChars(6));
        // Only a segment carrying the Exif identifier is parsed as TIFF data.
        if (StringHelper.equals(id, "Exif\0\0")) {
            TiffReader exifInfo = new TiffReader(idReader);
            // The Exif values are accepted only when both axes are positive.
            if ((exifInfo.getDpiX() > 0) && (exifInfo.getDpiY() > 0))
                density[0] = new FloatPoint((float) exifInfo.getDpiX(), (float) exifInfo.getDpiY());
        }

        // skip beyond until the end of the segment
        idReader.getStream().setPosition(exifStartPos + (segmentLength & 4294967295L & 65535));
    }
}
