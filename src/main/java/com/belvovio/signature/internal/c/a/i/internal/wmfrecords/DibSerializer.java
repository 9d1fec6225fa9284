/*
 * Reads and writes a device-independent bitmap made of a header, an optional color table and the
 * pixel data. The header's first 32-bit value picks its form: a 12-byte core header with 16-bit
 * dimensions, or an info header with 32-bit ones. On read, the pixel data size comes from the
 * dimensions or from the header's image size, and whatever the record holds beyond that is taken
 * as color data, trimmed by the caller's alignment. On write, a missing header is first rebuilt
 * from a cached image.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitmapBaseHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitmapCoreHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitmapInfoHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.wmf.internal.io.WmfDibStreams;

import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * The device-independent bitmap serializer.
 */
final class DibSerializer {

    /**
     * Reads the bitmap from binary data.
     *
     * @param dib           The device-independent bitmap.
     * @param reader        The binary reader.
     * @param wordAlignment The align of the data.
     * @param recordSize    Size of the record.
     */
    static void readBitmap(WmfDeviceIndependentBitmap dib, WmfBinaryReader reader, int wordAlignment, long recordSize) {
        long dataSize;
        WmfBitmapBaseHeader baseHeader;
        int headerSize = reader.readInt32();
        // A header size of 12 selects the core header; any other value is parsed as an info
        // header.
        if (headerSize != 0xC) {
            WmfBitmapInfoHeader bmiHeader = new WmfBitmapInfoHeader();
            baseHeader = bmiHeader;
            dib.setHeader(baseHeader);

            bmiHeader.setHeaderSize(headerSize);
            bmiHeader.setWidth(reader.readInt32());
            bmiHeader.setHeight(reader.readInt32());
            bmiHeader.setPlanes(reader.readInt16());
            bmiHeader.setBitCount((short) reader.readUInt16());
            bmiHeader.setCompression(reader.readInt32());
            bmiHeader.setImageSize(reader.readInt32());
            bmiHeader.setXPelsPerMeter(reader.readInt32());
            bmiHeader.setYPelsPerMeter(reader.readInt32());
            bmiHeader.setColorUsed(reader.readInt32());
            bmiHeader.setColorImportant(reader.readInt32());
            WmfBitmapInfoHeader header = Operators.as(dib.getHeader(), WmfBitmapInfoHeader.class);
            // For compression 0, 3 and 0xb the size comes from the row stride: width 10 at 24 bits
            // gives 32 bytes per row, and a height of -5 gives 160 bytes. Any other compression
            // value uses the header's image size.
            switch (header.getCompression()) {
                case 0:
                case 3:
                case 0xb:
                    dataSize = getStrideSize(header.getWidth(), header.getPlanes(), header.getBitCount()) * Math.abs((long) header.getHeight());
                    break;
                default:
                    dataSize = header.getImageSize();
                    break;
            }
            // Bit-field compression on 24/32-bit images is treated as uncompressed
            if ((bmiHeader.getBitCount() >= 24) && (bmiHeader.getCompression() == 0x3)) {
                // This reset happens after dataSize is computed and only changes the stored
                // header.
                header.setCompression(0);
            }
        } else {
            WmfBitmapCoreHeader bcHeader = new WmfBitmapCoreHeader();
            baseHeader = bcHeader;
            dib.setHeader(baseHeader);

            bcHeader.setHeaderSize(headerSize);
            bcHeader.setWidth(reader.readInt16());
            bcHeader.setHeight(reader.readInt16());
            bcHeader.setPlanes(reader.readInt16());
            bcHeader.setBitCount((short) reader.readUInt16());
            WmfBitmapCoreHeader header = Operators.as(dib.getHeader(), WmfBitmapCoreHeader.class);
            // Core headers always use the stride formula, with the absolute height.
            dataSize = getStrideSize(header.getWidth(), header.getPlanes(), header.getBitCount()) * Math.abs((long) header.getHeight());
        }

        // recordSize is counted in 16-bit words, so the bytes left run from the current position
        // to the limit plus twice that size.
        long remaining = reader.getLimit() + (recordSize * 2) - reader.getPosition();
        // A negative size, possible when the header's image size is negative, or a size larger
        // than the record is rejected before any array is read.
        if (dataSize < 0 || dataSize > remaining) {
            throw new ImageLoadException("Bitmap data size does not fit the record");
        }

        // Everything between the header and the pixel data is treated as the color table.
        int colorDataSize = (int) (remaining - dataSize);

        // With three bytes or fewer, no colors are read. Alignment 0 rounds down to a multiple of
        // 4 (14 becomes 12), alignment 1 rounds down to a multiple of 2 (15 becomes 14), and any
        // other value reads no colors.
        if (colorDataSize > 3) {
            switch (wordAlignment) {
                case 0:
                    colorDataSize = colorDataSize & ~3;
                    break;
                case 1:
                    colorDataSize = colorDataSize & ~1;
                    break;
                default:
                    colorDataSize = 0;
                    break;
            }

            dib.setColorsData(reader.readBytes(colorDataSize));
        }
        dib.setAData(reader.readBytes((int) dataSize));
    }

