/*
 * Reads optional bounds and optional image data within a fixed byte budget.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.BrushData;
import com.belvovio.signature.internal.io.DataReader;

class PathSegmentReader {
	private final int flags;
	private final int size;

	public PathSegmentReader(int flags, int size) {
		this.flags = flags;
		this.size = size;
	}

	public final BrushData readSegment(DataReader dataReader) {
		long position = dataReader.getBaseStream().getPosition();
		BrushData result = new BrushData();
		// Bit 2 of the flags selects six floats of bounds.
		if ((this.flags & 2) > 0) {
			result.setBrush(BoundsReader.readBounds(dataReader));
		}
		// This is the budget left after the bounds. For example, if size is 100 and the bounds
		// took 24 bytes, 76 remain, which is more than 24, so 76 bytes of image data are read;
		// with 24 or fewer left, colors stay unset.
		int count = this.size - (int) (dataReader.getBaseStream().getPosition() - position);
		if (count > 24) {
			result.setColors((new ImageDataReader(null, count, count)).readImageData(dataReader));
		}
		return result;
	}
}
