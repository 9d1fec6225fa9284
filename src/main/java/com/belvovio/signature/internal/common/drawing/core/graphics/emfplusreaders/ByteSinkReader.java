/*
 * Decodes ByteSink values from a DataReader, either one value from four consecutive bytes or an
 * array of such values read back to back.
 */
package com.belvovio.signature.internal.common.drawing.core.graphics.emfplusreaders;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;
import com.belvovio.signature.internal.io.DataReader;

public class ByteSinkReader {
	public static ByteSink read(DataReader reader) {
		ByteSink result = new ByteSink();
		// Java evaluates these calls in order, so the four bytes fill first, second, third and
		// fourth in the order they appear in the stream.
		result.setFirst(reader.readByte());
		result.setSecond(reader.readByte());
		result.setThird(reader.readByte());
		result.setFourth(reader.readByte());
		return result;
	}

	public static ByteSink[] readArray(int length, DataReader reader) {
		ByteSink[] result = (ByteSink[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.typeOf(ByteSink.class), length));
		for (int i = 0; i < result.length; i++) {
			// Each slot consumes four bytes, with argument order matching stream order, and copyTo
			// fills the element already in the slot rather than replacing it; a length of 0 reads
			// nothing.
			new ByteSink(reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte()).copyTo(result[i]);
		}
		return result;
	}
}
