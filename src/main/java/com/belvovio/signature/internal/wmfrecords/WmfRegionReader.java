/*
 * Reads a region record field by field in a fixed byte order. It then reads a rectangle and a
 * variable number of RunGroup entries, validating two fields along the way.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.bitmap3.RegionRecord;
import com.belvovio.signature.internal.bitmap3.RunGroup;
import com.belvovio.signature.internal.bitmap3.ShortRectangle;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfFormatException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class WmfRegionReader extends ExtensionBase
{
	@Override
	public CopyableRecord readRecord(BinaryReader br)
	{
		RegionRecord region = new RegionRecord();
		region.setPixelFormat(br.readInt16());
		region.setXOrigin(br.readInt16());
		// The second 16-bit value must equal 6. If it does not, WmfFormatException is thrown
		// before the 32-bit length is read.
		if ((region.getXOrigin() != 6))
		{
			throw new WmfFormatException("Invalid ObjectType for WmfRegion");
		}
		region.setLength(br.readInt32());
		region.setYOrigin(br.readInt16());
		region.setPenWidth(br.readInt16());
		region.setPenStyle(br.readInt16());
		region.setPalette((ShortRectangle)(new WmfRectReader().readRecord(br)));
		// PenWidth sizes the RunGroup array, so a negative value is rejected here, while zero
		// yields an empty array with no further reads.
		if (region.getPenWidth() < 0)
		{
			throw new WmfFormatException("Invalid ScanCount for WmfRegion");
		}
		region.setRuns(new RunGroup[region.getPenWidth()]);
		for (int i = 0;  i < region.getRuns().length; i++)
		{
			// Each entry is read in turn from the same reader, right after the rectangle.
			region.getRuns()[i] = (RunGroup)(new WmfHeaderReader().readRecord(br));
		}
		return region;
	}
}
