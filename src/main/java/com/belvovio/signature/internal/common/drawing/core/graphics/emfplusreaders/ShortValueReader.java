/*
 * Reads four-short groups from a DataReader, either as one ByteSink or as an array of ColorModel3
 * values read back to back.
 */
package com.belvovio.signature.internal.common.drawing.core.graphics.emfplusreaders;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.io.DataReader;

public class ShortValueReader {
	public static ByteSink readByteSink(DataReader reader) {
		// The four shorts are read in argument order; ByteSinkReader.read builds the same type
		// from four bytes instead, so the two layouts are not interchangeable.
		return new ByteSink(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
	}

	public static ColorModel3[] readColorModelArray(int length, DataReader reader) {
		ColorModel3[] result = (ColorModel3[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.typeOf(ColorModel3.class), length));
		for (int i = 0; i < result.length; i++) {
			// Each element takes four shorts, so length 3 consumes twelve shorts; the value is
			// copied into the slot's existing element.
			new ColorModel3(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort()).copyTo(result[i]);
		}
		return result;
	}
}
