/*
 * Fills a master slide from a markup page. It copies the page's style name onto the slide and its
 * override theme, and applies the draw style if one is named. It then points the style table at
 * this slide, imports each page shape into the slide's shapes, disposes the iterator, and finally
 * unregisters the slide.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage2;
import com.belvovio.signature.internal.slides.internal.odp.ShapeElement;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class SlideBuilder3
{
	public static void populateSlide(MasterSlide slide, MasterPage2 page, StyleLookupTable styleTable)
	{
		slide.setName(page.getStyleName());
		slide.getThemeManager().getOverrideTheme().setName(page.getStyleName());
		if (MeasureUtils.hasText(page.getDrawStyleName()))
		{
			StyleApplier2.applyDrawStyle(slide, page.getDrawStyleName(), styleTable);
		}

		// The context is set before the loop, so every importShape call that follows sees this
		// slide as its context.
		styleTable.setContext(new MasterSlideContext(slide, null));
		Iterator iterator = page.getShapes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ShapeElement item = (ShapeElement) iterator.next();
				ShapeImporter.importShape((ShapeCollection)slide.getShapes(), item, styleTable);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		// Runs only after all the shapes have been imported.
		slide.unregister();
	}
}
