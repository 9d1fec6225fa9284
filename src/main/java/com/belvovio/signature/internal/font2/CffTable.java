/*
 * Parses the start of a CFF table: the header fields are consumed first, then the data of the
 * second cursor created from the byte reader is parsed as a dictionary into a number list. Writing
 * is not supported and always throws.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;

public class CffTable extends FontTable {

    private ByteReader cffReader;
    private final GlyphTable nameIndex;
    private final NumberListHolder privateDict;

    public CffTable(FontDataReader reader) {
        cffReader = new ByteReader(reader);

        skipHeader();

        // The first cursor's result is discarded; the name index comes from the second
        // createCursor call.
        cffReader.createCursor();
        nameIndex = cffReader.createCursor();

        CffDictParser parser = new CffDictParser(nameIndex.getData());
        privateDict = new NumberListHolder(parser.parse());

    }

    public final boolean hasPrivateDict() {
        return privateDict.getValueList() != null;
    }

    private void skipHeader() {
        cffReader.readFirstByte();
        cffReader.readFirstByte();
        cffReader.readFirstByte();
        cffReader.readSecondByte();
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        throw new NotImplementedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }
}
