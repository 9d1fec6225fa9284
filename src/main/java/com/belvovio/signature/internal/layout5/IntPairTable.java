/*
 * Holds an index with parallel int key and value arrays, stored as unsigned 16-bit index and pair
 * count, one unused 16-bit field, then each key followed by its value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class IntPairTable {
	int index;
	int[] keys;
	int[] values;

	IntPairTable(int index, int length) {
		this.index = index;
		this.keys = new int[length];
		this.values = new int[length];
	}

	IntPairTable(BaseReader reader) throws Exception {
		// Masking with 0xFFFF reads the short as unsigned, so a stored -1 becomes 65535.
		this.index = reader.readShort() & 0xFFFF;

		int count = reader.readShort() & 0xFFFF;
		this.keys = new int[count];
		this.values = new int[count];

		reader.readShort();

		int i = 0;
		while (i < count) {
			this.keys[i] = reader.readInt();
			this.values[i] = reader.readInt();
			i = i + 1;
		}
	}

	final void write(ByteSink dataWriter) throws Exception {
		dataWriter.writeShort((short)this.index);
		dataWriter.writeShort((short)this.keys.length);

		// Always written as 0; the reader skips this value.
		dataWriter.writeShort((short)0);

		int i = 0;
		while (i < this.keys.length) {
			dataWriter.writeInt(this.keys[i]);
			dataWriter.writeInt(this.values[i]);
			i = i + 1;
		}
	}
}
