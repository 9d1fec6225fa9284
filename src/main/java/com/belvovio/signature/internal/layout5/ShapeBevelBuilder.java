/*
 * Builds 3D bevel geometry for shape outlines. The constructor takes the sizes, bevel type and
 * shape type from shape properties. generateBevels copies elements into an output buffer. The
 * first element is replaced by a bevelled copy when it has an outline or no range: its contours
 * are resampled, pushed to a depth, and joined to the originals by four-point face elements. The
 * faces come from the step emitter for types 0 and 1, the quad emitter for type 4 and the split
 * emitter for type 3. countSegments totals the slots this needs using the same test, and
 * outputElements and outputCount are shared by every emitter during one call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeBevelBuilder
{
	private int shapeType;

	/**
	 * Used as the bevel depth and as the basis for the z offsets in the curves.
	 */
	private float width;

	/**
	 * Used as the tolerance passed to resampling and smoothing.
	 */
	private float height;

	private int bevelType;

	private IWarningCallback warningCallback;

	/**
	 * Write position in outputElements. Each emitter advances it by one per face it stores.
	 */
	private int outputCount;

	private BevelElement[] outputElements;

	private LongArrayFilter pathSmoother;

	ShapeBevelBuilder(ShapeProperties8 sm, IWarningCallback warningCallback, LongArrayFilter pathSmoother)
	{
		this.width = sm.getInsetTop();
		this.height = sm.getInsetRight();
		this.bevelType = sm.getColorIndex();
		this.shapeType = sm.getShapeType();
		this.warningCallback = warningCallback;
		this.pathSmoother = pathSmoother;
	}

	final BevelElement[] generateBevels(BevelElement[] elements, int count)
	{
		this.outputCount = 0;
		// A new buffer on each call lets the builder be reused. count sets its capacity and must
		// cover the elements plus every face.
		this.outputElements = new BevelElement[count];
		for (int index = 0; index < elements.length; index++)
		{
			BevelElement element = elements[index];
			// Only index 0 can be bevelled. Every other element is passed through unchanged.
			if (index <= 0 && (element.getOutline() != null || element.getRange() == null))
			{
				// Java takes the index (outputCount++) before it calls bevelElement. This slot is
				// therefore reserved for the bevelled element, and the faces the emitters add land
				// after it.
				this.outputElements[this.outputCount++] = this.bevelElement(element);
			}
			else
			{
				this.outputElements[this.outputCount++] = element;
			}
		}
		// Trims when fewer slots were used. For example, a count of 40 with 37 written returns a
		// 37-long copy.
		if (this.outputCount < this.outputElements.length)
		{
			BevelElement[] trimmed = new BevelElement[this.outputCount];
			for (int index = 0; index < this.outputCount; index++)
			{
				trimmed[index] = this.outputElements[index];
			}
			return trimmed;
		}
		return this.outputElements;
	}

	// - Emitters

	private BevelElement bevelElement(BevelElement element)
	{
		// Elements with more than one contour resample their contours as wrapped.
		boolean closed = element.getCount() > 1;
		BevelElement result = new BevelElement(element.getTag(), 1, element.getStyle(), null, element.getOutline());
		for (int index = 0; index < element.getCount(); index++)
		{
			Contour contour = element.getContour(index);
			Contour bevelled;
			// A null result means resampling failed. The original contour is kept without faces
			// and a warning is issued.
			if ((bevelled = this.smoothContour(contour, closed)) == null)
			{
				result.addContour(contour);
				TableUtil.warn(this.warningCallback, 0xFF0000, 4, "Unsupported bevel options for shape.");
			}
			else
			{
				// Bevel types not listed here add no faces, but the bevelled contour is still
				// added.
				switch (this.bevelType)
				{
					case 0 :
					case 1 :
						this.addStepBevels(contour, bevelled, element);
						break;
					case 4 :
						this.addQuadBevels(contour, bevelled, element);
						break;
					case 3 :
						this.addSplitBevels(contour, bevelled, element);
						break;
				}
				result.addContour(bevelled);
			}
		}
		return result;
	}

	private Contour smoothContour(Contour contour, boolean wrap)
	{
		long[] producer = new long[contour.getCount()];
		for (int index = 0; index < contour.getCount(); index++)
		{
			producer[index] = ObjectUtil.encodePoint(contour.getPoint(index));
		}
		long[] fitted;
		if ((fitted = this.fitPoints(producer, wrap)) == null)
		{
			return null;
		}
		// Every point of the result sits at the same depth, getEffectiveWidth().
		return toPointPath(fitted, this.getEffectiveWidth());
	}

	private long[] fitPoints(long[] values, boolean wrap)
	{
		long[] fitted;
		if ((fitted = this.pathSmoother.resample(values, this.getEffectiveHeight(), wrap)) == null)
		{
			return null;
		}
		// Snapping runs when resampling dropped points or for shape type 72. After it, the fitted
		// array has one entry per source point, so the bevelled contour lines up index for index
		// with the contour the emitters pair it with.
		if (values.length > fitted.length || this.shapeType == 72)
		{
			int diff = values.length - fitted.length;
			// Between 151 and 349 source points with more than 10 dropped, the raw values are
			// snapped. Otherwise they are smoothed first.
			if (values.length > 150 && values.length < 350 && diff > 10)
			{
				fitted = snapToNearest(values, fitted);
			}
			else
			{
				long[] smoothed;
				fitted = snapToNearest(smoothed = this.smoothValues(values), fitted);
			}
		}
		return fitted;
	}

	/**
	 * Each value is replaced by its nearest target. Because the comparison is strict, the lowest
	 * index wins a tie.
	 */
	private static long[] snapToNearest(long[] values, long[] targets)
	{
		long[] result = new long[values.length];
		for (int index = 0; index < values.length; index++)
		{
			float best = Float.MAX_VALUE;
			int bestIndex = 0;
			for (int index1 = 0; index1 < targets.length; index1++)
			{
				float distance;
				if (best > (distance = ObjectUtil.distance(values[index], targets[index1])))
				{
					best = distance;
					bestIndex = index1;
				}
			}
			result[index] = targets[bestIndex];
		}
		return result;
	}

	final int countSegments(BevelElement[] elements)
	{
		int length = elements.length;
		// For example, type 1 gives (int)(1/0.09 + 1) = 12 bands and the other types give
		// (int)(1/0.03 + 1) = 34. Each contour point gets one face per band.
		int steps = (int) (1.0f / this.getStepSize() + 1.0f);
		for (int index = 0; index < elements.length; index++)
		{
			BevelElement element = elements[index];
			if (index <= 0 && (element.getOutline() != null || element.getRange() == null))
			{
				for (Contour contour : element.getContours())
				{
					switch (this.bevelType)
					{
						case 0 :
						case 1 :
							length += contour.getCount() * steps;
							break;
						case 4 :
							length += contour.getCount();
							break;
						case 3 :
							// The split emitter stores two faces per point.
							length += contour.getCount() << 1;
							break;
					}
				}
			}
		}
		return length;
	}

	private void addQuadBevels(Contour contour, Contour bevelled, BevelElement element)
	{
		int count = contour.getCount();
		for (int index = 0; index < count; index++)
		{
			// The last point pairs with point 0, so the face ring closes.
			int next = index < count - 1 ? index + 1 : 0;
			BevelPoint[] quad = {
					contour.getPoint(index),
					bevelled.getPoint(index),
					bevelled.getPoint(next),
					contour.getPoint(next)
			};
			this.outputElements[this.outputCount++] = createElement(quad, element);
		}
	}

	private void addSplitBevels(Contour contour, Contour bevelled, BevelElement element)
	{
		for (int index = 0; index < contour.getCount(); index++)
		{
			BevelPoint nextEdge;
			BevelPoint edge;
			int next = index < contour.getCount() - 1 ? index + 1 : 0;
			((BevelPoint) (edge = (BevelPoint) bevelled.getPoint(index).copy())).setZ(0.0d);
			((BevelPoint) (nextEdge = (BevelPoint) bevelled.getPoint(next).copy())).setZ(0.0d);
			BevelPoint[] firstEdge = {
					contour.getPoint(index),
					edge,
					nextEdge,
					contour.getPoint(next)
			};
			this.outputElements[this.outputCount++] = createElement(firstEdge, element);
			BevelPoint[] secondEdge = {
					edge,
					bevelled.getPoint(index),
					bevelled.getPoint(next),
					nextEdge
			};
			this.outputElements[this.outputCount++] = createElement(secondEdge, element);
		}
	}

	private void addStepBevels(Contour contour, Contour bevelled, BevelElement element)
	{
		float step = this.getStepSize();
		// Each pass makes one band of faces, from fraction to fraction + step, and the float sum
		// sets how many bands there are.
		for (float fraction = 0.0f; fraction < 1.0f; fraction += step)
		{
			for (int index = 0; index < contour.getCount(); index++)
			{
				BevelPoint[] points = this.buildSegmentPoints(contour, bevelled, index, fraction, fraction + step);
				this.outputElements[this.outputCount++] = createElement(points, element);
			}
		}
	}

	private float getStepSize()
	{
		switch (this.bevelType)
		{
			case 1 :
				return 0.09f;
		}
		return 0.03f;
	}

	// - Construction


	private static BevelElement createElement(BevelPoint[] points, BevelElement element)
	{
		Contour contour;
		(contour = new Contour()).setClosed(true);
		contour.addPoint(points[0]);
		contour.addPoint(points[1]);
		contour.addPoint(points[2]);
		contour.addPoint(points[3]);
		BevelElement result;
		(result = new BevelElement(computeNormal(contour), 16, element.getStyle(), null, element.getOutline())).addContour(contour);
		return result;
	}

	private float getEffectiveHeight()
	{
		float effectiveHeight = this.height;
		if (this.bevelType == 3)
		{
			// For example, a height of 8 becomes 4 for type 3.
			effectiveHeight = this.height / 2.0f;
		}
		return effectiveHeight;
	}

	private float getEffectiveWidth()
	{
		float effectiveWidth = this.width;
		if (this.bevelType == 0)
		{
			// For type 0 the depth drops by a third, so a width of 9 becomes 6.
			effectiveWidth -= this.width / 3.0f;
		}
		return effectiveWidth;
	}

	// - Geometry helpers

	private static Contour toPointPath(long[] values, float depth)
	{
		Contour contour = new Contour(true);
		for (int index = 0; index < values.length; index++)
		{
			// Each value packs x as float bits in the low half and y in the high half.
			long value;
			float x = Float.intBitsToFloat((int) (value = values[index]));
			long value1;
			float y = FloatBits.getUpperFloat(value1 = values[index]);
			contour.addPoint(new BevelPoint(x, y, depth));
		}
		return contour;
	}

	private long[] smoothValues(long[] values)
	{
		long[] result = new long[values.length];
		float effectiveHeight = this.getEffectiveHeight();
		// prev starts at the last value and next ends at values[0], so smoothing wraps around the
		// ring. The method reads values[1] first, so it needs at least two values.
		long prev = values[values.length - 1];
		long cur = 0L;
		long next = 0L;
		for (int index = 0; index < values.length; index++)
		{
			if (index == 0)
			{
				cur = values[index];
				next = values[index + 1];
			}
			else if (index == values.length - 1)
			{
				prev = cur;
				cur = next;
				next = values[0];
			}
			else
			{
				prev = cur;
				cur = next;
				next = values[index + 1];
			}
			// Only the first entry of each smoothSample result is kept.
			result[index] = ObjectUtil.smoothSample(prev, cur, next, effectiveHeight)[0];
		}
		return result;
	}

	/**
	 * Builds the band between the start and end fractions of the path from outline point to
	 * bevelled point for one edge. The order startFirst, endFirst, endSecond, startSecond walks
	 * the quad's boundary.
	 */
	private BevelPoint[] buildSegmentPoints(Contour contour, Contour bevelled, int index, float start, float end)
	{
		BevelPoint edgeFirst = (BevelPoint) contour.getPoint(index).copy();
		BevelPoint edgeSecond = index < contour.getCount() - 1 ? (BevelPoint) contour.getPoint(index + 1).copy() : (BevelPoint) contour.getPoint(0).copy();
		BevelPoint shapeFirst = bevelled.getPoint(index);
		BevelPoint shapeSecond = index < contour.getCount() - 1 ? bevelled.getPoint(index + 1) : bevelled.getPoint(0);
		BevelPoint startFirst = this.interpolatePoint(edgeFirst, start, shapeFirst);
		BevelPoint startSecond = this.interpolatePoint(edgeSecond, start, shapeSecond);
		BevelPoint endFirst = this.interpolatePoint(edgeFirst, end, shapeFirst);
		BevelPoint endSecond = this.interpolatePoint(edgeSecond, end, shapeSecond);
		BevelPoint[] segment;
		(segment = new BevelPoint[4])[0] = startFirst;
		segment[1] = endFirst;
		segment[2] = endSecond;
		segment[3] = startSecond;
		return segment;
	}

	/**
	 * Only types 0 and 1 interpolate. Other types get a default point, and only the step emitter
	 * calls this, which runs only for those two types.
	 */
	private BevelPoint interpolatePoint(BevelPoint point, float fraction, BevelPoint next)
	{
		BevelPoint result = new BevelPoint();
		if (this.bevelType == 1)
		{
			result = this.interpolateQuad(point, fraction, next);
		}
		if (this.bevelType == 0)
		{
			result = this.interpolateCubic(point, fraction, next);
		}
		return result;
	}

	/**
	 * Five control points: the outline point, the same point raised to the bevelled z, the edge
	 * midpoint at width × 1.7, that midpoint at the bevelled z, and the bevelled point.
	 */
	private BevelPoint interpolateCubic(BevelPoint point, float fraction, BevelPoint next)
	{
		BevelPoint[] curve;
		(curve = new BevelPoint[5])[0] = (BevelPoint) point.copy();
		curve[1] = new BevelPoint(point.getX(), point.getY(), next.getZ());
		BevelPoint mid1 = new BevelPoint((point.getX() + next.getX()) / 2.0d, (point.getY() + next.getY()) / 2.0d, this.width * 1.7d);
		curve[2] = mid1;
		BevelPoint mid2;
		(mid2 = (BevelPoint) mid1.copy()).setZ(next.getZ());
		curve[3] = mid2;
		curve[4] = new BevelPoint(next.getX(), next.getY(), next.getZ());
		return ObjectUtil.interpolate(curve, fraction);
	}

	/**
	 * With a width of 28, the two middle control points sit 5.6 and 27 above the outline point's
	 * z.
	 */
	private BevelPoint interpolateQuad(BevelPoint point, float fraction, BevelPoint next)
	{
		BevelPoint[] quad;
		(quad = new BevelPoint[4])[0] = (BevelPoint) point.copy();
		BevelPoint first;
		(first = (BevelPoint) point.copy()).setZ(first.getZ() + this.width / 5.0f);
		quad[1] = first;
		quad[2] = new BevelPoint(point.getX(), point.getY(), point.getZ() + this.width - this.width / 28.0f);
		quad[3] = (BevelPoint) next.copy();
		return ObjectUtil.interpolate(quad, fraction);
	}

	/**
	 * The normal is the normalized cross product of the 0→3 vector with the 0→1 vector.
	 */
	private static Brush2 computeNormal(Contour contour)
	{
		Brush2 first = new Brush2(contour.getPoint(0), contour.getPoint(1));
		Brush2 second;
		Brush2 result;
		(result = (second = new Brush2(contour.getPoint(0), contour.getPoint(3))).cross(first)).normalize();
		return result;
	}
}
