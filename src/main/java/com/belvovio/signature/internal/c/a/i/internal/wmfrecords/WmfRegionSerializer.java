/*
 * Static helpers move a region's header fields between a WmfRegion and the stream in a fixed
 * order: chain link, object type, object count, region size, scan count, maximum scan and bounding
 * rectangle. readRegion also sizes the scan array from the scan count. writeRegion derives the
 * count from that array instead of the stored field. The class has no instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRegion;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfScanObject;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public final class WmfRegionSerializer {
	public static void readRegion(WmfRegion region, WmfBinaryReader reader) {
		region.setNextInChain(reader.readInt16());
		region.setObjectType(reader.readInt16());
		region.setObjectCount(reader.readInt32());
		region.setRegionSize(reader.readInt16());
		region.setScanCount(reader.readInt16());
		region.setMaxScan(reader.readInt16());
		region.setBoundingRectangle(reader.readRectangle());
		// The scan count read above sizes the array; a negative int16 value makes the array
		// allocation throw NegativeArraySizeException.
		short nScan = region.getScanCount();
		WmfScanObject[] scans = new WmfScanObject[nScan];
		region.setAScans(scans);
		// Scan entries are only allocated here; their content is not read
		for (int i = 0; i < nScan; ++i) {
			scans[i] = new WmfScanObject();
		}
	}

	public static void writeRegion(WmfRegion region, WmfWriter writer) {
		// A null scan array writes a count of 0; otherwise the array length is cast to short, e.g.
		// 5 scans write 5.
		short nScan = (short) (region.getAScans() != null ? region.getAScans().length : 0);
		writer.writeShort(region.getNextInChain());
		writer.writeShort(region.getObjectType());
		writer.writeInt(region.getObjectCount());
		writer.writeShort(region.getRegionSize());
		writer.writeShort(nScan);
		writer.writeShort(region.getMaxScan());
		writer.writeRectangle(region.getBoundingRectangle());
		// Scan entries are replaced with empty ones instead of being written
		if (region.getAScans() != null) {
			for (int i = 0; i < nScan; ++i) {
				region.getAScans()[i] = new WmfScanObject();
			}
		}
	}

	private WmfRegionSerializer() {
	}
}
