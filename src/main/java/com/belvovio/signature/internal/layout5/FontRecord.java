/*
 * Parses one record from a RecordReader in three parts: a fixed header, a body that must start
 * with an expected record id, and a table of ChunkRecord items when a flag bit is set. Stored
 * indexes are relative; adding baseIndex makes them absolute, and negative ones resolve to -1. The
 * name, the text lines and two counts are looked up in the item table by type number. When the
 * table or the item is absent, the lookups fall back to an empty string or -1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.ArrayList;

final class FontRecord
{

    private int majorVersion;
    private int minorVersion;
    private int flagsWord;
    private TextEncoding encoding;
    private int bodySize;
    private int extraCount;
    private int baseIndex;
    private int headIndex;
    private int tailIndex;
    private int flags;
    private boolean hasTable;
    private int listIndex;
    private int indexA;
    private int indexB;
    private ChunkRecord[] items;

    /**
     * The reading order matters: readBody leaves the stream at the end of the body, which is where
     * readItems expects the table to start.
     */
    FontRecord(RecordReader reader, int baseIndex) throws Exception
    {
        readHeader(reader);
        readBody(reader);
        if (hasTable) {
            readItems(reader);
        }
        this.baseIndex = baseIndex;
    }

    /**
     * With headIndex 3, baseIndex 10 and n 2 this returns 15; a negative headIndex gives -1.
     */
    final int getHeadIndexPlus(int n)
    {
        int idx;
        if ((idx = resolveIndex(headIndex)) >= 0) {
            return idx + n;
        }
        return -1;
    }

    final String readName(TextEncoding encoding)
    {
        if (items == null) {
            return "";
        }
        ChunkRecord item;
        if ((item = findItem(100)) == null) {
            return "";
        }
        return item.decode(encoding);
    }

    /**
     * Joins the decoded text of every type-105 item with newlines, adding no leading or trailing
     * separator.
     */
    final String readAllLines(TextEncoding encoding)
    {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ChunkRecord item : items) {
            if (item.isType(105)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                ObjectUtil.appendString(sb, item.decode(encoding));
            }
        }
        return sb.toString();
    }

    final int getMaxIndex()
    {
        if (items == null) {
            return -1;
        }
        ChunkRecord item;
        if ((item = findItem(121)) == null) {
            return -1;
        }
        int v;
        if ((v = item.readInt()) < 0) {
            return -1;
        }
        // A stored value of 5 gives 4, and a stored 0 gives -1, the same result as a missing item.
        return v - 1;
    }

    final int getCount()
    {
        if (items == null) {
            return -1;
        }
        ChunkRecord item;
        if ((item = findItem(201)) == null) {
            return -1;
        }
        int v;
        if ((v = item.readInt()) < 0) {
            return -1;
        }
        return v;
    }

    final int getMajorVersion()
    {
        return majorVersion;
    }

    final int getMinorVersion()
    {
        return minorVersion;
    }

    final int getFlagsWord()
    {
        return flagsWord;
    }

    final TextEncoding getEncoding()
    {
        return encoding;
    }

    final int getBodySize()
    {
        return bodySize;
    }

    final int getTailIndex()
    {
        return resolveIndex(tailIndex);
    }

    final int getFlags()
    {
        return flags;
    }

    final int getListIndex()
    {
        return resolveIndex(listIndex);
    }

    final int getExtraCount()
    {
        return extraCount;
    }

    final int getIndexA()
    {
        return resolveIndex(indexA);
    }

    final int getIndexB()
    {
        return resolveIndex(indexB);
    }

    /**
     * Unlike the other index getters, this does not use a stored offset; it is baseIndex plus one.
     */
    final int getNextIndex()
    {
        return baseIndex + 1;
    }

    private int resolveIndex(int n)
    {
        if (n >= 0) {
            return baseIndex + n;
        }
        return -1;
    }

    private void readHeader(RecordReader reader) throws Exception
    {
        // The header spans 16 bytes: three unsigned 16-bit values, each masked to the range 0 to
        // 65535, separated by skipped gaps.
        majorVersion = (reader.readUShort() & 0xFFFF);
        reader.advancePosition(6);
        minorVersion = (reader.readUShort() & 0xFFFF);
        reader.advancePosition(2);
        flagsWord = (reader.readUShort() & 0xFFFF);
        reader.advancePosition(2);
    }

    private void readBody(RecordReader reader) throws Exception
    {
        long pos;
        // pos is taken before the id, so the 224 and 232 offsets and the final seek are all
        // measured from the start of the id.
        pos = reader.getStream().getPosition();
        reader.expectRecordId(0x4D4F4249);
        long bodySize;
        // This local length is read as unsigned and controls the optional fields and the final
        // seek. The field with the same name is read separately below.
        bodySize = reader.readUInt32() & 0xFFFFFFFFL;
        reader.advancePosition(4);
        encoding = TextEncoding.fromCode(reader.readInt32());
        reader.advancePosition(72);
        this.bodySize = reader.readInt32();
        headIndex = reader.readRecordIndex();
        tailIndex = reader.readRecordIndex();
        flags = reader.readInt32();
        reader.advancePosition(8);
        hasTable = ((reader.readUInt32() & 0xFFFFFFFFL) & 0x40L) != 0L;
        reader.advancePosition(60);
        listIndex = reader.readRecordIndex();
        // Shorter bodies lack these trailing fields, so defaults are used: 0 for extraCount, and
        // -1 for indexA and indexB, which then resolve to -1.
        if (bodySize >= 228L) {
            reader.getStream().seek(pos + 224L);
            extraCount = reader.readUInt32();
        } else {
            extraCount = 0;
        }
        if (bodySize >= 240L) {
            reader.getStream().seek(pos + 232L);
            indexA = reader.readRecordIndex();
            indexB = reader.readRecordIndex();
        } else {
            indexA = -1;
            indexB = -1;
        }
        // Seeking to pos plus the length skips any unread bytes, however many optional fields were
        // present.
        reader.getStream().seek(pos + bodySize);
    }

    private void readItems(RecordReader reader) throws Exception
    {
        reader.expectRecordId(0x45585448);
        reader.advancePosition(4);
        int n = reader.readInt32();
        // A count of zero yields an empty array, so the lookups then fall back to their empty
        // results.
        if (n < 0) {
            throw new IllegalStateException("Invalid item count: " + n);
        }
        ArrayList<ChunkRecord> list = new ArrayList<ChunkRecord>();
        for (int i = 0; i < n; i++) {
            list.add(new ChunkRecord(reader));
        }
        items = list.toArray(new ChunkRecord[0]);
    }

    /**
     * Returns the first item of the given type. Callers check items for null first, because this
     * loop reads it directly.
     */
    private ChunkRecord findItem(int type)
    {
        for (ChunkRecord item : items) {
            if (item.isType(type)) {
                return item;
            }
        }
        return null;
    }
}
