/*
 * Writes an Element2 tree as attributes under a root named Aps: write opens the root, writeContent
 * and writeItems walk the tree depth-first, and each element is written by the handler the shared
 * WriteContext selects for it.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ApsWriter {
	private WriteContext context;
	static final String elementName = "Aps";

	public ApsWriter(WriteContext context) {
		this.context = context;
	}

	public void write(Element2 element) {
		this.context.attributes().startRoot("Aps");
		this.writeContent(element);
		// Resources are flushed only after the whole tree is written, so resources added by
		// handlers during the walk are included, and before the root closes.
		this.context.resources().flush();
		this.context.attributes().endRoot();
	}

	// Writes the element, then its children recursively, and closes the element.
	public void writeContent(Element2 element) {
		this.context.handlerFor(element).writeElement(element, this.context);
		RenderSink sink = (RenderSink) TypeHelper.<RenderSink>castTo(element, RenderSink.class);
		if (sink != null) {
			this.writeItems(sink);
		}

		this.context.attributes().endElement();
	}

	private void writeItems(RenderSink sink) {
		for (int i = 0; i < sink.size(); ++i) {
			this.writeContent(sink.get(i));
		}

	}
}
