/*
 * Builds record 1146: 16 input bytes copied after four leading zero bytes.
 */
package com.belvovio.signature.internal.shapes4;

class DataRecord extends BiffRecord2
{
    DataRecord(final byte[] bytes) {
        this.recordId = 1146;
        super.data = new byte[20];
        System.arraycopy(bytes, 0, super.data, 4, 16);
    }
}
