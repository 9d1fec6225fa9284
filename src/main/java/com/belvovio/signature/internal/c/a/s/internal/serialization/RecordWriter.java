/*
 * Writes strings into record bodies either as raw bytes or with a 32-bit byte-count prefix. The
 * code-page variants turn the code page into an Encoding2 with Charsets.forCodePage and delegate.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.paths.Charsets;

class RecordWriter {
    public static void writeRawString(BinaryWriter writer, java.lang.String s, Encoding2 encoding) {
        if (writer == null)
            throw new ArgumentNullException("writer"); 
        if (s == null)
            throw new ArgumentNullException("value"); 
        if (encoding == null)
            throw new ArgumentNullException("encoding"); 
        byte[] bytes = encoding.getBytes(s);
        // An empty encoding result writes no bytes.
        if (bytes.length > 0)
            writer.writeBytes(bytes); 
    }

    public static void writeRawStringWithCodePage(BinaryWriter writer, java.lang.String s, int codePage) {
        if (writer == null)
            throw new ArgumentNullException("writer"); 
        if (s == null)
            throw new ArgumentNullException("value"); 
        // The checks run before the code page lookup, so a null writer or string fails without
        // touching Charsets.
        writeRawString(writer, s, Charsets.forCodePage(codePage));
    }

    public static void writePrefixedString(BinaryWriter writer, java.lang.String s, Encoding2 encoding) {
        if (writer == null)
            throw new ArgumentNullException("writer"); 
        if (s == null)
            throw new ArgumentNullException("value"); 
        if (encoding == null)
            throw new ArgumentNullException("encoding"); 
        byte[] bytes = encoding.getBytes(s);
        // The prefix counts encoded bytes, not characters, so a 2-character string that encodes to
        // 4 bytes writes 4. An empty string writes only a zero prefix, so a length is always
        // present.
        writer.writeUInt32(bytes.length & 0xFFFFFFFFL);
        if (bytes.length > 0)
            writer.writeBytes(bytes); 
    }

    public static void writePrefixedStringWithCodePage(BinaryWriter writer, java.lang.String s, int codePage) {
        if (writer == null)
            throw new ArgumentNullException("writer"); 
        if (s == null)
            throw new ArgumentNullException("value"); 
        writePrefixedString(writer, s, Charsets.forCodePage(codePage));
    }
}
