/*
 * Holds the layout offsets of a bitmap record and writes DeviceIndependentBitmap data.
 * writeRecordBody places each part with absolute seeks relative to offset: the header at offset
 * plus dataOffset, the palette right after the header when enough space remains, and the pixels at
 * offset plus nextOffset. writeRecord instead writes the header, palette and pixels one after
 * another at the current position, choosing the header layout by a header size of 12.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.interop.Operators;
import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.DeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.BitmapCoreHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.BitmapInfoHeader;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class RecordData {

    /**
     * The bits argument is stored as flags.
     */
    public RecordData(long offset, int size, long dataOffset, long dataSize, long nextOffset, long endOffset, int bits) {
        this.offset = offset;
        this.size = size;
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
        this.nextOffset = nextOffset;
        this.endOffset = endOffset;
        this.flags = bits;
    }

    private long offset;
    private int size;
    private long dataOffset;
    private long dataSize;
    private long nextOffset;
    private long endOffset;
    private int flags;

    /**
     * Every field stays zero here, so writeRecordBody with this instance measures the record from
     * position 0 with size 0.
     */
    public RecordData() {
    }

    public final void writeRecordBody(RecordStreamWriter writer, MetafileRecord entry) {
        // Bytes left before the record end. With offset 100, size 40 and the stream at 120,
        // padding is 20.
        int padding = (int)(offset + size - writer.getStream().getPosition());
        // Only acts when the stream has not yet reached offset plus size; otherwise nothing is
        // written.
        if (size > (writer.getStream().getPosition() - offset)) {
            // The entry must be a DeviceIndependentBitmap, or the cast throws.
            DeviceIndependentBitmap pixelBlock = (DeviceIndependentBitmap) entry;
            // When dataSize, read as unsigned, is zero, the method seeks by padding with origin 1
            // and returns without writing any bitmap data.
            if (!((dataSize & 0xFFFFFFFFL) > 0L)) {
                writer.getStream().seek(padding, 1);
                return;
            }
            // Absolute seek with origin 0 to the start of the bitmap data, with dataOffset read as
            // unsigned.
            writer.getStream().seek(offset + (dataOffset & 0xFFFFFFFFL), 0);
            // The header's type decides the layout here, whereas writeRecord decides by header
            // size. The core layout matches HeaderWriter, with 16-bit width and height.
            if (Operators.isInstance(pixelBlock.getHeader(), BitmapCoreHeader.class)) {
                BitmapCoreHeader bmp = Operators.tryCast(pixelBlock.getHeader(), BitmapCoreHeader.class);
                writer.write(bmp.getHeaderSize() & 0xFFFFFFFFL);
                writer.write(bmp.getWidth() & 0xFFFF);
                writer.write(bmp.getHeight() & 0xFFFF);
                writer.write(bmp.getPlanes() & 0xFFFF);
                writer.write(bmp.getBitCount() & 0xFFFF);
            } else {
                BitmapInfoHeader bmpDib = Operators.tryCast(pixelBlock.getHeader(), BitmapInfoHeader.class);
                // Any other header type throws before any header bytes are written.
                if (bmpDib == null) throw new InvalidOperationException("Unexpected DeviceIndependentBitmap Header");
                writer.write(bmpDib.getHeaderSize() & 0xFFFFFFFFL);
                writer.writeInt(bmpDib.getWidth());
                writer.writeInt(bmpDib.getHeight());
                writer.write(bmpDib.getPlanes() & 0xFFFF);
                writer.write(bmpDib.getBitCount() & 0xFFFF);
                writer.write(bmpDib.getCompression() & 0xFFFFFFFFL);
                writer.write(bmpDib.getImageSize() & 0xFFFFFFFFL);
                writer.writeInt(bmpDib.getXPelsPerMeter());
                writer.writeInt(bmpDib.getYPelsPerMeter());
                writer.write(bmpDib.getColorsUsed() & 0xFFFFFFFFL);
                writer.write(bmpDib.getColorsImportant() & 0xFFFFFFFFL);
            }
            // Recomputes padding as the data bytes left after the header: dataSize minus the bytes
            // written since the data start. With dataSize 60 and 40 bytes written, padding is 20.
            padding = (int)((dataSize & 0xFFFFFFFFL) - (((((int)(writer.getStream().getPosition() - (offset + (dataOffset & 0xFFFFFFFFL))) & 0xFFFFFFFFL) | (((long)0) << 32))) | (((long)0) << 32)));
            // The palette is written only when more than 3 bytes remain, so 0 to 3 leftover bytes
            // skip it.
            if (padding > 3) {
                writer.write(pixelBlock.getPalette());
            }
            // The pixels always land at offset plus nextOffset, wherever the palette write ended.
            writer.getStream().seek(offset + (nextOffset & 0xFFFFFFFFL), 0);
            writer.write(pixelBlock.getPixels());
        }
    }

    /**
     * No seeking happens here, so every part is appended at the current stream position.
     */
    public final void writeRecord(RecordStreamWriter writer, DeviceIndependentBitmap pixelBlock) {
        {
            // A header size of 12 uses HeaderWriter's core layout; any other size goes to
            // DibHeaderWriter, which casts the header to BitmapInfoHeader.
            if ((pixelBlock.getHeader().getHeaderSize() & 0xFFFFFFFFL) == 12)
                (new HeaderWriter()).write(writer, pixelBlock.getHeader());
            else
                (new DibHeaderWriter()).write(writer, pixelBlock.getHeader());
        }
        {
            // A null palette is skipped, and the pixels follow the header directly.
            if (pixelBlock.getPalette() != null)
                writer.write(pixelBlock.getPalette());
        }
        writer.write(pixelBlock.getPixels());
    }
}
