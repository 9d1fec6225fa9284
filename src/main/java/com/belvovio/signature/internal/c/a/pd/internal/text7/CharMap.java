package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// Maps characters to cached glyph path entries.
/// </summary>
public class CharMap
{
	/// <summary>
	/// A glyph path with its region.
	/// </summary>
	public static class Entry
	{
		/// <summary>
		/// Non transformed path
		/// </summary>
		public VectorPath path;
		
		/// <summary>
		/// The region of absolute position in the parent path
		/// </summary>
		public Rectangle2 region = new Rectangle2();

		/// <summary>
		/// The path bounds
		/// </summary>
		public Rectangle2 pathBounds = new Rectangle2();

		/// <summary>
		/// Initializes a new instance of the <see cref="Entry"/> class.
		/// </summary>
		/// <param name="path">The path.</param>
		/// <param name="region">The region.</param>
		public Entry(VectorPath path, Rectangle2 region)
		{
			this.path = path;
			// pathBounds is a snapshot taken now and does not follow later changes to the path.
			// The region is copied, not shared.
			this.pathBounds = (Rectangle2) path.getBounds22().clone();
			region.copyTo(this.region);
		}

		/// <summary>
		/// Gets the path.
		/// </summary>
		/// <value>
		/// The path.
		/// </value>
		public VectorPath getPath()
		{
			return this.path;
		}

		/// <summary>
		/// Gets the region.
		/// </summary>
		/// <value>
		/// The region.
		/// </value>
		public Rectangle2 getRegion()
		{
			return this.region;
		}

		/// <summary>
		/// Gets the path bounds.
		/// </summary>
		/// <value>
		/// The path bounds.
		/// </value>
		public Rectangle2 getPathBounds()
		{
			return this.pathBounds;
		}
	}

	/// <summary>
	/// The count
	/// </summary>
	public int count;

	/// <summary>
	/// Initializes a new instance of the <see cref="CharMap"/> class.
	/// </summary>
	public CharMap()
	{
		// Values are stored as Object and cast to Entry in get. A value of any other type would
		// fail there with ClassCastException.
		this.entries = new HashMap<Character, Object>();
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="CharMap"/> class.
	/// </summary>
	/// <param name="capacity">The capacity.</param>
	public CharMap(int capacity)
	{
		this.entries = new HashMap<Character, Object>(capacity);
	}

	/// <summary>
	/// Gets the count.
	/// </summary>
	/// <value>
	/// The count.
	/// </value>
	public int getCount()
	{
		// Neither get nor replace updates count; only clear resets it.
		return this.count;
	}

	/// <summary>
	/// The entries
	/// </summary>
	public Map<Character, Object> entries = new HashMap<Character, Object>();

	/// <summary>
	/// Gets the entry for the specified character.
	/// </summary>
	/// <param name="entry">The character.</param>
	/// <returns>The entry, or <c>null</c> if there is none.</returns>
	public Entry get(char entry)
	{
		// A key mapped to null also yields null.
		if (this.entries.containsKey(entry))
		{
			return (Entry)this.entries.get(entry);
		}
		return null;
	}


	/// <summary>
	/// Replaces the entry of an already mapped character.
	/// </summary>
	/// <param name="entry">The character.</param>
	/// <param name="value">The value.</param>
	/// <returns>Always <c>null</c>.</returns>
	public Entry replace(char entry, Entry value)
	{
		Entry valueOld = null;
		// Only overwrites characters that are already mapped; unmapped ones are ignored. The
		// result is always null.
		if (this.entries.containsKey(entry))
		{
			this.entries.put(entry, value);
		}

		return valueOld;
	}

	/// <summary>
	/// Clears this instance.
	/// </summary>
	public void clear()
	{
		// A new map is swapped in, so anyone holding the old entries map still sees its contents.
		this.entries = new HashMap<Character, Object>();
		this.count = 0;
	}
}
