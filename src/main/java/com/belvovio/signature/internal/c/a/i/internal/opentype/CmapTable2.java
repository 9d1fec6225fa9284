/*
 * Holds the character-to-glyph mapping subtables, grouped in a dictionary under a
 * "platform_encoding" key, so one key can hold several entries. parse reads the encoding records
 * and builds a subtable object for each supported format. getSubtables and getEncodingRecords
 * expose the entries, and getTag picks and caches one preferred Unicode subtable. When isTopLevel
 * is set, writeTable rebuilds the whole table from the entries instead of delegating to the base
 * class; removeSubtable sets that flag so a removal is written out. applyToSubtables and
 * applyOffsetToSubtables pass adjustments to the subtables through a visitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

public class CmapTable2 extends TableRecord2 {
    static final String TABLE_TAG = "cmap";
    static final String TAG = "cmap";
    /**
     * This is the pattern for buildKey: platform 3 with encoding 1 gives the key "3_1".
     */
    private String keyFormat = "{0}_{1}";
    private Dictionary<String, List<SubtableEntry>> subtablesByKey = new Dictionary();
    /**
     * Cache for getTag. It stays null until a preferred subtable is found, and removeSubtable
     * clears it when its pair is removed.
     */
    private CmapSubtable2 unicodeSubtable = null;

    /**
     * Builds a table for writing with three empty format 4 entries for the pairs 0/3, 1/0 and 3/1.
     * These are the same pairs that visitPreferredSubtables selects.
     */
    CmapTable2(OpenTypeFont font, TrueTypeFont ttf) {
        super(font, ttf);
        addSubtable(0, 3, 4);
        addSubtable(1, 0, 4);
        addSubtable(3, 1, 4);
    }

    /**
     * An existing key keeps its list and the new entry is appended, so adding a pair twice leaves
     * two entries under one key.
     */
    void addSubtable(int platformId, int encodingId, int format) {
        SubtableEntry entry = new SubtableEntry(platformId, encodingId, format, this);
        String subtableKey = buildKey(platformId, encodingId);
        if (!this.subtablesByKey.containsKey(subtableKey)) {
            this.subtablesByKey.set_Item(subtableKey, new List());
        }

        ((List)this.subtablesByKey.get_Item(subtableKey)).addItem(entry);
    }

    CmapTable2(FontSource3 source, long offset, long length, long uniqueId) {
        super(source, offset, length, uniqueId);
    }

    public static String getTag31() {
        return "cmap";
    }

    /**
     * Returns the subtables in the order their entries were added to the key, or an empty array
     * when the pair is absent.
     */
    public CmapSubtable2[] getSubtables(int platformId, int encodingId) {
        this.ensureLoaded();
        String subtableKey = buildKey(platformId, encodingId);
        if (!this.subtablesByKey.containsKey(subtableKey)) {
            return new CmapSubtable2[0];
        } else {
            SubtableEntry[] entries = (SubtableEntry[])((List)this.subtablesByKey.get_Item(subtableKey)).toArray(new SubtableEntry[0]);
            List subtables = new List();
            SubtableEntry[] entry = entries;
            int count = entries.length;

            for(int index = 0; index < count; ++index) {
                SubtableEntry subtableEntry = entry[index];
                subtables.addItem(subtableEntry.subtable);
            }

            return (CmapSubtable2[])subtables.toArray(new CmapSubtable2[0]);
        }
    }

    /**
     * Builds a ranked list while scanning the entries. Platform 0 encoding 4 goes to the front and
     * other platform 0 encodings to the back, and platform 2 goes to the back. Platform 3
     * encodings 0 and 10 go to the front and end the scan, while 1 and 4 go to the back. Platform
     * 1, any other platform and any other platform 3 encoding are skipped. If 3/1 is seen before
     * 0/4, the list becomes [0/4, 3/1] and 0/4 is cached and returned.
     */
    public CmapSubtable2 getTag() {
        this.ensureLoaded();
        if (this.unicodeSubtable != null) {
            return this.unicodeSubtable;
        } else {
            List subtables = new List();
            // set once a platform 3 subtable with encoding 0 or 10 is found; that ends the search
            boolean addAtStart = false;
            Iterator keys = this.subtablesByKey.getKeys().iterator();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                Iterator entries = ((List)this.subtablesByKey.get_Item(key)).iterator();

                while(entries.hasNext()) {
                    SubtableEntry entry = (SubtableEntry)entries.next();
                    CmapSubtable2 subtable = entry.subtable;
                    switch(subtable.getPlatformId()) {
                        case 0:
                            switch(subtable.getEncodingId()) {
                                case 4:
                                    subtables.insertItem(0, subtable);
                                    break;
                                default:
                                    subtables.addItem(subtable);
                            }
                            break;
                        case 1:
                        default:
                            break;
                        case 2:
                            subtables.addItem(subtable);
                            break;
                        case 3:
                            // The mask keeps the low 16 bits of the encoding id before each
                            // comparison.
                            if ((subtable.getEncodingId() & '\uffff') == 0) {
                                subtables.insertItem(0, subtable);
                                addAtStart = true;
                            } else if ((subtable.getEncodingId() & '\uffff') == 1) {
                                subtables.addItem(subtable);
                            } else if ((subtable.getEncodingId() & '\uffff') == 10) {
                                subtables.insertItem(0, subtable);
                                addAtStart = true;
                            } else if ((subtable.getEncodingId() & '\uffff') == 4) {
                                subtables.addItem(subtable);
                            }
                    }

                    if (addAtStart) {
                        break;
                    }
                }

                if (addAtStart) {
                    break;
                }
            }

            // When nothing qualifies, the cache stays null, so null is returned and the next call
            // scans again.
            if (subtables.size() > 0) {
                this.unicodeSubtable = (CmapSubtable2)subtables.get_Item(0);
            }

            return this.unicodeSubtable;
        }
    }

    /**
     * Only the 0/3, 1/0 and 3/1 entries receive adjust, with delta and currentLocaSize passed
     * unchanged.
     */
    void applyToSubtables(final long delta, final long currentLocaSize) {
        this.visitPreferredSubtables(new SubtableVisitor() {
            @Override
            public void visit(CmapSubtable2 subtable) {
                subtable.adjust(delta, currentLocaSize);
            }
        });
    }

    /**
     * Unlike applyToSubtables, every entry under every key receives the offset.
     */
    void applyOffsetToSubtables(final long targetOffset) {
        this.visitAllSubtables(new SubtableVisitor() {
            @Override
            public void visit(CmapSubtable2 subtable) {
                subtable.applyOffset(targetOffset);
            }
        });
    }

    @Override
    void load(FontDataReader reader) {
        super.load(reader);
    }

    @Override
    void parse(FontDataReader reader) {
        super.parse(reader);
        // Records are read only when isTopLevel is false; otherwise nothing beyond the base class
        // parse happens.
        if (!this.isTopLevel()) {
            reader.seek(this.getOffset() & 4294967295L);
            // Skips the version field; only the record count that follows is used.
            reader.readUShort();
            int subtableCount = reader.readUShort() & '\uffff';

            for(int i = 0; i < (subtableCount & '\uffff'); ++i) {
                int encodingPlatformId = reader.readUShort() & '\uffff';
                int encodingId = reader.readUShort() & '\uffff';
                // Each 8-byte record holds a platform, an encoding and a 32-bit offset counted
                // from the start of this table.
                long offset = (long)reader.readUInt32() & 4294967295L;
                // The record position is saved so the reader can return to the record array after
                // visiting the subtable.
                long currentPosition = reader.getPosition();
                reader.seek((this.getOffset() & 4294967295L) + (offset & 4294967295L));
                int format = reader.readUShort() & '\uffff';
                // Formats above 6 carry one more ushort after the format, and it is skipped before
                // the subtable loader reads.
                if ((format & '\uffff') > 6) {
                    reader.readUShort();
                }

                CmapSubtable2 subtable = null;
                // Formats not listed here, such as 14, create no subtable and leave no entry for
                // their record.
                switch(format) {
                    case 0:
                        subtable = new ByteCmapSubtable(encodingPlatformId, encodingId, this);
                        break;
                    case 2:
                        subtable = new SegmentCmapSubtable(encodingPlatformId, encodingId, this);
                        break;
                    case 4:
                        subtable = new CmapFormat4Subtable(encodingPlatformId, encodingId, this);
                        break;
                    case 6:
                        subtable = new CmapFormat6Subtable(encodingPlatformId, encodingId, this);
                        break;
                    case 8:
                        subtable = new CmapFormat12Subtable(encodingPlatformId, encodingId, this);
                        break;
                    case 10:
                        subtable = new TrimmedCmapSubtable(encodingPlatformId, encodingId, this);
                        break;
                    case 12:
                        subtable = new GroupCmapSubtable(encodingPlatformId, encodingId, this);
                }

                if (subtable != null) {
                    // The subtable loads itself with the reader just past the format field, or
                    // past the extra ushort for formats above 6.
                    subtable.load(reader);
                    // The entry constructor makes a placeholder format 4 subtable, which
                    // setSubtable replaces with the one just loaded.
                    SubtableEntry entry = new SubtableEntry(encodingPlatformId, encodingId, format & '\uffff', this);
                    entry.setSubtable((CmapSubtable2)subtable);
                    String subtableKey = buildKey(encodingPlatformId, encodingId);
                    if (!this.subtablesByKey.containsKey(subtableKey)) {
                        this.subtablesByKey.set_Item(subtableKey, new List());
                    }

                    ((List)this.subtablesByKey.get_Item(subtableKey)).addItem(entry);
                }

                // Without this seek, the next record would be read from inside the subtable data.
                reader.seek(currentPosition);
            }
        }

    }

    @Override
    void writeTable(byte[][] bytes, long[] length, long[] checkSum) {
        // When isTopLevel is false, the base class writes the stored bytes unchanged.
        if (this.isTopLevel()) {
            MemoryStream mem = new MemoryStream();

            try {
                FontDataWriter2 writer = new FontDataWriter2(mem, true);

                try {
                    List subtableList = new List();
                    // Copying into a SortedList makes the keys come out in that list's order,
                    // whatever the dictionary order is. Entries within a key keep their insertion
                    // order.
                    SortedList subtableMap = new SortedList();
                    Iterator keys = this.subtablesByKey.getKeys().iterator();

                    while(keys.hasNext()) {
                        String key = (String)keys.next();
                        subtableMap.addItem(key, this.subtablesByKey.get_Item(key));
                    }

                    keys = subtableMap.getKeys().iterator();

                    while(keys.hasNext()) {
                        String key = (String)keys.next();
                        Iterator keyEntries = ((List)subtableMap.get_Item(key)).iterator();

                        while(keyEntries.hasNext()) {
                            subtableList.addItem((SubtableEntry)keyEntries.next());
                        }
                    }

                    SubtableEntry[] entries = (SubtableEntry[])subtableList.toArray(new SubtableEntry[0]);
                    // The header holds version 0 and the number of records, 4 bytes in all,
                    // followed by 8 bytes per record.
                    writer.writeUShort(0);
                    writer.writeUShort(entries.length);
                    int offsetInternal = 0;

                    int i;
                    for(i = 0; i < entries.length; ++i) {
                        // serialize must run before the offset is written and summed, because it
                        // fills both the data bytes and the value stored in offset.
                        entries[i].serialize();
                        writer.writeUShort(entries[i].getPlatformId());
                        writer.writeUShort(entries[i].getEncodingId());
                        // The first subtable starts right after the record array. With 3 entries
                        // it is at 4 + 3 * 8 = 28, and if its serialized offset value is 262, the
                        // second starts at 290.
                        writer.writeUInt32Unsigned(4 + entries.length * 8 + offsetInternal);
                        // The value serialize leaves in offset is added to the running total, so
                        // it acts as the byte length of that entry's data.
                        offsetInternal = (int)((long)offsetInternal + (entries[i].offset & 4294967295L));
                    }

                    // Data blocks follow in the same order as the records, so each recorded offset
                    // points at its own block.
                    for(i = 0; i < entries.length; ++i) {
                        writer.writeBytes(entries[i].data);
                    }

                    this.writeTableData(writer, mem, bytes, length, checkSum);
                } finally {
                    // The writer is disposed before the stream it writes into.
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (mem != null) {
                    mem.dispose();
                }

            }
        } else {
            super.writeTable(bytes, length, checkSum);
        }

    }

    private String buildKey(int platformId, int encodingId) {
        return StringFormatter.format(this.keyFormat, new Object[]{platformId, encodingId});
    }

    /**
     * Removes every entry under the pair's key and returns false when the pair has none. Marking
     * the table top-level makes writeTable rebuild it without the pair.
     */
    boolean removeSubtable(int platformId, int encodingId) {
        String subtableKey = buildKey(platformId, encodingId);
        if (!this.subtablesByKey.containsKey(subtableKey)) {
            return false;
        } else {
            this.subtablesByKey.removeItemByKey(subtableKey);
            // The cached getTag result is dropped if it belonged to the removed pair, so the next
            // getTag call scans again.
            if (this.unicodeSubtable != null && this.unicodeSubtable.getPlatformId() == platformId && this.unicodeSubtable.getEncodingId() == encodingId) {
                this.unicodeSubtable = null;
            }

            this.setTopLevel(true);
            return true;
        }
    }

    /**
     * Flattens all keys into one array, so a pair with several entries appears several times. The
     * order follows the dictionary's key iteration.
     */
    public EncodingRecord[] getEncodingRecords() {
        this.ensureLoaded();
        List encodingRecords = new List();
        Iterator keys = this.subtablesByKey.getKeys().iterator();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            Iterator entries = ((List)this.subtablesByKey.get_Item(key)).iterator();

            while(entries.hasNext()) {
                SubtableEntry entry = (SubtableEntry)entries.next();
                encodingRecords.addItem(entry);
            }
        }

        return (EncodingRecord[])encodingRecords.toArray(new EncodingRecord[0]);
    }

    private void visitPreferredSubtables(CmapTable2.SubtableVisitor visitor) {
        Iterator keys = this.subtablesByKey.getKeys().iterator();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            Iterator entries = ((List)this.subtablesByKey.get_Item(key)).iterator();

            while(entries.hasNext()) {
                SubtableEntry entry = (SubtableEntry)entries.next();
                if (entry.getPlatformId() == 0 && entry.getEncodingId() == 3 || entry.getPlatformId() == 1 && entry.getEncodingId() == 0 || entry.getPlatformId() == 3 && entry.getEncodingId() == 1) {
                    visitor.visit(entry.subtable);
                }
            }
        }
    }

    private void visitAllSubtables(CmapTable2.SubtableVisitor visitor) {
        Iterator keys = this.subtablesByKey.getKeys().iterator();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            Iterator entries = ((List)this.subtablesByKey.get_Item(key)).iterator();

            while(entries.hasNext()) {
                SubtableEntry entry = (SubtableEntry)entries.next();
                visitor.visit(entry.subtable);
            }
        }
    }

    /**
     * Pairs an encoding record with its subtable. serialize fills data and offset, and writeTable
     * reads them.
     */
    static class SubtableEntry extends CmapTable2.EncodingRecord {
        public CmapSubtable2 subtable;
        public byte[] data;
        public long offset;

        public SubtableEntry(int platformId, int encodingId, int format, CmapTable2 cmap) {
            super(platformId, encodingId, format);
            // Every entry starts with a format 4 subtable, whatever format is passed; parse
            // replaces it through setSubtable.
            this.subtable = new CmapFormat4Subtable(platformId, encodingId, cmap);
        }

        public void serialize() {
            if (this.subtable instanceof CmapFormat4Subtable) {
                // Only format 4 subtables get this entry as their listener before serializing.
                this.subtable.setListener(this);
            }

            // The single-element arrays act as out parameters: serialize writes into them, and the
            // results are copied back into data and offset.
            byte[][] tempBytes = new byte[][]{this.data};
            long[] tempOffset = new long[]{this.offset};
            this.subtable.serialize(tempBytes, tempOffset);
            this.data = tempBytes[0];
            this.offset = tempOffset[0];
        }

        public void setSubtable(CmapSubtable2 subtable) {
            this.subtable = subtable;
        }
    }

    /**
     * Callback type for the visit methods. beginVisit and endVisit run visit through
     * AsyncDispatcher as a begin/end pair, so endVisit takes the result that beginVisit returned.
     */
    private abstract static class SubtableVisitor extends MulticastDelegate {
        public abstract void visit(CmapSubtable2 subtable);

        public final IAsyncResult beginVisit(final CmapSubtable2 subtable, AsyncCallback callback, Object state) {
            return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state) {
                @Override
                public void invoke() {
                    SubtableVisitor.this.visit(subtable);
                }
            });
        }

        public final void endVisit(IAsyncResult result) {
            AsyncDispatcher.endInvoke(this, result);
        }
    }

    /**
     * Platform, encoding and format are set at construction and have only getters.
     */
    public abstract static class EncodingRecord {
        private int platformId;
        private int encodingId;
        private int format;

        EncodingRecord(int platformId, int encodingId, int format) {
            this.platformId = platformId;
            this.encodingId = encodingId;
            this.format = format;
        }

        public int getPlatformId() {
            return this.platformId;
        }

        public int getEncodingId() {
            return this.encodingId;
        }

        public int getFormat() {
            return this.format;
        }
    }
}
