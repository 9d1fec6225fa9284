/*
 * Reads a ClipRegion as an int count followed by that many records.
 */
package com.belvovio.signature.internal.common.drawing.core.graphics.emfplusreaders;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.common.drawing.core.graphics.reader.RecordArrayReader;
import com.belvovio.signature.internal.metafile.records2.ClipRegion;

public class ClipRegionReader {
	public static ClipRegion read(DataReader reader) {
		ClipRegion result = new ClipRegion();
		result.setCount(reader.readInt());
		// The count must be read and stored first, because it decides how many records
		// RecordArrayReader consumes.
		result.setRecords(RecordArrayReader.readRecords(result.getCount(), reader));
		return result;
	}
}
