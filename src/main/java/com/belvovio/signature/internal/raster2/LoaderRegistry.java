package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ScanFilterFactory;
import com.belvovio.signature.internal.drawing.callbacks.SurfaceFactory;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.imaging.engine.core.internal.numeric.PowerOfTwo;
import com.belvovio.signature.internal.c.a.b.internal.exif2.TiffFormatDescriptor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

import java.util.Iterator;

// Central keeper for all loaders and this class is synchronized. It is used on loader resolving stage to get suitable loader
public class LoaderRegistry
{
	private static final GenericList<ScanFilterFactory> loaders = new GenericList<ScanFilterFactory>();
	private static Object lock = new Object();

	// Gets bitmap formats specific encoded bit flags which are supported by any of the registered loaders
	public static long getSupportedFormatsMask()
	{
		long bitFields = 0;
		synchronized (lock)
		{
			Iterator<ScanFilterFactory> iterator = loaders.getListEnumerator();
			try
			{
				while (iterator.hasNext())
				{
					ScanFilterFactory loader = iterator.next();
					{
						bitFields |= loader.getFormat();
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, Releasable.class))
				{
					((Releasable) iterator).release();
				}
			}
		}
		return bitFields;
	}

    // Gets all underlying graphic file format loaders
	public static ScanFilterFactory[] getLoaders()
	{
		return loaders.toArray(new ScanFilterFactory[0]);
	}


    // Registers new loader
	public static void registerLoader(ScanFilterFactory loader)
	{
		synchronized (lock)
		{
			loaders.append(loader);
		}
	}

    // Attempts to find registered loader by its name in underlying collection
	public static ScanFilterFactory findLoaderByName(String name)
	{
		ScanFilterFactory loader = null;
		synchronized (lock)
		{
			for (int i = loaders.size() - 1; i >= 0; i--)
			{
				ScanFilterFactory currentLoader = loaders.getItem(i);
				if (ErrorText.isEqual(ObjectTypes.typeOf(currentLoader).getName(), name))
				{
					loader = currentLoader;
				}
			}
		}
		return loader;
	}

    // Attempts to find registered loader which is suitable for reading data of desired format
    // Gets appropriate loader instance or null if loader does not exist
	public static ScanFilterFactory findLoaderByFormat(long format)
	{
		ScanFilterFactory loader = null;
		synchronized (lock)
		{
			for (int i = loaders.size() - 1; i >= 0; i--)
			{
				ScanFilterFactory currentLoader = loaders.getItem(i);
				if (currentLoader.getFormat() == format)
				{
					loader = currentLoader;
				}
			}
		}
		return loader;
	}

    // Attempts to find the registered loader which accepts the specified stream with the given settings
    // Options to take into account for bitmap loading process
    // Gets appropriate loader instance or null if loader does not exist
	public static ScanFilterFactory findLoader(AsyncStream stream, FillSettings settings)
	{
		return findLoader(stream, settings, true);
	}
	
	// Attempts to find the registered loader which accepts the specified stream with the given settings
	static ScanFilterFactory findLoader(AsyncStream stream, FillSettings settings, boolean clean)
	{
		ScanFilterFactory loader = null;
		synchronized (lock)
		{
			synchronized (CodecPool.lockFor(stream, new Object()))
			{
				CodecPool[] previousPoolHolder = new CodecPool[] {null};
				boolean cached = CodecPool.tryGet((Object)stream, previousPoolHolder);
				CodecPool previousPool = previousPoolHolder[0];
				if (cached && TypeHelper.isAssignable(previousPool.getStream(), FileStream2.class) && !previousPool.isDisposed())
				{
					stream.setPosition(0);
				}
				OffsetStream currentStream = new OffsetStream(stream);
				try
				{
					for (int i = loaders.size() - 1; i >= 0; i--)
					{
						ScanFilterFactory currentLoader = loaders.getItem(i);
						synchronized (currentStream.getValue())
						{
							currentStream.rewind();
							if (currentLoader.accept(currentStream, settings))
							{
								loader = currentLoader;
								break;
							}
						}
					}
				}
				finally
				{
					synchronized (currentStream.getValue())
					{
						if (!currentStream.isCloseOnDispose() && clean)
						{
							CodecPool[] poolHolder = new CodecPool[] {null};
							cached = CodecPool.tryGet(currentStream, poolHolder);
							CodecPool pool = poolHolder[0];
							if (cached)
							{
								StreamCache.getInstance().close(pool);
							}
						}
					}
					currentStream.rewind();
					currentStream.release();
				}
			}
		}
		return loader;
	}

    // Attempts to get the segment factory of the loader found for the stream using settings object
    // Options to take into account for bitmap loading process
    // Gets the bitmap data segment instance or null if no suitable loader was found
	public static SurfaceFactory loadSegment(AsyncStream stream, FillSettings settings)
	{
		return loadSegment(stream, settings, true);
	}
	
	static SurfaceFactory loadSegment(AsyncStream stream, FillSettings settings, boolean clean)
	{
		SurfaceFactory segment = null;
		ScanFilterFactory loader = findLoader(stream, settings, clean);
		if (loader != null)
		{
			segment = loader.getStage();
		}
		return segment;
	}

    // Attempts to register new loader. Does additional checks if loader is designed to load only single data format
	public static void registerLoaderChecked(ScanFilterFactory loaderDescriptor)
	{
		if (loaderDescriptor == null)
		{
			throw new ArgumentNullException2("loaderDescriptor");
		}
		if (!PowerOfTwo.isPowerOfTwo(loaderDescriptor.getFormat()))
		{
			throw new ArgumentException2("Loader should support only single file format.", "loaderDescriptor");
		}
		synchronized (lock)
		{
			loaders.append(loaderDescriptor);
		}
	}

    // Attempts to remove loader
	public static void removeLoader(ScanFilterFactory loaderDescriptor)
	{
		if (loaderDescriptor == null)
		{
			throw new ArgumentNullException2("loaderDescriptor");
		}
		synchronized (lock)
		{
			loaders.removeItem(loaderDescriptor);
		}
	}
	static
	{
		loaders.add(new TiffFormatDescriptor());
	}
}
