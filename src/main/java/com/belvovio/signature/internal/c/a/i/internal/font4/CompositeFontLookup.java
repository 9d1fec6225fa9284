/*
 * Looks fonts up first in a cache built from the given sources. Where that finds nothing, it asks
 * the process-wide SystemFontLookup instance, so the supplied sources take precedence over the
 * system lookup.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

public class CompositeFontLookup extends FontLookup
{

	private final FontCache cache;

	public CompositeFontLookup(FontSource2[] sources)
	{
		this.cache = new FontCache(sources);
	}

	@Override
	public FontFace findByName(String familyName, int flags)
	{
		FontFace face = this.cache.findTypeface(familyName, flags);
		if (face == null)
		{
			face = SystemFontLookup.getInstance().findByName(familyName, flags);
		}
		return face;
	}

	@Override
	public FontFamily findFamily(String familyName)
	{
		FontFamily family = this.cache.findFamily(familyName);
		if (family == null)
		{
			family = SystemFontLookup.getInstance().findFamily(familyName);
		}
		return family;
	}

	@Override
	public FontFace findByIndex(int index)
	{
		// The index is passed to findDefault as its style flags.
		FontFace face = this.cache.findDefault(index);
		if (face == null)
		{
			face = SystemFontLookup.getInstance().findByIndex(index);
		}
		return face;
	}

	@Override
	public FontFace findAny()
	{
		FontFace face = this.cache.findAnyTypeface();
		if (face == null)
		{
			face = SystemFontLookup.getInstance().findAny();
		}
		return face;
	}

	@Override
	public void dispose()
	{
		// Only the cache owned here is disposed; the shared system lookup is left alone.
		this.cache.dispose();
	}
}
