package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a point path.
*/
public class PointPath extends Node2
{
	/** 
	 Represents the coordinates.
	*/
	private float[] mCoords;

	/**
	 Gets the coordinates.

	 @return The coordinates.
	*/
	public final float[] getCoords()
	{
		return mCoords;
	}

	/**
	 Sets the coordinates.

	 @param value The coordinates.
	*/
	public final void setCoords(float[] value)
	{
		// Coordinates and points are independent arrays, both kept by reference; setting one does
		// not update the other.
		mCoords = value;
	}
	/** 
	 Represents the points.
	*/
	private Point2[] mPoints;

	/**
	 Gets the points.

	 @return The points.
	*/
	public final Point2[] getPoints()
	{
		return mPoints;
	}

	/**
	 Sets the points.

	 @param value The points.
	*/
	public final void setPoints(Point2[] value)
	{
		mPoints = value;
	}
}
