/*
 * Wraps one end of a polyline as a point so that ends can be handled through the Chainable
 * interface. expandEndpoints turns polylines into start and end entries, and collectUnique maps a
 * list of such entries back to the distinct polylines they came from.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry3;

import com.belvovio.signature.internal.binarization.Polyline;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.common.Chainable;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a point with the polyline it was taken from and a flag saying which end it is.
 */
public class Endpoint implements Chainable
{
	@Override
	public final IntPoint getPoint()
	{
		return this.point;
	}

	/**
	 * The polyline this endpoint belongs to; it is shared, not copied.
	 */
	public Polyline pair;
	public boolean isStart;
	/**
	 * Owned by this endpoint; the constructor copies the coordinates into it, so later changes to
	 * the polyline do not move it.
	 */
	protected IntPoint point = new IntPoint();

	/**
	 * Takes the point from the polyline's start element: its start for a start endpoint, otherwise
	 * its end.
	 */
	public Endpoint(Polyline polyline, boolean isStart)
	{
		this.pair = polyline;
		this.isStart = isStart;

		if (this.isStart)
		{
			this.pair.start.start.copyTo(this.point);
		}
		else
		{
			this.pair.start.end.copyTo(this.point);
		}
	}

	// Creates a start and an end endpoint for each polyline
	public static List<Endpoint> expandEndpoints(List<Polyline> polylines)
	{
		// The result holds two entries per polyline, start then end, in input order; three
		// polylines give six endpoints.
		List<Endpoint> endpoints = new ArrayList<Endpoint>();

		for (int i = 0; i < polylines.size(); i++)
		{
			Polyline a = polylines.get(i);
			endpoints.add(new Endpoint(a, true));
			endpoints.add(new Endpoint(a, false));
		}

		return endpoints;
	}

	// Collects the polylines of the endpoints, each only once
	public static List<Polyline> collectUnique(final List<Endpoint> endpoints)
	{
		List<Polyline> pilitens = new ArrayList<Polyline>();
		// Keyed by the polyline itself, so duplicates are judged by Polyline equality; the output
		// keeps first-seen order.
		Dictionary2<Polyline, Polyline> seen = new Dictionary2<Polyline, Polyline>(endpoints.size());

		for (int i = 0; i < endpoints.size(); i++)
		{
			Endpoint pt = endpoints.get(i);
			if (!seen.containsKey(pt.pair))
			{
				pilitens.add(pt.pair);
				seen.put(pt.pair, pt.pair);
			}
		}
		return pilitens;
	}
}
