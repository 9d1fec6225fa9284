/*
 * Wraps a ZIP-format package read from a stream. The constructor tests the stream, rewinds it and
 * opens the archive, and records success in loaded. containsEntry and openEntry both go through
 * the opened reader, so callers check isLoaded before using them. releaseManagedResources disposes
 * the reader when this object is disposed.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.archive;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.PackageEntry;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.ZipArchive;
import com.belvovio.signature.internal.core.shared.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class PackageArchive extends DisposableObject
{
	/**
	 * Null when the constructor did not recognise the stream as an archive; loaded then keeps its
	 * default of false.
	 */
	private final ZipArchive reader;
	private boolean loaded;

	public PackageArchive(Stream stream)
	{
		if (ZipArchive.isArchive(stream, false))
		{
			// isArchive reads from the stream to test it, so the position is reset to the start
			// before the archive is opened.
			stream.setPosition(0);
			reader = ZipArchive.open(stream);
			loaded = true;
		}
		else
		{
			reader = null;
		}
	}

	public final boolean isLoaded()
	{
		return loaded;
	}

	public final boolean containsEntry(String path)
	{
		// The requested path and every entry name are both trimmed and normalised before
		// comparison, so surrounding whitespace does not prevent a match.
		String entryPath = StringFormatter.normalize(StringFormatter.trim(path));
		Iterator iterator = reader.getEntries().iterator();
		try
		{
			while (iterator.hasNext())
			{
				PackageEntry entry = (PackageEntry)iterator.next();
				if (StringFormatter.areEqual(entryPath, StringFormatter.normalize(StringFormatter.trim(entry.getFullName()))))
				{
					return true;
				}
			}
			return false;
		}
		finally
		{
			// Runs whether the loop returns true, returns false or throws, so a disposable
			// iterator is always released.
			if (TypeHelper.isType(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	public final MemoryStream openEntry(String path)
	{
		// The lookup uses the path exactly as given, without the trimming and normalising that
		// containsEntry applies.
		PackageEntry entry = reader.getEntry(path);
		// The buffer is pre-sized to the entry's length, cast to int. The position is reset after
		// extraction so the caller reads from the first byte.
		MemoryStream memoryStream = new MemoryStream((int)entry.getLength());
		entry.extractTo(memoryStream);
		memoryStream.setPosition(0);
		return memoryStream;
	}

	@Override
	protected void releaseManagedResources()
	{
		if (reader != null)
		{
			reader.dispose();
		}
	}
}
