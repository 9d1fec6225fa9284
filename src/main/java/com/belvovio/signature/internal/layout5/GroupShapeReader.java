/*
 * Reads an ODF group element into a GroupShape. The attributes are read first, then the graphic
 * style's shape attributes and any passed attribute set are applied, then each child element is
 * read. The group is appended to the parent unless it ends up empty inside another group. Before
 * it is appended, its bounds are recomputed from its children. The reader context supplies the XML
 * reader, the style stack and the warning calls that all of these steps share.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

/**
 * Reads an ODF group element ({@code draw:g}) into a {@link GroupShape}.
 */
final class GroupShapeReader {
	static void writeGroupShape(ReaderContext context, CompositeNode expln, AttrSet attrs)
			throws Exception {
		GroupShape shape = new GroupShape(context.getDocument());

		readGroupAttributes(context, shape);

		GraphicStyle style = (GraphicStyle) context.getPageStack().findStyle(context.getStyleName(),
				"graphic", context.isInTable(), true);
		if (style != null && style.getShapeAttrs() != null) {
			style.getShapeAttrs().copyTo(shape.getShapeAttrs());
		}
		if (attrs != null) {
			attrs.applyTo(shape.getExtraAttrs());
		}

		readGroupChildren(context, shape, attrs);

		// An empty group is dropped only when it is nested in another group; at any other level it
		// is kept even without children.
		if (shape.getChildNodes(0, false).getCount() > 0 || !(expln instanceof GroupShape)) {
			fitBounds(shape);
			expln.appendChild(shape);
		}
	}

	// This method re-calculates group shape bounds.
	private static void fitBounds(ShapeBase shape) throws Exception {
		if (shape.getChildNodes(0, false).getCount() <= 0)
			return;

		// Starting from the extreme values lets the first child set all four edges.
		double uNewLeft = Double.MAX_VALUE;
		double uNewTop = Double.MAX_VALUE;
		double uNewRight = -Double.MAX_VALUE;
		double uNewBottom = -Double.MAX_VALUE;

		Iterator iterator = shape.getChildNodes(0, false).iterator();
		while (iterator.hasNext()) {
			ShapeBase currentShape = (ShapeBase) iterator.next();
			uNewLeft = Math.min(currentShape.getLeft(), uNewLeft);
			uNewTop = Math.min(currentShape.getTop(), uNewTop);
			uNewRight = Math.max(currentShape.getRight(), uNewRight);
			uNewBottom = Math.max(currentShape.getBottom(), uNewBottom);
		}

		// The packed size keeps the width in the low 32 bits and the height in the high 32 bits.
		long size = ListUtil.makeSize((int) (uNewRight - uNewLeft),
				(int) (uNewBottom - uNewTop));
		// Width and height are applied only if at least one of them is positive, while the origin
		// is updated in every case. For example, children spanning left 10 to right 110 and top 20
		// to bottom 70 give a width of 100, a height of 50 and an origin of (10, 20).
		if ((int) (size >>> 32) > 0 || (int) size > 0) {
			shape.setCoordSizeRaw(size);
			shape.setWidth((int) size);
			shape.setHeight((int) (size >>> 32));
		}

		shape.setCoordOriginX((int) uNewLeft);
		shape.setCoordOriginY((int) uNewTop);

		// Moves the group's position to the new origin so that it lines up with the union of its
		// children.
		shape.setLeft(shape.getCoordOrigin().getX());
		shape.setTop(shape.getCoordOrigin().getY());
	}

	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable GROUP_ATTRIBUTES = new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
			"z-index", "caption-id", "class-names", "id", "name", "style-name", "y", "end-cell-address", "end-x", "end-y",
			"table-background", "anchor-page-number");

	private static void readGroupAttributes(ReaderContext context, ShapeBase shape) {
		XmlElementReader reader = context.getReader();
		while (reader.moveToNextAttribute()) {
			// Style-name and anchor attributes are consumed by the context, and the switch is
			// skipped for them.
			if (context.readStyleName(reader) || context.readAnchorType(context, shape.getShapeAttrs(),
					"draw:g")) {
				continue;
			}

			// Every listed name except z-index raises an import warning; a name not in the table
			// raises an unexpected-tag warning.
			switch (GROUP_ATTRIBUTES.indexOf(reader.getLocalName())) {
			case 0: // z-index
				shape.getShapeAttrs().setAttr(
						4154, reader.readIntValue());
				break;
			case 1: // caption-id
			case 2: // class-names
			case 3: // id
			case 4: // name
			case 5: // style-name
			case 6: // y
			case 7: // end-cell-address
			case 8: // end-x
			case 9: // end-y
			case 10: // table-background
			case 11: // anchor-page-number
				context.warnImportTag(	256,
						false, "g");
				break;
			default:
				context.warnUnexpectedTag("g", reader.getLocalName());
				break;
			}
		}
	}

	private static void readGroupChildren(ReaderContext context, ShapeBase thisShape,
			AttrSet attrs) throws Exception {
		XmlElementReader reader = context.getReader();
		while (reader.readToNextChild("g", 7)) {
			// Each child element is first tried as a nested shape, which also puts the context
			// into list mode. If that fails, the child is tried as a description or title. Any
			// other child raises a warning only when its name is an event attribute.
			if  (ReaderContext.readElement(context, thisShape, attrs, null,
					"g")) {
				context.setInList(true);
			} else if (!context.readDescriptionOrTitle(thisShape.getShapeAttrs())) {
				if (ReaderContext.isEventAttribute(reader.getLocalName()))
					context.warnImportTag(	1,
							true, "g");
			}
		}
	}
}
