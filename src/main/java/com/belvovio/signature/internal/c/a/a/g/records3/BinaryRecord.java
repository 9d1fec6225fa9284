/*
 * Holds a name, a DeviceContext descriptor and two byte arrays, header and data, on top of
 * BaseRecord. A record is built from a BaseRecord, from the fixed int 1, or as a copy of another
 * BinaryRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.DeviceContext;

public class BinaryRecord extends BaseRecord {
    private byte[] headerBytes;
    private DeviceContext descriptor;
    private byte[] dataBytes;
    private String name;

    public BinaryRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public BinaryRecord() {
        super(1);
    }

    /**
     * Fields are assigned by reference, so the copy shares the source's byte arrays and
     * descriptor, and later changes to the array contents show in both records.
     */
    public BinaryRecord(BinaryRecord record) {
        super(record);

        this.name = record.name;
        this.dataBytes = record.getDataBytes();
        this.descriptor = record.descriptor;
        this.headerBytes = record.getHeaderBytes();
    }

    public DeviceContext getDescriptor() {
        return this.descriptor;
    }

    public void setDescriptor(DeviceContext value) {
        this.descriptor = value;
    }

    public byte[] getHeaderBytes() {
        return this.headerBytes;
    }

    public byte[] getDataBytes() {
        return this.dataBytes;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
