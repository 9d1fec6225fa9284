/*
 * Holds glyph bounds keyed by each Bounds' left value, with lookups that can retry a symbol-range
 * mapping of the code and then fall back to a default glyph derived from the collection.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class GlyphCollection
{
	private final Dictionary<Integer, Bounds> glyphs = new Dictionary<Integer, Bounds>();
	private Bounds defaultGlyph;
	private boolean symbolMappingEnabled;

	public GlyphCollection(boolean symbolMapping)
	{
		this.symbolMappingEnabled = symbolMapping;
	}

	public final Bounds getGlyph(int index)
	{
		Bounds[] tempOut_glyph = new Bounds[1];
		boolean result = glyphs.tryGetValue(index, tempOut_glyph);
		Bounds glyph = tempOut_glyph[0];

		if (result)
		{
			return glyph;
		}

		// With symbol mapping on and no direct hit, a code inside the symbol range is tried in its
		// decoded form and any other code in its encoded form; only that one extra lookup is made.
		if (symbolMappingEnabled)
		{
			Bounds[] tempOut_dummy = new Bounds[1];
			if (FontUtils.isSymbolCharRange(index))
			{
				return glyphs.tryGetValue((int) FontUtils.decodeSymbolChar(index), tempOut_dummy) ? tempOut_dummy[0] : null;
			}
			else
			{
				return glyphs.tryGetValue((int) FontUtils.encodeSymbolChar(index), tempOut_dummy) ? tempOut_dummy[0] : null;
			}
		}

		return null;
	}

	public final int getGlyphCount()
	{
		return glyphs.size();
	}

	public final void addGlyph(Bounds value)
	{
		// The key is value.getLeft(), so adding a second Bounds with the same left replaces the
		// first.
		glyphs.set_Item(value.getLeft(), value);
	}

	public final Bounds getDefaultGlyph()
	{
		return defaultGlyph;
	}

	public final void setDefaultGlyph(Bounds value)
	{
		defaultGlyph = value;
	}

	public final Bounds getGlyphOrDefault(int index)
	{
		Bounds glyph = getGlyph(index);
		if (glyph != null)
		{
			return glyph;
		}

		return findFallbackGlyph();
	}

	public final Bounds findGlyphByTop(int top)
	{
		Iterator<Bounds> iterator = glyphs.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Bounds metrics = iterator.next();
				// Linear scan in dictionary value order; the first Bounds with this top wins, else
				// the fallback glyph is returned.
				if (metrics.getTop() == top)
				{
					return metrics;
				}
			}
		}
		finally
		{
			if (TypeHelper.implementsInterface(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		return findFallbackGlyph();
	}


	public final Bounds findGlyphByTopChar(int top)
	{
		Iterator<Bounds> iterator = glyphs.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Bounds metrics = iterator.next();
				// top is cast to char first, keeping its low 16 bits, so 65601 compares as 65.
				if (metrics.getTop() == (char)top)
				{
					return metrics;
				}
			}
		}
		finally
		{
			if (TypeHelper.implementsInterface(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		return findFallbackGlyph();
	}

	/**
	 * Order: the stored default glyph, then the glyph for space code 32, then Bounds(50, 0, right,
	 * bottom) built from the first value and stored as defaultGlyph so later calls reuse it. An
	 * empty collection throws InvalidOperationException.
	 */
	private Bounds findFallbackGlyph()
	{
		if (defaultGlyph != null)
		{
			return defaultGlyph;
		}

		Bounds space = getGlyph(' ');
		if (space != null)
		{
			return space;
		}


		// The space is not defined, build a fallback glyph.
		IGenericEnumerator enumerator = glyphs.getValues().iterator();

		Bounds first = enumerator.hasNext() ? (Bounds) enumerator.next() : null;
		if (first != null)
		{
			defaultGlyph = new Bounds(50, 0, first.getRight(), first.getBottom());
			return defaultGlyph;
		}

		throw new InvalidOperationException("Cannot find a glyph for this character code.");
	}
}
