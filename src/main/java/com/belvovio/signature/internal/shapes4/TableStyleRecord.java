/*
 * Builds record 508: a four-byte style count followed by the default table style name and then the
 * default pivot style name, each written as a nullable string. Each name takes four bytes plus two
 * per character, or four bytes when null. For example, names of 10 and 5 characters give 4 + 24 +
 * 14 = 42 bytes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.base.system.ByteConverter;

class TableStyleRecord extends BiffRecord2 {
	TableStyleRecord(TableStyleCollection styles) throws Exception {
		super();
		this.recordId = 508;
		int dataLen = 4;
		if (styles.getDefaultPivotStyle() != null) {
			dataLen += 4 + styles.getDefaultPivotStyle().length() * 2;
		} else {
			dataLen += 4;
		}

		if (styles.getDefaultTableStyle() != null) {
			dataLen += 4 + styles.getDefaultTableStyle().length() * 2;
		} else {
			dataLen += 4;
		}

		this.data = new byte[dataLen];
		byte[] emptyBytes = new byte[]{(byte) 255, (byte) 255, (byte) 255,
				(byte) 255};
		System.arraycopy(ByteConverter.getBytes(styles.getCount()), 0,
				this.data, 0, 4);
		// The writer returns the offset just past what it wrote, so the pivot name follows the
		// table name.
		int pos = UnicodeStringWriter.writeNullableString(this.data, 4,
				styles.getDefaultTableStyle());
		UnicodeStringWriter.writeNullableString(this.data, pos,
				styles.getDefaultPivotStyle());
	}
}
