/*
 * Builds a six-byte record of type 4121. Bytes 0–3 hold the first two bytes each of the converted
 * shape id and object type, and byte 4 holds the flags.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.ByteConverter;

/**
 * The object flags
 */
class ObjectFlagsRecord extends DataRecord2 {

	/**
	 * Instantiate object
	 *
	 * @param shape shape
	 */
    ObjectFlagsRecord(RecordState shape) {
        setRecordType(4121);
        setDataLength(6); // Rec data size

        this.data = new byte[6];

        System.arraycopy(ByteConverter.getBytes(shape.getShapeId()), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(shape.getObjectType()), 0, this.data, 2, 2);
        // Byte 4 starts at 2. Locking sets bit 0 and a non-printable shape clears bit 1, so the
        // byte ends up as 2, 3, 0 or 1.
        this.data[4] = (byte) 2; // this.data[5] stays zero
        if (shape.isLocked()) {
            this.data[4] |= 1;
        }

        if (shape.isPrintable()) {
            this.data[4] |= 0;
        } else {
            this.data[4] &= 0xfd;
        }
    }
}
