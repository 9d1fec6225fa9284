/*
 * Supplies signature input, either as a caller-set stream or as a file path whose bytes are copied
 * into an in-memory container owned by this object. loadStream prefers the set stream, then an
 * earlier container, and only then reads the file. It reads the file through the handler from
 * createDataHandler if one is returned, or directly from disk otherwise. release and dispose close
 * the container, so a stream returned from it must not be used afterwards. resolvePath makes
 * relative paths absolute against a lazily computed static base path.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handler.IDataHandler;
import com.belvovio.signature.internal.c.a.ms.System.GC;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.FileStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.Reflection.Assembly;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Uri;
import com.belvovio.signature.options.sign.SignOptions;

import java.nio.file.Paths;

/**
 * Signature data source.
 */
public class SignatureDataSource implements IDisposable 
{
	private String filePath;
	public String getFilePath()
	{
	    return filePath;
	}
	public void setFilePath(String value)
	{
		filePath = value;
	}

	private Stream stream;
	public final Stream getStream()
	{
		return stream;
	}
	public final void setStream(Stream value)
	{
		stream = value;
	}

	public boolean hasData()
	{
		// True when a non-empty path or a stream is set; whether the file exists is not checked.
		return !StringExtensions.isNullOrEmpty(getFilePath()) || (getStream() != null);
	}

	/**
	 * Returning null makes loadStream open the file directly; a subclass can override this to
	 * supply a handler.
	 */
	protected IDataHandler createDataHandler(SignatureSettings settings)
	{
		return null;
	}

	/**
	 * Keeps the copied file contents between loadStream calls, so the file is read once and later
	 * calls get the same stream back.
	 */
	private Stream streamContainer = null;
	
	protected final Stream getStreamContainer()
	{
		return streamContainer;
	}
	protected final void setStreamContainer(Stream value)
	{
		streamContainer = value;
	}

	/**
	 * Closes and disposes the container, then drops the reference so that the next loadStream with
	 * a path reads the file again.
	 */
	protected final void clearStreamContainer()
	{
		if (getStreamContainer() != null)
		{
			getStreamContainer().close();
			getStreamContainer().dispose();
			setStreamContainer(null);
		}
	}

	public Stream loadStreamFromOptions(SignOptions options) throws Exception
	{
		return this.loadStream(options.getSettings());
	}

	public Stream loadStream(SignatureSettings settings) throws Exception
	{
		Stream resultStream = getStream();
		// A stream set by the caller takes precedence over the container and the path, and it is
		// never copied or disposed here.
		if ((resultStream == null) && (getStreamContainer() != null))
		{
			resultStream = getStreamContainer();
		}
		if ((resultStream == null) && !StringExtensions.isNullOrEmpty(getFilePath()))
		{
			clearStreamContainer();
			IDataHandler dataHandler = createDataHandler(settings);
			if (dataHandler != null)
			{
				Stream imageStream = Stream.fromJava(dataHandler.getStream(getFilePath()));
				try
				{
					setStreamContainer(new MemoryStream());
					StreamUtils.copyStream(imageStream, getStreamContainer());
				}
				finally
				{
					// The source stream is disposed once the copy finishes or fails, so only the
					// memory copy stays open.
					if (imageStream != null)
					{
						imageStream.dispose();
					}
				}
			}
			else
			{
				// mode 3: open an existing file
				Stream imageStream = new FileStream(getFilePath(), 3);
				try
				{
					MemoryStream ms = new MemoryStream();
					StreamUtils.copyStream(imageStream, ms);
					setStreamContainer(ms);
				}
				finally
				{
					if (imageStream != null)
					{
						imageStream.dispose();
					}
				}
			}
			resultStream = getStreamContainer();
		}
		// The caller's own stream is repositioned too, so each loadStream call hands back
		// whichever stream it picks at its start.
		if ((resultStream != null) && resultStream.canSeek())
		{
			// rewind to the beginning of the stream
			resultStream.seek(0L, 0);
		}

		return resultStream;
	}

	public void release()
	{
		this.clearStreamContainer();
	}

	@Override
	public final void dispose()
	{
		dispose(true);
		GC.suppressFinalize(this);
	}

	protected void dispose(boolean disposing)
	{
		if (disposing)
		{
			this.release();
		}
	}

	/**
	 * Static, so all instances share it; the first resolvePath call computes it and later calls
	 * reuse it.
	 */
	private static String basePath;
	static String getBasePath()
	{
		return basePath;
	}
	static void setBasePath(String value)
	{
		basePath = value;
	}

	public static String resolvePath(String filePath)
	{
		String result = filePath;
		// The base comes from Path.getDirectoryName applied to the absolute working-directory
		// path.
		if (StringExtensions.isNullOrEmpty(getBasePath()))
		{
			Assembly.getExecutingAssembly();
			Uri workingDirectoryUri = new Uri(Paths.get("").toAbsolutePath().toString());
			setBasePath(Path.getDirectoryName(workingDirectoryUri.getLocalPath()));
		}

		// Rooted paths come back unchanged, and relative ones are joined onto the base: "a.png"
		// becomes the base combined with a.png.
		if (!Path.isPathRooted(filePath))
		{
			result = Path.combine(getBasePath(), filePath);
		}
		return result;
	}
}
