package com.belvovio.signature.internal.vendor.shared.library.core.renderers;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;

/// Renders specific SVG path nodes.
public interface BasePathRenderer
{
	/// Renders an associated path node of the current node.
	///
	/// @param canvas           The canvas to render on.
	/// @param styledNode       The current styled node.
	/// @param currentViewport  The current SVG viewport.
	/// @param effectiveDpi     The calculated DPI value.
	void render(StyledNode styledNode, Canvas canvas, IntSize currentViewport, FloatSize[] effectiveDpi);
}
