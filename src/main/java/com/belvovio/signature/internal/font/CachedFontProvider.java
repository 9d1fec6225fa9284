package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.cad.core.api.common.helpers.Invocation;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * A provider of fonts
 */
public class CachedFontProvider extends FontProvider
{
	private final Object lock = new Object();
	private FontRegistry fontSet;
	private ItemList2<Invocation> providers;

	public CachedFontProvider()
	{
		this.providers = new ItemList2<Invocation>();
	}

	/**
	 * Adds a font provider.
	 */
	public final CachedFontProvider addProvider(Invocation provider)
	{
		synchronized (this.lock)
		{
			this.providers.addItem(provider);
			this.fontSet = null;
		}
		return this;
	}

	private FontRegistry buildFontSet()
	{
		final ItemList2<FontFile> families = new ItemList2<FontFile>();
		if (this.providers != null)
		{
			this.providers.forEach(new ResultHandler<Invocation>()
			{
				@Override
				public void accept(Invocation p)
				{
					for (ByteArrayFontSource val : p.resolveArray())
					{
						families.addItem(val);
					}
				}
			});
		}
		return new FontRegistry(families.toArray(new FontFile[0]));
	}

	/**
	 * Finds a font that fulfills given criteria.
	 *
	 * @param family Font family
	 * @param size Size of the font
	 * @param italic italic flag of the font (not used in the lookup)
	 * @param bold bold flag of the font
	 * @return If font was found returns the font face; otherwise, null.
	 */
	@Override
	public FontFace findFont(String family, int size, boolean italic, boolean bold)
	{
		return getFontSet().findFont(family, size, false, bold);
	}

	@Override
	FontFace findInstalledFont()
	{
		return getFontSet().findAnyFont();
	}

	@Override
	FontFace findFallbackFont(int size)
	{
		return getFontSet().findFont("Times New Roman", size, false, false);
	}

	/**
	 * Clears the font set loaded by this provider.
	 */
	public final void release()
	{
		synchronized (this.lock)
		{
			getFontSet().clear();
		}
	}

	private FontRegistry getFontSet()
	{
		if (this.fontSet == null)
		{
			synchronized (this.lock)
			{
				if (this.fontSet == null)
				{
					this.fontSet = buildFontSet();
				}
			}
		}
		return this.fontSet;
	}
}
