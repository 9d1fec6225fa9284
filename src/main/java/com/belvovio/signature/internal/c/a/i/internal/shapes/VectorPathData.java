/*
 * Parses and rebuilds a byte block made of an 8-byte header followed by fixed 26-byte path
 * records. The byte constructor reads the version, three flag bytes and a reserved byte, then cuts
 * the rest into records that VectorPathRecordFactory turns into VectorPathRecord objects. toBytes
 * writes the same header layout and then each record's first 26 bytes, in an array sized by
 * getDataSize.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes;

import com.belvovio.signature.internal.vendor.graphics.imaging.fileformats.core.vectorpaths.IVectorPathData;
import com.belvovio.signature.internal.vendor.graphics.imaging.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.fileformats.core.vectorpaths.VectorPathRecordFactory;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.collections.Generic.List;

public final class VectorPathData implements IVectorPathData {

    public static final int HEADER_SIZE = 8;
    private static final int RECORD_SIZE = 26;
    private int version;
    private boolean inverted;
    private boolean notLinked;
    private boolean disabled;
    private byte reserved;
    private List<VectorPathRecord> paths;

    public VectorPathData(byte[] data) {
        this.version = BitConverter2.readInt(data, 0);
        this.inverted = Convert2.toBoolean(Byte.valueOf(data[4]));
        this.notLinked = Convert2.toBoolean(Byte.valueOf(data[5]));
        this.disabled = Convert2.toBoolean(Byte.valueOf(data[6]));
        this.reserved = data[7];

        // Integer division drops any trailing partial record, so 61 bytes give (61 - 8) / 26 = 2
        // records and one byte is ignored. Exactly 8 bytes give no records, and data shorter than
        // the header fails while the header is read.
        int pathsCount = (data.length - HEADER_SIZE) / RECORD_SIZE;
        this.paths = new List<VectorPathRecord>(pathsCount);
        VectorPathRecordFactory factory = new VectorPathRecordFactory();

        for (int i = 0; i < pathsCount; i++) {
            // Each record gets its own 26-byte copy, so nothing the factory keeps shares bytes
            // with data or with other records.
            byte[] recordBytes = new byte[RECORD_SIZE];
            System.arraycopy(data, HEADER_SIZE + i * RECORD_SIZE, recordBytes, 0, RECORD_SIZE);
            this.paths.addItem(factory.producePathRecord(recordBytes));
        }
    }

    public VectorPathData() {
        this.paths = new List<VectorPathRecord>(0);
    }

    /**
     * vector path records [n]
     */
    @Override
    public VectorPathRecord[] getPaths() {
        return ((List<VectorPathRecord>) this.paths).toArray(new VectorPathRecord[0]);
    }

    @Override
    public void setPaths(VectorPathRecord[] value) {
        // A null argument yields an empty list rather than null, so getPaths and getDataSize still
        // work.
        if (value != null) {
            this.paths = new List<VectorPathRecord>(BaseArray.wrapArray(value));
        } else {
            this.paths = new List<VectorPathRecord>(0);
        }
    }

    @Override
    public int getVersion() {
        return (int) this.version;
    }

    @Override
    public void setVersion(int value) {
        this.version = value;
    }

    @Override
    public boolean isDisabled() {
        return this.disabled;
    }

    @Override
    public void setDisabled(boolean value) {
        this.disabled = value;
    }

    @Override
    public boolean isNotLinked() {
        return this.notLinked;
    }

    @Override
    public void setNotLinked(boolean value) {
        this.notLinked = value;
    }

    @Override
    public boolean isInverted() {
        return this.inverted;
    }

    @Override
    public void setInverted(boolean value) {
        this.inverted = value;
    }

    /**
     * Get data size.
     *
     * @return Data size.
     */
    public int getDataSize() {
        // An odd record count adds 2 bytes: 3 records give 8 + 78 + 2 = 88, while 2 records give
        // 60. The constructor drops those 2 bytes again, since (88 - 8) / 26 is 3.
        return HEADER_SIZE + (this.paths.size() * RECORD_SIZE) + (this.paths.size() % 2 == 0 ? 0 : 2);
    }

    /**
     * Get data as bytes.
     *
     * @return Data as bytes.
     */
    public byte[] toBytes() {
        // The padding bytes after the last record are never written, so they keep the zero the new
        // array starts with.
        byte[] result = new byte[getDataSize()];

        ByteOrderConverter.instance.writeInt((int) this.version, result, 0);
        result[4] = Convert2.toByte(this.inverted);
        result[5] = Convert2.toByte(this.notLinked);
        result[6] = Convert2.toByte(this.disabled);
        result[7] = this.reserved;

        for (int i = 0; i < this.paths.size(); i++) {
            // Each record's toByteArray must return at least 26 bytes; only the first 26 are
            // copied.
            System.arraycopy(this.paths.get_Item(i).toByteArray(), 0, result, HEADER_SIZE + i * RECORD_SIZE, RECORD_SIZE);
        }
        return result;
    }
}
