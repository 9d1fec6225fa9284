/*
 * Reads a background element from a WordprocessingML stream into a Shape and hands it to the
 * document. readShape first collects the element's color and theme attributes, dropping an
 * automatic color. It then reads the child content and falls back to a new default shape when none
 * is found. readShapeContent dispatches on child names. An AlternateContent child is resolved by
 * readAlternateContent, which reads its Choice and Fallback branches and merges them. readChoice
 * keeps a Choice only when its Requires attribute names a supported namespace.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ShapeReader3 {

	/**
	 * The case numbers in the three readers are positions in this list, so its order must not
	 * change.
	 */
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable shapeTags = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("color","themeColor","themeShade","themeTint","background","AlternateContent","drawing","Choice","Fallback","Requires");

	static void readShape(WordmlDocumentReader reader) throws Exception {
		OoxmlAttributeReader attrs = reader.getOptions();
		Color2 color = null;
		String themeColor = null;
		String themeShade = null;
		String themeTint = null;

		// Attributes are read before finishElement so the reader is still positioned on the
		// element's own attributes.
		while (attrs.moveNext()) {
			switch (shapeTags.indexOf(attrs.getLocalName())) {
				case 0:
					color = ColorParser.parseColor(attrs.getValue());

					// An automatic color is treated as absent, so attribute 385 is not set for it.
					if (Color2.equalsValue(color, Color2.AUTO)) {
						color = null;
					}
					break;
				case 1:
					themeColor = attrs.getValue();
					break;
				case 2:
					themeShade = attrs.getValue();
					break;
				case 3:
					themeTint = attrs.getValue();
					break;
			}
		}

		attrs.finishElement();
		Shape shape;

		if ((shape = readShapeContent(reader)) == null) {
			shape = createShape(reader.getDocument());
		}

		// The attributes below are set after the shape is handed to the document, and only those
		// actually present in the markup are set.
		reader.getDocument().applyBackgroundShape(shape);

		if (color != null) {
			shape.setShapeAttr(385, color);
		}

		if (themeColor != null) {
			shape.setShapeAttr(4147, themeColor);
		}

		if (themeShade != null) {
			shape.setShapeAttr(4148, themeShade);
		}

		if (themeTint != null) {
			shape.setShapeAttr(4149, themeTint);
		}
	}

	private static Shape createShape(DocumentBase document) {
		// Every default shape here is built with the same second argument, 1.
		return new Shape(document, 1);
	}

	private static Shape readShapeContent(WordmlDocumentReader reader) throws Exception {
		OoxmlAttributeReader attrs = reader.getOptions();
		Shape shape = null;
		// The element name is captured on entry, so the loop below consumes exactly this element's
		// children even while nested readers move the cursor.
		String elementName = attrs.getLocalName();

		while (attrs.isInElement(elementName)) {
			// A later child overwrites the shape from an earlier one, so the last background,
			// AlternateContent or drawing child wins.
			switch (shapeTags.indexOf(attrs.getLocalName())) {
				case 4:
					shape = createShape(reader.getDocument());
					VmlShapeReader3.readShapeAttributes(reader, shape);
					break;
				case 5:
					shape = readAlternateContent(reader);
					break;
				case 6:
					new AttrSet();
					shape = (Shape)reader.createShape();
					// The shape returned by createShape is detached from the document's children
					// here, leaving it owned only by the caller.
					reader.getDocument().removeChild(shape);
					break;
				default:
					attrs.handleUnsupportedElement();
					break;
			}
		}

		return shape;
	}

	private static Shape readAlternateContent(WordmlDocumentReader reader) throws Exception {
		Shape choice = null;
		Shape fallback = null;
		OoxmlAttributeReader attrs = reader.getOptions();

		while (attrs.isInElement("AlternateContent")) {
			switch (shapeTags.indexOf(attrs.getLocalName())) {
				case 7:
					choice = readChoice(reader);
					break;
				case 8:
					fallback = readShapeContent(reader);
					break;
				default:
					attrs.warnWithLevel(16777216, 14, attrs.getLocalName());
					break;
			}
		}

		// With a fallback but no choice, a fallback whose markup language is 1 is returned
		// directly. Otherwise a new empty choice is created to hold it.
		if (fallback != null) {
			if (choice == null) {
				if (fallback.getMarkupLanguage() == 1) {
					return fallback;
				}

				choice = createShape(reader.getDocument());
				choice.getAttributes().add(new ShapeChildren());
			}

			ShapeChildren contents = choice.getAttributes().getChildren();
			Paragraph paragraph;
			(paragraph = new Paragraph(reader.getDocument())).appendChild(fallback);
			contents.add(paragraph);
		} else if (choice != null) {
			// Attribute 790 is removed only when a choice exists without a fallback. If neither
			// branch was read, null is returned.
			choice.getAttributes().remove(790);
		}

		return choice;
	}

	private static Shape readChoice(WordmlDocumentReader reader) throws Exception {
		boolean supported = false;
		ShapeChildren children = new ShapeChildren();
		OoxmlAttributeReader attrs = reader.getOptions();

		while (attrs.moveNext()) {
			switch (shapeTags.indexOf(attrs.getLocalName())) {
				case 9:
					String requires;

					// Only a non-empty Requires value whose resolved namespace RunContentReader
					// accepts marks the choice as supported. The unresolved value is the one that
					// is recorded.
					if (StringUtil2.isValid(requires = attrs.getValue()) && RunContentReader.isSupported(attrs.resolveValue(requires))) {
						supported = true;
						children.addValue(requires);
					}
					break;
				default:
					attrs.warn(16777216, 14, attrs.getLocalName());
					break;
			}
		}

		attrs.finishElement();

		// An unsupported choice has its content skipped rather than parsed, and null tells
		// readAlternateContent to rely on the fallback.
		if (!supported) {
			attrs.handleUnsupportedElement();
			return null;
		} else {
			Shape shape;

			if ((shape = readShapeContent(reader)) == null) {
				shape = createShape(reader.getDocument());
			}

			shape.getAttributes().add(children);
			return shape;
		}
	}
}
