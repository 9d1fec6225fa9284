/*
 * Result of DocumentRenderer.render: it reads the element mapping and the lines once from the
 * mapper when built.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.mapping.ElementMapper;
import com.belvovio.signature.internal.c.a.s.internal.mapping.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;

public class RenderResult
{
	private Document2 document;
	private PathPoint[] lines;
	private ElementMapper context;

	/**
	 * Package-private, and reads the mapper's state at construction, so setNodes must already have
	 * been called; later changes to the mapper's nodes are not seen by getLines.
	 */
	RenderResult(ElementMapper context)
	{
		this.context = context;
		this.document = context.getElementMapping();
		this.lines = context.getNodes();
	}

	public final PathPoint[] getLines()
	{
		return this.lines;
	}

	/**
	 * Returns the same ElementMapper, typed as RenderContext.
	 */
	public final RenderContext getContext()
	{
		return this.context;
	}
}
