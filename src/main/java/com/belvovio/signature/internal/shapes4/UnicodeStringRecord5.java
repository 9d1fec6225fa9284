/*
 * Builds a record of type 4109: empty text gives four zero bytes, otherwise a four-byte header
 * followed by the encoded characters.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.lang.StringUtil;

class UnicodeStringRecord5 extends RecordBase {

	UnicodeStringRecord5(String text) {
		setRecordType(4109);
		if (StringUtil.isNullOrEmpty(text)) {
			setDataSize(4);

			data = new byte[4];
		} else {
			// Text is cut to 255 characters so that its length fits in the single header byte.
			if (text.length() > 0xff) {
				text = text.substring(0, (0xff) - (0));
			}
			byte[] stringBytes = Encoding.getUnicode().getBytes(text);
			setDataLength((short) (4 + stringBytes.length));
			data = new byte[getDataLength()];
			// number of characters
			// 1 = Unicode Character Data
			data[2] = (byte) text.length();
			data[3] = 1;
			// add character data
			System.arraycopy(stringBytes, 0, data, 4, stringBytes.length);
		}
	}
}
