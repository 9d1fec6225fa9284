/*
 * Wraps a caller-supplied byte array with a single cursor that reads and writes both use and
 * advance, so each call continues from where the last one stopped. Values are converted through
 * BitConverter2 and written over the array in place; the array reference is final and never
 * replaced.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.compression;

import com.belvovio.signature.internal.vendor.imaging.api.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ByteStream 
{
	public ByteStream(byte[] data) {
		if (data == null)
			throw new ArgumentNullException2("data");	

		this.data = data;
	}

	
	public final int readShort() {
		int value = BitConverter2.readUInt16(this.data, m_position);
		m_position += 2;
		return value;
	}

	public final int readInt() {
		int value = BitConverter2.readInt32(this.data, m_position);
		m_position += TypeUtils.sizeOf(9);
		return value;
	}
	
	public final void writeShort(int value) {
		writeBytes(BitConverter2.uint16ToBytes(value));
	}

	public final void writeInt(int value) {
		writeBytes(BitConverter2.intToBytes(value));
	}

	private void writeBytes(byte[] value) {
		// Nothing here grows the array, so each write must fit in the bytes left after the cursor.
		SystemArray.copyRaw(value, 0, this.data, m_position, value.length);
		m_position += value.length;
	}

	private final byte[] data;
	/**
	 * Shared by reads and writes; it starts at 0 and only moves forward.
	 */
	private int m_position = 0;
}
