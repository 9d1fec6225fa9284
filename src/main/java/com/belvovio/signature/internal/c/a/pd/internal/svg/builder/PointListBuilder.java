/*
 * Collects a flat run of coordinates and pairs consecutive values into SVGPoint objects when the
 * result is read. Exponents apply to the coordinate added last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class PointListBuilder extends ValueBuilder
{
	private final GenericList<Float> values = new GenericList<Float>();

	public PointListBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void addValue(float value)
	{
		values.addItem(value);
	}

	// Multiplies the last value by ten to the given power.
	public void scaleLastValue(long exponent)
	{
		// Needs at least one value already added, since it overwrites the last slot.
		values.set_Item(values.size() - 1, values.get_Item(values.size() - 1).floatValue() * (float) MathHelper.pow(10.0, exponent));
	}

	// Pairs the values into points; an odd trailing value is ignored.
	public GenericList<SVGPoint> getPoints()
	{
		GenericList<SVGPoint> points = new GenericList<SVGPoint>();
		// The bound size-1 stops before an unpaired last value. Five values 1..5 give the points
		// (1,2) and (3,4), and an empty list gives no points.
		for (int i = 0; i < values.size() - 1; i += 2)
		{
			points.addItem(new SVGPoint(values.get_Item(i), values.get_Item(i + 1)));
		}
		return points;
	}

	@Override
	public Object getResult()
	{
		return getPoints();
	}
}
