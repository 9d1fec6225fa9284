/*
 * Parses a block of fixed-shape records into at most seven rows of id-to-text maps. Only records
 * of kind 0 are kept, and a new row starts whenever an id fails to rise.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class StringTable {
	private Object[] rows = new Object[initialSize];
	/**
	 * Being static, it is already 7 when the instance array above is created.
	 */
	private static int initialSize = 7;

	StringTable(byte[] data) throws Exception {
		BaseReader reader;
		// The leading ushort divided by 6 gives the record count.
		int count = (reader = new BaseReader(new MemoryStream2(data))).readUShort() / 6;
		int previousId = Integer.MAX_VALUE;
		int row = 0;
		for(int i = 0; i < count; ++i) {
			readInt(reader);
			int id = readInt(reader);
			int kind = readInt(reader);
			readInt(reader);
			String text = readString(reader);
			readString(reader);
			if(kind == 0) {
				// ids restart when a new row begins
				if(id >= previousId) {
					// For example, ids 1, 2, 3, 1, 2 put three entries in row 0 and two in row 1;
					// reaching row 7 throws ArrayIndexOutOfBoundsException.
					++row;
				}

				DashPatternMap map;
				if((map = (DashPatternMap)this.rows[row]) == null) {
					map = new DashPatternMap<>();
					this.rows[row] = map;
				}

				map.put(id, text);
				previousId = id;
			}
		}

	}

	final String getString(int row, int id) {
		DashPatternMap map;
		return (map = (DashPatternMap)this.rows[row]) != null?(String)map.get(id):null;
	}

	private static int readInt(BaseReader reader) throws Exception {
		reader.skipWord();
		reader.skipWord();
		return reader.readUShort();
	}

	private static String readString(BaseReader reader) throws Exception {
		reader.skipWord();
		reader.skipWord();
		int length = reader.readUShort();
		byte[] bytes = reader.readBytes(length << 1);
		// A length of 3 reads 6 bytes and skips 2 padding bytes, and dropping the last 2 bytes
		// read leaves 2 characters.
		if(length % 2 != 0) {
			reader.getStream().seek(reader.getStream().getPosition() + 2L);
		}

		return TextEncoding.getUnicode().decode(bytes, 0, bytes.length - 2);
	}
}
