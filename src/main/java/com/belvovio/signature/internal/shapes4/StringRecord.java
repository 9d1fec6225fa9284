/*
 * Builds record 2089: a byte 8 at offset 0, the character count at offset 4, and the text as two
 * bytes per character from offset 6.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.util.ByteConverter;

class StringRecord extends BiffRecord2 {
	StringRecord(String value) {
		this.recordId = 2089;
		this.data = new byte[4 + value.length() * 2 + 2];
		this.data[0] = 8;
		int offset = 4;
		System.arraycopy(ByteConverter.getBytes(value.length()), 0, this.data, offset, 2);
		offset += 2;
		byte[] bytes = Encoding.getUnicode().getBytes(value);
		System.arraycopy(bytes, 0, this.data, offset, bytes.length);
	}
}
