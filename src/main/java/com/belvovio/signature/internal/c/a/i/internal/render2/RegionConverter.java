/*
 * Converts a WMF region object held by the renderer into EMF region data. buildRegion looks up the
 * object by index in the target's object table. If it is a WmfRegion, it builds one rectangle for
 * each scan that has scan lines; any other object, or none, yields null.
 */
package com.belvovio.signature.internal.c.a.i.internal.render2;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.emf.emf.objects.EmfRegionDataHeader;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfRegion;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfScanObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class RegionConverter {

	private RegionConverter() {
	}
	
	public static EmfRegionData buildRegion(int regionIndex, RenderContext2 context) {
		return convertRegion(findRegion(regionIndex, context));
	}
	
	private static EmfRegionData convertRegion(WmfRegion region) {
		if( region == null )
			return null;

		// One rectangle per scan that has scan lines. Scans without scan lines are skipped and
		// do not count in countRects.
		int countRects = 0;
		for(WmfScanObject scan : region.getAScans()){
			if( scan.getScanLines().length > 0 )
				countRects++;
		}

		EmfRegionDataHeader header = new EmfRegionDataHeader();
		header.setBounds(region.getBoundingRectangle());
		header.setCountRects(countRects);
		header.setType(1);

		EmfRegionData regionData = new EmfRegionData();
		regionData.setRegionDataHeader(header);
		// The array length equals countRects, so the second loop fills every slot exactly once.
		Rectangle[] list = (Rectangle[])BaseArray.wrapArray(BaseArray.createArray(TypeHelper.typeOf(Rectangle.class), countRects));
		regionData.setData(list);			

		int index = 0;
		for(WmfScanObject scan : region.getAScans()){
			Point[] scanLines = scan.getScanLines();
			if( scanLines.length > 0 ) {
				// Only the first scan line of each scan is used: its X gives the left edge and Y
				// minus X gives the width. For a scan from top 10 to bottom 14 whose first line is
				// (3,9), the rectangle is x 3, y 10, width 6, height 4.
				Rectangle rect = new Rectangle(
						scanLines[0].getX(), 
						scan.getTop(), 
						scanLines[0].getY() - scanLines[0].getX(), 
						scan.getBottom() - scan.getTop());
				list[index++] = rect;
			}
		}

		return regionData;
	}
	
	private static WmfRegion findRegion(int regionIndex, RenderContext2 context) {
		return TypeHelper.<WmfRegion> tryCast(context.getTarget().replaceRootWithCopy().getObject(regionIndex), WmfRegion.class);
	}
}
