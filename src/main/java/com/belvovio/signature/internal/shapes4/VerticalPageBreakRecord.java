package com.belvovio.signature.internal.shapes4;

class VerticalPageBreakRecord extends BiffRecord2
{
	/**
	 * Initializes a new instance of VerticalPageBreakRecord class.
	 *
	 * @param collection The [[VerticalPageBreakCollection]].
	 */
	VerticalPageBreakRecord(VerticalPageBreakCollection collection) {
        // Only the break count is stored in this record, not the breaks themselves.
        recordId = 0x18A;
        data = new byte[8];
		// The count is written into both halves of the record.
		System.arraycopy(com.belvovio.signature.internal.shapes4.compat.system.ByteConverter.getBytes(collection.getCount()), 0, data, 0, 4);
		System.arraycopy(com.belvovio.signature.internal.shapes4.compat.system.ByteConverter.getBytes(collection.getCount()), 0, data, 4, 4);
	}
}
