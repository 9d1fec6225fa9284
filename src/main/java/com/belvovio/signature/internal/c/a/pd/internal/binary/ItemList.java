/*
 * Holds a counted list of SprmEntry records whose total byte length must be supplied from outside.
 * read takes a 16-bit count and then parses entries until the stream reaches the start position
 * plus getLength, so setLength must be called before reading. write emits the count, unless
 * compact is set, followed by the entries. updateLength recomputes the length from the current
 * entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import java.util.ArrayList;
import java.util.List;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class ItemList extends AbstractMlVisitor
{
    private List<SprmEntry> items;
    /**
     * When this is true, write leaves out the leading 16-bit count, so the output is two bytes
     * shorter than the length updateLength reports.
     */
    public boolean compact;
    private int printAndWrite;
    private int length;
    
    public List<SprmEntry> getItems() {
        return this.items;
    }
    
    public int getCount() {
        return this.printAndWrite;
    }
    
    public void setCount(final int value) {
        this.printAndWrite = value;
    }
    
    public int getLength() {
        return this.length;
    }
    
    public void setLength(final int value) {
        this.length = value;
    }
    
    public ItemList() {
        this.items = new ArrayList<SprmEntry>();
        this.compact = false;
    }
    
    @Override
    protected void read(final BinaryReader pReader) {
        // The end is measured from before the count, so the length includes the two count bytes.
        // With a length of 0 or 2, no entries are read.
        final long endPosition = pReader.getStream().getPosition() + this.getLength();
        // The stored count is never checked against the entries parsed; only the loop decides how
        // many entries are read.
        this.printAndWrite = ByteUtils.readUInt16(pReader);
        while (pReader.getStream().getPosition() < endPosition) {
            final SprmEntry entry = new SprmEntry();
            // Each entry is read whole, so an entry that crosses endPosition leaves the stream
            // past that point.
            entry.readFrom(pReader);
            this.items.add(entry);
        }
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        if (!this.compact) {
            ByteUtils.writeUInt16(pWriter, this.printAndWrite);
        }
        for (final SprmEntry entry : this.items) {
            entry.writeTo(pWriter);
        }
    }
    
    @Override
    public boolean equals(final Object obj) {
        final ItemList cast = TypeConverter.cast(obj, ItemList.class);
        // Any object that is not an ItemList, and null, compares as unequal.
        if (cast == null) {
            return false;
        }
        // The compact flag is not part of the comparison.
        if (this.printAndWrite != cast.printAndWrite) {
            return false;
        }
        if (this.length != cast.length) {
            return false;
        }
        if (this.items.size() != cast.items.size()) {
            return false;
        }
        // Entries are compared in order, position by position, with SprmEntry.equals.
        for (int i = 0; i < this.items.size(); ++i) {
            if (!this.items.get(i).equals(cast.items.get(i))) {
                return false;
            }
        }
        return true;
    }
    
    public void updateLength() {
        // Starts at 2 to cover the count word. Example: entries of size 3 and 5 give a length of
        // 10.
        this.length = 2;
        for (final SprmEntry entry : this.items) {
            this.setLength(this.length + entry.getSize());
        }
    }
}
