/*
 * Serves font data from a file path and checks the file system on each call for existence and
 * length. Two instances are equal exactly when their paths are equal.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.core.engine.platform.internal.filesystem.FileHelper;
import com.belvovio.signature.internal.core.engine.platform.internal.filesystem.PathInfo;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/*
 * Represents a font file.
 */
public class FontFile extends FontSource2
{
	private final String path;

    public final String getPath()
	{
		return path;
	}

	/*
	 * Initializes a new instance of the FontFile class.
	 */
	public FontFile(String path)
    {
    	this.path = path;
    }
    /*
	 * Opens the underlying stream of this instance.
	 */
	@Override
	public Stream openStream()
    {
		return FileHelper.openStream(getPath());
    }
	@Override
	public int getLength()
	{
		// A missing file or a null path reports length 0; otherwise the file size is cast to int.
		if (!exists())
		{
			return 0;
		}
		return (int)new PathInfo(getPath()).getLength();
	}
	@Override
	public boolean exists()
	{
		if (getPath() == null)
		{
			return false;
		}
		return FileHelper.exists(getPath());
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// The exact class must match, so a subclass instance never equals a FontFile.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		FontFile fontFile = (FontFile)o;

		return path != null ? path.equals(fontFile.path) : fontFile.path == null;

	}

	@Override
	public int hashCode()
	{
		// Equal paths give equal hashes, and a null path hashes to 0, which keeps this consistent
		// with equals.
		return path != null ? path.hashCode() : 0;
	}
}
