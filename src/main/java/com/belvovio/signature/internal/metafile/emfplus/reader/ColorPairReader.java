/*
 * Reads two ints into a SizeRecord as width then height; PaletteReader calls it once per segment.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.SizeRecord;
import com.belvovio.signature.internal.io.DataReader;

class ColorPairReader {

	public static SizeRecord readColorPair(DataReader dataReader) {
		SizeRecord result = new SizeRecord();
		result.setWidth(dataReader.readInt());
		result.setHeight(dataReader.readInt());

		return result;
	}

}
