/*
 * Parses a vector path block from raw bytes: a 4-byte version, three flag bytes, one more header
 * byte, then 26-byte records built by VectorPathRecordFactory. It keeps both the parsed records
 * and the original bytes. toBytes rebuilds the block from the current records and flags,
 * hasChanged compares that rebuild with rawData, and updateRawData makes the rebuild the new
 * baseline. getLength reports the size of rawData, so after records change it keeps the old size
 * until updateRawData runs. Subclasses supply only the key.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.vectorpaths.VectorPathRecordFactory;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.typeconversion.ObjectConverter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class VectorPathDataResource extends LayerResource {
    private byte[] rawData;
    private List<VectorPathRecord> recordList;
    private int version;
    private boolean thirdHeaderFlag;
    private boolean secondHeaderFlag;
    private boolean firstHeaderFlag;

    /**
     * data must be at least 8 bytes long, because the header bytes up to index 6 are read and
     * records start at 8. Bytes past the last whole record are dropped by integer division: 68
     * bytes give (68 - 8) / 26 = 2 records, and the last 8 bytes are not parsed.
     */
    protected VectorPathDataResource(byte[] data) {
        this.rawData = data;
        this.version = ByteConverter.bytesToInt(data, 0);
        this.firstHeaderFlag = ObjectConverter.toBoolean(data[4]);
        this.secondHeaderFlag = ObjectConverter.toBoolean(data[5]);
        this.thirdHeaderFlag = ObjectConverter.toBoolean(data[6]);
        // 8 header bytes followed by 26-byte path records
        int recordCount = (data.length - 8) / 26;
        this.recordList = new List<>(recordCount);
        VectorPathRecordFactory factory = new VectorPathRecordFactory();

        for (int i = 0; i < recordCount; ++i) {
            byte[] bytes = new byte[26];
            System.arraycopy(data, 8 + i * 26, bytes, 0, 26);
            VectorPathRecord r = factory.createRecord(bytes);
            this.recordList.addItem(r);
        }

    }

    public final VectorPathRecord[] getRecords() {
        return this.recordList.toArray(new VectorPathRecord[0]);
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getLength() {
        return this.rawData.length;
    }

    @Override
    public void read(StreamContainer streamContainer, int version) {
        this.writeSignedHeader(streamContainer);
        // The position after the header is taken before the body is written, and later passed to
        // StreamUtils.completeBlock.
        long position = streamContainer.getPosition();
        streamContainer.write(ByteConverter.intToBytes(this.version));
        byte[] flags = new byte[]{ObjectConverter.toByte(this.firstHeaderFlag), ObjectConverter.toByte(this.secondHeaderFlag), ObjectConverter.toByte(this.thirdHeaderFlag), 0};
        streamContainer.write(flags);
        VectorPathRecord[] records = this.recordList.toArray(new VectorPathRecord[0]);

        for (VectorPathRecord record : records) {
            record.write(streamContainer);
        }

        StreamUtils.completeBlock(streamContainer, position);
    }

    public final boolean hasChanged() {
        // Compares the rebuild byte by byte with rawData. A difference in length alone counts as a
        // change.
        byte[] bytes = this.toBytes();
        if (this.rawData.length != bytes.length) {
            return true;
        } else {
            for (int i = 0; i < bytes.length; ++i) {
                if ((bytes[i] & 255) != (this.rawData[i] & 255)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final byte[] toBytes() {
        int numberOfRecords = this.recordList.size();
        int oddNumberOfRecords = numberOfRecords % 2;
        // An odd record count gets two extra zero bytes at the end. For example, 3 records give 8
        // + 78 + 2 = 88 bytes, while 2 records give 8 + 52 = 60.
        byte[] data = new byte[8 + 26 * numberOfRecords + (oddNumberOfRecords == 0 ? 0 : 2)];
        byte[] versionBytes = ByteConverter.intToBytes(this.version);
        data[0] = versionBytes[0];
        data[1] = versionBytes[1];
        data[2] = versionBytes[2];
        data[3] = versionBytes[3];
        data[4] = ObjectConverter.toByte(this.firstHeaderFlag);
        data[5] = ObjectConverter.toByte(this.secondHeaderFlag);
        data[6] = ObjectConverter.toByte(this.thirdHeaderFlag);
        // The constructor does not parse byte 7, so here it is copied unchanged from rawData.
        data[7] = this.rawData[7];

        for (int i = 0; i < numberOfRecords; ++i) {
            VectorPathRecord record = this.recordList.getItem(i);
            byte[] recordBytes = record.getBytes();
            // Each record's getBytes must return at least 26 bytes, or the copy throws. Only the
            // first 26 bytes are used.
            System.arraycopy(recordBytes, 0, data, 8 + 26 * i, 26);
        }

        return data;
    }

    public final void updateRawData() {
        // Resets the baseline, so hasChanged returns false until records or flags change again.
        // getLength then reports the rebuilt size, including any odd-count padding.
        this.rawData = this.toBytes();
    }
}
