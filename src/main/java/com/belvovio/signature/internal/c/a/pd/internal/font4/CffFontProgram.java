/*
 * Reads just enough of a CFF font program to tell whether its top dictionary carries a font
 * matrix. The constructor consumes the header and two indexes in stream order, parses the second
 * index's data into a dictionary, and keeps it as the width source. Writing is refused, so this
 * program can be read but never re-emitted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/*
  Represents a CFF font program.
 */
public class CffFontProgram extends FontProgram2 {
    private CffReader reader;
    private final FontIndex index;
    private final FontDictionary widths;

    public CffFontProgram(BinaryReader reader) {
        // The reader wraps the caller's stream, so every read below advances that shared position.
        this.reader = new CffReader(reader);
        // The header must be consumed first so the index reads start at the right offset.
        this.readHeader();
        // The first index is read and its result dropped; the read is kept only to move the stream
        // past it to the next index.
        this.reader.createIndex();
        this.index = this.reader.createIndex();
        // All entries of the second index are handed to the parser as one byte array, since
        // getData returns the index's whole data block.
        DictParser dictParser = new DictParser(this.index.getData());
        this.widths = new FontDictionary(dictParser.getDictionary());
    }

    public boolean hasWidths() {
        // Returns true only when the parsed dictionary has an entry under the font matrix key; any
        // value list counts, even an empty one.
        return this.widths.getFontMatrix() != null;
    }

    private void readHeader() {
        this.reader.readUInt8();
        this.reader.readUInt8();
        this.reader.readUInt8();
        this.reader.readOffSize();
    }


    @Override
    public void write(BinaryWriter writer) {
        // Always throws, so callers must not route a CFF program through the writing path.
        throw new NotSupportedException3("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }
}
