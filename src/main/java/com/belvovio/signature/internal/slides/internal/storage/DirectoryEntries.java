package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 * Represents directory entries.
 */
public class DirectoryEntries {
    private final List<DirectoryEntry> entries;

    /**
     * Creates an instance of DirectoryEntries.
     */
    public DirectoryEntries() {
        this.entries = new List<DirectoryEntry>();
    }

    /**
     * Gets the entries.
     *
     * @param entryIndex The index of entry.
     * @return The entry.
     */
    public final DirectoryEntry getEntry(long entryIndex) {
        return this.entries.get_Item((int) entryIndex);
    }

    /**
     * Gets the entry count.
     *
     * @return The entry.
     */
    public final int getCount() {
        return this.entries.size();
    }

    /**
     * Adds new entry.
     *
     * @param entry The adding entry.
     */
    public final void addEntry(DirectoryEntry entry) {
        this.entries.addItem(entry);
    }

    /**
     * Gets the sibling entry.
     *
     * @param entry   The entry which sibling will returned.
     * @param siblingId The sibling ID.
     * @return The sibling entry.
     */
    public final DirectoryEntry getSiblingEntry(DirectoryEntry entry, long siblingId) {
        // 0xFFFFFFFF means no sibling.
        if ((siblingId & 0xffffffffL) == 0xffffffffL) {
            return null;
        }
        if ((siblingId & 0xffffffffL) < 0 || (siblingId & 0xffffffffL) >= this.entries.size()) {
            return null;
        }
        // A self-reference returns null so that tree walks cannot loop on one entry.
        if (entry == getEntry(siblingId)) {
            return null;
        }
        return getEntry(siblingId);
    }

    /**
     * Converts directory entries to stream.
     *
     * @return The stream.
     */
    public final MemoryStream2 toStream() {
        MemoryStream2 result = new MemoryStream2();
        BinaryWriter writer = new BinaryWriter(result, Encoding2.getUnicode());

        for (long i = 0; (i & 0xffffffffl) < this.entries.size(); i += 1) {
            getEntry(i).write(writer);
        }

        // Pad with empty entries up to a sector boundary.
        DirectoryEntry tempDirectoryEntry = new DirectoryEntry();
        // 128-byte entries fit 4 per sector; e.g. 5 entries (640 bytes) get 3 padding entries,
        // making 1024. With no entries, nothing is written.
        while ((result.getLength() % 512) != 0) {
            tempDirectoryEntry.write(writer);
        }

        return result;
    }
}
