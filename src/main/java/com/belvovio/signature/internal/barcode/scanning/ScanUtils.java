/*
 * Builds families of scan lines over a rectangle of a bitmap, each line a start and end point
 * pair, so pixels can be sampled along them. Fixed directions step straight across the clipped
 * area. An arbitrary angle splits the area into three quadrilaterals and interpolates lines
 * between opposite sides of each. Helpers reverse line direction or swap quadrilateral ends. Every
 * generator clips the region to the bitmap first, and end coordinates are inclusive, which is why
 * right and bottom are reduced by one.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.binarization.PointPair;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.clustering.SegmentRegion;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.List;

public class ScanUtils
{

	public static List<PointPair> generateLinesByType(ByteBitmap bitmap, SegmentRegion area)
	{
		List<PointPair> result = null;
		// Direction 1 gives vertical, 2 anti-diagonal and 3 diagonal lines, and any other value
		// gives horizontal ones; the region's weight serves as the spacing.
		switch (area.direction)
		{
			case 1:
				result = generateVerticalLines(bitmap, area.bounds.copy(), area.weight);
				break;

			case 2:
				result = generateAntiDiagonalLines(bitmap, area.bounds.copy(), area.weight);
				break;

			case 3:
				result = generateDiagonalLines(bitmap, area.bounds.copy(), area.weight);
				break;

			default:
				result = generateHorizontalLines(bitmap, area.bounds.copy(), area.weight);
				break;

		}
		return result;
	}

	/**
	Generate horizontal lines in selected rectangle area*/
	public static List<PointPair> generateHorizontalLines(ByteBitmap bitmap, Rect2 region, int step)
	{
		 List<PointPair> result = new ArrayList<PointPair>();
		Rect2 workarea = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();
		// Step must be positive or the loop never ends; a 10-row area with step 3 yields rows 0,
		// 3, 6 and 9.
		for (int y = 0; y < workarea.height(); y += step)
		{
			IntPoint start = new IntPoint(workarea.left(), workarea.top() + y);
			IntPoint end = new IntPoint(workarea.right() - 1, workarea.top() + y);
			result.add(new PointPair(start, end));
		}
		return result;
	}

	/**
	Generate vertical lines in selected rectangle area*/
	public static List<PointPair> generateVerticalLines(ByteBitmap bitmap, Rect2 region, int step)
	{
		 List<PointPair> result = new ArrayList<PointPair>();
		Rect2 workarea = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();
		for (int x = 0; x < workarea.width(); x += step)
		{
			IntPoint start = new IntPoint(workarea.left() + x, workarea.top());
			IntPoint end = new IntPoint(workarea.left() + x, workarea.bottom() - 1);
			result.add(new PointPair(start, end));
		}
		return result;
	}

	/**
	Generate diagonal lines in selected rectangle area*/
	public static List<PointPair> generateDiagonalLines(ByteBitmap bitmap, Rect2 region, int step)
	{
		 List<PointPair> result = new ArrayList<PointPair>();
		int length;
		Rect2 workarea = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();
		for (int x = 0; x < workarea.width(); x += step)
		{
			IntPoint start = new IntPoint(workarea.left() + x, workarea.top());
			// Lines run down and right from the top edge, stopping at whichever of the right or
			// bottom edge comes first; in a 10 by 6 area, x 0 gives length min(9, 5) = 5, while x
			// 7 gives 2, which is dropped because lines shorter than 3 are skipped.
			length = MathUtil.min(workarea.width() - 1 - x, workarea.height() - 1);
			if (length >= 3)
			{
				IntPoint end = new IntPoint(start.getX() + length, start.getY() + length);
				result.add(new PointPair(start, end));
			}
		}
		// Starts at 1 because the line from the top-left corner was already produced by the first
		// loop at x 0.
		for (int y = 1; y < workarea.height(); y += step)
		{
			IntPoint start = new IntPoint(workarea.left(), workarea.top() + y);
			length = MathUtil.min(workarea.width() - 1, workarea.height() - 1 - y);

			if (length >= 3)
			{
				IntPoint end = new IntPoint(start.getX() + length, start.getY() + length);
				result.add(new PointPair(start, end));
			}
		}
		return result;
	}

	/**
	Generate anti diagonal lines in selected rectangle area*/
	public static List<PointPair> generateAntiDiagonalLines(ByteBitmap bitmap, Rect2 region, int step)
	{
		 List<PointPair> result = new ArrayList<PointPair>();
		int length;
		Rect2 workarea = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();
		for (int x = 0; x < workarea.width(); x += step)
		{
			// These lines start on the bottom row and rise to the right.
			IntPoint start = new IntPoint(workarea.left() + x, workarea.bottom() - 1);
			length = MathUtil.min(workarea.width() - 1 - x, workarea.height() - 1);
			if (length >= 3)
			{
				IntPoint end = new IntPoint(start.getX() + length, start.getY() - length);
				result.add(new PointPair(start, end));
			}
		}
		// The bottom row is left out because x 0 above already started there; a line from row y
		// can rise at most y pixels, so rows 0 to 2 give no line.
		for (int y = 0; y < workarea.height() - 1; y += step)
		{
			IntPoint start = new IntPoint(workarea.left(), workarea.top() + y);
			length = MathUtil.min(workarea.width() - 1, y);

			if (length >= 3)
			{
				IntPoint end = new IntPoint(start.getX() + length, start.getY() - length);
				result.add(new PointPair(start, end));
			}
		}
		return result;
	}

	public static List<PointPair> generateAngledLines(ByteBitmap bitmap, Rect2 region, double angle, int step)
	{
		GenericList<PointPair> result = new GenericList<PointPair>();
		Quadrilateral P1, P2, P3;

		// The clipped area is used as returned, without the copy the other generators make.
		Rect2 workarea = BitmapTransforms.clipToBitmap(bitmap, region);
		// An empty clipped area yields one line spanning its corners rather than an empty list.
		if (workarea.height() == 0 || workarea.width() == 0)
		{
			result.append(new PointPair(workarea.left(), workarea.top(), workarea.right(), workarea.bottom()));
			return result;
		}

		// Angles outside roughly the half-open range from 0 to pi produce no lines; exactly 0 and
		// values within 1e-5 of pi/2 reuse the horizontal and vertical generators.
		if ((angle < 0) || (angle >= 3.141582653589793))
			return result;
		else if (angle == 0.0)
			return generateHorizontalLines(bitmap, region.copy(), step);
		else if (MathUtil.abs(angle - Math.PI / 2.0) < 1.0e-5)
			return generateVerticalLines(bitmap, region.copy(), step);
		else if (MathUtil.abs(MathUtil.tan(angle)) <= (double)workarea.height() / workarea.width())
		{
			// Vertical drop over the full width, rounded; width 100 and angle 0.2 (tan about
			// 0.2027) give 20.
			int h_tan = TypeHelper.castToInt((MathUtil.abs(MathUtil.tan(angle)) * workarea.width()) + 0.5, 14);

			// P1 is the triangle at the top-right corner, P2 the band across the middle and P3 the
			// triangle at the bottom-left corner; interpolating between each piece's first-fourth
			// and second-third sides gives parallel lines falling to the right that cover the
			// whole area.
			P1 = new Quadrilateral(new IntPoint(workarea.right() - 1, workarea.top()),
					new IntPoint(workarea.right() - 1, workarea.top()),
					new IntPoint(workarea.right() - 1, workarea.top() + h_tan),
					new IntPoint(workarea.left(), workarea.top()));
			P2 = new Quadrilateral(new IntPoint(workarea.left(), workarea.top()),
					new IntPoint(workarea.right() - 1, workarea.top() + h_tan),
					new IntPoint(workarea.right() - 1, workarea.bottom() - 1),
					new IntPoint(workarea.left(), workarea.bottom() - 1 - h_tan));
			P3 = new Quadrilateral(new IntPoint(workarea.left(), workarea.bottom() - 1 - h_tan),
					new IntPoint(workarea.right() - 1, workarea.bottom() - 1),
					new IntPoint(workarea.left(), workarea.bottom() - 1),
					new IntPoint(workarea.left(), workarea.bottom() - 1));

			// A negative tangent, meaning an angle above pi/2, mirrors the three pieces left to
			// right, so the lines fall toward the left instead.
			if (MathUtil.tan(angle) < 0.0)
			{
				P1 = new Quadrilateral(new IntPoint(workarea.left(), workarea.top()),
						new IntPoint(workarea.left(), workarea.top()),
						new IntPoint(workarea.left(), workarea.top() + h_tan),
						new IntPoint(workarea.right() - 1, workarea.top()));
				P2 = new Quadrilateral(new IntPoint(workarea.right() - 1, workarea.top()),
						new IntPoint(workarea.left(), workarea.top() + h_tan),
						new IntPoint(workarea.left(), workarea.bottom() - 1),
						new IntPoint(workarea.right() - 1, workarea.bottom() - 1 - h_tan));
				P3 = new Quadrilateral(new IntPoint(workarea.right() - 1, workarea.bottom() - 1 - h_tan),
						new IntPoint(workarea.left(), workarea.bottom() - 1),
						new IntPoint(workarea.right() - 1, workarea.bottom() - 1),
						new IntPoint(workarea.right() - 1, workarea.bottom() - 1));
			}

			result.addRange(interpolateLines(P1, step));
			result.addRange(interpolateLines(P2, step));
			result.addRange(interpolateLines(P3, step));

		}
		else
		{
			// Steep case: the lines cross the full height, and v_tan is their horizontal run,
			// rounded; height 50 and angle 1.2 (tan about 2.572) give 19.
			double vTan = workarea.height() / MathUtil.abs(MathUtil.tan(angle));
			int v_tan = TypeHelper.castToInt(vTan + 0.5, 14);

			P1 = new Quadrilateral(new IntPoint(workarea.right() - 1, workarea.top()),
					new IntPoint(workarea.right() - 1, workarea.top()),
					new IntPoint(workarea.right() - 1, workarea.bottom() - 1),
					new IntPoint(workarea.right() - 1 - v_tan, workarea.top()));
			P2 = new Quadrilateral(new IntPoint(workarea.right() - 1 - v_tan, workarea.top()),
					new IntPoint(workarea.right() - 1, workarea.bottom() - 1),
					new IntPoint(workarea.left() + v_tan, workarea.bottom() - 1),
					new IntPoint(workarea.left(), workarea.top()));
			P3 = new Quadrilateral(new IntPoint(workarea.left(), workarea.top()),
					new IntPoint(workarea.left() + v_tan, workarea.bottom() - 1),
					new IntPoint(workarea.left(), workarea.bottom() - 1),
					new IntPoint(workarea.left(), workarea.bottom() - 1));

			if (MathUtil.tan(angle) < 0.0)
			{
				P1 = new Quadrilateral(new IntPoint(workarea.left(), workarea.top()),
						new IntPoint(workarea.left(), workarea.top()),
						new IntPoint(workarea.left(), workarea.bottom() - 1),
						new IntPoint(workarea.left() + v_tan, workarea.top()));
				P2 = new Quadrilateral(new IntPoint(workarea.left() + v_tan, workarea.top()),
						new IntPoint(workarea.left(), workarea.bottom() - 1),
						new IntPoint(workarea.right() - 1 - v_tan, workarea.bottom() - 1),
						new IntPoint(workarea.right() - 1, workarea.top()));
				P3 = new Quadrilateral(new IntPoint(workarea.right() - 1, workarea.top()),
						new IntPoint(workarea.right() - 1 - v_tan, workarea.bottom() - 1),
						new IntPoint(workarea.right() - 1, workarea.bottom() - 1),
						new IntPoint(workarea.right() - 1, workarea.bottom() - 1));
			}

			result.addRange(interpolateLines(P1, step));
			result.addRange(interpolateLines(P2, step));
			result.addRange(interpolateLines(P3, step));
		}

		// drop consecutive duplicate lines
		GenericList<PointPair> result2 = new GenericList<PointPair>();
		// Only neighbours are compared, so a repeat survives when a different line sits between
		// the copies; the shared edge where one piece ends and the next begins produces such
		// adjacent repeats.
		for (int i = 0; i < result.size() - 1; i++)
		{
			if ( !( IntPoint.areEqualPoints(result.getItem(i).start,
					result.getItem(i + 1).start) && IntPoint.areEqualPoints(
					result.getItem(i).end, result.getItem(i + 1).end) ))
			{
				result2.append(result.getItem(i));
			}
		}
		// The last line has no successor to compare with, so it is appended unconditionally.
		result2.append(result.getItem(result.size() - 1));

		return result2;
	}

	/**
	 * Rotates the corners by two positions, so interpolateLines on the result walks both sides
	 * reversed and yields lines pointing the other way, in reverse order.
	 */
	public static Quadrilateral swapEnds(Quadrilateral smp)
	{
		return new Quadrilateral(smp.third.copy(),
				smp.fourth.copy(),
				smp.first.copy(),
				smp.second.copy());
	}

	public static List<PointPair> reverseLines(List<PointPair> lines)
	{
		List<PointPair> result = new ArrayList<PointPair>(lines.size());
		for (int i = 0; i < lines.size(); i++)
		{
			// List order is kept, and only each line's direction flips.
			result.add(new PointPair(lines.get(i).end, lines.get(i).start));
		}
		return result;
	}

	public static List<PointPair> interpolateLines(Quadrilateral smp, int step)
	{
		List<PointPair> result = new ArrayList<PointPair>();
		List<IntPoint> left = LineRasterizer.linePoints(smp.first, smp.fourth); // left side
		List<IntPoint> right = LineRasterizer.linePoints(smp.second, smp.third); // right side

		// The longer side drives the walk so that the only points it skips are those the step
		// skips; on a tie the left side drives.
		if (right.size() <= left.size())
		{
			double multA = (double)right.size() / (double)left.size();

			for (int y = 0; y < left.size() - 1; y += step )
			{
				// The shorter side is indexed proportionally and rounded, with a clamp to its last
				// point; for left 11, right 6 and step 2, the ratio 6/11 maps y 0, 2, 4, 6 and 8
				// to 0, 1, 2, 3 and 4.
				int idx = ( (int)(y * multA + 0.5) );
				if (right.size() <= idx)
					idx = right.size() - 1;
				result.add(new PointPair((IntPoint)left.get(y), (IntPoint)right.get(idx)));
			}
		}
		else
		{
			double multB = (double)left.size() / (double)right.size();

			for (int y = 0; y < right.size() - 1; y += step )
			{
				int idx = ( (int)(y * multB + 0.5) );
				if (left.size() <= idx)
					idx = left.size() - 1;
				result.add(new PointPair((IntPoint)left.get(idx), (IntPoint)right.get(y)));
			}
		}
		// The loop stops one short of the driving side's last point, so this closing pair joins
		// both final points, adding (10, 5) in the example above; it is skipped when either side
		// has a single point.
		if (1 < left.size() && 1 < right.size())
			result.add(new PointPair((IntPoint)left.get(left.size() - 1), (IntPoint)right.get(right.size() - 1)));

		return result;
	}

}
