/*
 * Reads the variable tail of a DrawRecord, whose sizes come from header fields already read.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.DrawRecord;
import com.belvovio.signature.internal.metafile.records2.PathPoints;
import com.belvovio.signature.internal.metafile.records2.SizeRecord;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;

class PaletteReader {
	private final DrawRecord header;

	public PaletteReader(DrawRecord header) {
		this.header = header;
	}

	/**
	 * Mode gives the float count and top gives the pair count, and each part is skipped when its
	 * count is zero or negative. For example, mode 3 and top 2 read 3 floats, then 2 pairs of
	 * ints.
	 */
	public final PathPoints readPalette(DataReader dataReader) {
		PathPoints result = new PathPoints();
		if (header.getMode() > 0) {
			result.setPoints(PrimitiveReader.readFloats(header.getMode(), dataReader));
		}
		if (header.getTop() > 0) {
			SizeRecord[] values = new SizeRecord[header.getTop()];
			for (int i = 0; i < values.length; i++) {
				values[i] = ColorPairReader.readColorPair(dataReader);
			}
			result.setSegments(values);
		}
		return result;
	}
}
