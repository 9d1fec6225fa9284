/*
 * Turns the child shapes of an ElementContainer2 into drawable path items for a given PlaneLayout.
 * Both static entry points build a short-lived processor around the container, resize the
 * container's properties to the layout's width and height, and then render the children in order.
 * buildLayout merges every child into one ShapeItem2 and yields null when no path came out.
 * buildShapes collects one item per child, skipping nulls, and then applies the stroke adjustment
 * for a lone rect.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

final class ElementLayoutProcessor {
	private ElementContainer2 document;

	private ElementLayoutProcessor(ElementContainer2 document) {
		this.document = document;
	}

	static ShapeItem2 buildLayout(ElementContainer2 document, PlaneLayout layout) {
		ElementLayoutProcessor processor;
		return (processor = new ElementLayoutProcessor(document)).buildItemList(layout);
	}

	static EmptyRenderResult buildShapes(ElementContainer2 document, PlaneLayout layout) throws Exception {
		ElementLayoutProcessor processor;
		return (processor = new ElementLayoutProcessor(document)).buildShapeList(layout);
	}

	private ShapeItem2 buildItemList(PlaneLayout layout) {
		this.document.getProperties().setSize(layout.getWidth(), layout.getHeight());
		ShapeItem2 item = new ShapeItem2();
		for (DmlShape shape : this.document.getChildren()) {
			DmlPathRenderer.renderShape(shape, item, layout);
		}
		if (item.getPaths().getCount() == 0) {
			item = null;
		}
		return item;
	}

	private EmptyRenderResult buildShapeList(PlaneLayout layout) throws Exception {
		this.document.getProperties().setSize(layout.getWidth(), layout.getHeight());
		EmptyRenderResult result = new EmptyRenderResult();
		for (DmlShape shape : document.getChildren()) {
			ShapeItem2 item;
			if ((item = DmlPathRenderer.buildPath(shape, layout)) != null) {
				result.add(item);
			}
		}
		fixRectangle(result, layout);
		return result;
	}

	// Moves the corner points of a single three-segment "rect" path inwards by the stroke offset.
	private void fixRectangle(EmptyRenderResult result, PlaneLayout layout) {
		if (!layout.isVisible()) {
			return;
		}
		if (!"rect".equals(document.getCaption())) {
			return;
		}
		if (result.getCount() != 1) {
			return;
		}
		ShapeItem2 item;
		if ((item = (ShapeItem2) result.get(0)).getPaths().getCount() != 1) {
			return;
		}
		if (item.getStroke() == null) {
			return;
		}
		GraphicsPath2 path;
		if ((path = (GraphicsPath2) item.getPaths().getItems().get(0)).getCount() != 3) {
			return;
		}
		// The offset is half the stroke width unless the shorter layout side is narrower than the
		// stroke. For example, a 4-wide stroke on a 100 by 50 layout gives 2, and a 6-wide stroke
		// on a 2 by 10 layout gives 6 / 2 = 3.
		float offset = 0.0f;
		double d = (double) Math.min(layout.getWidth(), layout.getHeight());
		if (d < (double) item.getStroke().getWidth()) {
			offset = item.getStroke().getWidth() / (float) d;
		} else {
			offset = item.getStroke().getWidth() / 2.0f;
		}
		float offsetY = offset;
		float offsetX2 = offset;
		float offsetY2 = offset;
		// With o the offset, segment 0 shifts its two points by (-o,-o) and (+o,-o), segment 1 by
		// (+o,-o) and (+o,+o), and segment 2 by (+o,+o) and (-o,+o).
		setCornerPoints(path, 0, -offset, -offsetY, offsetX2, -offsetY2);
		setCornerPoints(path, 1, offset, -offsetY, offsetX2, offsetY2);
		setCornerPoints(path, 2, offset, offsetY, -offsetX2, offsetY2);
	}

	private static void setCornerPoints(GraphicsPath2 path, int index, float dx1, float dy1, float dx2, float dy2) {
		FieldNodeList nodes;
		// Segments that are not a FieldNodeList are left unchanged, and in a matching segment only
		// the first two points move.
		if ((nodes = ObjectUtil.safeCast(path.getSegments().get(index), FieldNodeList.class)) != null) {
			ElementLayoutProcessor.offsetPoint(nodes.getPoints(), 0, dx1, dy1);
			ElementLayoutProcessor.offsetPoint(nodes.getPoints(), 1, dx2, dy2);
		}
	}

	private static void offsetPoint(DoubleList points, int index, float dx, float dy) {
		// The X coordinate is read as float bits from the low 32 bits of the packed long and Y
		// through FloatBits.getY; both are packed back after the deltas are added.
		long value = points.getPoint(index);
		long pt = value;
		points.setPoint(index,
				FloatBits.pack(Float.intBitsToFloat((int) value) + dx, FloatBits.getY(pt) + dy));
	}
}
