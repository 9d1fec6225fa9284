/*
 * Reads the variable tail of a text format. The TextFormat read earlier supplies both counts. Tab
 * stops come first as floats, then one character range per count through ShortPairReader. A count
 * of zero or below leaves that field unset and consumes no bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.FirstLengthPair;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.StringFormatData;
import com.belvovio.signature.internal.emfplus.TextFormat;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;

public class ChunkPayloadReader extends RecordReader
{
    /**
     * Must already hold the tab-stop and range counts when read() is called.
     */
    private final TextFormat header;
    
    public ChunkPayloadReader(final TextFormat header) {
        this.header = header;
    }
    
    public SizedObject read(final BinaryReader binaryReader) {
        final StringFormatData stringFormatData = new StringFormatData();
        // Tab stops are read before ranges because that is their order in the stream.
        if (this.header.getTabstopCount() > 0) {
            stringFormatData.setTabStops(PrimitiveArrayReaders.readFloatArray(this.header.getTabstopCount(), binaryReader));
        }
        if (this.header.getRangeCount() > 0) {
            final FirstLengthPair[] charRanges = new FirstLengthPair[this.header.getRangeCount()];
            for (int i = 0; i < charRanges.length; ++i) {
                charRanges[i] = (FirstLengthPair)new ShortPairReader().read(binaryReader);
            }
            stringFormatData.setCharRanges(charRanges);
        }
        return stringFormatData;
    }
}
