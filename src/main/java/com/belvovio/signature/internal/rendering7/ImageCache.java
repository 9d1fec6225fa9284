/*
 * Caches decoded bitmaps keyed by normalized path. getOrLoadImage returns a cached entry when one
 * exists. Otherwise it opens the path through the resolver and decodes a Bitmap2, or decodes
 * embedded PNG data when the resolver returns no stream. It then wraps the bitmap in a
 * ResourceEntry carrying pixel size, DPI and the resolver's scale, and stores it. dispose releases
 * every cached bitmap and then drops the dictionary.
 */
package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderMarker;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/// <summary>Stores loaded images.</summary>
public class ImageCache implements IDisposable
{
	/**
	 * Paths that normalize to the same string share one entry.
	 */
	private Dictionary<String, ResourceEntry> cache;

	/// <summary>Creates image cache.</summary>
	/// <param name="marker">Disposable marker.</param>
	public ImageCache(RenderMarker marker)
	{
		this.cache = new Dictionary<String, ResourceEntry>();
	}

	/// <summary>Gets or loads an image.</summary>
	/// <param name="path">Absolute or relative URI to image.</param>
	/// <param name="resolver">Resource resolver.</param>
	/// <returns>Resource entry.</returns>
	public final ResourceEntry getOrLoadImage(String path, ResourceResolver resolver)
	{
		String key = StringHelper.normalize(path);
		if (this.cache.containsKey(key))
		{
			return TypeHelper.as(this.cache.get_Item(key), ResourceEntry.class);
		}
		Stream2 stream = resolver.openStream(path);
		try
		{
			Bitmap2 bitmap;
			ResourceEntry entry;
			// With no stream, the bitmap comes from embedded base64 PNG data. The entry's URI
			// becomes a data URI of that same text, yet it is still stored under the requested
			// path's key.
			if (stream == null)
			{
				// placeholder image used when the resource cannot be opened
				String tag = "data:image/png;base64,";
				String url = StringHelper.concat(new String[]{tag, "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNgYAAAAAMAASsJTYQAAAAASUVORK5CYII="});
				String contents = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNgYAAAAAMAASsJTYQAAAAASUVORK5CYII=";
				byte[] bytes = Base64Util.decode(contents);
				MemoryStream2 memory = new MemoryStream2(bytes);
				// The memory stream is disposed once the bitmap has been built from it.
				try
				{
					bitmap = new Bitmap2(memory);
				}
				finally
				{
					if (memory != null)
					{
						memory.dispose();
					}
				}
				entry = new ResourceEntry(url, "image/png");
			}
			else
			{
				bitmap = new Bitmap2(stream);
				entry = new ResourceEntry(path, "image/png");
			}
			// The size combines the bitmap's pixel dimensions and DPI with the resolver's scale
			// factor.
			entry.setSize(new PageSize2(bitmap.getPixelWidth(), bitmap.getPixelHeight(), bitmap.getDpiX(), bitmap.getDpiY(), resolver.getScale()));
			entry.setResource(bitmap);
			this.cache.addItem(key, entry);
			return entry;
		}
		catch (RuntimeException exception)
		{
		}
		finally
		{
			// Runs on success, on failure and after the early return, so the resolver's stream is
			// always released.
			if (stream != null)
			{
				stream.dispose();
			}
		}
		// Reached only when decoding or building the entry threw a RuntimeException. Nothing was
		// cached, so a later call for the same path tries again.
		return null;
	}

	/// <summary>Gets the image of a resource entry.</summary>
	/// <param name="entry">Resource entry.</param>
	/// <param name="resolver">Resource resolver.</param>
	/// <returns>Image of the resource entry.</returns>
	public final RasterImage2 getStream(ResourceEntry entry, ResourceResolver resolver)
	{
		// Returns the bitmap that getOrLoadImage stored in the entry, without looking in the
		// cache.
		return entry.getResource();
	}

	/// <summary>Disposes cache data.</summary>
	@Override
	public final void dispose()
	{
		// The field is nulled below, so a second dispose does nothing.
		if (this.cache != null)
		{
			Iterator iterator = this.cache.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ResourceEntry entry = TypeHelper.as(((KeyValuePair) iterator.next()).getValue(), ResourceEntry.class);
					if (entry != null)
					{
						entry.getResource().dispose();
					}
				}
			}
			finally
			{
				if (TypeHelper.is(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
			this.cache.clear();
			this.cache = null;
		}
	}
}
