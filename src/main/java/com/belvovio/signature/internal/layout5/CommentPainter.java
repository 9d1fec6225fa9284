/*
 * Draws the review markup for a comment: a light-gray backdrop, connector rectangles, a rounded
 * selection outline, bracket marks, dashed leader lines and small arrows. paintBackground and
 * paintForeground both skip everything when the owner's comment display mode is 2. Otherwise the
 * backdrop (background pass) and the matrix change (foreground pass) are applied before the
 * visibility check, so they happen even for a comment that is neither visible nor has content.
 * Apart from the fixed light-gray backdrop, shapes take the document context's fill or stroke
 * color. Each shape is wrapped in its own Document2 by addShape and pushed onto the context
 * canvas, so the order of addShape calls is the drawing order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.ref.RefFloat;

final class CommentPainter implements NodeHandler {

	/**
	 * Supplies the output factory and the canvas used by addShape, and is handed to each matching
	 * path's process call in paintForeground.
	 */
	private PageContentRenderer context;
	/**
	 * Fixed backdrop color, RGB 242, 242, 242, used for both the stroke and the arrow head of the
	 * rectangle prepareCanvas draws.
	 */
	private com.belvovio.signature.internal.document.layout.internal.Color2 lightGray = new com.belvovio.signature.internal.document.layout.internal.Color2(242, 242, 242);

	CommentPainter(PageContentRenderer context) {
		this.context = context;
	}

	/**
	 * Background pass: the backdrop rectangle always comes first, then, after refresh, connector
	 * rectangles for each path whose pair is not hidden. A comment that is neither visible nor has
	 * content gets the backdrop only.
	 */
	@Override
	public final void paintBackground(CommentNode2 comment,
		GraphicsStateManager graphics) throws Exception {
		// Display mode 2 suppresses this pass entirely, so not even the backdrop is added.
		if (comment.owner.getOptions().getCommentDisplayMode() == 2)
			return;
		prepareCanvas(comment);
		if (!comment.isVisible(false) && !comment.hasContent()) 
			return;
		comment.refresh();
		for (ChartPathWalker path: comment.getPaths()) {
			if (!path.getPathPair().isHidden())
				drawConnectors(path, comment, graphics);
		}
	}

	/**
	 * Adds one closed rectangle over comment.getRect(), stroked in lightGray, with the path linked
	 * into the shape's geometry before the rectangle is added to it.
	 */
	private void prepareCanvas(CommentNode2 comment) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = new com.belvovio.signature.internal.document.layout.internal.ShapeItem2(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(lightGray));
		shape.setArrow(new com.belvovio.signature.internal.document.layout.internal.ArrowHead(lightGray));
		com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
		com.belvovio.signature.internal.document.layout.internal.ListUtil.appendTo(shape.getGeometry().getPoints(), path);
		path.setClosed(true);
		path.addRectangle(comment.getRect());
		addShape(shape);
	}

	/**
	 * Foreground pass: the comment's matrix is scaled first. Then, for each path, the rounded
	 * selection is drawn and the path processes itself only when its source paragraph is this
	 * comment's source node, while markers are drawn for every path regardless.
	 */
	@Override
	public final void paintForeground(CommentNode2 comment, GraphicsStateManager graphics)
		throws Exception {
		if (comment.owner.getOptions().getCommentDisplayMode() == 2)
			return;
		layoutComment(comment);
		if (!comment.isVisible(false) && !comment.hasContent()) 
			return;
		for (ChartPathWalker path: comment.getPaths()) {
			// Reference comparison: the paragraph must be the very same object as
			// comment.sourceNode, not merely an equal one.
			if (path.sourceNode.getParagraph() == comment.sourceNode) {
				drawSelection(path, graphics);
				path.process(context);
			}
			drawMarkers(path, comment, graphics);
		}
	}

	/**
	 * Draws one closed rectangle for each rectangle in the path's bounds for this comment, stroked
	 * at width 0.2 in the context fill color with an arrow head of the same color; zero rectangles
	 * draws nothing.
	 */
	private void drawConnectors(ChartPathWalker path, CommentNode2 comment,
		GraphicsStateManager graphics) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.Color2.applyDefault(graphics.getSettings().getDocumentContext().getFillColor(), 
			com.belvovio.signature.internal.document.layout.internal.Color2.defaultColor);
		com.belvovio.signature.internal.document.layout.internal.Color2 color = graphics.getSettings().getDocumentContext().getFillColor();

		com.belvovio.signature.internal.document.layout.internal.CommentSegments segments = path.getPathBounds(comment);
		for (int k = 0; k < segments.getCount(); ++k) {
			com.belvovio.signature.internal.document.layout.internal.RectF area = segments.getRect(k);
			com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = new com.belvovio.signature.internal.document.layout.internal.ShapeItem2(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(color, 0.2f));
			shape.setArrow(new com.belvovio.signature.internal.document.layout.internal.ArrowHead(color));
			com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path2 = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
			com.belvovio.signature.internal.document.layout.internal.ListUtil.appendTo(shape.getGeometry().getPoints(), path2);
			path2.setClosed(true);
			path2.addRectangle(area);
			addShape(shape);
		}
	}

	/**
	 * Outlines path.getBounds() as a closed rounded rectangle stroked at width 0.5 in the context
	 * stroke color. The arrow head is Color2.noColor when the path pair is hidden, otherwise the
	 * context fill color.
	 */
	private void drawSelection(ChartPathWalker path,
		GraphicsStateManager graphics) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.Color2.applyDefault(graphics.getSettings().getDocumentContext().getFillColor(), 
			com.belvovio.signature.internal.document.layout.internal.Color2.defaultColor);
		com.belvovio.signature.internal.document.layout.internal.Color2.applyDefault(graphics.getSettings().getDocumentContext().getStrokeColor(), 
			com.belvovio.signature.internal.document.layout.internal.Color2.defaultColor);

		com.belvovio.signature.internal.document.layout.internal.Color2 color = path.getPathPair().isHidden() ?
			com.belvovio.signature.internal.document.layout.internal.Color2.noColor :
			graphics.getSettings().getDocumentContext().getFillColor();
		com.belvovio.signature.internal.document.layout.internal.Color2 stroke = graphics.getSettings().getDocumentContext().getStrokeColor();
		com.belvovio.signature.internal.document.layout.internal.RectF area = path.getBounds();

		com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = new com.belvovio.signature.internal.document.layout.internal.ShapeItem2(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(stroke, 0.5f));
		shape.setArrow(new com.belvovio.signature.internal.document.layout.internal.ArrowHead(color));
		com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path2 = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
		com.belvovio.signature.internal.document.layout.internal.ListUtil.appendTo(shape.getGeometry().getPoints(), path2);
		path2.setClosed(true);
		// Anchors for the right and bottom corners are pulled in by this amount so they line up
		// with the 6-by-6 arcs addArc builds.
		float size = 6.0f;
		// Corners go clockwise from top-left with start angles 180, 270, 0 and 90; for an area
		// from (10,20) to (110,70) the anchors are (10,20), (104,20), (104,64) and (10,64).
		addArc(path2, area.getTopLeft(), size, 180, 90);
		addArc(path2, com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(area.getRight() - size, area.getTop()), 
			size, 270, 90);
		addArc(path2, com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(area.getRight() - size, 
			area.getBottom() - size), size, 0, 90);
		addArc(path2, com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(area.getLeft(), area.getBottom() - size), 
			size, 90, 90);
		addShape(shape);
	}

	/**
	 * Appends one arc segment to path, anchored at basePoint as packed by FloatBits, with a 6-by-6
	 * size, the given start angle and a 90-degree sweep.
	 */
	private static void addArc(com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path, 
		long basePoint, float radius, float startAngle, float sweepAngle) {
		com.belvovio.signature.internal.document.layout.internal.ArcSegment arc = new com.belvovio.signature.internal.document.layout.internal.ArcSegment();
		float size = 6.0f;
		arc.setSize(com.belvovio.signature.internal.document.layout.internal.BitConverter2.toPoint(size, size));
		arc.setStartAngle(startAngle);
		arc.setSweep(90.0);
		arc.setCenter(basePoint);
		path.addSegmentsFrom(arc);
	}

	/**
	 * Reads the first and last rectangles of the path's bounds for this comment, so at least one
	 * rectangle is expected. A hidden pair gets an arrow and a leader line tied to the last
	 * rectangle and returns early. Otherwise a left bracket marks where the path ends and right
	 * corner marks plus a leader line mark where it starts, so a path that both starts and ends
	 * here gets all three.
	 */
	private void drawMarkers(ChartPathWalker path, CommentNode2 comment,
		GraphicsStateManager graphics) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.Color2.applyDefault(graphics.getSettings().getDocumentContext().getStrokeColor(),
			com.belvovio.signature.internal.document.layout.internal.Color2.defaultColor);
		com.belvovio.signature.internal.document.layout.internal.Color2 color = graphics.getSettings().getDocumentContext().getStrokeColor();

		com.belvovio.signature.internal.document.layout.internal.CommentSegments segments = path.getPathBounds(comment);
		com.belvovio.signature.internal.document.layout.internal.RectF start = segments.getRect(0);
		com.belvovio.signature.internal.document.layout.internal.RectF end = segments.getRect(segments.getCount() - 1);
		boolean rtl = comment.isRtl();

		// In this branch the pair's flipped flag, not its hidden flag, is what both builders
		// receive as their fourth argument and use to pick their point layout.
		if (path.getPathPair().isHidden()) {
			com.belvovio.signature.internal.document.layout.internal.ShapeItem2 start1 = buildArrow(color, end, path.getBounds(), 
				path.getPathPair().isFlipped(), rtl);
			com.belvovio.signature.internal.document.layout.internal.ShapeItem2 start2 = buildLeaderLine(color, end, path.getBounds(), 
				path.getPathPair().isFlipped(), rtl);
			addShape(start1);
			addShape(start2);
			return;
		}

		if (path.endsAt(comment))
			addShape(buildFrame(color, start));

		if (path.startsAt(comment)) {
			addShape(buildCornerMarks(color, end));
			// start is reused to hold the whole path bounds, which becomes the leader line's
			// target rectangle.
			start = path.getBounds();
			addShape(buildLeaderLine(color, end, start, false, rtl));
		}
	}

	/**
	 * Builds a dashed open polyline (width 0.25, dash style 2) that ends at (x1, finish.getY() +
	 * 3). computeEdge puts x1 on finish's left edge, or its right edge when rtl, and puts y1 30
	 * units outside it horizontally. With isHidden the line starts at (y1, start top); otherwise
	 * it starts at start's bottom-right corner and runs across to y1 along start's bottom first.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.ShapeItem2 buildLeaderLine(com.belvovio.signature.internal.document.layout.internal.Color2 stroke,
		com.belvovio.signature.internal.document.layout.internal.RectF start, com.belvovio.signature.internal.document.layout.internal.RectF finish, 
		boolean isHidden, boolean rtl) {
		RefFloat x = new RefFloat(0.0f);
		RefFloat y = new RefFloat(0.0f);
		// For finish at X 100 with width 50: x1 = 100 and y1 = 70 without rtl, x1 = 150 and y1 =
		// 180 with rtl.
		computeEdge(finish, rtl, x, y);
		float x1 = x.get();
		float y1 = y.get();

		com.belvovio.signature.internal.document.layout.internal.StrokeStyle strokeStyle = new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(stroke, 0.25f);
		strokeStyle.setDashStyle(2);
		com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = new com.belvovio.signature.internal.document.layout.internal.ShapeItem2(strokeStyle);
		com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
		com.belvovio.signature.internal.document.layout.internal.ListUtil.appendTo(shape.getGeometry().getPoints(), path);
		if (isHidden) {
			path.addLongs(
				new long[] {
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(y1, start.getTop()), 
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(x1, finish.getY() + 3) }, 
				false);
		}
		else {
			path.addLongs(
				new long[] {
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(start.getRight(), start.getBottom()),
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(y1, start.getBottom()),
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(x1, finish.getY() + 3)
				}, 
				false);
		}
		return shape;
	}

	/**
	 * Draws a left-hand bracket on parent: a stroke down the left edge with short diagonals
	 * bending right at the top and bottom, inset by 3% of the height, e.g. 0.6 for a height of 20.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.ShapeItem2 buildFrame(com.belvovio.signature.internal.document.layout.internal.Color2 color,
		com.belvovio.signature.internal.document.layout.internal.RectF parent) {
		float width = parent.getHeight() * 0.03f;
		return buildPolyline(color, 0.2f,
			new long[] {
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getLeft() + width, parent.getTop()),
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getLeft(), parent.getTop() + width),
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getLeft(), parent.getBottom() - width),
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getLeft() + width, parent.getBottom())
			});
	}

	/**
	 * Mirror image of buildFrame on parent's right edge, with the same 3%-of-height inset.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.ShapeItem2 buildCornerMarks(com.belvovio.signature.internal.document.layout.internal.Color2 color,
		com.belvovio.signature.internal.document.layout.internal.RectF parent) {
		float width = parent.getHeight() * 0.03f;

		return buildPolyline(color, 0.2f,
			new long[] {
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getRight() - width, parent.getTop()),
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getRight(), parent.getTop() + width),
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getRight(), parent.getBottom() - width),
				com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(parent.getRight() - width, parent.getBottom())
			});
	}

	/**
	 * Puts the points into an open path on a new shape stroked at 0.2, without setting an arrow
	 * head.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.ShapeItem2 buildPolyline(com.belvovio.signature.internal.document.layout.internal.Color2 stroke, 
		float width, long[] points) {
		com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = new com.belvovio.signature.internal.document.layout.internal.ShapeItem2(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(stroke, 0.2f));
		com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
		com.belvovio.signature.internal.document.layout.internal.ListUtil.appendTo(shape.getGeometry().getPoints(), path);
		path.addLongs(points, false);
		return shape;
	}

	/**
	 * Shrinks the comment by width / (width + spacing) and centres it vertically; with rtl the
	 * shrunken box is shifted right so it keeps to the right edge.
	 */
	private static void layoutComment(CommentNode2 comment)
		throws Exception {
		// Width 100 and spacing 25 give factor 0.8; height 50 becomes 40, so vertOffset is 5, and
		// with rtl horOffset is 100 - 80 = 20.
		float factor = comment.getWidth() / (comment.getWidth() + comment.getSpacing());
		float height = comment.getHeight() * factor;
		float vertOffset = (comment.getHeight() - height) / 2;
		float horOffset = 0;
		if (comment.isRtl())
			horOffset = comment.getWidth() - comment.getWidth() * factor;
		// A missing matrix is created here so the scale and translate below have a target.
		if (comment.getMatrix() == null)
			comment.setMatrix(new com.belvovio.signature.internal.document.layout.internal.Transform3());
		comment.getMatrix().scale(factor, factor, 1);
		comment.getMatrix().translate(horOffset, vertOffset, 1);
	}

	/**
	 * Writes into x the left edge of area, or its right edge when b is set, and into y a position
	 * 30 units beyond it, to the left when b is false and to the right when true; both outputs are
	 * X coordinates.
	 */
	private static void computeEdge(com.belvovio.signature.internal.document.layout.internal.RectF area, boolean b, RefFloat x, RefFloat y) {
		x.set(b ? area.getX() + area.getWidth() : area.getX());
		y.set(b ? x.get() + 30 : x.get() - 30);
	}

	/**
	 * Builds a short open three-point mark at width 0.1 with an arrow head in color. With isHidden
	 * it sits at the X position computeEdge derives from finish, at start's top, reaching 2.6
	 * leftward and 1.3 above and below; otherwise it starts at start's bottom-right corner with
	 * the other two points 2.6 up and 1.3 to either side.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.ShapeItem2 buildArrow(com.belvovio.signature.internal.document.layout.internal.Color2 color,
		com.belvovio.signature.internal.document.layout.internal.RectF start, com.belvovio.signature.internal.document.layout.internal.RectF finish, boolean isHidden, boolean rtl) {

		com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = new com.belvovio.signature.internal.document.layout.internal.ShapeItem2(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(color, 0.1f));
		shape.setArrow(new com.belvovio.signature.internal.document.layout.internal.ArrowHead(color));
		com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
		com.belvovio.signature.internal.document.layout.internal.ListUtil.appendTo(shape.getGeometry().getPoints(), path);

		if (isHidden) {
			RefFloat x = new RefFloat(0.0f);
			RefFloat y = new RefFloat(0.0f);
			computeEdge(finish, rtl, x, y);
			x.get();
			float y1 = y.get();
			path.addLongs(
				new long[] {
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(y1 - 2.6f, start.getTop()),
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(y1, start.getTop() - 1.3f),
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(y1, start.getTop() + 1.3f)
				}, 
				false);
		}
		else
			path.addLongs(
				new long[] {
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(start.getRight(), start.getBottom()),
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(start.getRight() - 1.3f, start.getBottom() - 2.6f),
					com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(start.getRight() + 1.3f, start.getBottom() - 2.6f)
				},
				false);
		return shape;
	}

	/**
	 * Each shape gets its own document from the context output, and documents are added to the
	 * canvas in call order.
	 */
	private void addShape(com.belvovio.signature.internal.document.layout.internal.RenderResult shape) {
		com.belvovio.signature.internal.document.layout.internal.Document2 document = context.getOutput().createDocument();
		document.append(shape);
		context.getCanvas().addDocument(document);
	}
}
