/*
 * Layout operations that a layout item implements so that parent layouts can pass item lists to
 * nested layouts, ask for text at a position, visit runs, process breaks and lay out ranges.
 * ConnectionSite implements them for one element.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.rendering7.RenderContext2;

public interface InsertionMode extends LayoutItem
{
	List<RenderContext2> layoutList(List<RenderContext2> items);
	
	List<RenderContext2> layoutNested(List<RenderContext2> items, int level);
	
	String getText(LayoutPosition position);
	
	void visitRun(LayoutPosition position, GapCursor kind);
	
	boolean hasMoreLines(List<RenderContext2> items);
	
	boolean processBreaks(List<RenderContext2> items, int level);
	
	List<RenderContext2> layoutRange(List<RenderContext2> items, int start, int count);
}
