/*
 * Keeps directory entries in a list indexed by their 32-bit entry id, with entry 0 as the root.
 * findEntry walks sibling links starting from the root's child, and getChildEntry checks each link
 * before it is followed. serialize writes the entries in id order and pads the result to a
 * 512-byte boundary with blank entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DirectoryTree
{
    private final GenericList<DirectoryEntry> entries;
    
    public DirectoryTree() {
        this.entries = new GenericList<DirectoryEntry>();
    }
    
    /**
     * The id is masked to its unsigned 32-bit value and then used as the list index.
     */
    public DirectoryEntry getEntry(final long id) {
        return this.entries.get_Item((int)(id & 0xFFFFFFFFL));
    }
    
    public void setEntry(final long id, final DirectoryEntry value) {
        this.entries.set_Item((int)(id & 0xFFFFFFFFL), value);
    }
    
    public int getCount() {
        return this.entries.size();
    }
    
    public void addEntry(final DirectoryEntry entry) {
        this.entries.addItem(entry);
    }
    
    /**
     * Requires entry 0 to exist. The search covers the root's child and everything reachable
     * through left and right sibling links, depth first with left before right. Names are compared
     * with StringHelper.isEqual, and null is returned when nothing matches.
     */
    public DirectoryEntry findEntry(final String path) {
        final DirectoryEntry child = this.getChildEntry(this.getEntry(0L), this.getEntry(0L).child);
        return child == null ? null : this.findEntryIn(child, path);
    }
    
    private DirectoryEntry findEntryIn(final DirectoryEntry entry, final String path) {
        if (StringHelper.isEqual(entry.name, path)) {
            return entry;
        }
        DirectoryEntry left = this.getChildEntry(entry, entry.leftSibling);
        if (left != null) {
            final DirectoryEntry leftResult = this.findEntryIn(left, path);
            if (leftResult != null) {
                return leftResult;
            }
        }
        left = this.getChildEntry(entry, entry.rightSibling);
        if (left != null) {
            final DirectoryEntry leftResult = this.findEntryIn(left, path);
            if (leftResult != null) {
                return leftResult;
            }
        }
        return null;
    }
    
    /**
     * Returns null for the 4294967295 no-link value, for an id at or past the list end, and for an
     * id that points back at entry itself. The last check stops findEntryIn from recursing forever
     * on a direct self-link.
     */
    public DirectoryEntry getChildEntry(final DirectoryEntry entry, final long id) {
        if (id == 4294967295L || (id & 0xFFFFFFFFL) < 0L || (id & 0xFFFFFFFFL) >= this.entries.size() || entry == this.getEntry(id)) {
            return null;
        }
        return this.getEntry(id);
    }
    
    public MemoryStream2 serialize() {
        final MemoryStream2 stream = new MemoryStream2();
        final BinaryWriter2 writer = new BinaryWriter2(stream, EncodingHelper.getUnicode());
        for (long id = 0L; (id & 0xFFFFFFFFL) < this.entries.size(); ++id) {
            this.getEntry(id).write(writer);
        }
        // Fill the last sector with empty entries.
        final DirectoryEntry empty = new DirectoryEntry();
        // With 128-byte entries, 5 entries (640 bytes) get 3 blank entries to reach 1024 bytes. A
        // length that is already a multiple of 512 adds nothing.
        while (stream.getLength() % 512L != 0L) {
            empty.write(writer);
        }
        return stream;
    }
}
