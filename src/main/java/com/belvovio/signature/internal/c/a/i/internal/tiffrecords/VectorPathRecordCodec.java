/*
 * Converts between a list of vector path records and a flat byte array of fixed-size slots.
 * Encoding copies each record's a() bytes into its slot in list order. Decoding cuts the array
 * into whole slots and builds one record per slot with VectorPathRecordFactory. The class has
 * static methods only.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecordFactory;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class VectorPathRecordCodec {
    /**
     * Both directions depend on every record occupying exactly this many bytes.
     */
    private static final int RECORD_SIZE = 26;

    private VectorPathRecordCodec() {
    }

    public static byte[] encodeRecords(List<VectorPathRecord> records) {
        if (records == null) {
            throw new ArgumentNullException("records");
        }

        // Example: 3 records give 78 bytes, with record i starting at i × 26.
        byte[] bytes = new byte[records.size() * RECORD_SIZE];
        for (int i = 0; i < records.size(); i++) {
            copyRecordTo(records.get_Item(i), bytes, i * RECORD_SIZE);
        }
        return bytes;
    }

    public static List<VectorPathRecord> decodeRecords(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        List<VectorPathRecord> records = new List<VectorPathRecord>();
        // Integer division drops a trailing partial slot: 60 bytes yield 2 records and the last 8
        // bytes are ignored; an empty array yields an empty list.
        int recordCount = bytes.length / RECORD_SIZE;
        for (int i = 0; i < recordCount; i++) {
            records.addItem(readRecordAt(bytes, i * RECORD_SIZE));
        }

        return records;
    }

    private static void copyRecordTo(VectorPathRecord record, byte[] dst, int offset) {
        // Exactly 26 bytes are copied; a source array shorter than that makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(record.a(), 0, dst, offset, RECORD_SIZE);
    }

    private static VectorPathRecord readRecordAt(byte[] bytes, int offset) {
        VectorPathRecordFactory factory = new VectorPathRecordFactory();
        // Each record is built from its own copy of its slot, not from a view of the input array.
        byte[] recordData = new byte[RECORD_SIZE];
        System.arraycopy(bytes, offset, recordData, 0, RECORD_SIZE);
        return factory.producePathRecord(recordData);
    }
}
