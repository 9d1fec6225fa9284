/*
 * Writes metafile records as back-to-back fixed-size blocks and parses such blocks back through
 * MetafileRecordFactory, so record n always sits at offset n times recordSize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecordFactory;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Converts metafile records to and from their fixed-size byte form.
 */
public final class RecordCodec {
	
	private final static int recordSize = 26;
	
	private RecordCodec() {
    }

    public static byte[] toBytes(ObjectList<MetafileRecord> records) {
        if (records == null) {
            throw new ArgumentNullException("records");
        }

        byte[] result = new byte[records.size() * recordSize];
        for (int cnt = 0; cnt < records.size(); cnt++) {
            writeRecord(records.get_Item(cnt), result, cnt * recordSize);
        }

        return result;
    }

    public static ObjectList<MetafileRecord> fromBytes(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        ObjectList result = new ObjectList();
        // Integer division drops a trailing partial block: 60 bytes give two records and the last
        // 8 bytes are ignored, while fewer than 26 bytes give an empty list.
        int numRecords = bytes.length / recordSize;

        for (int cnt = 0; cnt < numRecords; cnt++)
            result.addItem(readRecord(bytes, cnt * recordSize));
        return result;
    }

    // #region read/write

    private static void writeRecord(MetafileRecord record, byte[] bytes, int offset) {
        // Exactly recordSize bytes are copied: extra bytes from getBytes are dropped, and a
        // shorter array makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(record.getBytes(), 0, bytes, offset, recordSize);
    }

    private static MetafileRecord readRecord(byte[] bytes, int offset) {
        MetafileRecordFactory factory = new MetafileRecordFactory();

        // The block is copied into its own array so the factory parses one record starting at
        // index 0.
        byte[] tempBytes = new byte[recordSize];
        System.arraycopy(bytes, offset, tempBytes, 0, recordSize);
        return factory.parse(tempBytes);
    }

    // #endregion
}
