/*
 * Reads a polygon record into the PolygonObject found in the node: a 16-bit point count, a short
 * gap, all coordinate pairs, and then one index per point. The record is accepted only when its
 * size equals 6 bytes plus one full entry per point, or when it is exactly 49 bytes. In the
 * 49-byte case, indices are single unsigned bytes. The points, indices and byte-index flag are
 * stored together at the end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.PolygonObject;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// A reader that fills a <see cref="PolygonObject" /> with points and indices from its record.
/// </summary>
public class PolygonRecordReader extends RecordHandler {

	@Override
	protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 node, int dataSize) {
		PolygonObject polygonObject = TypeHelper.findOfType(node, PolygonObject.class);
		if (polygonObject == null) return;

		boolean useByteIndices = false;
		short entryPoints = (short)reader.readShort();

		int colorDepth = document.getColorDepth();

		// A full entry is a 4-byte index plus two units: 8 bytes at depth 16 and 12 otherwise. For
		// example, 3 points at depth 16 need dataSize 6 + 24 = 30.
		short bytesPerEntry = (short)(4 + 2 * (colorDepth == 16 ? 2 : 4));

		// fix for special case
		if ((6 + entryPoints * bytesPerEntry) != dataSize) {
            if (dataSize == 49)
                useByteIndices = true;
            else
                return;
		}

		BaseStream stream = reader.getStream();

		if (useByteIndices) {
			stream.seek(2, 1);
			// With byte indices the gap is 2 bytes instead of 4, and the entry size used by the
			// clamp drops by 3, from 12 to 9 at depth 32, which matches a 1-byte index in place of
			// a 4-byte one.
			bytesPerEntry -= 3;
		}
		else {
			stream.seek(4, 1);
		}

		// Ensure that the data size is valid.
		if (entryPoints < 0 || entryPoints > (reader.getRemaining() / bytesPerEntry)) {
			// A negative count, or one larger than the remaining bytes allow, is cut to the whole
			// entries that fit.
			entryPoints = (short)((int) (reader.getRemaining() / bytesPerEntry));
		}

		PointD2[] points = new PointD2[entryPoints];
		int[] indices = new int[entryPoints];


		for (int i = 0; i < points.length; i++) {
			points[i] = new PointD2(reader.readUnits(colorDepth), reader.readUnits(colorDepth));
		}

		// All indices follow all the points, so this loop must come after the point loop.
		for (int j = 0; j < indices.length; j++) {
			if (useByteIndices)
				indices[j] = ((int)reader.readByte() & 0xFF);
			else
				indices[j] = (int)reader.readInt();
		}

		polygonObject.setIndices(indices);
		polygonObject.setPoints(points);
		polygonObject.setByteIndices(useByteIndices);
	}
}
