/*
 * Copies table styles and the style list's extension between a style list element and an
 * ExportEffectContext. applyEffects reads from the list into the context, and applyContext writes
 * the context back into a list.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleGroupBaseList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableStyleEntry;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class SlideEffectWriter
{
	/**
	 * Writes each table style, looked up by its GUID extension and style name, then copies the
	 * extension to the slide context's effect list.
	 */
	public static void applyEffects(ExportEffectContext exportEffectContext, StyleGroupBaseList styleList, ConversionContext2 conversionContext)
	{
		for (TableStyleEntry entry : styleList.getStyleRefsList())
		{
			TableStyleData tableStyleData = exportEffectContext.getTableStyle(entry.getStyleGuid().getExtension(), entry.getStyleName());
			TableStyleWriter.writeTableStyle(tableStyleData, entry, conversionContext);
		}

		exportEffectContext.getSlideContext().getEffectList().setExtension(styleList.getExtension());
	}

	public static void applyContext(ExportEffectContext exportEffectContext, StyleGroupBaseList styleList, ExportContext slideContext)
	{
		// The extension goes the opposite way to applyEffects: from the slide context's effect
		// list onto the style list.
		styleList.setExtension(exportEffectContext.getSlideContext().getEffectList().getExtension());

		Iterator iterator = exportEffectContext.iterator();
		try
		{
			while (iterator.hasNext())
			{
				// Every table style held by the context is written into the list's style
				// references, in iteration order.
				TableStyleWriter.writeTableStyleParts((TableStyleData)iterator.next(), styleList.getStyleRefs(), slideContext);
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}
}
