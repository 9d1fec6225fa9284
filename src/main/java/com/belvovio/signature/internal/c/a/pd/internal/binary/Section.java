/*
 * Reads an info record, a 16-bit size, an entry list and a pair record, in that order, and writes
 * them back in the same order. The entry list's count comes from the info record's offset value,
 * which is set just before the list loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class Section extends AbstractMlVisitor {
    private DocumentInfoRecord info = new DocumentInfoRecord();

    public EntryList getEntries() {
        return entries;
    }

    public void setEntries(EntryList arg) {
        entries = arg;
    }

    public DocumentInfoRecord getInfo() {
        return info;
    }

    public void setInfo(DocumentInfoRecord arg) {
        info = arg;
    }

    private short size;
    private EntryList entries = new EntryList();
    private PairRecord2 pair = new PairRecord2();

    public short getSize() {
        return size;
    }

    public void setSize(short arg) {
        size = arg;
    }

    @Override
    protected void read(BinaryReader i) {
        info.load(i);
        setSize(i.readInt16());
        // Must come after info.load and before entries.load, because EntryList reads exactly as
        // many entries as its declared count, using only the low 16 bits.
        entries.setDeclaredCount(info.getOffset());
        entries.load(i);
        pair.load(i);
    }

    @Override
    protected void write(BinaryWriter2 o) {
        info.save(o);
        o.writeUInt16(size);
        entries.save(o);
        pair.save(o);
    }
}
