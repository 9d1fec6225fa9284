/*
 * Holds two 64-bit values that compare by value and are read from a tagged binary stream.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.lib.shapes4.common.system.FormulaCasting;

class LongPair {
	@Override
	public boolean equals(Object obj) {
		LongPair other = FormulaCasting.safeCast(obj, LongPair.class);
		if (other == null)
			return false;

		return first == other.first && second == other.second;
	}

	long first;
	long second;

	LongPair(long key, long value) {
		this.first = key;
		this.second = value;
	}

	/**
	 * Reads tags inside a pushed length limit until field number 0 ends the message. Field 1 sets
	 * first and field 2 sets second, and a repeat overwrites. Unknown fields are skipped, and
	 * absent ones stay 0.
	 */
	static LongPair parseFrom(BinaryReader input) {
		long key = 0L;
		long value = 0L;

		input.readAndPushLimit();
		while (true) {
			ParseState2 tag = input.readTag();
			switch (tag.fieldNumber) {
				case 0:
					return new LongPair(key, value);
				case 1: {
					key = input.readInt64();
					break;
				}
				case 2: {
					value = input.readInt64();
					break;
				}
				default: {
					input.skipField(tag.wireType);
					break;
				}
			}
		}
	}
}
