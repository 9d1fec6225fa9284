/*
 * Reads and writes a small bitmap header made of four 16-bit coordinates, a one-byte value that
 * must equal 1, a one-byte bit depth and a trailing payload. The payload's length is either
 * computed from the header fields or fixed at four bytes. The read and write paths use the same
 * field order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.WmfFormatException;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ProfileHeader;

public final class BitmapHeaderIo {
    private BitmapHeaderIo() {
    }

    public static void read(ProfileHeader value, WmfReader reader, boolean useAvi) {
        value.setLeft(reader.readInt16());
        value.setTop(reader.readInt16());
        value.setRight(reader.readInt16());
        value.setBottom(reader.readInt16());
        value.setAscent(reader.readInt8());
        // Only the unsigned low byte is checked, so 1 is the only value accepted; any other value
        // aborts the read with a WmfFormatException.
        if ((value.getAscent() & 255) != 1) {
            throw new WmfFormatException("WmfBitmap16.Planes must be 0x01");
        }
        value.setDescent(reader.readInt8());
        if (!useAvi) {
            // Top is passed as the width, the unsigned depth byte as bits per pixel, and Right as
            // the height.
            value.setPayload(reader.readBytes(payloadLength(value.getTop(), value.getDescent() & 255, value.getRight())));
        } else {
            value.setPayload(reader.readBytes(4));
        }
    }

    private static int payloadLength(long width, long bitsPixel, long height) {
        if (width < 0L || height < 0L) {
            throw new WmfFormatException("WmfBitmap16 dimensions must not be negative");
        }
        // Each row's bits are rounded up to whole 16-bit words, at two bytes per word. For
        // example, width 10 at 1 bit gives (10+15)>>4 = 1 word, which is 2 bytes; times a height
        // of 3 this gives 6.
        long length = ((width * bitsPixel + 15L >> 4) << 1) * height;
        // This rejects any length that could not be a valid array size before the narrowing cast
        // to int.
        if (length < 0L || length > Integer.MAX_VALUE) {
            throw new WmfFormatException("WmfBitmap16 payload size is out of range");
        }
        return (int) length;
    }

    public static void write(ProfileHeader value, WmfWriter writer) {
        writer.writeInt16(value.getLeft());
        writer.writeInt16(value.getTop());
        writer.writeInt16(value.getRight());
        writer.writeInt16(value.getBottom());
        // The constant 1 is always written here, whatever value is stored, which matches the check
        // in read.
        writer.writeInt8((byte) 1);
        writer.writeInt8(value.getDescent());
        if (value.getPayload() != null) {
            writer.writeBytes(value.getPayload());
        } else {
            // A null payload is written as four zero bytes.
            writer.writeBytes(new byte[4]);
        }
    }
}
