/*
 * Reads a PenTransform. Its first int32 (X) is also used as the flag mask that tells
 * StringOptionsReader which optional pen fields follow the two ints and the scale single.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.PenTransform;

class StringRecordReader2 {

    public static PenTransform readStringRecord(DataReader reader) {
        PenTransform transform = new PenTransform();
        transform.setX(reader.readInt32());
        transform.setY(reader.readInt32());
        transform.setScale(reader.readSingle());
        transform.setPen(new StringOptionsReader(transform.getX()).readStringOptions(reader));
        return transform;
    }
}
