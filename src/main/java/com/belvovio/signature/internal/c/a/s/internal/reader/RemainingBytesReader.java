/*
 * Reads every byte from the current stream position to the end of the stream into a
 * CompressedImage.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.CompressedImage;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class RemainingBytesReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        CompressedImage obj = new CompressedImage();
        long position = reader.getBaseStream().getPosition();
        // For example, length 500 and position 120 read 380 bytes; at end of stream the requested
        // count is zero.
        obj.setData(reader.readBytes((int) (reader.getBaseStream().getLength() - position)));
        return obj;
    }
}
