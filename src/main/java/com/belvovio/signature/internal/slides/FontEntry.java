/*
 * Holds one font slot of a font data source: the base font plus an optional replacement and an
 * optional alternate. getFont picks which of these callers see. The selection mode decides whether
 * the alternate wins unconditionally or only when the owner's font resolver reports false for the
 * base font's style check.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class FontEntry
{
	private final FontDataSource owner;
	private final int fontIndex;
	private final IFontData baseFont;
	private final Nullable<Integer> linkedIndices = new Nullable<Integer>();

	public FontEntry(FontDataSource owner, int fontIndex, IFontData font, Nullable<Integer> linkedIndices,
			boolean hasFontData)
	{
		this.owner = owner;
		this.fontIndex = fontIndex;
		baseFont = font;
		// Fills this entry's own holder from the given one rather than keeping the caller's
		// instance.
		linkedIndices.copyTo(this.linkedIndices);
		this.enabled = hasFontData;
	}

	private IFontData replacementFont;
	private boolean enabled;
	private IFontData alternateFont;
	/**
	 * Starts at 1, so an alternate font, once set, is returned unconditionally until the mode
	 * changes.
	 */
	private int selectionMode = 1;

	public final int getFontIndex()
	{
		return fontIndex;
	}

	public final IFontData getFont()
	{
		// Order of preference is the alternate (per mode), then the replacement, then the base
		// font. A mode other than 0 or 1 never returns the alternate.
		if (hasAlternate())
		{
			// Mode 1 always uses the alternate font; mode 0 only when the resolved font check fails
			if (selectionMode == 1)
			{
				return alternateFont;
			}
			// Without a resolver, mode 0 falls through to the replacement or base font.
			if (selectionMode == 0 && owner.getFontResolver() != null)
			{
				if (!owner.getFontResolver().resolve((FontData) baseFont).getStyle())
				{
					return alternateFont;
				}
			}
		}
		if (hasReplacement())
		{
			return replacementFont;
		}
		return baseFont;
	}

	public final Nullable<Integer> getLinkedIndices()
	{
		return linkedIndices;
	}

	public final boolean hasReplacement()
	{
		return replacementFont != null;
	}

	public final boolean hasAlternate()
	{
		return alternateFont != null;
	}

	public final void setReplacement(IFontData replacementFont)
	{
		this.replacementFont = replacementFont;
	}

	public final void setAlternate(IFontData altFont)
	{
		alternateFont = altFont;
	}

	public final void setSelectionMode(int value)
	{
		selectionMode = value;
	}

	public final void clearReplacement()
	{
		replacementFont = null;
	}

	public final boolean isPlusMFont()
	{
		// True for any base font name containing the text "+m".
		return StringHelper.contains(baseFont.getFontName(), "+m");
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean value)
	{
		enabled = value;
	}
}
