/*
 * Reads and writes a scan object whose leading 16-bit count, kept in the left field, is the number
 * of 16-bit values in its tile list. Two values make one point, so the count must be even.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.WmfFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.TileRegion;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

/**
 * Helper methods for reading and writing {@link TileRegion} scan objects.
 */
public final class WmfScanObjectCodec
{
	private WmfScanObjectCodec()
	{
	}

	public static void readScanObject(TileRegion scanRegion, WmfReader reader)
	{
		scanRegion.setLeft(reader.readUInt16());
		// An odd count cannot split into whole points, so reading stops here before any tiles are
		// consumed.
		if (scanRegion.getLeft() % 2 != 0)
		{
			throw new WmfFormatException("WmfScanObject.Count MUST be a multiple of 2");
		}
		scanRegion.setTop(reader.readUInt16());
		scanRegion.setRight(reader.readUInt16());
		// For example, a count of 6 reads 3 points.
		scanRegion.setTiles(reader.readPoint16Array(scanRegion.getLeft() / 2));
		scanRegion.setFlags(reader.readUInt16());
	}

	public static void writeScanObject(TileRegion scanRegion, WmfWriter writer)
	{
		// The count is recomputed from the tiles rather than taken from the left field, so 3 tiles
		// write 6.
		writer.write(scanRegion.getTiles().length*2);
		writer.write(scanRegion.getTop());
		writer.write(scanRegion.getRight());
		writer.write(scanRegion.getTiles());
		// The trailing count repeats the leading one.
		writer.write(scanRegion.getTiles().length*2);
	}
}
