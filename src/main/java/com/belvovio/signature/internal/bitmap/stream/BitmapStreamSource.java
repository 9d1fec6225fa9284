/*
 * Exposes a bitmap stream as a DataReader with ASCII encoding, passing the caller's leaveOpen flag
 * straight through to DataReader.
 */
package com.belvovio.signature.internal.bitmap.stream;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class BitmapStreamSource extends DataReader {
    public BitmapStreamSource(ColorSpace2 stream, boolean leaveOpen) {
        super(stream, AsciiEncoding.getAscii(), leaveOpen);
    }
}
