/*
 * Builds records of type 60. setData copies a slice of bytes as the payload, and writeEntries
 * packs index ranges into 8-byte slots. writeUnicodeString encodes a string, stores it one byte
 * per character when every second byte is zero, and splits it into chunks. Each chunk carries a
 * leading flag byte, 0 for one-byte and 1 for two-byte. Every full chunk is written at once; the
 * last chunk stays in data for the caller to write.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.cells.bridge.system.ByteConverter;
import java.util.ArrayList;

class UnicodeStringRecord extends RecordBase {

	UnicodeStringRecord() {
		this.setRecordType(60);
	}

	void setData(byte[] array, int offset, int length) {
		// The length is cast to short, so it must fit in 16 bits.
		this.setDataLength((short) length);
		this.data = new byte[length];
		System.arraycopy(array, offset, this.data, 0, length);
	}

	void writeUnicodeString(String str, DataWriter writer) throws Exception {
		boolean usUnicode = false;
		byte[] bytes = Encoding.getUnicode().getBytes(str);
		for (int i = 0; i < bytes.length / 2; ++i) {
			if (bytes[2 * i + 1] != 0) {
				usUnicode = true;
				break;
			}
		}
		// all high bytes are zero: store one byte per character
		if (!usUnicode) {
			byte[] chars = new byte[str.length()];
			for (int i = 0; i < str.length(); ++i) {
				chars[i] = bytes[2 * i];
			}
			bytes = chars;
		}
		int readed = 0;
		// The loop runs while the remaining bytes plus the flag exceed 8224. For 10000 one-byte
		// characters, one record of 8223 bytes goes out; the remaining 1777 bytes plus the flag
		// give a 1778-byte payload left in data.
		while (bytes.length - readed + 1 > 8224) {
			if (!usUnicode) {
				this.setDataLength((short) 8224);
				this.data = new byte[this.getDataLength()];
				this.data[0] = 0;
			} else {
				this.setSize(8223);
				this.data = new byte[this.getDataLength()];
				this.data[0] = 1;
			}
			System.arraycopy(bytes, readed, this.data, 1, this.getDataLength() - 1);
			readed += this.getDataLength() - 1;
			this.write(writer);
		}
		this.setDataLength((short) (bytes.length - readed + 1));
		this.data = new byte[this.getDataLength()];
		this.data[0] = (byte) (usUnicode ? 1 : 0);
		System.arraycopy(bytes, readed, this.data, 1, this.getDataLength() - 1);
	}

	void writeEntries(ArrayList entries) {
		// Each entry takes 8 bytes: start at offset 0 and end at offset 2, two bytes each; the
		// other four bytes stay zero.
		this.setDataLength((short) (entries.size() * 8));
		this.data = new byte[this.getDataLength()];
		int offset = 0;
		for (IndexRange entry : (ArrayList<IndexRange>) entries) {
			System.arraycopy(ByteConverter.getBytes(entry.start), 0, this.data, offset, 2);
			System.arraycopy(ByteConverter.getBytes(entry.end), 0, this.data, offset + 2, 2);
			offset += 8;
		}
	}
}
