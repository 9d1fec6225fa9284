/*
 * Reads an IndexedHeaderRecord as an index int32 followed by a path block parsed by
 * PathDataReader. ObjectFlagsReader stores the result as an outline.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.IndexedHeaderRecord;

class StringFormatReader {
    public static IndexedHeaderRecord readStringFormat(DataReader reader) {
        IndexedHeaderRecord format = new IndexedHeaderRecord();
        format.setIndex(reader.readInt32());
        format.setHeader(PathDataReader.readPathData(reader));
        return format;
    }

}
