package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.engine.rendering.internal.io.BinaryWriter;

/**
 * Defines the dimensions and color format for a device-independent bitmap (DIB).
 */
class DibHeader {
    /** Size of the structure in bytes. */
    static final int SIZE = 40;

    /** The number of bytes required by the structure. */
    int headerSize = 40;

    /** The width of the bitmap, in pixels. */
    int width;

    /** The height of the bitmap, in pixels. */
    int height;

    /** The number of planes for the target device. This value must be set to 1. */
    int planes;

    /** The number of bits that define each pixel and the maximum number of colors in the bitmap. */
    int bitsPerPixel;

    /** The type of compression for a compressed bottom-up bitmap (top-down DIBs cannot be compressed). */
    long compression;

    /** The size, in bytes, of the image. */
    long imageSize;

    /** The horizontal resolution, in pixels-per-meter, of the target device for the bitmap. */
    int xPixelsPerMeter;

    /** The vertical resolution, in pixels-per-meter, of the target device for the bitmap. */
    int yPixelsPerMeter;

    /** The number of color indices in the color table that are actually used by the bitmap. */
    long colorsUsed;

    /** The number of color indices that are considered important for displaying the bitmap. If this value is zero, all colors are important. */
    long importantColors;

    /**
     * Reads either the 12-byte core header or the first 40 bytes of a longer header. Bytes beyond
     * 40 in a larger header are left in the stream.
     */
    void read(BinaryReader reader)  // BitmapInfoHeader
    {
        // size of header
        headerSize = reader.readInt32();

        switch (headerSize) {
            case 12: // Core DIB header
                // The core form is widened to 40 so that write emits the full layout. Compression,
                // image size, resolution and color counts keep their previous values, which are 0
                // on a new instance.
                headerSize = 40;
                width = reader.readUInt16();
                height = reader.readUInt16();
                planes = reader.readUInt16(); // planes
                bitsPerPixel = reader.readUInt16(); // bits per pixel
                break;
            default:
                // These fields are signed because the height can be negative in a top-down bitmap,
                // as the compression note above implies.
                width = reader.readInt32();
                height = reader.readInt32();
                planes = reader.readUInt16(); // planes
                bitsPerPixel = reader.readUInt16(); // bits per pixel

                // compression
                compression = reader.readUInt32();

                // image size
                imageSize = reader.readUInt32();
                xPixelsPerMeter = reader.readInt32();
                yPixelsPerMeter = reader.readInt32();
                colorsUsed = reader.readUInt32();
                importantColors = reader.readUInt32();
                break;
        }
    }

    /**
     * Writes 40 bytes in the same field order the default branch of read uses.
     */
    void write(BinaryWriter writer)  // BitmapInfoHeader
    {
        // structure size
        writer.writeInt32(headerSize);
        writer.writeInt32(width);
        writer.writeInt32(height);
        writer.writeInt16((short) planes);
        writer.writeInt16((short) bitsPerPixel);
        writer.writeInt32((int) compression);
        writer.writeInt32((int) imageSize);
        writer.writeInt32(xPixelsPerMeter);
        writer.writeInt32(yPixelsPerMeter);
        writer.writeInt32((int) colorsUsed);
        writer.writeInt32((int) importantColors);
    }

    /**
     * Returns the size in bytes of the color data that follows the header.
     */
    int getColorTableSize() {
        if (bitsPerPixel == 32) {
            // With compression 3, three 4-byte channel masks follow the header, giving 12 bytes.
            if (compression == 3) {
                return 0x000C;
            }

            return 0;
        }

        if (bitsPerPixel == 24) {
            return 0;
        }

        // Each entry takes 4 bytes, and colorsUsed 0 means the full 2^bpp entries at 8 bpp or fewer
        // and no table above that. For example, 8 bpp gives 256 * 4 = 1024 bytes, and 1 bpp gives 8.
        int entries = colorsUsed != 0 ? (int) colorsUsed : (bitsPerPixel <= 8 ? 1 << bitsPerPixel : 0);
        return 4 * entries;
    }
}
