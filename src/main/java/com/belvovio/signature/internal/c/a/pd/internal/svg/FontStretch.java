/*
 * Maps CSS font-stretch keywords to a size offset proportional to the font size, and holds small
 * public rectangle and page holder types along with a private unit conversion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.foundation.rendering.Page2;

class FontStretch
{
	public static class Rect2
	{
		public float x = 0;
		public float y = 0;
		public float width = 0;
		public float height = 0;

		public Rect2(float x, float y, float width, float height)
		{
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Opens a graphics context on a throwaway 10x10 bitmap only to read getWidth30, scales value
	 * by it over 2.54, and disposes the context in finally even if the read throws.
	 */
	private static float toPixels(float value)
	{
		Bitmap2 bmp = new Bitmap2(10, 10);
		GraphicsContext g = GraphicsContext.fromBitmap(bmp);
		try
		{
			return value * g.getWidth30() / 2.54f;
		}
		finally
		{
			if (g != null) g.dispose();
		}
	}

	public static class StyledRect
	{
		public float x;
		public float y;
		public float width;
		public float height;
		/**
		 * The constructor does not set it, so it stays null until a caller assigns it.
		 */
		public float[] values;
		public boolean enabled = false;
		public boolean locked = false;

		public boolean selected = false;

		public StyledRect(float x, float y, float w, float h)
		{
			this.x = x;
			this.y = y;
			width = w;
			height = h;
		}
	}

	// The CSS font-stretch property allows to select a normal, condensed, or
	// expanded face from a font family.
	private static final ElementTagIndex STRETCH_KEYWORDS = new ElementTagIndex(
		new String[] {"normal", "narrower", "semi-condensed", "condensed", "ultra-condensed", "extra-condensed",
		"wider", "semi-expanded", "expanded", "extra-expanded", "ultra-expanded"});

	/**
	 * The cases follow the keyword order in STRETCH_KEYWORDS, so reordering that array changes the
	 * results; condensed keywords give negative offsets and expanded ones positive, e.g. condensed
	 * at fontSize 20 gives -4, and any index outside 0 to 10 returns 0.
	 */
	public static float getStretchOffset(String stretchValue, float fontSize)
	{
		switch (STRETCH_KEYWORDS.indexOf(stretchValue))
		{
			case 0: //normal
				return 0.0f;
			case 1: //narrower
				return fontSize * 0.05f * -1f;
			case 2: //semi-condensed
				return fontSize * 0.1f * -1f;
			case 3: //condensed
				return fontSize * 0.2f * -1f;
			case 4: //ultra-condensed
				return fontSize * 0.3f * -1f;
			case 5: //extra-condensed
				return fontSize * 0.3f * -1f;
			case 6: //wider
				return fontSize * 0.05f;
			case 7: //semi-expanded
				return fontSize * 0.1f;
			case 8: //expanded
				return fontSize * 0.2f;
			case 9: //extra-expanded
				return fontSize * 0.3f;
			case 10: //ultra-expanded
				return fontSize * 0.4f;
			default: //Invalid value
				return 0.0f;
		}
	}

	public static class StretchHolder
	{
		public Page2 target;
	}
}
