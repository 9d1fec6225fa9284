/*
 * Reads three consecutive int32 values into a TriIntHolder as first, second and third, consuming
 * twelve bytes.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.TriIntHolder;

public class RegionRecordReader {

    public static TriIntHolder readRegionRecord(DataReader reader) {
        TriIntHolder entry = new TriIntHolder();
        entry.setFirst(reader.readInt32());
        entry.setSecond(reader.readInt32());
        entry.setThird(reader.readInt32());
        return entry;
    }

}
