/*
 * Element source that only stores the render settings it was built with and adds no methods of its
 * own.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.bundled.library.core.internal.fontmetrics.ElementSource;

public class PageContext implements ElementSource {
	private RenderSettings settings;

	public PageContext(RenderSettings settings) {
		this.settings = settings;
	}
}
