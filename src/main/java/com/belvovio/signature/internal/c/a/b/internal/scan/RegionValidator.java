/*
 * Accepts or rejects a group of scanned bars as one barcode region. BarcodeMath.merge builds the
 * candidate, and plausibility checks then return null at the first failure: bar count against
 * height, width against quality, and projected spread against height. The result centre is reset
 * to the mean of the symbol centres before the spread is measured, because the spread is taken
 * along a line through that centre.
 */
package com.belvovio.signature.internal.c.a.b.internal.scan;

import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ClusterStrategy;
import com.belvovio.signature.internal.bundled.library.barcode.internal.scanning.ClusterRecognizer;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.bundled.library.barcode.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.List;

class RegionValidator extends ClusterStrategy
{

	public RegionValidator(AbortCheck token, ShapeGrouper.GroupingParams parameters)
	{
		super(token, parameters);
	}

	public RegionValidator(RegionValidator other)
	{
		super(other);
	}

	@Override
	public BarcodeResult recognize(List<ScanResult> bars, ByteBitmap2 image)
	{
		BarcodeResult result = BarcodeMath.merge(bars);

		// Example: with height 30, fewer than 10 or more than 75 bars is rejected.
		if (bars.size() < result.height * 0.33 || bars.size() > result.height * 2.5)
		{
			return null;
		}

		computeCenter(result.symbols).copyTo(result.center);

		// Smaller results need higher quality. With width 12 and quality 0.65 the result is
		// rejected here; with width 18 it passes both checks.
		if (result.width < 15 && result.quality < 0.7)
		{
			return null;
		}

		if (result.width < 22 && result.quality < 0.6)
		{
			return null;
		}

		double spread = computeSpread(result);

		if (spread < result.height * 0.33 || spread > result.height * 1.8)
		{
			return null;
		}

		return result;
	}

	@Override
	public ClusterRecognizer copy()
	{
		return new RegionValidator(this);
	}

	/**
	 * Integer sums and division truncate, so the centre is rounded toward zero on each axis.
	 */
	private static IntPoint computeCenter(List<ScanResult> symbols)
	{
		int x = 0, y = 0;

		for (int i = 0; i < symbols.size(); ++i)
		{
			x += symbols.get(i).center.getX();
			y += symbols.get(i).center.getY();
		}

		x /= symbols.size();
		y /= symbols.size();

		return new IntPoint(x, y);
	}

	// Projects the symbol centres onto the line through the result centre perpendicular
	// to the first symbol, and returns the largest distance between projections plus one.
	private double computeSpread(BarcodeResult result)
	{
		if (result.symbols.size() == 0)
		{
			return 0;
		}

		double angle = GeometryUtils.perpendicularAngle(new LineGeometry(
				result.symbols.get(0).startPoint.copy(), result.symbols.get(0).endPoint.copy()).getAngle());
		GenericList<PointF2> projections = new GenericList<PointF2>();

		for (int i = 0; i < result.symbols.size(); ++i)
		{
			LineGeometry diagonal = GeometryUtils.lineThroughPointAtAngleAltInt(
					angle, result.center.copy());
			PointF2 projection1 = GeometryUtils.midpointOfFloatPoints(
					GeometryUtils.quadAreaInt(result.symbols.get(i).center.copy()).copy(), diagonal);
			projections.append(projection1.copy());
		}

		// Two passes approximate the widest pair. The first finds the projection farthest from
		// projection 0, and the second finds the largest distance from that one. Example:
		// projections at 0, 5 and -3 along the line give 5, then 8, and the method returns 9.
		double maxDist = 0;
		int maxIndex = 0;

		for (int i = 0; i < projections.size(); ++i)
		{
			double distance = GeometryUtils.distanceFloat(
					projections.getItem(i).copy(), projections.getItem(
							0).copy());
			if (distance > maxDist)
			{
				maxDist = distance;
				maxIndex = i;
			}
		}

		double secondMaxDist = 0;

		for (int j = 0; j < projections.size(); ++j)
		{
			double distance = GeometryUtils.distanceFloat(
					projections.getItem(j).copy(),
					projections.getItem(maxIndex).copy());
			if (distance > secondMaxDist)
			{
				secondMaxDist = distance;
			}
		}

		return secondMaxDist + 1;
	}

}
