package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

/**
 * The collection of patterns.
 * @internal
 */
public final class PatternSet extends StateBase
{
	private short version;
	/**
	 * Both arrays are held by reference without copying and may be null. Nothing ties the number
	 * of points to the number of segments.
	 */
	private PointF2[] points;
	private FlagsBase[] segments;

	/// Structure version number.
	public short getVersion()
	{
		return this.version;
	}

	public void setVersion(short value)
	{
		this.version = value;
	}

	/// Points of a rendition.
	public PointF2[] getPoints()
	{
		return this.points;
	}

	public void setPoints(PointF2[] value)
	{
		this.points = value;
	}

	/// Segments of a rendition.
	public FlagsBase[] getSegments()
	{
		return segments;
	}

	public void setSegments(FlagsBase[] value)
	{
		segments = value;
	}
}
