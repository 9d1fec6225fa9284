/*
 * Reads a viewport record into the BoundsObject found in the node: two integer sizes, two double
 * scales and a unit-valued origin. Four bytes are skipped at the start before version 1300, and
 * after the sizes from 1300 on. The second size may be replaced by the next integer, so the layout
 * shifts with both version and data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.BoundsObject;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// A reader that fills a <see cref="BoundsObject" /> with size, scale and origin from its record.
/// </summary>
public class ViewportRecordReader extends RecordHandler {

	@Override
	protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 node, int dataSize) {
		BoundsObject boundsObject = TypeHelper.findOfType(node, BoundsObject.class);
		if (boundsObject == null) return;

		BaseStream stream = reader.getStream();

		if (document.getVersion() < 1300) {
			stream.seek(4, 1);
		}

		int l = reader.readInt();
		int t = reader.readInt();
		// When the second integer is 1 or less, the following integer replaces it; otherwise that
		// slot is skipped, so both branches consume the same four bytes.
		if (t <= 1) {
			t = reader.readInt();
		}
		else {
			stream.seek(4, 1);
		}

		if (document.getVersion() >= 1300) {
			stream.seek(4, 1);
		}

		double scaleX = reader.readDouble();
		double scaleY = reader.readDouble();
		double viewportX = reader.readUnits(document.getColorDepth());
		double viewportY = reader.readUnits(document.getColorDepth());

		// The first integer becomes the width, and the chosen second integer becomes the height.
		boundsObject.setWidth(l);
		boundsObject.setHeight(t);
		boundsObject.setScaleX(scaleX);
		boundsObject.setScaleY(scaleY);
		boundsObject.setOrigin(new PointD2(viewportX, viewportY));
	}
}
