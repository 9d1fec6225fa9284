/*
 * Reads and writes the small bitmap block that the image records embed, stored in a HeaderInfo.
 * The block is four shorts, a kind byte that must equal 1, a mode byte, and then pixel data. The
 * pixel data length is either computed from the shorts or fixed at four bytes.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.external.graphics.core.errors.InvalidChecksumException;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.HeaderInfo;

public final class WmfBitmapSupport {
    public static void readBitmap16(HeaderInfo bmp, StreamReader2 r, boolean header) {
        bmp.setLeft(r.readShort());
        bmp.setTop(r.readShort());
        bmp.setRight(r.readShort());
        bmp.setBottom(r.readShort());
        bmp.setKind(r.readByte());
        if ((bmp.getKind() & 255) != 1) {
            throw new InvalidChecksumException("WmfBitmap16.Planes must be 0x01");
        } else {
            bmp.setMode(r.readByte());
            if (!header) {
                // Each scan line is padded to a 16-bit boundary.
                long size = (((long) bmp.getTop() * (bmp.getMode() & 255) + 15) >> 4 << 1) * (long) bmp.getRight();
                // For example, top 10 and mode 1 give (10 + 15) >> 4 << 1 = 2 bytes per line, and
                // times right 5 that is 10 bytes. Negative inputs, or a result above
                // Integer.MAX_VALUE, are rejected before the cast to int.
                if (bmp.getTop() < 0 || bmp.getRight() < 0 || size < 0 || size > Integer.MAX_VALUE) {
                    throw new InvalidChecksumException("WmfBitmap16 dimensions are invalid");
                }
                bmp.setData(r.readBytes((int) size));
            } else {
                bmp.setData(r.readBytes(4));
            }
        }
    }

    public static void writeBitmap16(HeaderInfo bmp, BinaryRecordWriter w) {
        w.writeInt16(bmp.getLeft());
        w.writeInt16(bmp.getTop());
        w.writeInt16(bmp.getRight());
        w.writeInt16(bmp.getBottom());
        // The kind byte is always written as 1, the only value readBitmap16 accepts, whatever
        // getKind holds.
        w.writeByte((byte) 1);
        w.writeByte(bmp.getMode());
        if (bmp.getData() != null) {
            w.writeBytes(bmp.getData());
        } else {
            w.writeBytes(new byte[4]);
        }
    }
}
