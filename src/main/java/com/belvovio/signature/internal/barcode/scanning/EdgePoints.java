package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Start points come from side A-D of the bounds and end points from side B-C.
 */
class EdgePoints extends BarcodeResult
{

	public List<IntPoint> startPoints = new ArrayList<IntPoint>();
	public List<IntPoint> endPoints = new ArrayList<IntPoint>();

	/**
	 * Builds a new list in which every point goes through copy(), so the result shares no list
	 * with the input.
	 */
	protected List<IntPoint> copyPoints(List<IntPoint> points)
	{
		List<IntPoint> result = new ArrayList<IntPoint>();
		for (int i = 0; i < points.size(); i++)
			result.add(points.get(i).copy());

		return result;
	}

	public EdgePoints()
	{
	}

	public EdgePoints(SingleDecodeType codeType, int x)
	{
		super(codeType, x);
	}

	/**
	 * Initialize edges collection with parameter shape
	 * 
	 * @param shape
	 *             a shape
	 */
	public EdgePoints(BarcodeResult shape)
	{
		// Replaces the lists made by the field initializers with bounds A and D as start points
		// and B and C as end points.
		super(shape);
		this.startPoints = new ArrayList<IntPoint>();
		this.startPoints.add(shape.bounds.a.copy());
		this.startPoints.add(shape.bounds.d.copy());
		this.endPoints = new ArrayList<IntPoint>();
		this.endPoints.add(shape.bounds.b.copy());
		this.endPoints.add(shape.bounds.c.copy());
	}

	/**
	 * Init a copy of a shape; the point lists are copied point by point.
	 * 
	 * @param shape
	 *             a shape
	 */
	public EdgePoints(EdgePoints shape)
	{
		super(shape);
		this.startPoints = this.copyPoints(shape.startPoints);
		this.endPoints = this.copyPoints(shape.endPoints);
	}
}
