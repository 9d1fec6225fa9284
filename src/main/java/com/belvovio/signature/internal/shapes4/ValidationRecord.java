package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.ByteConverter;

/**
 * The cell validation
 */
class ValidationRecord extends BiffRecord2 {

    ValidationRecord() {
        recordId = 0x23d;
    }

	/**
	 * Set collection count
	 * @param validations validation collection
	 */
    void setCollectionCount(ValidationCollection validations) {
        // The body is 18 bytes. Only the count is written, as 4 bytes at offset 14; bytes 0 to 13
        // stay zero.
        data = new byte[18];
        System.arraycopy(ByteConverter.getBytes(validations.getCount()), 0, data, 14, 4);
    }
}
