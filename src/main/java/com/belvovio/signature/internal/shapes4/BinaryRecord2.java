package com.belvovio.signature.internal.shapes4;

/**
 * Record containing raw binary payload.
 */
class BinaryRecord2 extends RecordBase {
    
    BinaryRecord2() {
        setRecordType(2213);
    }
    
    /**
     * Sets the raw binary data for this record.
     * 
     * @param rawData  The binary data to store.
     */
    void setData7(byte[] rawData) {
        setDataLength((short) rawData.length);
        // The input is copied, so later changes to rawData do not reach the record.
        data = new byte[getDataLength()];
        System.arraycopy(rawData, 0, data, 0, rawData.length);
    }
}
