package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Presentation compression utility.
 * 
 */
public class Compress
{
	/**
	 * Removes unused master slides.
	 * 
	 * @param pres Presentation to compress.
	 */
	public static void removeUnusedMasterSlides(Presentation pres)
	{
		// Walks from the last index down, so removeAt does not shift the masters still to be
		// visited.
		for (int index = pres.getMasters().size() - 1; index >= 0; index--)
		{
			// if master has no depending slides
			if (!pres.getMasters().get_Item(index).hasDependingSlides())
			{
				pres.getMasters().removeAt(index);
			}
		}
	}

	/**
	 * Removes unused layout slides.
	 * 
	 * @param pres Presentation to compress.
	 */
	public static void removeUnusedLayoutSlides(Presentation pres)
	{
		// Also walks backwards, because removing a layout shifts the indexes of those after it.
		for (int index = pres.getLayoutSlides().size() - 1; index >= 0; index--)
		{
			// if layout has no depending slides
			if (!pres.getLayoutSlides().get_Item(index).hasDependingSlides())
			{
				pres.getLayoutSlides().get_Item(index).remove();
			}
		}
	}

	/**
	 * Removes non editable embedded fonts.
	 * 
	 * @param pres Presentation to compress.
	 */
	public static void compressEmbeddedFonts(Presentation pres)
	{
		// Collects the fonts whose isEmbeddable() is false. Fonts that return true are left
		// untouched.
		List<IFontData> editableFonts = new List<IFontData>();

		Iterator iterator = pres.getFontsStore().getFonts().iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair k = (KeyValuePair) iterator.next();
				if (((EmbeddedFont) k.getValue()).isEmbeddable())
				{
					continue;
				}

				editableFonts.addItem((IFontData) k.getValue());
			}
		}
		finally
		{
			if (TypeHelper.canCastTo(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		// no any non editable fonts
		if (editableFonts.size() == 0)
		{
			return;
		}

		// convert fonts collection to editable
		IFontsManager fontsMan = pres.getFontsManager();

		// Fonts are changed in a second pass so the store is not modified while its own iterator
		// is running.
		Iterator fontIterator = editableFonts.iterator();
		try
		{
			while (fontIterator.hasNext())
			{
				IFontData f = (IFontData) fontIterator.next();
				// The font is removed and then re-added with embedding rule 0. This order replaces
				// its existing entry rather than adding a second one.
				fontsMan.removeEmbeddedFont(f);

				// add font as editable
				fontsMan.addEmbeddedFont(f, 0);
			}
		}
		finally
		{
			if (TypeHelper.canCastTo(fontIterator, IDisposable.class))
			{
				((IDisposable) fontIterator).dispose();
			}
		}
	}
}
