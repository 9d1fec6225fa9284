/*
 * Reads a UUID box and returns an XmpBox when its payload begins with Jpeg2000Signature.SIGNATURE,
 * and a plain UuidBox otherwise. It peeks at the start of the payload, rewinds, and then reads the
 * whole payload once for the chosen box.
 */
package com.belvovio.signature.internal.jp2.boxreader;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayUtils;
import com.belvovio.signature.internal.imaging.engine.core.base.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.jp2.box.Box;
import com.belvovio.signature.internal.jp2.box.UuidBox;
import com.belvovio.signature.internal.jp2.box.XmpBox;
import com.belvovio.signature.internal.imaging.engine.core.common.jpeg2000.Jpeg2000Signature;

public class UuidBoxReader extends BoxReader {
    @Override
    protected Box parseBody(ColorSpace2 stream) {
        long[] lengths = new long[]{boxLength};
        long dataLength = readPayloadLength(stream, lengths);

        boxLength = lengths[0];
        // Start of the payload, kept so the signature check can be undone before the full read.
        long rewindPosition = stream.getPosition();

        if (dataLength < 0 || dataLength > Integer.MAX_VALUE
                || dataLength > stream.getLength() - rewindPosition)
        {
            throw new ImagingException(StringUtils.format("Invalid UUID box contents length = {0}", dataLength));
        }

        // Let's check if it is XMP box
        boolean isXmp = false;
        // A payload shorter than the signature cannot match, so the peek is skipped. If that
        // payload is also under 16 bytes, UuidBox throws.
        if (dataLength>= Jpeg2000Signature.SIGNATURE.length)
        {
            byte[] startOfData = new byte[Jpeg2000Signature.SIGNATURE.length];
            stream.read(startOfData, 0, startOfData.length);
            isXmp = ArrayUtils.arraysEqual(startOfData, Jpeg2000Signature.SIGNATURE);
        }

        // Reset the stream to beginning of UUID data
        stream.setPosition(rewindPosition);

        // Create new buffer of data and read them from stream
        byte[] data = new byte[(int)dataLength];
        stream.read(data, 0, data.length);

        Box box;
        if (isXmp)
        {
            // For example, a 40-byte payload becomes a 16-byte UUID and 24 bytes that are parsed
            // as XMP.
            box = new XmpBox(1970628964, data);
        }
        else
        {
            box = new UuidBox(1970628964, data);
        }

        return box;
    }
}
