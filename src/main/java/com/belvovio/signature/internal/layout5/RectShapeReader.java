/*
 * Imports a rect element into a new Shape appended to the given parent, with content skipping
 * switched on for the read and off at the end. An optional parent style is first copied into the
 * shape's properties. Attributes are gathered into a separate DefaultStyle that starts with style
 * 4155 set to 1, the value DrawingShapeReader writes for "\dprect". The graphic format is then
 * merged into the shape's style and children are read; only after that is the gathered style
 * copied onto the shape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class RectShapeReader {

    /**
     * readRectAttributes switches on each name's position here, so the three must keep indices 0
     * to 2.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "corner-radius",
            "rx",
            "ry");

    static void readRectShape(final OdfImporter importer, final CompositeNode parent, final PropertyCollection3 style) throws Exception {
        importer.setSkipContent(true);
        final Shape shape = new Shape(importer.getDocument());

        // style may be null, in which case nothing is copied into the shape's properties.
        if (style != null) {
            style.copyAllAttrsTo(shape.getProperties());
        }

        final DefaultStyle wordStyle = new DefaultStyle();
        wordStyle.setLocalValue(4155, 1);
        readRectAttributes(importer, wordStyle);

        ShapeImporter.mergeGraphicFormat(importer, shape.getStyle());

        readRectChildren(importer, "rect", shape, wordStyle);

        wordStyle.copyAllAttrsTo(shape.getStyle());

        parent.appendChild(shape);

        importer.setSkipContent(false);
    }

    private static void readRectChildren(final OdfImporter importer, final String elementName, final Shape shape,
                                         final DefaultStyle style) throws Exception {
        final CssInlineStyle xmlReader = importer.getReader();

        // Each pass tries the readers in order and stops at the first that returns true; an event
        // attribute name only produces a warning.
        while (xmlReader.matchesAt(elementName, 7)) {
            if (OdfImporter.readShapeElement(importer, shape)) {
            } else if (importer.readDescriptionOrTitle(style)) {
            } else if (OdfImporter.readImageElement(importer, shape)) {
            } else if (OdfImporter.isEventAttribute(xmlReader.getLocalName())) {
                importer.warnImportTag(1, true, elementName);
            }
        }

        // Runs after all children, so a rect whose only child is an empty paragraph ends up with
        // no children.
        trimEmptyParagraph(shape);
    }

    private static void trimEmptyParagraph(final Shape rect) {
        NodeCollection rectChildren = rect.getChildNodes(0, false);

        // Exactly one child is required; a single non-Paragraph child, or a paragraph with
        // content, is left alone.
        if (rectChildren.getCount() == 1) {
            Paragraph p = ObjectUtil.cast(rectChildren.get(0), Paragraph.class);
            if (p != null && !p.hasChildNodes()) {
                rect.getChildNodes(0, false).clear();
            }
        }
    }

    private static void readRectAttributes(final OdfImporter importer, final DefaultStyle style) {
        importer.setStyleName(null);

        final CssInlineStyle xmlReader = importer.getReader();
        // Children are read before the attribute loop, and readFrameElement gets the first chance
        // at each attribute.
        importer.readChildren(xmlReader, style, "rect");

        while (xmlReader.next()) {
            if (importer.readFrameElement(importer, style, "rect")) {
            } else {
                switch (ATTRIBUTE_NAMES.lookup(xmlReader.getLocalName())) {
                    // These three attributes fall through to one shared warning and are not
                    // applied.
                    case 0:
                        // "corner-radius"

                    case 1:
                        // "rx"

                    case 2:
                        // "ry"
                        importer.warnImportTag(256, false, "rect");
                        break;
                    default:
                        // Any other name not taken by readFrameElement is reported as unexpected.
                        importer.warnUnexpectedTag("rect", xmlReader.getLocalName());
                }
            }
        }
    }
}
