/*
 * Reads a Range from two consecutive records and tags it with the int given when the reader was
 * built.
 */
package com.belvovio.signature.internal.common.drawing.core.graphics.emfplusreaders;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.Range;

class RangeReader {

    private final int value;

    public RangeReader(int value) {
        this.value = value;
    }

    public final Range read(DataReader reader) {
        Range result = new Range();
        result.setFirst(RecordReader.readRecord(reader));
        result.setSecond(RecordReader.readRecord(reader));
        // The same stored value is written as the index of every Range this instance reads,
        // whatever the records contain.
        result.setIndex(value);
        return result;
    }

}
