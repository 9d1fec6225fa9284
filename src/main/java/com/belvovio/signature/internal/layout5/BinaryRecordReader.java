/*
 * Reads and writes blocks of length-prefixed strings, passing each decoded string to a subclass
 * through onString and taking the write-side count, size and body from subclass hooks. The three
 * read methods differ in how they find where a block ends: a stored length, a count capped by the
 * block length, or a bare count. Two of them seek to fileOffset first, while readFixedCount reads
 * from wherever the stream already is.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

abstract class BinaryRecordReader {
    final void readRecordsByLength(BaseReader s, int fileOffset, int recordsLen) throws Exception {
        if (recordsLen == 0) {
            return;
        }
        s.getStream().seek(fileOffset);
        // The end comes from a length stored at the start of the block, not from recordsLen, which
        // only decides whether anything is read. Strings here always use the one-byte length form.
        int endPosition = fileOffset + s.readLength();
        while (s.getStream().getPosition() < (long) endPosition) {
            this.readString(s, false);
        }
    }

    final void readCountedRecords(BaseReader s, int fileOffset, int recordsLen) throws Exception {
        if (recordsLen == 0) {
            return;
        }
        s.getStream().seek(fileOffset);
        // 65535 is an escape value: the real count follows as a wider length value, and the
        // strings then use wide length prefixes too.
        int count = s.readUShort() & '\uffff';
        final boolean longItems = count == 65535;
        if (longItems) {
            count = (int) s.readLength();
        }
        short skip = (short) s.readLength();
        // A zero count with a positive second header value still reads one string.
        if (count == 0 && skip > 0) {
            count = 1;
        }
        int endPosition = fileOffset + recordsLen;
        // Reading stops after count strings or at fileOffset + recordsLen, whichever comes first,
        // so a count larger than the block cannot read past it.
        for (int i = 0; i < count && s.getStream().getPosition() < (long) endPosition; i++) {
            this.readString(s, longItems);
        }
    }

    final void readFixedCount(BaseReader s) throws Exception {
        int count = s.readUShort() & '\uffff';
        boolean longCollection = count == 65535;
        if (longCollection) {
            count = s.readCount();
        }
        // The second header value is read only to advance the stream; unlike in
        // readCountedRecords, it never changes the count.
        s.readLength();
        for (int i = 0; i < count; i++) {
            this.readString(s, longCollection);
        }
    }

    private void readString(BaseReader s, boolean isLong) throws Exception {
        // The one-byte length is masked with 255 so that lengths 128 to 255 don't turn negative
        // through sign extension.
        int valLen = isLong ? (int) s.readLength() : s.readByte() & 255;
        String val = new String(TableUtil.readBytes(s, isLong, valLen));
        this.onString(val, s);
    }

    protected abstract void onString(String value, BaseReader reader) throws Exception;

    /**
     * Returns the number of bytes written: a placeholder, the count (an int when isLong, else a
     * short), the size as a short, then the subclass body. An empty short-form block writes
     * nothing and returns 0, but an empty long-form block still gets a header.
     */
    final int writeRecords(ByteSink s, boolean isLong) throws Exception {
        int c = this.getCount3();
        if (c == 0 && !isLong) {
            return 0;
        }
        long beginPos = s.getStream().getPosition();
        s.writePlaceholder((short) -1);
        if (isLong) {
            s.writeInt(c);
        } else {
            s.writeShort((short) c);
        }
        s.writeShort((short) this.getSize());
        this.writeBody(s);
        return (int) (s.getStream().getPosition() - beginPos);
    }

    protected static void writeString(String v, ByteSink s) throws Exception {
        TableUtil.writeString(v, Integer.MAX_VALUE, s, true, false);
    }

    protected abstract int getCount3();

    protected abstract int getSize();

    protected abstract void writeBody(ByteSink sink) throws Exception;
}
