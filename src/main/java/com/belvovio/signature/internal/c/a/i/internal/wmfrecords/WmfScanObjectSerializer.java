/*
 * Static helpers for one scan entry of a region: a count, top and bottom, a run of scan lines, and
 * a trailing copy of the count. Reading rejects an odd count with ImageLoadException. Writing
 * recomputes both count fields from the scan-line array.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfScanObject;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public final class WmfScanObjectSerializer {
	public static void readScanObject(WmfScanObject scanObject, WmfBinaryReader reader) {
		scanObject.setCount(reader.readUInt16());
		// The count must be even because half of it gives the number of points read below, e.g. a
		// count of 6 reads 3 points.
		if (scanObject.getCount() % 2 != 0) {
			throw new ImageLoadException("WmfScanObject.Count MUST be a multiple of 2");
		}
		scanObject.setTop(reader.readUInt16());
		scanObject.setBottom(reader.readUInt16());
		scanObject.setScanLines(reader.readPoints((scanObject.getCount() / 2)));
		scanObject.setCount2(reader.readUInt16());
	}

	public static void writeScanObject(WmfScanObject scanObject, WmfWriter writer) {
		// The count is derived as twice the array length and written both here and after the
		// lines, so the two copies always agree.
		writer.writeWord(scanObject.getScanLines().length * 2);
		writer.writeWord(scanObject.getTop());
		writer.writeWord(scanObject.getBottom());
		writer.writeShorts(scanObject.getScanLines());
		writer.writeWord(scanObject.getScanLines().length * 2);
	}

	private WmfScanObjectSerializer() {
	}
}
