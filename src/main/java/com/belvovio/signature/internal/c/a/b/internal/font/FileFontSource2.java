package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.FileInfo;

/**
 Provides access to a font in a file.
*/

public class FileFontSource2 extends FontSource2
{
	// region Members

	private final String name;
	public final String getName()
	{
		return name;
	}

	// endregion

	// region Constructor

	/**
	 Creates a new instance of the class.
	 @param name The name of the font file.
	*/
	public FileFontSource2(String name)
	{
		this.name = name;
	}

	// endregion

	// region Public Methods

	/**
	 Creates a stream with the font data.
	 @return The created stream.
	*/
	@Override
	public AsyncStream getStream()
	{
		return FileHelper.openRead(getName());
	}

	/**
	 Gets the size of the font data.
	*/
	@Override
	public int getSize()
	{
		if (!exists())
		{
			return 0;
		}

		long totalLength = new FileInfo(getName()).getLength();
		return (int)totalLength;
	}

	/**
	 Checks whether the font file exists.
	 @return true if the file exists, false if not.
	*/
	@Override
	public boolean exists()
	{
		if (getName() == null)
		{
			return false;
		}

		return FileHelper.fileExists(getName());
	}

	// endregion
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		FileFontSource2 that = (FileFontSource2)o;

		if (name != null ? !name.equals(that.name) : that.name != null)
		{
			return false;
		}

		return true;
	}
	@Override
	public int hashCode()
	{
		return name != null ? name.hashCode() : 0;
	}
}
