/*
 * Checks whether a stream looks like a bitmap file by reading its header with BitmapHeaderReader
 * and comparing two fields.
 */
package com.belvovio.signature.internal.bitmap.reader;

import com.belvovio.signature.internal.bitmap.header.BitmapFileHeader;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class BitmapValidator {

    private final ColorSpace2 stream;

    public BitmapValidator(ColorSpace2 stream) {
        this.stream = stream;
    }

    public final boolean isValid() {
        // Each call reads from the shared stream, and the finally block disposes the reader even
        // if a read throws.
        BitmapHeaderReader header = new BitmapHeaderReader(this.stream);
        try {
            BitmapFileHeader bitmapFileHeader = new BitmapFileHeader();
            BitmapFileHeader[] bitmapFileHeaderArray = new BitmapFileHeader[]{bitmapFileHeader};
            header.readHeader(bitmapFileHeaderArray); bitmapFileHeaderArray[0].copyTo(bitmapFileHeader);
            // Accepts only signature 0x4D42 with the stored size masked to unsigned 32 bits, so a
            // stored 1078 passes only when getLength returns 1078.
            return (bitmapFileHeader.signature == (0x4D42)) && ((bitmapFileHeader.fileSize & 0xFFFFFFFFL) == stream.getLength());
        } finally { if (header != null) { header.dispose(); } }
    }
}
