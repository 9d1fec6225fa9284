package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Identity rests on the name alone. equals and hashCode both use it, so a new GlyphName(".notdef")
 * equals NOTDEF.
 */
public class GlyphName extends Token
{
	public static final GlyphName NOTDEF = new GlyphName(".notdef");
	private final String name;

	public GlyphName(String name)
	{
		this.name = name;
	}

	/// <summary>
	/// Looks up glyph name.
	/// </summary>
	/// <returns> A readonly string representing the glyph name.</returns>
	public final String getName()
	{
		return name;
	}

	/// <summary>
	/// Returns a string that represents the current object.
	/// </summary>
	/// <returns>A string that represents the current glyph name.</returns>
	@Override public String toString()
	{
		return name;
	}

	/// <summary>
	/// Determines whether the specified object is equal to the current object.
	/// </summary>
	/// <param name="obj">The object to compare with the current object.</param>
	/// <returns>true if the specified object is equal to the current object; otherwise, false.</returns>
	@Override public boolean equals(Object obj)
	{
		// Only another GlyphName with an equal name under StringHelper.equals compares equal.
		GlyphName other =
			com.belvovio.signature.internal.util2.TypeHelper.tryCast(obj, GlyphName.class);
		if (other != null)
		{
			return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.equals(this.name, other.name);
		}

		return false;
	}

	/// <summary>
	/// Serves as a hash function for a particular type.
	/// </summary>
	/// <returns>A hash code for the current object.</returns>
	@Override public int hashCode()
	{
		// Throws NullPointerException if the name was null.
		return name.hashCode();
	}
}
