/*
 * Static helpers for record fields. They cover peeks that read and then step back, fixed-length
 * string reads decoded by StringDecoder with a code page or an encoding, and a scan up to a
 * delimiter byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

class RecordReader {
    public static int peekUInt16(BinaryReader reader) {
        if (reader == null)
            throw new ArgumentNullException("reader"); 
        int returnValue = reader.readUInt16();
        // Seeking back relative to the current position leaves the stream unmoved, so the next
        // read sees the same two bytes.
        reader.getBaseStream().seek(-2L, 1);
        return returnValue;
    }

    public static byte peekByte(BinaryReader reader) {
        if (reader == null)
            throw new ArgumentNullException("reader"); 
        byte returnValue = reader.readByte();
        reader.getBaseStream().seek(-1L, 1);
        return returnValue;
    }

    public static String readStringWithCodePage(BinaryReader reader, int length, int codePage) {
        if (reader == null)
            throw new ArgumentNullException("reader"); 
        return StringDecoder.decode(reader.readBytes(length), codePage);
    }

    public static String readStringWithEncoding(BinaryReader reader, int length, Encoding2 encoding) {
        if (reader == null)
            throw new ArgumentNullException("reader"); 
        if (encoding == null)
            throw new ArgumentNullException("encoding"); 
        return StringDecoder.decode(reader.readBytes(length), encoding);
    }

    public static byte[] readBytesUntil(BinaryReader reader, byte delimiter) {
        List<Byte> bytes = new List<>();
        byte b;
        // The delimiter is consumed but not returned. Bytes 41 42 00 with delimiter 0 give {41,
        // 42} and leave the stream after the 00; a delimiter as the first byte gives an empty
        // array.
        for (b = reader.readByte(); TypeHelper.getCode(Byte.valueOf(b), 6) != TypeHelper.getCode(Byte.valueOf(delimiter), 6); b = reader.readByte())
            bytes.addItem(Byte.valueOf(b));
        return PptHelper.toByteArray(bytes);
    }
}
