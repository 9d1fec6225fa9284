/*
 * Contract for a unit of rendering that is configured through setters for stream, context,
 * culture, resource kind, layout and page sequence, then run with execute.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.font.metrics.RenderContext2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.resources2.PageSequence;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ResourceKind;

public interface RenderStep {
	/**
	 * TypedRenderer uses this name as the mime value when searching the configuration for a
	 * matching renderer node.
	 */
	String getName();

	void setStream(Stream2 value);

	void execute();

	/**
	 * ElementRenderer reads the text output from these settings.
	 */
	RenderSettings getSettings();

	void setContext(RenderContext2 value);

	boolean isEnabled();

	void setCulture(CultureInfo2 value);

	void setResourceKind(ResourceKind value);

	void setLayout(LayoutState value);

	void setPageSequence(PageSequence value);

	void applyLayout(LayoutState layout);
}
