/*
 * Reads a BoundsRecord as a header int wrapped by IntegerFieldReader, followed by five integer
 * fields. The top field goes through ValueReader.readInt, while the other four use readInt32
 * directly.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.BoundsRecord;

public class ImageAttributesReader {

    public static BoundsRecord readImageAttributes(DataReader reader) {
        BoundsRecord options = new BoundsRecord();
        options.setHeader(IntegerFieldReader.readIntegerField(reader));
        options.setFlags(reader.readInt32());
        options.setLeft(reader.readInt32());
        options.setTop(ValueReader.readInt(reader));
        options.setRight(reader.readInt32());
        options.setReserved(reader.readInt32());
        return options;
    }
}
