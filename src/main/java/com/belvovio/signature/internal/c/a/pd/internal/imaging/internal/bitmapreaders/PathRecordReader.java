/*
 * Reads a table of offsets from the record and collects a Matrix2 from each referenced sub-entry
 * whose type short equals 8, then stores the list on the PathObject found in the node. All offsets
 * are relative to the record start saved on entry. The header gives a final stream offset, the
 * number of entries and the offset of the table. Matrix values are read as doubles from version
 * 500, and as fixed-point and integer values before it, with two of the six values divided by a
 * version-dependent factor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.PathObject;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/// <summary>
/// A reader that fills a <see cref="PathObject" /> with the matrices found in its record.
/// </summary>
public class PathRecordReader extends RecordHandler {

	@Override
	protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 node, int dataSize) {
		PathObject pathObject = TypeHelper.findOfType(node, PathObject.class);
		if (pathObject == null) return;

		BaseStream stream = reader.getStream();

		long startPos = stream.getPosition();
		long streamLength = stream.getLength();

		if (startPos >= streamLength) {
			return;
		}

		// dataSize is cut to the bytes left in the stream when it claims more; for example, start
		// 900 in a 1000-byte stream with dataSize 300 becomes 100.
		if (dataSize > streamLength || (streamLength - dataSize) < startPos) {
			dataSize = (int) (streamLength - startPos);
		}

		int rootOffset = reader.readPrecisionIntOrDefault(document.getColorDepth());
		int pointCount = reader.readPrecisionIntOrDefault(document.getColorDepth());
		int pathOffset = reader.readPrecisionIntOrDefault(document.getColorDepth());

		// Ensure that the offset is valid.
		if (pathOffset >= dataSize) {
            return;
        }

		// Ensure that the point count is valid.
		if (pointCount < 0 || pointCount >(dataSize - pathOffset)/4) {
			// Each table entry is counted as 4 bytes, so with dataSize 100 and pathOffset 20 at
			// most 20 offsets are kept.
			pointCount = ((int)(dataSize - pathOffset)/4);

		}
		int[] objectIndex = new int[pointCount];

		// All offsets are read from the table first, then each one is visited, so the stream jumps
		// back and forth within the record.
		stream.seek(startPos + pathOffset, 0);

		for (int i = 0; i < objectIndex.length; i++) {
			objectIndex[i] = reader.readPrecisionIntOrDefault(document.getColorDepth());
		}

		ObjectList matrices = new ObjectList();

		for (int i = 0; i < objectIndex.length; i++) {
			stream.seek(startPos + objectIndex[i], 0);

			// From version 1300, 8 bytes precede the type short.
			if (document.getVersion() >= 1300) {
				stream.seek(8, 1);
			}

			// Entries of any other type add no matrix.
			if (reader.readShort() == 8) {
				double a;
				double b;
				double c;
				double d;
				double x;
				double y;

				if (document.getVersion() >= 600) {
					stream.seek(6, 1);
				}

				if (document.getVersion() >= 500) {
					a = reader.readDouble();
					b = reader.readDouble();
					c = reader.readDouble();
					// The third and sixth values are divided by 1000 before version 600 and by
					// 254000 from 600 on; the layout before version 500 always uses 1000.
					c = c / (document.getVersion() < 600 ? 1000.0D : 254000.0D);
					d = reader.readDouble();
					x = reader.readDouble();
					y = reader.readDouble();
					y = y / (document.getVersion() < 600 ? 1000.0D : 254000.0D);
				}
				else {
					a = reader.readFixed32();
					b = reader.readFixed32();
					c = reader.readInt();
					c = c / 1000.0D;
					d = reader.readFixed32();
					x = reader.readFixed32();
					y = reader.readInt();
					y = y / 1000.0D;
				}

				// The constructor arguments are ordered a, b, d, x, c, y, so the two divided
				// values come last.
				Matrix2 matrix = new Matrix2((float) a, (float) b, (float) d, (float) x,(float) c,(float) y);
				matrices.addItem(matrix);
			}
		}

		pathObject.setMatrices(matrices);
		// The stream is left at rootOffset past the record start, not at the end of the last entry
		// read.
		stream.seek(startPos + rootOffset, 0);
	}
}
