package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

/**
 Provides access to a font from a file or a stream.
*/

public abstract class FontSource2
{
	// region Public Methods

	/**
	 Creates a stream with the font data.
	*/
	public abstract AsyncStream getStream();

	/**
	 Gets the size of the font data.
	*/
	public abstract int getSize();

	/**
	 Checks whether the font data exists.
	 @return true if the font data exists, false if not.
	*/
	public abstract boolean exists();

	// endregion
}
