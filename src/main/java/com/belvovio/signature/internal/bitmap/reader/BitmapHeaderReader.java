/*
 * Reads the start of a bitmap file header from a stream, taking a 16-bit signature and then a
 * 32-bit file size through the inherited DataReader methods, using ASCII encoding.
 */
package com.belvovio.signature.internal.bitmap.reader;

import com.belvovio.signature.internal.bitmap.header.BitmapFileHeader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

class BitmapHeaderReader extends DataReader {
    BitmapHeaderReader(ColorSpace2 stream) {
        super(stream, AsciiEncoding.getAscii(), true);
    }

    /**
     * Fills the caller's first array element in place, so that element must be non-null.
     */
    final void readHeader(BitmapFileHeader[] fileHeader) {
        fileHeader[0].signature = readUInt16();
        fileHeader[0].fileSize = readUInt32();
    }
}
