/*
 * Reads and writes a list of FlagsRecord2 entries that follows a 16-bit field. On read, the number
 * of entries comes from declaredCount, so setDeclaredCount must run before load. On write, every
 * entry in the list is saved after the field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class EntryList extends AbstractMlVisitor {
    private List<FlagsRecord2> entries;
    private int declaredCount;

    public List<FlagsRecord2> getEntries() {
        return entries;
    }

    public int getDeclaredCount() {
        return declaredCount;
    }

    public void setDeclaredCount(int arg) {
        declaredCount = arg;
    }

    public EntryList() {
        entries = new ArrayList<FlagsRecord2>();
        declaredCount = 0;
    }

    @Override
    protected void read(BinaryReader i) {
        i.readUInt16(); // stored value is not used; the count comes from setDeclaredCount
        // Only the low 16 bits of the declared count are used. A count of 65537 reads one entry,
        // -1 reads 65535 entries and zero reads none.
        int count = declaredCount & 0xFFFF;
        for (int j = count; j > 0; j--) {
            FlagsRecord2 entry = new FlagsRecord2();
            entry.load(i);
            // Entries are appended, so a second load into the same instance keeps the entries
            // already there.
            entries.add(entry);
        }
    }

    @Override
    protected void write(BinaryWriter2 o) {
        o.writeUInt16(4);
        for (FlagsRecord2 entry : entries) {
            entry.save(o);
        }
    }
}
