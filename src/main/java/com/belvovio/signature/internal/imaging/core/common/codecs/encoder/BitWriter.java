/*
 * Packs bits, highest first, into sink bytes from start onward, and puts a zero top bit after each
 * 0xFF byte. After init, writeBits feeds writeBit, which sends each full byte through flushByte,
 * and advance pads out the last byte; buffer, bitsLeft and pos carry state between calls.
 */
package com.belvovio.signature.internal.imaging.core.common.codecs.encoder;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class BitWriter {
    private int start;
    private int end;
    private int pos;
    private long buffer;
    private long bitsLeft;
    private ByteBuffer2 sink;

    public static void init(BitWriter writer, ByteBuffer2 sink, int start, int length) {
        writer.start = start;
        // flushByte stores a byte only while pos < end, so at most length - 1 bytes are written;
        // start 10 with length 4 gives indices 10 to 12.
        writer.end = start + length - 1;
        writer.pos = start;
        writer.sink = sink;
        writer.buffer = 0;
        writer.bitsLeft = 8;
    }

    public static void writeBits(BitWriter writer, int value, int count) {
        // Value 5 with count 3 writes 1, 0, 1; a count of 0 or less writes nothing.
        for (int i = count - 1; i < count && i >= 0; i--) {
            writeBit(writer, (value >> i) & 1);
        }
    }

    public static boolean advance(BitWriter writer) {
        // Leaves the unwritten low bits as 0 and forces the partial byte out; if that byte is
        // 0xFF, a 0x00 byte follows it.
        writer.bitsLeft = 0;

        if (!flushByte(writer)) {
            return false;
        }

        if (writer.bitsLeft == 7) {
            writer.bitsLeft = 0;
            return flushByte(writer);
        }

        return true;
    }

    public static int remaining(BitWriter writer) {
        // Bytes written since init, not space left.
        return writer.pos - writer.start;
    }

    private static void writeBit(BitWriter writer, int bit) {
        if (writer.bitsLeft == 0) {
            // The flush result is dropped here, so once pos reaches end, full bytes leave buffer
            // without being stored.
            flushByte(writer);
        }

        writer.bitsLeft--;
        writer.buffer |= (bit << (int) writer.bitsLeft) & 0xFFFFFFFFL;
    }

    // After a 0xFF byte only 7 bits of the next byte are used.
    private static boolean flushByte(BitWriter writer) {
        // Moves the finished byte into the high half and drops the one before it, so 0xFF00 means
        // the new byte is 0xFF.
        writer.buffer = (writer.buffer << 8) & 0xFFFF;
        writer.bitsLeft = ((writer.buffer == 0xFF00) ? 7 : 8) & 0xFFFFFFFFL;

        if (writer.pos >= writer.end) {
            return false;
        }

        writer.sink.setByte(writer.pos++, (byte) (writer.buffer >> 8));
        return true;
    }
}
