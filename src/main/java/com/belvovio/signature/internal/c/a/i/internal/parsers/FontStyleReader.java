package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.PenOptions;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * Reads the information about the font style.
 */

class FontStyleReader 
{
	private final int flags;

	/**
	 * Initializes a new instance of the {@link FontStyleReader} class.
	 *
	 *
	 * @param flag
	 *            The flag.
	 */
	public FontStyleReader(final int flag)
	{
		this.flags = flag;
	}

	/**
	 * Reads the font style.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The font style.
	 */
	public final PenOptions read(BinaryReader stream)
	{
		PenOptions info = new PenOptions();
		if ((this.flags & 1) > 0) 
		{
			info.setTransform(TransformReader.read(stream));
		}

		if ((this.flags & 2) > 0)
		{
			info.setDashStyle(DashStyleReader.read(stream));
		}
		return info;
	}
}
