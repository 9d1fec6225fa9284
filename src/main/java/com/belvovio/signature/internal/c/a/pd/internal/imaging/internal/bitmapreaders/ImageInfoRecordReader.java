/*
 * Reads a rectangle record into the Rectangle2 found in the node: width and height first, then
 * four edge values whose layout depends on the document version. Defaults are set before the
 * version branch, so a layout that does not supply a field leaves zero edges, corner type 0, and a
 * radius and line width of 1. From version 1500 the record also carries a radius, a line width and
 * a flag byte. The flag chooses between raw doubles scaled against the size and version-aware
 * dimensions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Rectangle2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// A reader that fills a <see cref="Rectangle2" /> with size, edges and corner data from its record.
/// </summary>
public class ImageInfoRecordReader extends RecordHandler {

	@Override
	protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 node, int dataSize) {
		Rectangle2 rectangle = TypeHelper.findOfType(node, Rectangle2.class);
		if (rectangle == null) return;

		int version = document.getVersion();
		rectangle.setWidth(reader.readDimension(version, document.getColorDepth()));
		rectangle.setHeight(reader.readDimension(version, document.getColorDepth()));
		rectangle.setLeft(0D);
		rectangle.setTop(0);
		rectangle.setRight(0);
		rectangle.setBottom(0);
		rectangle.setCornerType(0);
		rectangle.setCornerRadius(1);
		rectangle.setLineWidth(1);

		if (version < 1500) {

            rectangle.setLeft(reader.readDimension(version, document.getColorDepth()));
            // Before version 900, a single value is read and copied to all four edges; from 900
            // on, each edge has its own value.
            rectangle.setTop(version < 900 ? rectangle.getLeft() : reader.readDimension(version, document.getColorDepth()));
            rectangle.setRight(version < 900 ? rectangle.getLeft() : reader.readDimension(version, document.getColorDepth()));
            rectangle.setBottom(version < 900 ? rectangle.getLeft() : reader.readDimension(version, document.getColorDepth()));
		}
		else {
			double d = reader.readDouble();

			// A stored zero keeps the default of 1 for both the radius and the line width.
			if (d != 0) rectangle.setCornerRadius(d);

			d = reader.readDouble();

			if (d != 0) rectangle.setLineWidth(d);

			// The flag byte is read as unsigned; zero selects raw doubles that are scaled below,
			// and any other value reads dimensions.
			int bflag = ((int)reader.readByte() & 0xFF);
			BaseStream stream = reader.getStream();

			// Skip seven unused bytes.
			stream.seek(4 + 3, 1);

			if (bflag == 0) {
				rectangle.setLeft(reader.readDouble());
				rectangle.setCornerType(((int)reader.readByte() & 0xFF));
				// After the corner type, 15 bytes are skipped, and 16 bytes between the later
				// values, so each edge slot is 24 bytes in both branches.
				stream.seek(15, 1);
				rectangle.setTop(reader.readDouble());
				stream.seek(16, 1);
				rectangle.setRight(reader.readDouble());
				stream.seek(16, 1);
				rectangle.setBottom(reader.readDouble());

				// Each raw edge is multiplied by the smaller of the scaleValue results for half
				// the width times the radius and half the height times the line width. For
				// example, width 100, radius 1, height 40 and line width 1 compare the scaled
				// forms of 50 and 20.
				double minRadius = MathUtils.scaleValue((rectangle.getWidth() * rectangle.getCornerRadius() / 2.0));
				double minWidth = MathUtils.scaleValue((rectangle.getHeight() * rectangle.getLineWidth() / 2.0));

				rectangle.setLeft(rectangle.getLeft() * Math.min(minRadius, minWidth));
				rectangle.setTop(rectangle.getTop() * Math.min(minRadius, minWidth));
				rectangle.setRight(rectangle.getRight() * Math.min(minRadius, minWidth));
				rectangle.setBottom(rectangle.getBottom() * Math.min(minRadius, minWidth));

			}
			else {
				rectangle.setLeft(reader.readDimension(version, document.getColorDepth()));
				rectangle.setCornerType(((int)reader.readByte() & 0xFF));
				stream.seek(15, 1);
				rectangle.setTop((reader.readDimension(version, document.getColorDepth())));
				stream.seek(16, 1);
				rectangle.setRight((reader.readDimension(version, document.getColorDepth())));
				stream.seek(16, 1);
				rectangle.setBottom((reader.readDimension(version, document.getColorDepth())));
			}
		}
	}
}
