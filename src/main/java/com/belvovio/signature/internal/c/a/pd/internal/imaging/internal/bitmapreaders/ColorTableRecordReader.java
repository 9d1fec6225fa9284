/*
 * Reads a color table record into the TiledImage found in the node. The record holds a 16-bit
 * entry count, a two-byte field that is skipped, all coordinate pairs as one block, and then one
 * index byte per entry. The pairs become the image segments and the bytes become its data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.TiledImage;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

/// <summary>
/// A reader that fills a <see cref="TiledImage" /> with segments and data from its record.
/// </summary>
public class ColorTableRecordReader extends RecordHandler {

	@Override
	protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 node, int dataSize) {
		TiledImage tiledImage = TypeHelper.findOfType(node, TiledImage.class);
		if (tiledImage == null) return;

		short numberOfEntries = (short)reader.readShort();

		// Each entry is two values of 2 or 4 bytes, depending on the color depth, plus one index
		// byte: 5 bytes at depth 16 and 9 otherwise.
		short bytesPerEntry = (short)(2 * (document.getColorDepth() == 16 ? 2 : 4) + 1);
		// Ensure that the data size is valid.
		if (numberOfEntries < 0 || numberOfEntries > (reader.getRemaining() / bytesPerEntry)) {
			// A negative count, or one larger than what remains, is cut down to whole entries; for
			// example, 50 remaining bytes at depth 16 give 10 entries. The check runs before the
			// two skipped bytes, so those bytes are counted in the remaining total.
			numberOfEntries = (short) ((int) (reader.getRemaining() / bytesPerEntry));

		}
        // Unused.
		reader.getStream().seek(2, 1);

		PointD2[] colors = new PointD2[numberOfEntries];
		byte[] indices = new byte[numberOfEntries];

		for (int i = 0; i < numberOfEntries; i++) {
			colors[i] = new PointD2(reader.readUnits(document.getColorDepth()), reader.readUnits(document.getColorDepth()));
		}

		// The index bytes follow all the pairs as one block, so this loop must run after the pair
		// loop.
		for (int i = 0; i < numberOfEntries; i++) {
			indices[i] = (byte)reader.readByte();
		}

		tiledImage.setSegments(colors);
		tiledImage.setData(indices);
	}
}
