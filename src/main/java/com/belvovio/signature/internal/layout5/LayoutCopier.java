/*
 * Copies a layout's clip path so that its paths come out in reverse order and each path's segments
 * are inserted front-first. copyLayout builds the new clip path and returns whatever the layout's
 * WithClipPath gives back for it. A new LayoutCopier is created for each copy because the visitor
 * callbacks write into the shared currentLine field while Accept walks one source path.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutCopier implements com.belvovio.signature.internal.document.layout.internal.PathVisitor
{
	/**
	 * Target path for the visitor callbacks. It is replaced before each source path is walked, so
	 * segments never mix between paths.
	 */
	private com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 currentLine;

	static com.belvovio.signature.internal.document.layout.internal.ShapeItem2 copyLayout(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 layout) throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.ClipPathRef clipPath = copyNodes(layout.getClipPath());
		return layout.WithClipPath(clipPath);
	}

	private static com.belvovio.signature.internal.document.layout.internal.ClipPathRef copyNodes(com.belvovio.signature.internal.document.layout.internal.ClipPathRef clipPath) throws Exception
	{
		LayoutCopier result = new LayoutCopier();
		return result.copyNodesRecursive(clipPath);
	}

	private com.belvovio.signature.internal.document.layout.internal.ClipPathRef copyNodesRecursive(com.belvovio.signature.internal.document.layout.internal.ClipPathRef clipPath) throws Exception
	{
		if (clipPath.getCount() == 0)
			return clipPath.CloneEmpty();

		com.belvovio.signature.internal.document.layout.internal.ClipPathRef newClipPath = new com.belvovio.signature.internal.document.layout.internal.ClipPathRef();
		// The loop walks the source paths from last to first and appends each copy to the end, so
		// the copy holds them in reverse order. For example, source paths A, B, C give C, B, A.
		for (int i = clipPath.getPaths().size() - 1; i >= 0; i--)
		{
			com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path = (com.belvovio.signature.internal.document.layout.internal.GraphicsPath2) clipPath.getPaths().get(i);

			currentLine = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
			currentLine.setClosed(path.isClosed());
			// Accept drives the Visit callbacks below, which fill currentLine. It must run after
			// currentLine is created and before that line is added to the new clip path.
			path.Accept(this);

			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(newClipPath.getPaths(),currentLine);
		}

		return newClipPath;
	}

	/**
	 * Line start and line end carry nothing to copy, so these callbacks only return true.
	 */
	@Override
	public final boolean VisitLine(com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path)
	{
		return true;
	}

	@Override
	public final boolean VisitLineEnd(com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path)
	{
		return true;
	}

	@Override
	public final boolean VisitShape(com.belvovio.signature.internal.document.layout.internal.FieldNodeList shape)
	{
		com.belvovio.signature.internal.document.layout.internal.DoubleList newPoints = new com.belvovio.signature.internal.document.layout.internal.DoubleList(shape.getPoints());
		newPoints.finish();

		com.belvovio.signature.internal.document.layout.internal.FieldNodeList newShape = new com.belvovio.signature.internal.document.layout.internal.FieldNodeList(newPoints, false);
		// Inserting at index 0 puts each visited segment before the ones already copied. The
		// copied path therefore holds its segments in the opposite order to the visit.
		currentLine.getSegments().add(0, newShape);
		return true;
	}

	@Override
	public final boolean VisitGlyph(com.belvovio.signature.internal.document.layout.internal.CubicCurve curve)
	{
		// The curve is rebuilt from its four points rather than reusing the source object.
		com.belvovio.signature.internal.document.layout.internal.CubicCurve newCurve = new com.belvovio.signature.internal.document.layout.internal.CubicCurve(curve.getStart(), curve.getControl1(), curve.getControl2(), curve.getEnd());
		currentLine.getSegments().add(0, newCurve);
		return true;
	}
}
