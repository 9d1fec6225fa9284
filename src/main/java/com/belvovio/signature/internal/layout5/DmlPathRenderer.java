/*
 * Turns a DmlShape's segments into ShapeItem2 geometry, splitting them into sub-paths at each
 * close and at a move-to that follows drawn data. Each static entry point wraps the shape in a
 * short-lived renderer. renderShape only appends the sub-paths to a given item. buildPath also
 * adds an outline for stroked shapes and a brush chosen from getType4, and returns null when it
 * gets neither outline nor fill.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

final class DmlPathRenderer {
	private DmlShape shape;

	private DmlPathRenderer(DmlShape shape) {
		this.shape = shape;
	}

	static void renderShape(DmlShape shape, ShapeItem2 path, PlaneLayout context)
	{
		new DmlPathRenderer(shape).renderShape(path, context);
	}

	static ShapeItem2 buildPath(DmlShape shape, PlaneLayout context) throws Exception
	{
		return new DmlPathRenderer(shape).createPath(context);
	}

	private void renderShape(ShapeItem2 originalPath, PlaneLayout context)
	{
		// Shapes of type 4 add no geometry here; createPath still builds them when they are
		// stroked.
		if (shape.getType4() == 4) {
			return;
		}

		buildSegments(context, originalPath);
	}

	// return null if there is no shape
	private ShapeItem2 createPath(PlaneLayout context) throws Exception
	{
		// An unstroked type-4 shape would get neither an outline nor a fill, so no item is built
		// at all.
		if (!shape.isStroked() && (shape.getType4() == 4)) {
			return null;
		}

		try {
			ShapeItem2 path = new ShapeItem2();

			buildSegments(context, path);

			if (shape.isStroked()) {
				path.setOutline(context.createBounds());
			}

			// be aware - brushes are dependent of shape sub-path
			Drawable brush = applyPathEffect(context, path);
			path.setFill(brush);

			// drop an empty fill when an outline exists
			if ((path.getOutline() != null) && (path.getFill() != null)) {
				if (path.getFill().isEmpty()) {
					path.setFill(null);
				}
			}

			// if one of fill or outline exist
			if ((path.getOutline() != null) || (path.getFill() != null)) {
				return path;
			}
		}
		catch (Exception ex) {
			new StringBuilder("DmlPath.Render() Exception:").append(ex.getMessage());
		}
		return null;
	}

	private void buildSegments(PlaneLayout context, ShapeItem2 path)
	{
		// The origin is set from the shape size before any segment is added, because each
		// segment's addTo draws through this same context.
		context.setOrigin(shape.getWidth(), shape.getHeight());

		GraphicsPath2 graphicsPath = null;
		for (Copyable obj :shape.getSegments()) {
			if (graphicsPath == null)
				graphicsPath = new GraphicsPath2();
			obj.addTo(context, graphicsPath);

			// sub-path ended, add data from resultPath
			boolean needAppendToShape = (obj instanceof CloseElement)
					|| ((obj instanceof MoveToSegment) && (graphicsPath.getCount() > 0));
			if (needAppendToShape) {
				appendSegments(path, graphicsPath);
				graphicsPath = null;
			}
		}

		// A trailing sub-path that no closing segment or later move-to ended is still kept.
		if (graphicsPath != null) {
			appendSegments(path, graphicsPath);
		}
	}

	private ContentNavigator createPathEffect() {
		// Types 0 and 1 shade by 0.40 and 0.60, types 2 and 3 tint by 0.60 and 0.80, types 4 and 5
		// get no effect, and any other value throws.
		switch (shape.getType4())
		{
		case 0:
			return new ShadeTransform(0.40);
		case 1:
			return new ShadeTransform(0.60);
		case 2:
			return new TintEffect(0.60);
		case 3:
			return new TintEffect(0.80);
		case 4:
		case 5:
			return null;
		default:
			throw new IllegalArgumentException();
		}
	}

	private Drawable applyPathEffect(PlaneLayout context, ShapeItem2 path) throws Exception
	{
		if (shape.getType4() == 4) {
			return null;
		}

		Drawable wf = context.createBrush(createPathEffect(), path);
		return wf;
	}

	private static void appendSegments(ShapeItem2 lastPath, GraphicsPath2 graphicsPath)
	{
		// Sub-paths that hold no data are dropped, so the geometry lists only paths with content.
		if (graphicsPath.getCount() > 0)
			ListUtil.add(lastPath.getGeometry().getPaths(), graphicsPath);
	}
}
