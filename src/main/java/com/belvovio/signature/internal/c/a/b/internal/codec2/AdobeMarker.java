/*
 * Models the Adobe application segment of a JPEG. readAdobeMarker parses its payload into a
 * version, two flag words and a transform byte, and writeAdobeMarker emits the whole segment from
 * those fields. Both use big-endian 16-bit fields at the same offsets after the five-letter
 * identifier, so a written marker reads back to the same values when they fit in 16 bits.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;

/**
 * Represents Adobe marker in JPEG
 * */
public class AdobeMarker {
    private int flags0;
    private int flags1;
    private byte transform;
    private int version;

    public final int getFlags0() {
        return this.flags0;
    }

    public final void setFlags0(int value) {
        this.flags0 = value;
    }

    public final int getFlags1() {
        return this.flags1;
    }

    public final void setFlags1(int value) {
        this.flags1 = value;
    }

    public final byte getTransform() {
        return this.transform;
    }

    public final void setTransform(byte value) {
        this.transform = value;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int value) {
        this.version = value;
    }
    /**
     * Reads the AdobeMarker object from stream.
     *
     * @param reader The reader of stream.
     * @return The read AdobeMarker object.
     */
    public static AdobeMarker readAdobeMarker(BufferedByteReader reader) {
         AdobeMarker adobe = new AdobeMarker();
        int[] valueWrapper = new int[] { 0 };
        reader.readUInt16(valueWrapper);
        // The stored length counts its own two bytes, so the payload is two shorter, and a stored
        // value below 2 is rejected.
        int length = valueWrapper[0] - 2;
        if (length < 0) {
            throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid Adobe marker length."));
        }

        // The whole payload is consumed even when it turns out not to be Adobe data, so the reader
        // ends up after the segment in both outcomes.
        byte[] buffer = new byte[length];
        reader.readBytes(buffer, 0, buffer.length);

        
		if (  buffer.length >= 12 &&
				 (buffer[0] & 0xff) == 65 && //is 'A'
				 (buffer[1] & 0xff) == 100 && //is 'd'
				 (buffer[2] & 0xff) == 111 && //is 'o'
				 (buffer[3] & 0xff) == 98 && //is 'b'
				 (buffer[4] & 0xff) == 101) //is 'e'
        {
            // Each 16-bit field is high byte then low byte; bytes 0x00 0x65 give version 101.
            adobe.setVersion(((( buffer[5] & 0xff) << 8) + ( buffer[6] & 0xff)));
            adobe.setFlags0(((( buffer[7] & 0xff) << 8) + ( buffer[8] & 0xff)));
            adobe.setFlags1(((( buffer[9] & 0xff) << 8) + ( buffer[10] & 0xff)));
            adobe.setTransform(( buffer[11]));
            return adobe;
        }
        // A payload shorter than 12 bytes or without the identifier yields null rather than an
        // error.
        return null;
    }
    /**
     * Write AdobeMarker object to the stream.
     *
     * @param output The output stream.
     * @param adobeMarker The object to write.
     */
    public static void writeAdobeMarker(AsyncStream output , AdobeMarker adobeMarker) {

        output.writeByte((byte)0xFF);
        output.writeByte((byte)0xEE);
        // The length 14 covers the two length bytes plus the 12-byte payload below.
        output.writeByte((byte)0);
        output.writeByte((byte)14);

        byte[] buffer = new byte[12];
        buffer[0] = 65;// 'A';
        buffer[1] = 100;// 'd';
        buffer[2] = 111;// 'o';
        buffer[3] = 98;// 'b';
        buffer[4] = 101; // 'e';
        // Only the low 16 bits of each int survive, because each shifted value is cut to one byte
        // by the cast.
        buffer[5] = (byte) (adobeMarker.version >> 8);
        buffer[6] = (byte) ((adobeMarker.version & 0xff));
        buffer[7] = (byte) (adobeMarker.flags0 >> 8);
        buffer[8] = (byte) ((adobeMarker.flags0 & 0xff));
        buffer[9] = (byte) (adobeMarker.flags1 >> 8);
        buffer[10] = (byte) ((adobeMarker.flags1 & 0xff));
        buffer[11] = (adobeMarker.transform);
        output.write(buffer, 0, buffer.length);
    }
}
