/*
 * Builds a ParagraphList from a run by converting each NamedValue of its content, in order, with
 * one shared ParagraphConverter. It then applies the run's secondary properties to the portion
 * format when they are present.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Run2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class DataSeriesFactory {
	public static ParagraphList convert(Run2 run, PresentationContext4 context) {
		ParagraphList paragraphs = new ParagraphList();
		ParagraphConverter paragraphConverter = new ParagraphConverter();
		Iterator iterator = run.getContent().iterator();
		try {
			while (iterator.hasNext()) {
				NamedValue item = (NamedValue) iterator.next();
				paragraphs.getTextContainer().addItem(paragraphConverter.readPart(item));
			}
		} finally {
			// Runs even if a conversion throws, so a disposable iterator is released on every
			// path.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		if (run.getSecondaryRunProperties() != null) {
			ChildNodeLoader.applyProperties(paragraphs.getPortionFormat(),
					run.getSecondaryRunProperties(), context);
		}

		return paragraphs;

	}
}
