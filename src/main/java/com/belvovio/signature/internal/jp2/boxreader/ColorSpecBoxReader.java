/*
 * Reads a color specification box. After the base class reads the 4-byte length, parseBody
 * resolves the real length, checks it against the rest of the stream, and passes the payload to
 * ColorSpecBox, which validates its contents.
 */
package com.belvovio.signature.internal.jp2.boxreader;

import com.belvovio.signature.internal.imaging.engine.core.base.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.jp2.box.Box;
import com.belvovio.signature.internal.jp2.box.ColorSpecBox;

public class ColorSpecBoxReader extends BoxReader {

    @Override
    protected Box parseBody(ColorSpace2 stream) {
        // The one-element array lets readPayloadLength replace an extended or to-end length, and
        // that value is copied back into boxLength.
        long[] bxLength = new long[]{boxLength};

        long payloadLength = readPayloadLength(stream, bxLength);

        boxLength = bxLength[0];

        if (payloadLength < 0 || payloadLength > Integer.MAX_VALUE
                || payloadLength > stream.getLength() - stream.getPosition())
        {
            throw new ImagingException(StringUtils.format("Invalid length of box data {0}", payloadLength));
        }
        
        byte[] data = new byte[(int)payloadLength];
        stream.read(data, 0, data.length);

        // Create actual color specification box based on payload
        return new ColorSpecBox(1668246642, data);
    }

}
