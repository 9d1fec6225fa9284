/*
 * Reads one record into an ArrowProperties built from the first header slot, then puts the result
 * back into that slot. An int index, a float weight and an int point count are read in that order.
 * The count is checked against the bytes left in the stream. The object's selected and locked
 * states then choose the width of the point values that follow.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.bundled.ported.core.internal.errors.ReaderException;
import com.belvovio.signature.internal.c.a.i.internal.parsers.IntPointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.PointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.ShortPointReader;
import com.belvovio.signature.internal.c.a.i.internal.properties.ArrowProperties;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.bundled.ported.core.internal.readers.RecordReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BrushRecordLoader extends RecordReader {
	@Override
	public boolean readRecord(RecordHeader[] header, Stream stream) {
		ArrowProperties beginDraw = new ArrowProperties(header[0]);
		BinaryReader reader = new BinaryReader(stream);
		beginDraw.setIndex(reader.readInt32());
		beginDraw.setWeight(reader.readSingle());
		beginDraw.setOrder(reader.readInt32());
		// A negative count, or one larger than the number of bytes left, throws before any array
		// is allocated. For example, with 10 bytes left a count of 11 is rejected.
		long remaining = stream.getLength() - stream.getPosition();
		if (beginDraw.getOrder() < 0 || beginDraw.getOrder() > remaining) {
			throw new ReaderException("Invalid point count: " + beginDraw.getOrder());
		}

		// The selected state is tested first, so it wins over the locked state. Selected reads
		// pairs of 32-bit ints, locked reads pairs of 16-bit ints, and the fallback reads pairs of
		// floats.
		if (beginDraw.isSelected()) {
			beginDraw.setItems(BaseArray.wrapArray(IntPointReader.readPoints(beginDraw.getOrder(), reader)));
		} else if (beginDraw.isLocked()) {
			beginDraw.setItems(BaseArray.wrapArray(ShortPointReader.readPoints(beginDraw.getOrder(), reader)));
		} else {
			beginDraw.setItems(BaseArray.wrapArray(PointReader.readPoints(beginDraw.getOrder(), reader)));
		}

		// The caller reads the parsed object back from header[0], and the method returns true on
		// every path that does not throw.
		header[0] = beginDraw;
		return true;
	}
}
