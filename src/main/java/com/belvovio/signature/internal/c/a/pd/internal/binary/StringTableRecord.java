/*
 * Keeps a list of FontHeader entries and serializes them as a count, a second word that must be
 * zero, and the entries in order. Reading rejects data whose second word is nonzero. Entries can
 * also be appended from FontRecord data, and looked up by name to get their position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tables.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class StringTableRecord extends AbstractMlVisitor {

    private List<FontHeader> _entries;

    public List<FontHeader> getEntries() {
        return this._entries;
    }

    public void setEntries(List<FontHeader> value) {
        this._entries = value;
    }

    public StringTableRecord() {
        this._entries = new ArrayList<FontHeader>();
    }

    /**
     * Returns the index of the new entry, which is the list size before adding, so the first entry
     * gets 0.
     */
    public int addEntry(FontRecord data) {
        List<FontHeader> identifiers = this._entries;
        int index = identifiers.size();
        identifiers.add(new FontHeader(data));
        return index;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        this._entries.clear();
        // A count of zero or less reads no entries.
        short count = reader.readInt16();
        if (reader.readInt16() != 0) throw new CssException("'SttbfFfn' structure is not valid");
        for (int i = 0; i < count; i++) {
            FontHeader header = new FontHeader();
            header.read(reader);
            this._entries.add(header);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        ByteUtils.writeUInt16(writer, this._entries.size());
        ByteUtils.writeUInt16(writer, 0);
        for (FontHeader id : this._entries) {
            id.write(writer);
        }
    }

    /**
     * Scans in list order with StringHelper.equalsName and returns the position that indexOf
     * reports for the first match, or -1 when nothing matches.
     */
    public int indexOfName(String name) {
        for (FontHeader id : this._entries) {
            if (StringHelper.equalsName(id.getName(), name)) {
                return this._entries.indexOf(id);
            }
        }
        return -1;
    }
}
