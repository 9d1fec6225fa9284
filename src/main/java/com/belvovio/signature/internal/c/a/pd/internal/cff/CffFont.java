/*
 * Parses just enough of a CFF font to learn whether its dictionary carries blend values: it
 * consumes the header bytes, skips the first index, decodes the second index's data as
 * dictionaries and wraps them in CffBlendData. Writing is refused outright.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CffFont extends FontTable {
    private final CffIndex cffIndex;
    private final CffBlendData blendData;
    private CffReader headerReader;

    /**
     * The header bytes must be consumed before the first openIndex call so that the index reads
     * begin after them.
     */
    public CffFont(BinaryStreamReader reader) {
        this.headerReader = new CffReader(reader);
        readHeaderFields();
        // the first index is read and discarded
        headerReader.openIndex();
        cffIndex = headerReader.openIndex();

        CffDictReader dictReader = new CffDictReader(cffIndex.getData());
        this.blendData = new CffBlendData(dictReader.readDictionaries());
    }

    public boolean hasBlendData() {
        return this.blendData.getBlendValues() != null;
    }

    /**
     * Reads four single bytes in sequence, three as offset sizes and one as a format; the values
     * are dropped, since only the stream advance matters.
     */
    private void readHeaderFields() {
        headerReader.readOffSize();
        headerReader.readOffSize();
        headerReader.readOffSize();
        headerReader.readFormat();
    }

    // not supposed to write CFF yet because no subsetting for CFF is implemented
    @Override
    public void writeTo(BigEndianWriter writer) {
        throw new NotSupportedException3("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }
}
