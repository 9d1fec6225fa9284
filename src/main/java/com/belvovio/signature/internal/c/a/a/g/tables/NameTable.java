/*
 * Keeps a font's name records, each keyed by platform, encoding, language and name ID, in a sorted
 * list, plus an index from name ID to the records sharing that ID. read parses the record
 * directory and string pool from the source, choosing a text encoding per platform. write, for
 * font-built tables, first adds any missing Mac and Windows names 1 to 6, then emits the header,
 * one 12-byte entry per record and the string pool. setName replaces both the Windows and Mac
 * records for an ID and then fires recordChanged, which RecordChangeEvent connects to the
 * subscribers of changeEvent.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.ext.port.core.engine.logging.TraceLog;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.rendering.NameObject;
import com.belvovio.signature.internal.rendering.RuntimeSettings;
import com.belvovio.signature.internal.ext.port.core.runtime.EventBase;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Comparator;
import java.util.Iterator;

public class NameTable extends FontTable
{
    /**
     * Change arguments carrying the name ID passed to setName.
     */
    public static class NameIdArgs extends Sentinel
    {
        public int nameId;
        
        public NameIdArgs(final int nameId) {
            this.nameId = nameId;
        }
    }

    /**
     * Sorted by RecordComparer; write iterates it twice in this same order.
     */
    private RecordList records;
    /**
     * Despite its name, keyed by name ID; each list holds at most one record per full key, and a
     * list always has at least one record once created.
     */
    private FontIndex recordsByPlatform;
    /**
     * Set by RecordChangeEvent when changeEvent is constructed; setName raises it.
     */
    TypedHandler recordChanged;
    public final EventBase<TypedHandler> changeEvent;
    
    public NameTable(final FontTables font, final TrueTypeFont fontFile) {
        super(font, fontFile);
        this.changeEvent = new RecordChangeEvent(this);
        this.records = new RecordList();
        this.recordsByPlatform = new FontIndex();
    }
    
    /**
     * Records stays null here until read creates it, so read must run before records are added or
     * the table is written.
     */
    public NameTable(final RenderContext2 source, final long tableIndex, final long offset, final long length) {
        super(source, tableIndex, offset, length);
        this.changeEvent = new RecordChangeEvent(this);
        this.recordsByPlatform = new FontIndex();
    }
    
    @Override
    public void read(final BinaryReader br) {
        br.setPosition(this.getOffset() & 0xFFFFFFFFL);
        // The first header field is skipped; the next two are the record count and the offset of
        // the string pool from the table start.
        br.readUInt16();
        final int numEntries = br.readUInt16();
        this.records = new RecordList();
        final int stringStart = br.readUInt16();
        for (int i = 0; i < (numEntries & 0xFFFF); ++i) {
            final NameRecord name = new NameRecord();
            name.platformId = br.readUInt16();
            name.encodingId = br.readUInt16();
            name.languageId = br.readUInt16();
            name.nameId = br.readUInt16();
            final int namelen = br.readUInt16() & 0xFFFF;
            final int nameOffset = br.readUInt16() & 0xFFFF;
            // ISO-8859-1 is kept for Mac records other than encoding 2 and for platform 2
            // encodings other than 0, 1 and 2.
            String encoding = "ISO-8859-1";
            if ((name.platformId & 0xFFFF) == 0) {
                encoding = "utf-16be";
            }
            else if ((name.platformId & 0xFFFF) == 1) {
                if ((name.encodingId & 0xFFFF) == 2) {
                    encoding = "big5";
                }
            }
            else if ((name.platformId & 0xFFFF) == 3) {
                if ((name.encodingId & 0xFFFF) == 4) {
                    encoding = "big5";
                }
                else {
                    encoding = "utf-16be";
                }
            }
            else if ((name.platformId & 0xFFFF) == 2) {
                if ((name.encodingId & 0xFFFF) == 0) {
                    encoding = "us-ascii";
                }
                else if ((name.encodingId & 0xFFFF) == 1) {
                    encoding = "ISO-10646-UCS-2";
                }
                else if ((name.encodingId & 0xFFFF) == 2) {
                    encoding = "ISO-8859-1";
                }
            }
            else {
                TraceLog.write(StringUtils.format("could not read names for {0} platform", new Object[] { name.platformId }));
                // All six fields of the entry were already read, so skipping still leaves the
                // reader at the next directory entry.
                continue;
            }
            // The directory position is saved so that after jumping to the string the loop resumes
            // at the next entry.
            final long oldPos = br.getPosition();
            // string data starts after the record directory
            br.setPosition(((this.getOffset() & 0xFFFFFFFFL) + (stringStart & 0xFFFF) & 0xFFFFFFFFL) + nameOffset & 0xFFFFFFFFL);
            // For example, table offset 1000, pool offset 30 and name offset 8 read the string
            // from 1038.
            name.value = br.readString(namelen, encoding, true);
            // replace is true, so a later entry with the same four IDs supersedes an earlier one.
            this.putRecord(name, true);
            br.setPosition(oldPos);
        }
        super.read(br);
    }
    
    @Override
    public void write(final byte[][] data, final long[] length, final long[] chk) {
        if (this.isFromFont()) {
            final MemoryStream2 ms = new MemoryStream2();
            try {
                final BinaryWriter bw = new BinaryWriter(ms, true);
                try {
                    // The family prefers name 4, then name 1, and otherwise a freshly generated
                    // key string.
                    String family = this.getName(4);
                    if (family == null) {
                        family = this.getName(1);
                    }
                    if (family == null) {
                        family = DescriptorKey.newKey().toString();
                    }
                    // replace is false, so names already present keep their values and only the
                    // missing ones get the defaults.
                    this.addMacName(1, family, false);
                    this.addMacName(2, "Regular", false);
                    this.addMacName(3, family, false);
                    this.addMacName(4, family, false);
                    this.addMacName(5, "Version 1.1", false);
                    this.addMacName(6, family, false);
                    this.addWindowsName(1, family, false);
                    this.addWindowsName(2, "Regular", false);
                    this.addWindowsName(3, family, false);
                    this.addWindowsName(4, family, false);
                    this.addWindowsName(5, "Version 1.1", false);
                    this.addWindowsName(6, family, false);
                    bw.writeUShort(0);
                    bw.writeUShort(this.records.size() & 0xFFFF);
                    // Running offset into the string pool; it advances by exactly the bytes the
                    // second pass writes, which keeps every directory offset matched to its
                    // string.
                    int stringPos = 0;
                    // 12 bytes per record plus the 6 byte header
                    bw.writeUShort(12 * this.records.size() + 6 & 0xFFFF);
                    final Iterator iterator = this.records.getKeys().getIterator();
                    try {
                        while (iterator.hasNext()) {
                            final NameRecord tempVar = (NameRecord)iterator.next();
                            final NameRecord record = (NameRecord)this.records.get((Object)tempVar);
                            bw.writeUShort(record.platformId);
                            bw.writeUShort(record.encodingId);
                            bw.writeUShort(record.languageId);
                            bw.writeUShort(record.nameId);
                            // Windows strings take two bytes per char, so "Bold" is 8 bytes; Mac
                            // strings count one byte per char, and other platforms get no bytes.
                            if ((record.platformId & 0xFFFF) == 3) {
                                bw.writeUShort(record.value.length() * 2 & 0xFFFF);
                                bw.writeUShort(stringPos & 0xFFFF);
                                stringPos += record.value.length() * 2;
                            }
                            else {
                                final int len = (record.platformId & 0xFFFF) == 1 ? record.value.length() : 0;
                                bw.writeUShort(len & 0xFFFF);
                                bw.writeUShort(stringPos & 0xFFFF);
                                stringPos += len;
                            }
                        }
                    }
                    finally {
                        if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable)iterator).dispose();
                        }
                    }
                    final Iterator iterator2 = this.records.getKeys().getIterator();
                    try {
                        while (iterator2.hasNext()) {
                            final NameRecord tempVar2 = (NameRecord)iterator2.next();
                            final NameRecord record = (NameRecord)this.records.get((Object)tempVar2);
                            if ((record.platformId & 0xFFFF) == 3) {
                                bw.writeEncodedString(record.value, "utf-16be");
                            }
                            else {
                                // Records of other platforms write no string, matching the zero
                                // length given to them in the directory.
                                if ((record.platformId & 0xFFFF) != 1) {
                                    continue;
                                }
                                bw.writeEncodedString(record.value, "ASCII");
                            }
                        }
                    }
                    finally {
                        if (TypeUtils.isInstanceOf(iterator2, Disposable.class)) {
                            ((Disposable)iterator2).dispose();
                        }
                    }
                    this.finish(bw, ms, data, length, chk);
                }
                finally {
                    if (bw != null) {
                        bw.dispose();
                    }
                }
            }
            finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
        else {
            super.write(data, length, chk);
        }
    }
    
    private void addWindowsName(final int nameId, final String value, final boolean replace) {
        // Windows platform 3, encoding 1, language 1033 (US English in Windows language IDs).
        this.addRecord(1033, nameId, 3, 1, value, replace);
    }
    
    private void addMacName(final int nameId, final String value, final boolean replace) {
        // Mac platform 1, encoding 0, language 0.
        this.addRecord(0, nameId, 1, 0, value, replace);
    }
    
    private void addRecord(final int language, final int nameId, final int platformId, final int encodingId, final String value, final boolean replace) {
        final NameRecord record = new NameRecord();
        record.languageId = (language & 0xFFFF);
        record.nameId = (nameId & 0xFFFF);
        record.platformId = (platformId & 0xFFFF);
        record.encodingId = (encodingId & 0xFFFF);
        record.value = value;
        this.putRecord(record, replace);
    }
    
    /**
     * With replace false an existing record with the same four IDs stays in the sorted list. In
     * the name ID index a matching entry is removed and the new record appended, so each list
     * keeps one record per key, with the newest at the end.
     */
    private void putRecord(final NameRecord record, final boolean replace) {
        if (this.records.contains(record)) {
            if (replace) {
                this.records.remove(record);
                this.records.add(record);
            }
        }
        else {
            this.records.add(record);
        }
        if (!this.recordsByPlatform.containsKey(record.nameId)) {
            this.recordsByPlatform.put(Integer.valueOf(record.nameId), new ItemList());
        }
        final ItemList list = (ItemList)this.recordsByPlatform.get(Integer.valueOf(record.nameId));
        // Integer.MIN_VALUE marks that no matching entry was found in the list.
        int recordToReplace = Integer.MIN_VALUE;
        for (int i = 0; i < list.size(); ++i) {
            final NameRecord checkRecord = (NameRecord)list.get_Item(i);
            if (checkRecord.platformId == record.platformId && checkRecord.nameId == record.nameId && checkRecord.languageId == record.languageId && checkRecord.encodingId == record.encodingId) {
                recordToReplace = i;
                break;
            }
        }
        if (recordToReplace != Integer.MIN_VALUE) {
            list.removeAt(recordToReplace);
        }
        list.addItem(record);
    }
    
    /**
     * Returns null when no record has this ID; otherwise collects the value and language of every
     * record on the runtime platform, which may leave the result empty.
     */
    public final NameObject getNames(final int id) {
        if (!this.recordsByPlatform.containsKey(id & 0xFFFF)) {
            return null;
        }
        final NameObject result = new NameObject();
        final Iterator iterator = ((ItemList)this.recordsByPlatform.get(Integer.valueOf(id & 0xFFFF))).getIterator();
        try {
            while (iterator.hasNext()) {
                final NameRecord name = (NameRecord)iterator.next();
                if ((name.platformId & 0xFFFF) == RuntimeSettings.getInstance().getPlatformId()) {
                    result.add(name.value, name.languageId & 0xFFFF);
                }
            }
        }
        finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return result;
    }
    
    /**
     * Both the Windows and Mac records are replaced before subscribers are told, so handlers see
     * the new value on either platform.
     */
    public final void setName(final int id, final String value) {
        this.addWindowsName(id & 0xFFFF, value, true);
        this.addMacName(id & 0xFFFF, value, true);
        if (this.recordChanged != null) {
            this.recordChanged.handle(this, new NameIdArgs(id));
        }
    }
    
    /**
     * Prefers a record on the runtime platform with language 1033 or 2057; otherwise returns the
     * first record in the list, which exists because putRecord never leaves a list empty.
     */
    public final String getName(final int id) {
        if (!this.recordsByPlatform.containsKey(id & 0xFFFF)) {
            return null;
        }
        final ItemList list = (ItemList)this.recordsByPlatform.get(Integer.valueOf(id & 0xFFFF));
        final Iterator iterator = list.getIterator();
        try {
            while (iterator.hasNext()) {
                final NameRecord name = (NameRecord)iterator.next();
                if ((name.platformId & 0xFFFF) == RuntimeSettings.getInstance().getPlatformId() && ((name.languageId & 0xFFFF) == 1033 || (name.languageId & 0xFFFF) == 2057)) {
                    return name.value;
                }
            }
        }
        finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return ((NameRecord)list.get_Item(0)).value;
    }
    
    /**
     * Orders records by platform, then encoding, then language, then name ID; two records are the
     * same key only when all four match.
     */
    private static class RecordComparer implements Comparator
    {
        @Override
        public final int compare(final Object x, final Object y) {
            final NameRecord a = (NameRecord)x;
            final NameRecord b = (NameRecord)y;
            int result = CharUtil2.compare(a.platformId, b.platformId);
            if (result == 0) {
                result = CharUtil2.compare(a.encodingId, b.encodingId);
                if (result == 0) {
                    result = CharUtil2.compare(a.languageId, b.languageId);
                    if (result == 0) {
                        result = CharUtil2.compare(a.nameId, b.nameId);
                    }
                }
            }
            return result;
        }
    }
    
    /**
     * Stores each record as both key and value, so looking up any record with the same four IDs
     * returns the stored one.
     */
    private static class RecordList extends ObjectCache
    {
        public RecordList() {
            super((Comparator)new RecordComparer());
        }
        
        public final void add(final NameRecord record) {
            this.add((Object)record, (Object)record);
        }
        
        public final boolean contains(final NameRecord record) {
            return this.containsKey((Object)record);
        }
        
        public final void remove(final NameRecord record) {
            super.remove((Object)record);
        }
    }
    
    /**
     * IDs are held as ints masked to 16 bits; value is the decoded string.
     */
    private static class NameRecord
    {
        public int platformId;
        public int encodingId;
        public int languageId;
        public int nameId;
        public String value;
    }
}
