/*
 * Keeps a list of id/usage entries, each counting as one 1024-unit block, plus a header whose x
 * holds the next free offset and whose y holds a running count. allocate issues a new 16-bit id
 * with its first entry. growUsage, tryExtend and appendBlocks add further entries for an id, while
 * decrementUsage and resetEntryUsage lower the counts. Lookups by id scan from the end, so only
 * the newest entry for an id is changed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.collections.ListUtil;

import java.util.ArrayList;

class ObjectTable
{
    private Coords3 header;
    private DrawingRecord2 owner;
    /**
     * Holds SheetEntry objects in insertion order; each reader casts the elements back.
     */
    private ArrayList entries;
    
    ObjectTable(DrawingRecord2 owner) {
        this.header = new Coords3();
        this.owner = owner;
        this.entries = new ArrayList();
    }
    
    /**
     * Deep-copies the header, the id counter and each entry, replacing this table's entries; owner
     * stays as it was.
     */
    void copyFrom(ObjectTable source) {
        this.header.copyFrom(source.header);
        this.idCounter = source.idCounter;
        this.entries.clear();
        for (int i = 0; i < source.entries.size(); ++i) {
            final SheetEntry entry = (SheetEntry)source.entries.get(i);
            final SheetEntry newEntry = new SheetEntry();
            newEntry.copyFrom(entry);
            ListUtil.add(this.entries, newEntry);
        }
    }
    
    /**
     * Sixteen bytes plus eight per entry, e.g. 3 entries give 40.
     */
    int byteSize() {
        return 16 + 8 * this.entries.size();
    }
    
    Coords3 getHeader() {
        return this.header;
    }
    
    ArrayList getEntries() {
        return this.entries;
    }

    /**
     * Last value issued by allocate; it is kept at full int width while the ids handed out use
     * only its low 16 bits.
     */
    private int idCounter;
    
    int getIdCounter() {
        return this.idCounter;
    }
    
    void setIdCounter(final int value) {
        this.idCounter = value;
    }
    
    /**
     * A negative count returns without touching the header, while a count of zero still recomputes
     * header.x.
     */
    void appendBlocks(final int id, int count) {
        if (count < 0) {
            return;
        }
        while (count-- > 0) {
            final SheetEntry entry = new SheetEntry();
            entry.id = id;
            entry.usage = 0;
            ListUtil.add(this.getEntries(), entry);
        }
        this.getHeader().x = this.nextFreeOffset();
    }
    
    // Offset just past the last 1024-sized block, rounded up to the next block when the header already points further.
    private int nextFreeOffset() {
        int offset = this.entries.size() * 1024 + 1;
        if (offset < this.getHeader().x && (int)Math.ceil((this.getHeader().x - 1) / 1024.0) > this.entries.size()) {
            offset = this.getHeader().x / 1024 + 1;
            offset *= 1024;
            offset++;
        }
        return offset;
    }
    
    /**
     * The id is the low 16 bits of the incremented counter, so a counter going from 65535 to 65536
     * yields id 0. The writer receives header.x minus one.
     */
    ShapeRecordWriter allocate(final ShapeCollection collection, final DrawingRecord2 owner) {
        ++this.idCounter;
        final SheetEntry entry = new SheetEntry();
        entry.id = (this.idCounter & 0x0000FFFF);
        entry.usage = 1;
        ListUtil.add(this.getEntries(), entry);
        this.getHeader().x = this.nextFreeOffset();
        // Both y and z are set to 1 rather than incremented, so any earlier count is discarded.
        this.getHeader().z = 1;
        this.getHeader().y = 1;
        return new ShapeRecordWriter(collection, owner, this.idCounter & 0x0000FFFF, this.getHeader().x - 1);
    }
    
    /**
     * header.y drops by delta even when no entry has this id.
     */
    void decrementUsage(final int id, final int delta) {
        this.getHeader().y -= delta;
        for (int i = this.entries.size() - 1; i >= 0; --i) {
            final SheetEntry entry = (SheetEntry)this.entries.get(i);
            if (entry.id == id) {
                final SheetEntry sheetEntry = entry;
                sheetEntry.usage -= delta;
                break;
            }
        }
    }
    
    /**
     * Unlike decrementUsage, the matching entry's usage is set to 1 whatever delta is; only
     * header.y is lowered by delta.
     */
    void resetEntryUsage(final int id, final int delta) {
        for (int i = this.entries.size() - 1; i >= 0; --i) {
            final SheetEntry entry = (SheetEntry)this.entries.get(i);
            if (entry.id == id) {
                entry.usage = 1;
                break;
            }
        }
        final Coords3 header = this.getHeader();
        header.y -= delta;
    }
    
    // Only the last entry with the given id is checked; a new entry is added when it would fill a block.
    int tryExtend(final int id, final int requested) {
        for (int i = this.entries.size() - 1; i >= 0; --i) {
            final SheetEntry entry = (SheetEntry)this.entries.get(i);
            if (entry.id == id) {
                // Continues only when usage plus requested falls in 1024..2047, e.g. 1000 + 30 =
                // 1030. By contrast 2000 + 100 gives a quotient of 2, and the method returns -1.
                if ((entry.usage + requested) / 1024 != 1) {
                    break;
                }
                final SheetEntry newEntry = new SheetEntry();
                newEntry.id = id;
                newEntry.usage = 1;
                ListUtil.add(this.entries, newEntry);
                // Applies the same rule as nextFreeOffset, but the caller gets the new offset
                // minus one.
                int offset = this.entries.size() * 1024 + 1;
                if (offset < this.getHeader().x && (int)Math.ceil((this.getHeader().x - 1) / 1024.0) > this.entries.size()) {
                    offset = this.getHeader().x / 1024 + 1;
                    offset *= 1024;
                    offset++;
                }
                this.getHeader().x = offset;
                return offset - 1;
            }
        }
        return -1;
    }
    
    /**
     * Returns an offset only when an increase of one spills into a new block. Every other path
     * returns -1 after updating the counts.
     */
    int growUsage(final int id, final int delta) {
        final Coords3 header = this.getHeader();
        header.y += delta;
        for (int i = this.entries.size() - 1; i >= 0; --i) {
            final SheetEntry entry = (SheetEntry)this.entries.get(i);
            if (entry.id == id) {
                if (i == this.entries.size() - 1 && this.getHeader().x / 1024 <= this.entries.size()) {
                    this.getHeader().x = (this.entries.size() + 1) * 1024 + 1;
                }
                entry.usage += delta;
                // A spill means an increase of one took usage to 1025, 2049 and so on. The
                // increment is then undone (1025 back to 1024), and a new entry with usage 1 takes
                // it.
                if (delta != 1 || entry.usage == 1 || entry.usage % 1024 != 1) {
                    break;
                }
                final SheetEntry sheetEntry = entry;
                --sheetEntry.usage;
                final SheetEntry newEntry = new SheetEntry();
                newEntry.id = id;
                newEntry.usage = 1;
                ListUtil.add(this.entries, newEntry);
                int offset = this.entries.size() * 1024 + 1;
                if (offset < this.getHeader().x && (int)Math.ceil((this.getHeader().x - 1) / 1024.0) > this.entries.size()) {
                    offset = this.getHeader().x / 1024 + 1;
                    offset *= 1024;
                    offset++;
                }
                this.getHeader().x = offset;
                // Unlike tryExtend, this returns header.x itself rather than header.x minus one.
                return this.getHeader().x;
            }
        }
        return -1;
    }
}
