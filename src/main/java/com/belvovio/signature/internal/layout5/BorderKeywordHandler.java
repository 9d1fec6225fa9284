/*
 * Applies RTF border keywords to each border the reader context currently holds. The primary
 * matcher handles width, colour, spacing, frame, shadow and art-style keywords by their position
 * in a keyword table. The fallback handles \brdrnone and line-style names resolved through
 * BorderTable. Both matchers return false when the context has no borders, and then touch nothing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

import java.util.ArrayList;

final class BorderKeywordHandler extends FallbackMatcher
{
	/**
	 * The order matters: each keyword's position in this table is the case number switched on in
	 * matchPrimary.
	 */
	private static final KeywordTable borderKeywords = new KeywordTable("\\brdrw",
			"\\brdrcf",
			"\\brsp",
			"\\brdrframe",
			"\\brdrsh",
			"\\brdrart");

	BorderKeywordHandler(final RtfReaderContext context)
	{
		super(context);
	}

	@Override
	protected final boolean matchPrimary(final RtfAttribute attr) throws Exception
	{
		final ArrayList<Border> borders;
		if ((borders = this.getContext().getBorders()).size() == 0)
		{
			return false;
		}

		final String name = attr.getName();
		for (final Border border : borders)
		{
			// The lookup runs again for each border. An unknown name hits the default on the first
			// border, so nothing is changed and the method returns false.
			switch (borderKeywords.indexOf(name))
			{
				case 0:
				{
					// Borders flagged as explicitly set by \brdrnone in matchFallback keep their
					// width. Colour and the other properties still apply to them.
					if (!border.isExplicitlySet())
					{
						final int val = attr.parseInt();

						final double width;
						if (border.isArtStyle())
						{
							width = FieldValueMaps.toArtBorderWidth(val);
						}
						else
						{
							// Value is given in twips.
							width = val / 20.0;
						}

						border.setLineWidthLenient(width);
					}

					continue;
				}
				case 1:
				{
					border.setColorInfo(this.getContext().getCharState().getColor(attr.parseInt()));
					continue;
				}
				case 2:
				{
					final int val;
					// Twips to points, for example \brsp100 gives a distance of 5.0.
					border.setDistanceFromTextLenient((val = attr.parseInt()) / 20.0);
					continue;
				}
				case 3:
				{
					border.setArtEnabled(true);
					continue;
				}
				case 4:
				{
					border.setShadow(true);
					continue;
				}
				case 5:
				{
					border.setLineStyleRaw(FieldValueMaps.addOffset63(attr.parseInt()));
					continue;
				}
				default:
				{
					return false;
				}
			}
		}

		// Reached only after a known keyword has been applied to every border.
		return true;
	}

	@Override
	protected final boolean matchFallback(final RtfAttribute attr) throws Exception
	{
		if (this.getContext().getBorders().size() == 0)
		{
			return false;
		}

		final String name = attr.getName();
		for (final Border border : this.getContext().getBorders())
		{
			// \brdrnone and line-style keywords reach every border in the list. An unknown name
			// returns false on the first border, so no border is changed.
			if ("\\brdrnone".equals(name))
			{
				border.setExplicitlySet(true);
				continue;
			}

			final int type;
			if ((type = BorderTable.toBorderType(name)) != Integer.MIN_VALUE)
			{
				// Type code 2 is stored as line style 1. Every other resolved type is stored
				// unchanged.
				if (type == 2)
				{
					border.setLineStyleRaw(1);
				}
				else
				{
					border.setLineStyleRaw(type);
				}

				continue;
			}

			return false;
		}
		return true;
	}
}
