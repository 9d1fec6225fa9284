/*
 * Declares the callbacks a page walk makes into a drawing visitor. Pages, paths, figures and
 * canvases get paired visit and leave calls. Segments, text and bitmaps get only visit, and begin
 * runs before the walk.
 */
package com.belvovio.signature.internal.handlers;

import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;

public interface ShapeVisitor
{
	void visit(PageSize2 n);

	void leave(PageSize2 n);

	void visit(GraphicsPath2 n);

	void leave(GraphicsPath2 n);

	void visit(PathFigure n);

	void leave(PathFigure n);

	void visit(PolyLineSegment n);

	void visit(BezierSegment2 n);

	void visit(Canvas n);

	void leave(Canvas n);

	void visit(TextItem n);

	void visit(BitmapItem n);

	void begin();
}
