/*
 * Stores a ByteArrayHolder as an int length followed, only when that length is positive, by the
 * bytes handled by ImageHeaderBlock.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.ByteArrayHolder;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ByteArraySerializer {

    private ByteArraySerializer() {
    }

    public static ByteArrayHolder read(DataReader reader) {
        ByteArrayHolder brushPattern = new ByteArrayHolder();

        int length = reader.readInt();
        // A zero or negative length means setData is never called on the returned holder.
        if (length > 0)
            brushPattern.setData(ImageHeaderBlock.read(length, reader));

        return brushPattern;
    }


    public static void write(ByteArrayHolder brushPattern, DataWriter writer) {
        // getData() must be non-null here; an empty array writes only the 0 prefix, which read
        // turns back into a holder without data set.
        writer.writeInt(brushPattern.getData().length);
        if (brushPattern.getData().length > 0)
            ImageHeaderBlock.write(brushPattern.getData(), writer);
    }
}
