/*
 * Builds and reads bitmap byte layouts and converts pixel buffers to and from them. The builders
 * and header writers lay out fields little-endian into byte arrays through the write helpers,
 * which share a one-element int array as a moving cursor; BitmapFileHeader.writeInto writes the
 * 14-byte file header through that same cursor. The decoders read the 12-byte core header at fixed
 * offsets, expect pixel rows bottom-up right after byte 26, and return ARGB ints, passing width
 * and height back through one-element arrays. encodeRawPixels instead copies packed rows into a
 * locked Bitmap2 and returns it encoded as PNG.
 */
package com.belvovio.signature.internal.imaging.bitmap;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.c.a.i.internal.arrays.ArrayHelper;
import com.belvovio.signature.internal.core.lib.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.core.lib.imaging.internal.common.EmptyArrays;
import com.belvovio.signature.internal.core.lib.imaging.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.core.lib.imaging.internal.paths.PathSource;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Arrays;

public final class BitmapCodec {
    private BitmapCodec() {
        // Utility class
    }

    /**
     * Passes 1, 4, 8, 16 and 24 through unchanged and maps every other value to 32; for example 2
     * or 32 both give 32.
     */
    public static short normalizeBitCount(int bitCount) {
        switch (bitCount) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 8:
                return 8;
            case 16:
                return 16;
            case 24:
                return 24;
            default:
                return 32;
        }
    }

    /**
     * rgbaPixels must hold at least height times width times bytesPerPixel bytes with no row
     * padding; each source row fills only lineWidth bytes of a stride-wide destination row. With
     * width 3, height 2 and 4 bytes per pixel, source bytes 0 to 11 go to locked row 1 and bytes
     * 12 to 23 to row 0, so the image is flipped vertically.
     */
    public static byte[] encodeRawPixels(int width, int height, byte[] rgbaPixels) {
        Bitmap2 bitmap = new Bitmap2(width, height, 2498570);
        try {
            byte[] bytePixels = ArrayHelper.identityBytes(rgbaPixels);
            BitmapLock lock = bitmap.lockRegion(
                    new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    3,
                    bitmap.getRawPixelFormat());
            int bytesPerPixel = RasterImage2.getBitDepth(bitmap.getRawPixelFormat()) / 8;
            int lockHeight = lock.getHeight();
            int lineWidth = lock.getWidth() * bytesPerPixel;
            int stride = lock.getStride();
            ImageAttributes2 lockData = lock.getData();

            // Source rows are copied into the locked buffer in reverse row order.
            int pixIdx = 0;
            for (int y = lockHeight - 1; y >= 0; y--) {
                int rowOffset = y * stride;
                for (int x = 0; x < lineWidth; x++) {
                    NativeMemory.writeByteAt(lockData, rowOffset + x, rgbaPixels[pixIdx++]);
                }
            }
            ArrayHelper.clearBytes(bytePixels);

            // The lock is handed back before writing the stream so the copied bytes are part of
            // the encoded PNG.
            bitmap.setRegionLock(lock);
            TempFileStream tempStream = new TempFileStream();
            try {
                bitmap.writeToStream(tempStream, ImageFormat2.getPng());
                // The stream is rewound because writing left its position at the end; without this
                // the read below would start past the data.
                tempStream.setPosition(0);
                byte[] resultBuffer = (byte[]) AllocatorFactory
                        .newAllocator(1).allocate(byte.class, tempStream.getLength());
                tempStream.read(resultBuffer, 0, (int) tempStream.getLength());
                return resultBuffer;
            } finally {
                tempStream.dispose();
            }
        } finally {
            bitmap.dispose();
        }
    }

    /**
     * Returns the complete file: 14-byte file header, 12-byte core header, the palette bytes
     * exactly as given, then pixelData. The file size field holds only pixelData.length, which is
     * the value isValidBitmap compares against the bytes after the data offset; a bit count that
     * normalizes to 16 or 32 is written but fails that check.
     */
    public static byte[] buildBitmapFile(short pixelWidth, short pixelHeight, int bitCount, byte[] palette, byte[] pixelData) {
        short normalizedBitCount = normalizeBitCount(bitCount);
        int paletteSize = palette != null ? palette.length : 0;

        byte[] bitmapFile = (byte[]) AllocatorFactory.newAllocator(0)
                .allocate(byte.class, 14L + 12L + paletteSize + pixelData.length);

        BitmapFileHeader fileHeader = new BitmapFileHeader();
        fileHeader.setFileSize(pixelData.length);
        fileHeader.setDataOffset(14 + 12 + paletteSize);
        int[] pos = {0};
        fileHeader.writeInto(bitmapFile, pos);

        writeInt(bitmapFile, pos, 12);
        writeShort(bitmapFile, pos, pixelWidth);
        writeShort(bitmapFile, pos, pixelHeight);
        writeShort(bitmapFile, pos, (short) 1);
        writeShort(bitmapFile, pos, normalizedBitCount);
        if (palette != null) {
            writeBytes(bitmapFile, pos, palette);
        }

        System.arraycopy(pixelData, 0, bitmapFile, pos[0], pixelData.length);
        return bitmapFile;
    }

    /**
     * Reads the file header and core header in order and accepts only a 12-byte header, one plane,
     * bit count 1, 4, 8 or 24, and a stored file size equal to the total length minus the data
     * offset. For example, a 26-byte header plus 16 pixel bytes passes when dataOffset is 26 and
     * fileSize is 16; the file type field is read but not checked.
     */
    public static boolean isValidBitmap(byte[] bitmapData) {
        MemoryStream stream = new MemoryStream(bitmapData);
        try {
            BinaryReader reader = new BinaryReader(stream);
            try {
                BitmapFileHeader fileHeader = new BitmapFileHeader();
                fileHeader.setFileType(reader.readInt16());
                fileHeader.setFileSize(reader.readInt32());
                fileHeader.setReserved1(reader.readInt16());
                fileHeader.setReserved2(reader.readInt16());
                fileHeader.setDataOffset(reader.readInt32());
                int headerSize = reader.readInt32();
                // Width and height are skipped.
                reader.readInt16();
                reader.readInt16();
                short numPlanes = reader.readInt16();
                short bitCount = reader.readInt16();
                return headerSize == 12
                        && numPlanes == 1
                        && stream.getLength() - fileHeader.getDataOffset() == fileHeader.getFileSize()
                        && (bitCount == 1 || bitCount == 4 || bitCount == 8 || bitCount == 24);
            } finally {
                reader.dispose();
            }
        } finally {
            stream.dispose();
        }
    }

    // ==================== Pixel Decoding ====================

    public static int[] decodeWithColorTransform(byte[] bitmapData, PathSource transform, int[] outWidth, int[] outHeight) {
        // Read the bit count from the core header
        short bitCount;
        MemoryStream stream = new MemoryStream(bitmapData);
        try {
            BinaryReader reader = new BinaryReader(stream);
            try {
                // Byte 24 is the bit count: 14 file-header bytes, then 4 for header size and 2
                // each for width, height and planes.
                stream.setPosition(14 + 8 + 2);
                bitCount = reader.readInt16();
            } finally {
                reader.dispose();
            }
        } finally {
            stream.dispose();
        }

        // Every count above 16 goes to readRgb24Pixels, which returns an empty array for anything
        // except 24, so 32-bit input yields no pixels.
        if (bitCount > 16) {
            int[] pixels = readRgb24Pixels(bitmapData, outWidth, outHeight);
            if (pixels.length > 0 && transform != null) {
                int[] transformedColor = {0};
                for (int i = 0; i < pixels.length; i++) {
                    // Pixels for which tryTransform returns false keep their original color.
                    if (transform.tryTransform(pixels[i], transformedColor))
                        pixels[i] = transformedColor[0];
                }
            }
            return pixels;
        }

        // Indexed colors come from the fixed ColorPaletteHelper palettes, not from any palette
        // bytes inside bitmapData.
        IColorPalette palette;
        switch (bitCount) {
            case 1: palette = ColorPaletteHelper.createMonochrome(); break;
            case 4: palette = ColorPaletteHelper.create4Bit(); break;
            case 8: palette = ColorPaletteHelper.create8Bit(); break;
            // For other counts, such as 16, an empty array is returned and outWidth and outHeight
            // are left unchanged.
            default: return EmptyArrays.INT_ARRAY;
        }

        // The transform is applied once per palette entry, so each pixel needs no per-pixel
        // transform when decoded.
        if (transform != null) {
            int[] transformedEntries = palette.getArgb32Entries();
            int[] transformedColor = {0};
            for (int i = 0; i < transformedEntries.length; i++) {
                if (transform.tryTransform(transformedEntries[i], transformedColor))
                    transformedEntries[i] = transformedColor[0];
            }
            palette = new ColorPalette(transformedEntries);
        }
        return decodeIndexedPixels(bitmapData, palette, outWidth, outHeight);
    }

    /**
     * Width, height and bit count are read little-endian at bytes 18, 20 and 24; pixels are
     * assumed to start at byte 26, so a palette or different data offset is not skipped.
     */
    public static int[] readRgb24Pixels(byte[] buf, int[] outWidth, int[] outHeight) {
        final int PIXEL_OFFSET = 14 + 12;
        short width = ByteOrderConverter.littleEndian.toInt16(buf, 14 + 4);
        short height = ByteOrderConverter.littleEndian.toInt16(buf, 14 + 6);
        short bitCount = ByteOrderConverter.littleEndian.toInt16(buf, 14 + 10);
        if (bitCount != 24 || width < 0 || height < 0) {
            return EmptyArrays.INT_ARRAY;
        }

        int[] pixels = new int[width * height];
        // For 3-byte pixels the row padding equals width % 4: width 1 gives 3 bytes plus 1 pad,
        // width 2 gives 6 plus 2, width 3 gives 9 plus 3, width 4 gives 12 plus 0.
        int rowPadding = width % 4;
        int offset = PIXEL_OFFSET;
        // Decoding stops when fewer than 3 bytes remain; pixels not reached stay 0, which is fully
        // transparent black.
        for (int y = 0; y < height && offset + 2 < buf.length; y++) {
            // The first stored row is written to the last output row, turning bottom-up storage
            // into top-down order.
            int pixelIndex = (height - y - 1) * width;
            for (int x = 0; x < width && offset + 2 < buf.length; x++, offset += 3, pixelIndex++) {
                // Stored byte order is blue, green, red; alpha is forced to 0xFF.
                pixels[pixelIndex] = (0xFF << 24)
                        | ((buf[offset + 2] & 0xFF) << 16)
                        | ((buf[offset + 1] & 0xFF) << 8)
                        | (buf[offset] & 0xFF);
            }
            offset += rowPadding;
        }
        outWidth[0] = width;
        outHeight[0] = height;
        return pixels;
    }

    /**
     * Uses the same fixed offsets as readRgb24Pixels; a bit count other than 1, 4 or 8 returns a
     * zero-filled array with the dimensions still set.
     */
    public static int[] decodeIndexedPixels(byte[] bmpData, IColorPalette palette, int[] outWidth, int[] outHeight) {
        final int PIXEL_OFFSET = 14 + 12;
        short width = ByteOrderConverter.littleEndian.toInt16(bmpData, 14 + 4);
        short height = ByteOrderConverter.littleEndian.toInt16(bmpData, 14 + 6);
        short bitCount = ByteOrderConverter.littleEndian.toInt16(bmpData, 14 + 10);
        if (width < 0 || height < 0) {
            return EmptyArrays.INT_ARRAY;
        }

        int[] pixels = new int[width * height];
        int offset = PIXEL_OFFSET;

        if (bitCount == 1) {
            // Each row holds (width + 7) / 8 bytes padded to a multiple of 4; width 10 gives 2
            // bytes and 2 pad bytes.
            int rowPadding = (4 - (width + 7) / 8 % 4) % 4;
            for (int y = 0; y < height && offset < bmpData.length; y++, offset += rowPadding) {
                int pixelIndex = (height - y - 1) * width;
                for (int x = 0; x < width && offset < bmpData.length; x += 8, offset++) {
                    byte b0 = bmpData[offset];
                    // The high bit is the leftmost pixel, and the width guard stops inside the
                    // final byte so its unused low bits are never decoded.
                    for (int bit = 7; bit >= 0 && x + (7 - bit) < width; bit--) {
                        pixels[pixelIndex++] = palette.getArgb32Color((b0 >> bit) & 1);
                    }
                }
            }
        } else if (bitCount == 4) {
            // Each row holds (width + 1) / 2 bytes; width 5 gives 3 bytes and 1 pad byte.
            int rowPadding = (4 - (width + 1) / 2 % 4) % 4;
            for (int y = 0; y < height && offset < bmpData.length; y++, offset += rowPadding) {
                int pixelIndex = (height - y - 1) * width;
                for (int x = 0; x < width && offset < bmpData.length; x += 2, offset++) {
                    byte b0 = bmpData[offset];
                    int lo = b0 & 0xF;
                    int hi = (b0 >> 4) & 0xF;
                    // The high nibble is the left pixel; the low nibble of the last byte is
                    // skipped when width is odd.
                    pixels[pixelIndex++] = palette.getArgb32Color(hi);
                    if (x + 1 < width) {
                        pixels[pixelIndex++] = palette.getArgb32Color(lo);
                    }
                }
            }
        } else if (bitCount == 8) {
            // One byte per pixel; width 6 gives 2 pad bytes. The byte is masked so indexes run 0
            // to 255 instead of going negative.
            int rowPadding = (4 - width % 4) % 4;
            for (int y = 0; y < height && offset < bmpData.length; y++, offset += rowPadding) {
                int pixelIndex = (height - y - 1) * width;
                for (int x = 0; x < width && offset < bmpData.length; x++, offset++, pixelIndex++) {
                    pixels[pixelIndex] = palette.getArgb32Color(bmpData[offset] & 0xFF);
                }
            }
        }
        outWidth[0] = width;
        outHeight[0] = height;
        return pixels;
    }

    // ==================== Byte Utilities ====================

    public static void writeByte(byte[] buffer, int[] offset, byte value) {
        // The cursor in offset[0] advances past each byte written, so consecutive calls lay fields
        // out back to back.
        buffer[offset[0]++] = value;
    }

    public static void writeBytes(byte[] buffer, int[] offset, byte[] values) {
        for (byte value : values) {
            buffer[offset[0]++] = value;
        }
    }

    /**
     * Writes least significant byte first; 0x12345678 becomes 78 56 34 12. Writing past the buffer
     * throws ArrayIndexOutOfBoundsException.
     */
    public static void writeInt(byte[] buffer, int[] offset, int value) {
        buffer[offset[0]++] = (byte) value;
        buffer[offset[0]++] = (byte) (value >> 8);
        buffer[offset[0]++] = (byte) (value >> 16);
        buffer[offset[0]++] = (byte) (value >> 24);
    }

    public static void writeShort(byte[] buffer, int[] offset, short value) {
        buffer[offset[0]++] = (byte) value;
        buffer[offset[0]++] = (byte) (value >> 8);
    }

    // ==================== BMP Header Builders ====================

    public static byte[] buildInfoHeader(int width, int height, int bpp, byte[] palette, long pixelDataLength) {
        // Returns only the 54 header bytes; the caller appends the palette and pixels, which is
        // why the data offset includes paletteSize. The file size counts headers and pixels but
        // not the palette.
        short bitCount = normalizeBitCount(bpp);
        int paletteSize = palette != null ? palette.length : 0;
        int bmpHeaderLength = 14 + 40;

        byte[] header = new byte[bmpHeaderLength];
        BitmapFileHeader fileHeader = new BitmapFileHeader();
        fileHeader.setFileSize(bmpHeaderLength + (int) pixelDataLength);
        fileHeader.setDataOffset(bmpHeaderLength + paletteSize);
        int[] pos = {0};
        fileHeader.writeInto(header, pos);

        writeInt(header, pos, 40);
        writeInt(header, pos, width);
        writeInt(header, pos, height);
        writeShort(header, pos, (short) 1);
        writeShort(header, pos, bitCount);
        // Compression 0, the pixel byte count, resolution 1 by 1, then 0 for both color counts.
        writeInt(header, pos, 0);
        writeInt(header, pos, (int) pixelDataLength);
        writeInt(header, pos, 1);
        writeInt(header, pos, 1);
        writeInt(header, pos, 0);
        writeInt(header, pos, 0);

        return header;
    }

    public static byte[] buildCoreHeader(short width, short height, int bpp, byte[] palette, long pixelDataLength) {
        short bitCount = normalizeBitCount(bpp);
        int paletteSize = palette != null ? palette.length : 0;
        int bmpHeaderLength = 14 + 12;

        byte[] header = new byte[bmpHeaderLength];
        BitmapFileHeader fileHeader = new BitmapFileHeader();
        // As in buildBitmapFile, the file size field holds only the pixel byte count.
        fileHeader.setFileSize((int) pixelDataLength);
        fileHeader.setDataOffset(bmpHeaderLength + paletteSize);
        int[] pos = {0};
        fileHeader.writeInto(header, pos);

        writeInt(header, pos, 12);
        writeShort(header, pos, width);
        writeShort(header, pos, height);
        writeShort(header, pos, (short) 1);
        writeShort(header, pos, bitCount);

        return header;
    }

    /**
     * The header is 122 bytes: a 14-byte file header and a 108-byte info header for 32 bits per
     * pixel with explicit channel masks; the data offset is 122 and the file size is 122 plus
     * pixelDataLength.
     */
    public static byte[] buildV5Header(int width, int height, long pixelDataLength) {
        byte[] header = new byte[14 + 108];
        int[] pos = {0};

        // These are the ASCII bytes for "BM".
        writeBytes(header, pos, new byte[]{66, 77});
        writeInt(header, pos, (int) (header.length + pixelDataLength));
        writeInt(header, pos, 0);
        writeInt(header, pos, header.length);
        writeInt(header, pos, 108);
        writeInt(header, pos, width);
        writeInt(header, pos, height);
        writeShort(header, pos, (short) 1);
        writeShort(header, pos, (short) 32);
        writeInt(header, pos, 3);  // BI_BITFIELDS
        writeInt(header, pos, 0);
        writeInt(header, pos, 96);
        writeInt(header, pos, 96);
        writeInt(header, pos, 0);
        writeInt(header, pos, 0);

        writeInt(header, pos, 0x00FF0000);  // Red mask
        writeInt(header, pos, 0x0000FF00);  // Green mask
        writeInt(header, pos, 0x000000FF);  // Blue mask
        writeInt(header, pos, 0xFF000000);  // Alpha mask
        writeInt(header, pos, 0x57696E20);  // 'Win '

        // After the color space type the cursor is at byte 74, so these 48 bytes fill the header
        // exactly to byte 122.
        Arrays.fill(header, pos[0], pos[0] + 48, (byte) 0);

        return header;
    }
}
