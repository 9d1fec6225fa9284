/*
 * Backs paged storage with one temporary file in a resolved directory, memory-mapped read-write at
 * a tracked length. The file name is a fresh generated key, so each cache gets its own file. The
 * file is opened only when the first storage is created, and setLength remaps it afterwards.
 * Stores map their own regions through mapRegion, every I/O failure is turned into a thrown
 * WrappedException, and disposal closes and deletes the file.
 */
package com.belvovio.signature.internal.c.a.a.g.pagedstore;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.errors.WrappedException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.DiskPathException;
import com.belvovio.signature.internal.core.engine.base.shared.exceptions.platform.ErrorCode;
import com.belvovio.signature.internal.c.a.a.g.util.DiskUtils;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderContext2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.concurrent.atomic.AtomicReference;

public class PageCache extends DisposableBase
{
	public static int defaultPageSize = 65536;
	private final String path;
	/**
	 * Held atomically so disposal's getAndSet hands the handle to a single closer.
	 */
	private AtomicReference<RandomAccessFile> file = new AtomicReference<RandomAccessFile>(null);
	/**
	 * Number of bytes mapped from the start of the file; mapping past the file's current end
	 * extends the file.
	 */
	private long length;
	private ByteBuffer buffer;

	public PageCache(String path, long size)
	{
		// The argument names the directory; the file itself is a generated key inside it.
		path = resolvePath(path);
		createDirectory(path);
		this.path = PathUtils.combine(path, DescriptorKey.generateKey().toString());
		this.length = size;
	}

	public final long getLength()
	{
		return this.length;
	}

	/**
	 * Opens and maps the file on first use, so the length must already be set; later calls reuse
	 * the open file.
	 */
	public final PageAccessor createPlainStorage(Class elementType, int pageSize)
	{
		if (file.get() == null)
			this.openFile();
		return new MappedPageStore(elementType, this, pageSize);
	}

	public final <T> PageAccessor createSerialStorage(Class elementType, RenderContext2 options, long growth)
	{
		if (file.get() == null)
			this.openFile();
		return new SerializedPageStorage<T>(elementType, this, options, growth);
	}

	/**
	 * Before the file is open only the number changes; afterwards the whole file is remapped at
	 * the new size, replacing the old buffer.
	 */
	public final void setLength(long value)
	{
		this.length = value;
		if (file.get() == null)
			return;
		this.buffer = mapFile(file.get().getChannel(), value);
	}

	@Override
	protected void releaseManagedResources()
	{
		// Taking the handle and nulling it in one step keeps a second dispose from closing it
		// again; close failures are ignored so deletion still runs.
		RandomAccessFile fileNew = file.getAndSet(null);
		if (fileNew != null)
		{
			buffer = null;
			try
			{
				fileNew.close();
			}
			catch (java.io.IOException e1)
			{
			}
			Thread.yield();
		}
		if (FileOperations.isExistingFile(path))
		{
			File fileToDelete = new File(path);
			// If immediate deletion fails, the file is left for removal when the JVM exits.
			if (!fileToDelete.delete())
			{
				Thread.yield();
				fileToDelete.deleteOnExit();
			}
		}
	}

	private void createDirectory(String path)
	{
		if (!Directory2.directoryExists(path))
		{
			try
			{
				Directory2.createDirectory(path);
			}
			catch (DiskPathException pathException)
			{
				throw new WrappedException(1, StringUtils.format("The following path is invalid: \"{0}\"", new Object[]{path}), pathException);
			}
			catch (Throwable e)
			{
				throw WrappedException.wrap(e);
			}
		}
	}

	/**
	 * An empty path falls back to the current directory, then the temp environment variable, then
	 * the parent of the absolute form of "."; a rooted path is kept as is and a relative one is
	 * made absolute.
	 */
	private String resolvePath(String path)
	{
		if (StringUtils.isNullOrEmpty(path))
		{
			path = PathUtils.getCurrentDirectory();
			if (StringUtils.isNullOrEmpty(path))
				path = System.getenv("temp");
			if (StringUtils.isNullOrEmpty(path))
				return new File(".").getAbsoluteFile().getParent();
			else
				return new File(path).getAbsolutePath();
		}
		else
		{
			if (PathUtils.isRooted(path))
				return path;
			else
				return new File(path).getAbsolutePath();
		}
	}

	private void openFile()
	{
		RandomAccessFile f;
		try
		{
			f = new RandomAccessFile(path, "rw");
		}
		catch (FileNotFoundException e)
		{
			handleIoError(e);
			return;
		}
		// Stays true until mapping and the handle swap both succeed, so any exception on the way
		// closes the new file and clears the handle.
		boolean flag = true;
		try
		{
			this.buffer = mapFile(f.getChannel(), this.length);
			// The new handle is published before the old one is closed; a failure closing the old
			// one is ignored.
			RandomAccessFile old = this.file.getAndSet(f);
			if (old != null)
			{
				try
				{
					old.close();
				}
				catch (java.io.IOException e)
				{
					old = null;
				}
			}
			flag = false;
		}
		finally
		{
			// Mapping failed: release the freshly opened file.
			if (flag)
			{
				try
				{
					f.close();
				}
				catch (java.io.IOException e)
				{
				}
				this.file.set(null);
			}
		}
	}

	/**
	 * Returns the mapped buffer or throws through handleIoError, which never returns normally.
	 */
	private ByteBuffer mapFile(FileChannel f, long length)
	{
		ByteBuffer r = null;
		try
		{
			// Only the low 32 bits of the length are used: 4294967312 (2^32 + 16) maps 16 bytes.
			r = f.map(FileChannel.MapMode.READ_WRITE, 0L, length & 0xffffffffL);
		}
		catch (java.io.IOException e)
		{
			this.handleIoError(e);
		}
		catch (RuntimeException e)
		{
			this.handleIoError(e);
		}
		return r;
	}

	/**
	 * The file must already be open; a null handle fails here and is rethrown wrapped like any
	 * other runtime error.
	 */
	ByteBuffer mapRegion(FileChannel.MapMode mode, long offset, long length)
	{
		ByteBuffer region = null;
		try
		{
			region = file.get().getChannel().map(mode, offset, length & 0xffffffffL);
		}
		catch (java.io.IOException e)
		{
			this.handleIoError(e);
		}
		catch (RuntimeException e)
		{
			this.handleIoError(e);
		}
		return region;
	}

	/**
	 * Always throws: channel read or write mode errors and a missing file give an access-denied
	 * error naming the file's directory, and every other failure is wrapped as an ErrorCode of -1.
	 */
	private void handleIoError(Throwable exception)
	{
		// 5: access denied, 112: disk full
		int code = -1;
		if (exception instanceof NonReadableChannelException || exception instanceof NonWritableChannelException)
			code = 5;
		else if (exception instanceof FileNotFoundException)
			code = 5;
		ErrorCode error = new ErrorCode(code);
		switch (code)
		{
			case 5:
				throw new WrappedException(4, StringUtils.format("Access denied to directory \"{0}\"", new Object[]{PathUtils.getDirectoryName(path)}), error);
			case 112:
				String str = PathUtils.getPathRoot(path);
				throw new WrappedException(3, StringUtils.format("Not enough disk space on disk \"{0}\". {1} is required, but only {2} is available.", new Object[]{str, DiskUtils.formatSize(length),	DiskUtils.formatSize(DiskUtils.getFreeDiskSpace(str))}), error);
			default:
				throw WrappedException.wrap(error);
		}
	}
}
