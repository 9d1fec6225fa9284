/*
 * Reads a bitmap embedded in a record into a ByteBuffers object and writes one back. On read, the
 * record's header-and-palette block and its pixel bytes are copied into a new buffer behind a
 * 14-byte file header that is generated here, and that buffer is loaded. On write, computeLayout
 * first fixes 4-byte aligned offsets, then writeRecord emits zero padding, the header fields of
 * one of two header variants, the palette and the pixel bytes. The instance fields are used only
 * for reading; the two write methods are static and take all their state as arguments.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.imaging.codec.bmp.BmpFileHeader;
import com.belvovio.signature.internal.common.imaging.drawing.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.imaging.drawing.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantA;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantB;
import com.belvovio.signature.internal.bitmaps.ShapeRecordWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DibRecord {
    /**
     * Absolute stream position where the record starts; the other offsets are added to it.
     */
    private long offset;

    private int recordSize;

    private int bitsOffset;
    private int paletteSize;
    private int paletteOffset;
    private int bitsSize;

    private int colorCount;

    public DibRecord(long offset, // absolute
                     int recordSize,
                     int bitsOffset,
                     int paletteSize,
                     int paletteOffset,
                     int bitsSize,
                     int colorCount) {
        this.offset = offset;
        this.recordSize = recordSize;
        this.bitsOffset = bitsOffset;
        this.paletteSize = paletteSize;
        this.paletteOffset = paletteOffset;
        this.bitsSize = bitsSize;
        this.colorCount = colorCount;
    }

    public ByteBuffers readRecord(DataReader reader) {
        ByteBuffers buffers = null;
        // Bytes of the record not yet consumed. For example, offset 100, recordSize 60 and
        // position 130 give 30.
        int remaining = (int) (offset + recordSize - reader.getStream().getPosition());
        if (remaining > 0) {
            // With no palette bytes the rest of the record is skipped and null is returned. A
            // remaining count of exactly zero returns null without moving the stream.
            if (paletteSize > 0) {
                buffers = readRecordBody(reader);
            } else {
                // origin 1: relative to the current position
                reader.getStream().seek(remaining, 1);
            }
        } else {
            // A negative count means the reader is already past the record's end.
            if (remaining < 0) {
                throw new UnsupportedFormatException("Readed more bytes than the object size.");
            }
        }
        return buffers;
    }

    /**
     * Computes the layout of a DIB record.
     *
     * @param offset          The offset to align.
     * @param buffers         The WMF device-independent bitmap record.
     * @param paletteOffset   Receives the aligned offset of the header and palette.
     * @param paletteSize     Receives the size of the header and palette.
     * @param bitsSection     Receives the aligned offset of the color data.
     * @param bitsSectionSize Receives the color data size.
     */
    public static void computeLayout(int offset,
                                     ByteBuffers buffers,
                                     int[] paletteOffset,
                                     int[] paletteSize,
                                     int[] bitsSection,
                                     int[] bitsSectionSize) {
        // A null bitmap gives an all-zero layout, which writeRecord matches by writing nothing for
        // null buffers.
        if (buffers == null) {
            paletteOffset[0] = 0;
            paletteSize[0] = 0;
            bitsSection[0] = 0;
            bitsSectionSize[0] = 0;
            return;
        }

        if (buffers.getBitmapInfo() == null) {
            throw new NotSupportedException2();
        }

        // The sizes below are read only after this call.
        ShapeRecordWriter.rewriteTail(buffers);

        // For example, offset 22 gets 2 bytes of padding, so the palette offset is 24. With a
        // 40-byte header and a 1024-byte palette, the size is 1064 and the pixel data starts at
        // 1088.
        paletteOffset[0] = offset + ArrayIo.alignmentPadding(offset, 4);
        paletteSize[0] = buffers.getHeader().getSize();
        if (buffers.getPalette() != null) {
            paletteSize[0] += buffers.getPalette().length;
        }

        // Color data offset
        bitsSection[0] = paletteOffset[0] + paletteSize[0];
        bitsSection[0] += ArrayIo.alignmentPadding(bitsSection[0], 4);
        bitsSectionSize[0] = buffers.getBits().length;
    }

    public static void writeRecord(BinaryWriter writer,
                                   ByteBuffers buffers,
                                   int paletteOffset,
                                   int bitsOffset) {
        if (buffers == null) {
            return;
        }

        // Padding is measured against the position plus 8, so afterwards the writer sits 8 bytes
        // before paletteOffset. For example, paletteOffset 24 at position 10 writes 6 zeros. A
        // result of zero or less writes nothing.
        ArrayIo.writeZeroPadding(writer, paletteOffset - (8 + (int) writer.getBaseStream().getPosition()));

        // Variant B writes 40 header bytes, taking the pixel data size from the bits array.
        // Variant A writes 12. Any other header type is rejected.
        RecordVariantB metaDibB = TypeUtils.asInstance(buffers.getHeader(), RecordVariantB.class);
        if (metaDibB != null) {
            // Record size
            writer.writeInt(metaDibB.getSize());
            writer.writeInt(metaDibB.getExtentB());
            writer.writeInt(metaDibB.getOffsetB());
            writer.writeShort(metaDibB.getVersion());
            writer.writeShort(metaDibB.getKindCode());
            writer.writeInt(metaDibB.getOffsetA());

            // Pixel data size
            writer.writeInt(buffers.getBits().length);

            writer.writeInt(metaDibB.getOriginA());
            writer.writeInt(metaDibB.getOriginB());
            writer.writeInt(metaDibB.getLengthB());
            writer.writeInt(metaDibB.getLengthA());
        } else {
            RecordVariantA metaDibA = TypeUtils.asInstance(buffers.getHeader(), RecordVariantA.class);
            if (metaDibA == null) {
                throw new ArgumentException2("wmfDeviceIndependentBitmap header error!");
            }
            // Record size
            writer.writeInt(metaDibA.getSize());
            writer.writeShort(metaDibA.getFlagsA());
            writer.writeShort(metaDibA.getReserved());
            writer.writeShort(metaDibA.getVersion());
            writer.writeShort((short) metaDibA.getKindCode());
        }

        // Palette
        if (buffers.getPalette() != null) {
            writer.writeBytes(buffers.getPalette(), 0, buffers.getPalette().length);
        }

        // Bitmap data
        ArrayIo.writeZeroPadding(writer, bitsOffset - (8 + (int) writer.getBaseStream().getPosition()));
        if (buffers.getBits() != null) {
            writer.writeBytes(buffers.getBits(), 0, buffers.getBits().length);
        }
    }

    private ByteBuffers readRecordBody(DataReader reader) {
        // The sums are done in long so that large offsets cannot wrap. The last test keeps the
        // buffer length below the array limit.
        if (paletteSize < 0 || bitsSize < 0 || bitsOffset < 0 || paletteOffset < 0
                || (long) bitsOffset + paletteSize > recordSize
                || (long) paletteOffset + bitsSize > recordSize
                || 14L + paletteSize + bitsSize > Integer.MAX_VALUE) {
            throw new UnsupportedFormatException("Bitmap data exceeds the object size.");
        }
        ColorSpace2 stream = reader.getStream();
        // origin 0: absolute position
        stream.seek(offset + bitsOffset, 0);
        // For example, paletteSize 1064 and bitsSize 4000 give a 5078-byte buffer whose data
        // offset is 1078.
        byte[] dib = new byte[14 + paletteSize + bitsSize];

        // Generate BITMAPFILEHEADER to simplify conversion
        BmpFileHeader header = new BmpFileHeader();
        header.setFileSize(dib.length);
        header.setDataOffset(14 + paletteSize);
        BinaryWriter dibWriter = new BinaryWriter(new MemoryStream2(dib));
        try {
            header.write(dibWriter);
        } finally {
            dibWriter.dispose();
        }

        // Palette
        stream.read(dib, 14, paletteSize);

        // Bitmap data
        stream.seek(offset + paletteOffset, 0);
        stream.read(dib, 14 + paletteSize, bitsSize);

        // Load bitmap
        ByteBuffers buffers = new ByteBuffers();
        buffers.load(new MemoryStream2(dib, 0, dib.length, false, true));
        return buffers;
    }
}
