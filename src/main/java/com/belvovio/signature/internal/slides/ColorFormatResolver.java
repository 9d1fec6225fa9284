/*
 * Finds the style color that a formatting object inherits, by walking from the owner's parent
 * component to a shape, a table cell or a background. Text-level parents (text frame, paragraph,
 * portion, field) are first climbed to their text frame through paragraph and paragraph
 * collection, and the frame's immediate parent is then dispatched. Other parents are dispatched
 * directly. The helper for cells and the helper for shapes choose which color slot to return from
 * the owner's format type. Null comes back whenever no step matches.
 */
package com.belvovio.signature.internal.slides;

import static com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;

class ColorFormatResolver {
	public static ColorFormat resolve(IVersioned owner) {
		IPresentationComponent parentComponent = owner.getParent_IPresentationComponent();
		if (isInstanceOf(parentComponent, TextFrame.class) ||
				isInstanceOf(parentComponent, Paragraph.class) ||
				isInstanceOf(parentComponent, Portion.class) ||
				isInstanceOf(parentComponent, Field.class)) {
			IParentElement textFrame = null;
			// A field resolves through its portion, a portion through its owner paragraph, and a
			// paragraph through its owner collection to the parent text frame.
			if (isInstanceOf(parentComponent, TextFrame.class)) {
				textFrame = (TextFrame) parentComponent;
			} else {
                Paragraph paragraph = null;
                if (isInstanceOf(parentComponent, Paragraph.class)) {
					paragraph = (Paragraph) parentComponent;
				} else {
                    Portion portion = null;
                    if (isInstanceOf(parentComponent, Portion.class)) {
						portion = (Portion) parentComponent;
					} else if (isInstanceOf(parentComponent, Field.class)) {
						portion = ((Field) parentComponent).getPortion();
					}

					// Only a field whose getPortion returns null reaches this point, since the
					// outer test admits just the four text types; that case throws rather than
					// returning null.
					if (portion == null) {
						throw new NullReferenceException("Portion couldn't be empty.");
					}
					paragraph = portion.getOwnerParagraph();
				}
				// A paragraph with no owner collection leaves textFrame null, and the method then
				// returns null.
				if (paragraph != null) {
					ParagraphCollection collection = paragraph.getOwnerCollection();
					if (collection != null) {
						textFrame = collection.getParentTextFrame();
					}
				}
			}
			if (textFrame == null) {
				return null;
			}
			// Only a geometry shape or a cell as the frame's immediate parent gives a color; any
			// other parent falls through to the final null.
			IParentElement parent = textFrame.getParent_Immediate();
			if (isInstanceOf(parent, GeometryShape.class)) {
				return resolveForShape((GeometryShape) parent, owner);
			}
			if (isInstanceOf(parent, Cell.class)) {
				return resolveForCell((Cell) parent, owner);
			}
		} else {
			if (isInstanceOf(parentComponent, Cell.class)) {
				return resolveForCell((Cell) parentComponent, owner);
			}
			if (isInstanceOf(parentComponent, GeometryShape.class)) {
				return resolveForShape((IGeometryShape) parentComponent, owner);
			}
			if (isInstanceOf(parentComponent, Background.class)) {
				return resolveForBackground((Background) parentComponent);
			}
		}

		return null;
	}

	/**
	 * Text-related owners get the effective font color only when its color type is 3. Fill, line
	 * and cell formats all get the effective fill color, and only when the fill type is 2. Every
	 * other owner type, such as EffectFormat, gets null.
	 */
	private static ColorFormat resolveForCell(Cell cell, IVersioned owner) {
		if (isInstanceOf(owner, TextStyle.class) || isInstanceOf(owner, TextFrameFormat.class) ||
				isInstanceOf(owner, ParagraphFormat.class) || isInstanceOf(owner, PortionFormat.class) ||
				isInstanceOf(owner, BulletFormat.class)) {
			return cell.getEffectiveStyle().getTextProperties() != null && cell.getEffectiveStyle().getTextProperties().getFontColor().getColorType() == 3
					? (ColorFormat) cell.getEffectiveStyle().getTextProperties().getFontColor()
					: null;
		}
		if (isInstanceOf(owner, FillFormat.class) || isInstanceOf(owner, LineFormat.class) ||
				isInstanceOf(owner, CellFormat.class)) {
			return cell.getEffectiveStyle().getFillProperties() != null && cell.getEffectiveStyle().getFillProperties().getFillType() == 2
					? (ColorFormat) cell.getEffectiveStyle().getFillProperties().getFillColor()
					: null;
		}
		return null;
	}

	/**
	 * Fill, line and effect owners each map to their own shape-style slot, and the text-related
	 * owners share the font color slot. A shape without a shape style gives null for all of them.
	 */
	private static ColorFormat resolveForShape(IGeometryShape shape, IVersioned owner) {
		if (isInstanceOf(owner, FillFormat.class)) {
			return shape.getShapeStyle() != null
					? (ColorFormat) shape.getShapeStyle().getFillColor()
					: null;
		}
		if (isInstanceOf(owner, LineFormat.class)) {
			return shape.getShapeStyle() != null
					? (ColorFormat) shape.getShapeStyle().getLineColor()
					: null;
		}
		if (isInstanceOf(owner, EffectFormat.class)) {
			return shape.getShapeStyle() != null
					? (ColorFormat) shape.getShapeStyle().getEffectColor()
					: null;
		}
		if (isInstanceOf(owner, TextFrameFormat.class) || isInstanceOf(owner, TextStyle.class) ||
				isInstanceOf(owner, ParagraphFormat.class) || isInstanceOf(owner, PortionFormat.class) ||
				isInstanceOf(owner, BulletFormat.class)) {
			return shape.getShapeStyle() != null
					? (ColorFormat) shape.getShapeStyle().getFontColor()
					: null;
		}
		// ThreeDFormat and ImageTransformOperation owners get null, the same result as any
		// unlisted owner type.
		if (isInstanceOf(owner, ThreeDFormat.class)) {
			return null;
		}
		if (isInstanceOf(owner, ImageTransformOperation.class)) {
			return null;
		}
		return null;
	}

	private static ColorFormat resolveForBackground(Background background) {
		// A background yields its style color only when its type is 0.
		return background.getType() == 0
				? (ColorFormat) background.getStyleColor()
				: null;
	}
}
