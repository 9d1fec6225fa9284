/*
 * Checks whether a list of scan results forms a plausible barcode region. recognize merges them,
 * sets the merged center from their integer centroid, and then rejects the region on count,
 * width/quality and spread limits, with the count and spread limits scaled by the merged height.
 * measureSpread reads that center, which is why recognize writes it first.
 */
package com.belvovio.signature.internal.c.a.b.internal.contour;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.ClusterStrategy;
import com.belvovio.signature.internal.barcode.scanning.PathProcessor;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;

import java.util.List;

class RegionDetector extends ClusterStrategy 
{
	public RegionDetector(AbortCheck fuse, ShapeGrouper.GroupingParams settings) 
	{
		super(fuse, settings);
	}

	public RegionDetector(RegionDetector source) 
	{
		super(source);
	}

	@Override
	public BarcodeResult recognize(List<ScanResult> list, ByteBitmap2 bitmap) 
	{
		// Example for the count check below: with a merged height of 40, from 10 to 300 scan
		// results pass, while 9 or 301 return null.
		BarcodeResult merged = BarcodeMath.merge(list);

		// * Adjust threshold for region height
		if (list.size() < merged.height * 0.25
				|| list.size() > merged.height * 7.5)
			return null;

		// * Most probable center of region
		IntPoint centroid = computeCentroid(merged.symbols);

		centroid.copyTo(merged.center);
		// Narrow regions need more quality: width 14 needs at least 0.7, widths 15 to 21 need at
		// least 0.6, and from 22 on quality is not checked here.
		if (merged.width < 15 && merged.quality < 0.7)
			return null;

		if (merged.width < 22 && merged.quality < 0.6)
			return null;

		// With height 40 the spread must lie between 16 and 248.
		double size = measureSpread(merged);
		if (size < merged.height * 0.4 || size > merged.height * 6.2)
			return null;

		// * Well, probably OK.
		return merged;
	}

	/**
	 * Sums and divides as integers, so the result truncates: centers (1,2) and (2,3) give (1,2).
	 * The list must not be empty, since integer division by a zero size throws.
	 */
	private static IntPoint computeCentroid(List<ScanResult> symbols) 
	{
		int centerX = 0;
		int centerY = 0;

		// * Center of mass
		for (int i = 0; i < symbols.size(); i++) {
			centerX += symbols.get(i).center.getX();
			centerY += symbols.get(i).center.getY();
		}
		return new IntPoint(centerX / symbols.size(), centerY / symbols.size());
	}

	/**
	 * Takes the direction perpendicular to the first symbol's line and combines each symbol
	 * center, through GeometryUtils, with a line at that angle through merged.center. Two
	 * farthest-point passes then give the largest distance, and adding 1 makes a single symbol
	 * yield 1.0.
	 */
	public static double measureSpread(BarcodeResult merged) {
		double orientation;
		int i;

		// * Degenerated case
		// * Do not know how to handle this
		if (merged.symbols.size() == 0)
			return 0;

		// * Most probable angle
		// * Take first one, it should be enough
		orientation = GeometryUtils.perpendicularAngle(new LineGeometry(
				merged.symbols.get(0).startPoint.copy(),
				merged.symbols.get(0).endPoint.copy()).getAngle());

		// * Find extremes in the same direction as average line
		GenericList<PointF2> positions = new GenericList<PointF2>();
		for (i = 0; i < merged.symbols.size(); i++) {
			PointF2 centre = GeometryUtils.quadAreaInt(
					merged.symbols.get(i).center.copy()).copy();
			positions.append(GeometryUtils.midpointOfFloatPoints(centre,
					GeometryUtils.lineThroughPointAtAngleAltInt(orientation,
							merged.center.copy())).copy());
		}

		// * Find the point farthest from the first one
		int reference = 0;
		double spread = 0.0;
		// The first pass picks the position farthest from position 0 as the reference, and ties
		// keep the earlier index.
		for (i = 0; i < positions.size(); i++) {
			final double current = GeometryUtils.distanceFloat(
					positions.getItem(i).copy(), positions.getItem(0).copy());
			if (current > spread) {
				reference = i;
				spread = current;
			}
		}

		// * Find maximal distance from certain point
		double result = 0.0;
		// The second pass measures from that reference, which reaches the far ends without
		// comparing every pair.
		for (i = 0; i < positions.size(); i++) 
		{
			final double current = GeometryUtils.distanceFloat(
					positions.getItem(i).copy(), positions.getItem(reference).copy());
			if (current > result)
				result = current;
		}

		return result + 1.0;
	}

	@Override
	public PathProcessor getDelegate() 
	{
		return new RegionDetector(this);
	}
}
