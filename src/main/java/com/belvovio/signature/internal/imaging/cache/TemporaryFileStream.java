/*
 * Wraps a file stream so that its file can be deleted when the stream is disposed. openFile
 * creates a file, marks it explicitly created and takes the temporary flag from the caller.
 * openInternalFile opens a file as neither explicitly created nor temporary. Only explicitly
 * created streams may change the flag, and disposal deletes the file only when both flags hold.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.ported.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.ported.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.components.ported.imaging.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents an open file stream suitable for creating and managing temporary files.
 * This class cannot be inherited.
 */
public final class TemporaryFileStream extends BoundedStream
{
	private final boolean explicitlyCreated;
	/**
	 * Captured once from the file stream so that onDisposed and prepareCopy can use the path
	 * without querying the wrapped stream.
	 */
	private final String fileName;
	private boolean temporary;
	
	private TemporaryFileStream(FileStream fileStream, boolean explicitlyCreated, boolean temporary, boolean ownsStream)
	{
		super(fileStream, ownsStream);
		this.explicitlyCreated = explicitlyCreated;
		this.temporary = temporary;
		this.fileName = fileStream.getName();
	}

	public boolean isTemporary()
	{
		checkNotDisposed();
		return temporary;
	}

	public void setTemporary(boolean value)
	{
		checkNotDisposed();
		requireExplicitlyCreated();
		temporary = value;
	}

	public boolean isExplicitlyCreated()
	{
		checkNotDisposed();
		return explicitlyCreated;
	}

	public String getFileName()
	{
		checkNotDisposed();
		return fileName;
	}

	public static Stream toStream(TemporaryFileStream stream)
	{
		// Null input yields null rather than throwing. toFileStream also casts the wrapped stream,
		// which holds for both factories here since each passes a FileStream.
		return stream != null ? stream.getBaseStream() : null;
	}

	public static FileStream toFileStream(TemporaryFileStream stream)
	{
		return stream != null ? (FileStream)stream.getBaseStream() : null;
	}
	
	static TemporaryFileStream openFile(String fileName, boolean temporary)
	{
		if (StringFormatter.isNullOrEmpty(fileName))
		{
			throw new ArgumentNullException("fileLocation");
		}

		return new TemporaryFileStream(
				FileHelper.createFile(fileName),
				true,
				temporary,
				true);
	}
	
	static TemporaryFileStream openInternalFile(String fileName)
	{
		if (StringFormatter.isNullOrEmpty(fileName))
		{
			throw new ArgumentNullException("fileLocation");
		}

		return new TemporaryFileStream(
				FileHelper.openFile(fileName, 3),
				false,
				false,
				true);
	}
	
	@Override
	protected void onDisposed()
	{
		// Only files created explicitly and still marked temporary are deleted
		if (explicitlyCreated && temporary)
		{
			FileHelper.deleteFile(fileName);
			// Clearing the flag keeps a repeated onDisposed from trying to delete the file again.
			temporary = false;
		}

		super.onDisposed();
	}
	
	@Override
	protected void prepareCopy(Stream destination)
	{
		FileStream dstFileStream = TypeHelper.tryCast(destination, FileStream.class);

		// Both paths are normalised before the comparison so that different spellings of one file
		// are caught. Destinations that are not file streams pass this check.
		if (dstFileStream != null &&
			StringFormatter.isSamePath(StringFormatter.normalizePath(dstFileStream.getName()), StringFormatter.normalizePath(this.fileName)))
		{
			throw new ArgumentException("Saving to the same stream is not allowed.");
		}

		super.prepareCopy(destination);
	}
	
	private void requireExplicitlyCreated()
	{
		if (!explicitlyCreated)
		{
			throw new IllegalStateException("The stream was not created explicitly and cannot be marked as temporal or persistent.");
		}
	}
}
