/*
 * Keeps one shared registry of CachedFontProvider instances and answers lookups by asking each
 * provider in order until one returns a face. getInstance creates the registry lazily.
 * Unregistering the last provider drops it, so the next getInstance builds a fresh, empty one.
 * listLock guards the provider list, and activeSearches counts lookups running under that lock.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.holders.ThreadLocalHolder;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class FontRegistry2
{
	/**
	 * Stays above zero while findFontLocked holds listLock; findFont reads it to decide whether to
	 * take the lock.
	 */
	private final AtomicInteger activeSearches = new AtomicInteger(0);
	private static final Object instanceLock = new Object();
	private final Object listLock = new Object();

	private final ItemList2<CachedFontProvider> providers = new ItemList2<CachedFontProvider>();
	private static final ThreadLocalHolder<FontRegistry2> instance = new ThreadLocalHolder<FontRegistry2>(null);

	private FontRegistry2()
	{
	}

	public final void register(CachedFontProvider fontFactory)
	{
		synchronized (this.listLock)
		{
			this.providers.addItem(fontFactory);
		}
	}

	public final void unregister(CachedFontProvider fontFactory)
	{
		synchronized (this.listLock)
		{
			// Releasing first clears the provider's cached font set while listLock still blocks
			// locked lookups.
			fontFactory.release();
			this.providers.removeItem(fontFactory);
			// Dropping the instance on an empty list makes isReleased true and lets getInstance
			// create a new registry.
			if (this.providers.size() == 0)
			{
				FontRegistry2.instance.set(null);
			}
		}
	}

	public static FontRegistry2 getInstance()
	{
		// The unsynchronized test skips the lock once an instance exists; the second test under
		// instanceLock stops two callers from each installing one.
		if (FontRegistry2.instance.get() == null)
		{
			synchronized (FontRegistry2.instanceLock)
			{
				if (FontRegistry2.instance.get() == null)
				{
					FontRegistry2.instance.set(new FontRegistry2());
				}
			}
		}
		return FontRegistry2.instance.get();
	}

	public static boolean isReleased()
	{
		return FontRegistry2.instance.get() == null;
	}

	public final FontFace findFont(String family, int size)
	{
		// With no locked search running, the lookup goes through listLock; otherwise it walks the
		// providers directly.
		if (this.activeSearches.get() == 0)
		{
			return findFontLocked(family, size);
		}
		return searchProviders(family, size);
	}

	private FontFace findFontLocked(String family, int size)
	{
		FontFace fontData;
		synchronized (this.listLock)
		{
			// Raised inside the lock and lowered in finally, so the count is restored even when a
			// provider throws.
			this.activeSearches.incrementAndGet();
			try
			{
				fontData = searchProviders(family, size);
			}
			finally
			{
				this.activeSearches.decrementAndGet();
			}
		}
		return fontData;
	}

	private FontFace searchProviders(String family, int size)
	{
		// Italic and bold are always passed as false; null comes back when no provider matches or
		// the list is empty.
		Iterator<CachedFontProvider> provider = this.providers.iterator();
		while (provider.hasNext())
		{
			FontFace font;
			if ((font = provider.next().findFont(family, size, false, false)) != null)
			{
				return font;
			}
		}
		return null;
	}
}
