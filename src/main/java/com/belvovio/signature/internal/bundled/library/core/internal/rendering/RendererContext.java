/*
 * Keeps a name, a reader, render settings and a dictionary of named values, and formats the values
 * as a readable multi-line listing.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.bundled.library.core.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bundled.library.core.ms.System.IDisposable;
import com.belvovio.signature.internal.bundled.library.core.ms.System.StringHelper;

import java.util.Iterator;

public class RendererContext {
	private ExifReader reader;
	private String name;
	private RenderSettings renderer;
	private Dictionary<String, Object> values;

	public RendererContext(ExifReader reader, String name) {
		this.values = new Dictionary<String, Object>();
		this.reader = reader;
		this.name = name;
	}

	public final void setRenderer(RenderSettings value) {
		this.renderer = value;
	}

	public final void addValue(String name, Object value) {
		this.values.addItem(name, value);
	}

	@Override
	public String toString() {
		// Output has one tab-indented key=value line per entry between braces; a single value a=1
		// gives "RendererContext{", then "\ta=1", then "}", separated by newlines.
		TextBuilder2 sb = new TextBuilder2("RendererContext{\n");
		Iterator iterator = this.values.getKeys().iterator();
		try {
			while (iterator.hasNext()) {
				String item = (String) iterator.next();
				Object val = this.values.get_Item(item);
				sb.append(StringHelper.concat(new Object[] { "\t", item, "=", val, "\n" }));
			}
		} finally {
			// The iterator is disposed in the finally block when it implements IDisposable, so it
			// is released even if formatting an entry throws.
			if (TypeHelper.isOfType(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		// An empty dictionary gives just the header line followed by the closing brace.
		sb.append("}");
		return sb.toString();
	}
}
