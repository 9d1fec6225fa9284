package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/// A pair of graphics paths with an index, offset, level and size.
/// 
@Metadata
public class Placement
{
	/**
	 * first, second, index and offset are fixed at construction. level and size start at zero and
	 * are the only values that can change.
	 */
	private GraphicsPath2 first;
	private GraphicsPath2 second;
	private int index;
	private int level;
	private float offset;
	private float size;

	/// Initializes a new instance of the
	/// Placement class.
	/// 
	/// @param first
	/// First element.
	/// @param second
	/// Second element.
	/// @param index
	/// The index.
	/// @param offset
	/// The offset.
	public Placement(GraphicsPath2 first, GraphicsPath2 second, int index, float offset)
	{
		// Neither path is checked, so either may be null.
		this.first = first;
		this.second = second;
		this.index = index;
		this.offset = offset;
	}

	/// Gets the first element.
	/// 
	/// @return The first path.
	public GraphicsPath2 getFirst()
	{
		return this.first;
	}

	/// Gets the second element.
	/// 
	/// @return The second path.
	public GraphicsPath2 getSecond()
	{
		return this.second;
	}

	/// Get or set the level
	public int getLevel()
	{
		return this.level;
	}

	public void setLevel(int value)
	{
		this.level = value;
	}

	/// Gets the index.
	public int getIndex()
	{
		return this.index;
	}

	/// Gets the offset.
	public float getOffset()
	{
		return this.offset;
	}

	/// Get or set the size
	public float getSize()
	{
		return this.size;
	}

	public void setSize(float value)
	{
		this.size = value;
	}
}
