/*
 * Adds to the glyph set returned by the proxy's loadCffFont() every glyph id that getPath reports
 * for a glyph already in that set, then runs the base class's closure step. Glyph 0 is added first
 * so it is always kept. New ids are gathered in a separate list and added only after the scan, so
 * the set is not changed while it is being iterated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class CompositeGlyphClosure extends OpenTypeWriter
{
	 
	@Override
	public void collectClosure()
	{
		
CachedFontProxy proxy = (CachedFontProxy)this.proxy;
		if (!proxy.loadCffFont().containsElement(LongObject.getZero()))
		{
			proxy.loadCffFont().addElement(LongObject.getZero());
		}


		ObservableElementList tempClosure = new ObservableElementList();
		ObservableElementList glyphClosure = new ObservableElementList();

		for (GlyphId currentGlyphId : proxy.loadCffFont())
		{
			// tempClosure is reused for each glyph, so it is cleared before getPath fills it.
			tempClosure.clear();
			((TrueTypeFontProgram) proxy.isKnownCjkFont()).getPath(currentGlyphId, tempClosure);
			if (tempClosure.size() == 0)
				continue;

			for (GlyphId innerGlyphId : tempClosure)
			{
				if (!proxy.loadCffFont().containsElement(innerGlyphId) && !glyphClosure.containsElement(innerGlyphId))
				{
					glyphClosure.addElement(innerGlyphId);
				}
			}
		}

		for (GlyphId glyphId : glyphClosure)
		{
			if (proxy.loadCffFont().containsElement(glyphId))
				continue;

			proxy.loadCffFont().addElement(glyphId);
		}

		super.collectClosure();
	}


 
}