    private static long getStrideSize(long width, long planes, long bitCount) {
        // Rounds the bits per row up to a multiple of 32 and converts them to bytes: width 10, one
        // plane and 24 bits give 240 + 31 = 271, masked to 256 and shifted to 32.
        return (((width * planes * bitCount) + 0x1f) & ~0x1fL) >> 3;
    }

    /**
     * Writes the bitmap to binary.
     *
     * @param dib    The device-independent bitmap.
     * @param writer The binary writer.
     */
    static void writeBitmap(WmfDeviceIndependentBitmap dib, WmfWriter writer) {
        WmfBitmapBaseHeader header = dib.getHeader();
        // A bitmap that holds only a cached image gets its header parsed from that image before
        // anything is written.
        if (header == null && dib.getCachedImage() != null) {
            WmfDibStreams.parseCachedImage(dib);
            header = dib.getHeader();
        }

        WmfBitmapInfoHeader bmiHeader = Operators.as(header, WmfBitmapInfoHeader.class);
        if (bmiHeader != null) {
            writer.writeInt(bmiHeader.getHeaderSize());
            writer.writeInt(bmiHeader.getWidth());
            writer.writeInt(bmiHeader.getHeight());
            writer.writeWord(bmiHeader.getPlanes());
            writer.writeWord(bmiHeader.getBitCount());
            writer.writeInt(bmiHeader.getCompression());
            // The image size field is written from the pixel array length, not from the stored
            // header value.
            writer.writeInt(dib.getAData().length);
            writer.writeInt(bmiHeader.getXPelsPerMeter());
            writer.writeInt(bmiHeader.getYPelsPerMeter());
            writer.writeInt(bmiHeader.getColorUsed());
            writer.writeInt(bmiHeader.getColorImportant());
        } else {
            WmfBitmapCoreHeader bcHeader = Operators.as(header, WmfBitmapCoreHeader.class);
            if (bcHeader != null) {
                writer.writeInt(bcHeader.getHeaderSize());
                writer.writeWord(bcHeader.getWidth());
                writer.writeWord(bcHeader.getHeight());
                writer.writeWord(bcHeader.getPlanes());
                writer.writeWord(bcHeader.getBitCount());
            } else {
                throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
            }
        }

        // Colors and then pixel data follow the header, in the same order the reader consumes
        // them.
        if (dib.getColorsData() != null) {
            writer.writeBytes(dib.getColorsData());
        }

        if (dib.getAData() != null) {
            writer.writeBytes(dib.getAData());
        }
    }

    /**
     * Prevents a default instance of the <see cref="DibSerializer"/> class from being created.
     */
    private DibSerializer() {
    }
}
