/*
 * Serializes the context's strings into record 359 as a 4-byte count followed by each string.
 * Sizing allows 4 bytes plus two per character for each string, so ["ab", "c"] needs 4+8+6 = 18
 * bytes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter;

class StringArrayRecord extends BiffRecord2 {

	StringArrayRecord(RecordContext recordContext) throws Exception {
		this.recordId = 359; // 0x0167;

		int strNum = recordContext.getStrings().length;
		int dataLength = 4;

		for (int i = 0; i < strNum; i++) {
			dataLength += (4 + 2 * recordContext.getStrings()[i].length());
		}

		this.data = new byte[dataLength];
		System.arraycopy(ByteConverter.getBytes(strNum),
				0, this.data, 0, 4);
		int currentIndex = 4;
		for (int i = 0; i < strNum; i++) {
			currentIndex = UnicodeStringWriter.writeString(data, currentIndex, recordContext.getStrings()[i]);
		}
	}
}
