/*
 * Reads any box that has no dedicated reader and copies its payload into a GenericBox of type 0.
 */
package com.belvovio.signature.internal.jp2.boxreader;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.jp2.box.Box;
import com.belvovio.signature.internal.jp2.box.GenericBox;

public class GenericBoxReader extends BoxReader {

    @Override
    protected Box parseBody(ColorSpace2 stream) {
        long[] bxLength = new long[]{boxLength};

        long payLoadLength = readPayloadLength(stream, bxLength);

        boxLength = bxLength[0];

        // Unlike the other readers, this one returns null for invalid lengths instead of throwing.
        // A header-only box of length 8 has a payload of 0, so it also returns null.
        if (payLoadLength <= 0 || payLoadLength > Integer.MAX_VALUE
                || payLoadLength > stream.getLength() - stream.getPosition())
        {
            // This is erroneous or improper box
            return null;
        }

        // Read payload
        byte[] data = new byte[(int)payLoadLength];
        stream.read(data, 0, data.length);

        // Create generic box
        return new GenericBox(0, data);
    }

}
