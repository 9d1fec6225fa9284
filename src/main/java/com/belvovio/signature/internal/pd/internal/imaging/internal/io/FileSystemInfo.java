/*
 * Abstract base that holds the path and fileName of a file-system entry for subclasses such as
 * FileInfo, which assign them in their own constructors. It supplies the path getters, name
 * validation, a refreshed flag and a creation-time lookup based on path.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;

import java.io.File;
import java.util.Date;

@Attribute2
public abstract class FileSystemInfo
{

	/**
	 * Returned through clone() so callers never receive the shared static instance.
	 */
	private static final DateConverter minFileTime = new DateConverter(1601,
			1, 1);

	protected String path;
	protected String fileName;
	boolean refreshed = false;

	public abstract boolean exists4();

	public abstract String getName();

	public String getFullPath()
	{
		return this.path;
	}

	public String getDirectoryName()
	{
		return ColorConverter.getDirectoryName(getFullPath());
	}

	public abstract void delete();

	public void refresh()
	{
		// refresh only sets the flag; nothing is reread from disk.
		setRefreshed(true);
	}

	protected FileSystemInfo()
	{
		this.path = null;
	}

	void setRefreshed(boolean value)
	{
		if (refreshed && !value)
		{
			return;
		}

		this.refreshed = true;
	}

	protected void validatePath(String path)
	{
		if (path == null)
		{
			throw new ArgumentNullException("path");
		}

		if (StringUtils.trim(path).length() == 0)
		{
			throw new ArgumentException("An empty file name is not valid.");
		}
	}

	// Uses the file's last-modified time; falls back to 1601-01-01 when there is no such file.
	public DateConverter getCreationTime()
	{
		// Starts from the 1601-01-01 fallback and replaces it only when path is set and names a
		// regular file, so a null path, a directory or a missing file all keep the fallback.
		DateConverter creationTime = minFileTime.clone();
		if (path != null)
		{
			File thisFile = new File(path);
			if (thisFile.isFile())
			{
				long millis = thisFile.lastModified();
				creationTime = DateConverter.fromDate(new Date(millis));
			}
		}
		return creationTime;
	}
}
