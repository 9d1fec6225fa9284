package com.belvovio.signature.internal.bitmaps;

import com.belvovio.signature.internal.bmp.BitmapFile;
import com.belvovio.signature.internal.bmp.BitmapInfoHeader2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.BitmapRenderer;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.imaging.codec.bmp.BmpFileHeader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantB;

/**
 * Builds the bytes of a bitmap file from its header, palette and pixel data, and reads them back.
 */
public final class ShapeRecordWriter {
    /**
     * Returns the buffer of the attached stream when there is one; otherwise writes the 14-byte
     * file header, the info header, the palette (if any) and the pixel data. When the OS type
     * is 1 and a palette was written, the result is re-encoded through an image render.
     */
    public static byte[] serialize(ByteBuffers tables) {
        // An attached stream takes precedence. Its buffer is returned as it stands, so the info
        // header, palette and pixel data in the tables are ignored while a stream is set.
        if (tables.getSourceStream() != null) {
            return tables.getSourceStream().getBuffer();
        }
        // A null palette counts as zero bytes, so it is neither sized nor written.
        int paletteLen = tables.getPalette() != null ? tables.getPalette().length : 0;
        // The array is sized to the whole file: 14 header bytes, the info header, the palette and
        // the pixels. With a 40-byte header, a 1024-byte palette and 3000 pixel bytes that is
        // 4078.
        byte[] total = new byte[14 + tables.getInfoHeader().getSize() + paletteLen + tables.getPixelData().length];
        // The method returns total itself, so the writes must land in this array through the
        // stream.
        MemoryStream2 dst = new MemoryStream2(total);
        try {
            BinaryWriter w = new BinaryWriter(dst);
            try {
                BmpFileHeader hdr = new BmpFileHeader();
                hdr.setFileSize(total.length);
                // Pixel data follows the headers and palette directly. In the example above the
                // offset is 14 + 40 + 1024 = 1078.
                hdr.setDataOffset(14 + tables.getInfoHeader().getSize() + paletteLen);
                hdr.write(w);
                tables.getInfoHeader().write(w);
                if (paletteLen > 0) {
                    w.writeBytes(tables.getPalette());
                }
                w.writeBytes(tables.getPixelData());
            } finally {
                w.dispose();
            }
        } finally {
            dst.dispose();
        }
        // In this case the caller gets the PNG render of the built file, not the bitmap bytes.
        if (FontResources.getOsType() == 1 && paletteLen > 0) {
            return toBytesFromStream(new MemoryStream2(total));
        }
        return total;
    }

    /**
     * Renders the full image bounds as PNG. The image is disposed even when rendering throws, and
     * an image that is not a RasterImage3 fails the cast.
     */
    private static byte[] toBytesFromStream(ColorSpace2 stream) {
        Image2 img = Image2.load(stream);
        try {
            return BitmapRenderer.renderToBitmapWithSettings((RasterImage3) img, img.getBounds(), ImageFormat2.getPng()).toArray();
        } finally {
            img.dispose();
        }
    }

    /**
     * Reads the attached stream as a bitmap, replaces the info header and the palette from it and
     * keeps the bytes after them as pixel data. For compression types 3 and 6 the colour masks
     * are stored in place of the palette.
     */
    public static void rewriteTail(ByteBuffers tables) {
        // The source stream must be set. It is rewound so that loading starts at the first byte,
        // whatever its earlier position.
        ColorSpace2 stream = tables.getSourceStream();
        stream.seek(0L, 0);
        // Counts only the mask or palette bytes stored after the info header.
        int dataOffset = 0;
        BitmapFile bmp = (BitmapFile) Image2.load(stream);
        try {
            RecordVariantB nd = buildHeader(bmp);
            tables.setInfoHeader(nd);
            if (bmp.getCompression() == 3L || bmp.getCompression() == 6L) {
                // Masks keep their top byte. Palette entries below are stored with a zero fourth
                // byte instead.
                tables.setPalette(packArgb(bmp.getInfoHeader().getColorMasks(), false));
                dataOffset += tables.getPalette().length;
            } else if (bmp.getPalette() != null) {
                tables.setPalette(packArgb(bmp.getPalette().getArgb32Entries(), true));
                dataOffset += tables.getPalette().length;
            }
        } finally {
            if (bmp != null) {
                bmp.dispose();
            }
        }
        // Skips the 14-byte file header, the new info header and the stored masks or palette. With
        // a 40-byte header and 256 entries that is 14 + 40 + 1024 = 1078, and everything from
        // there to the end of the stream becomes pixel data.
        stream.seek(14 + tables.getInfoHeader().getSize() + dataOffset, 0);
        byte[] tail = new byte[(int) (stream.getLength() - stream.getPosition())];
        stream.read(tail, 0, tail.length);
        tables.setPixelData(tail);
    }

    /**
     * Copies the info header values into a new record. Unsigned 32-bit fields pass through a mask,
     * and the version is always 1.
     */
    private static RecordVariantB buildHeader(BitmapFile bmp) {
        RecordVariantB nd = new RecordVariantB();
        BitmapInfoHeader2 hdr = bmp.getInfoHeader();
        nd.setKindCode(bitsPerPixel(hdr.getFlags() & 0xFFFF));
        nd.setLengthA((int) (hdr.getImageSize() & 0xFFFFFFFFL));
        nd.setLengthB((int) (hdr.getCompression() & 0xFFFFFFFFL));
        nd.setOffsetA((int) ((int) hdr.getHeaderSize() & 0xFFFFFFFFL));
        nd.setOffsetB(bmp.getHeight());
        nd.setExtentB(bmp.getWidth());
        nd.setExtentA((int) (hdr.getWidth() & 0xFFFFFFFFL));
        nd.setVersion((short) 1);
        nd.setSize((int) (hdr.getOffset() & 0xFFFFFFFFL));
        nd.setOriginA(hdr.getHeight());
        nd.setOriginB(hdr.getPlaneCount());
        return nd;
    }

    /**
     * Writes each 32-bit value as four little-endian bytes, optionally writing zero as the
     * fourth byte.
     */
    private static byte[] packArgb(int[] values, boolean opaqueAlpha) {
        // Writes four bytes per value, lowest byte first, and an empty array gives an empty
        // result. For example, 0x80FF0010 becomes 10 00 FF 80, or 10 00 FF 00 when opaqueAlpha is
        // set.
        byte[] buf = new byte[values.length * 4];
        int q = 0;
        for (int val : values) {
            buf[q++] = (byte) (val & 0xFF);
            buf[q++] = (byte) ((val >> 8) & 0xFF);
            buf[q++] = (byte) ((val >> 16) & 0xFF);
            buf[q++] = opaqueAlpha ? (byte) 0 : (byte) ((val >> 24) & 0xFF);
        }
        return buf;
    }

    /**
     * Keeps the bit counts 1, 4, 8, 16 and 24; any other value becomes 32.
     */
    public static short bitsPerPixel(int category) {
        // Values such as 0, 2 or 32 itself all come back as 32.
        switch (category) {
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
}
