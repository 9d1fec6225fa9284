/*
 * Writes the body layout as an XML "layout" document, one numbered element per top-level
 * paragraph. For each paragraph it walks the header area, each child container with its above and
 * below areas, and then the footer area, recursing into shape children. Each node whose flags map
 * to a name becomes an empty element whose only content is a "rect" attribute. write creates the
 * event writer that every other method uses, so it must run first, and a null input writes nothing
 * at all.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class LayoutWriter
{
    private ListNumberingContext source;
    private DocEventsWriter writer;

    LayoutWriter(final ListNumberingContext source) {
        this.source = source;
    }

    final void write(final XmlInput xmlInput) throws Exception {
        if (xmlInput == null) {
            return;
        }
        this.writer = new DocEventsWriter(xmlInput, false);
        this.writer.writeStartDocument("layout");
        // Row indexes are 1-based: the first paragraph gets index="1".
        int n = 1;
        final LayoutChildList layoutList;
        // Every child of the body layout is cast to Paragraph, so the body may hold only
        // paragraphs.
        for (Paragraph paragraph = (Paragraph)(layoutList = this.source.getBodyLayout()).getFirstChild(); paragraph != null; paragraph = (Paragraph)paragraph.getNextSibling()) {
            final Paragraph paragraph2 = paragraph;
            this.writeRow(paragraph2, n++);
        }
        this.writer.writeEndDocument();
    }

    private void writeRect(final NodeBase nodeBase) throws Exception {
        // Starts from the node's absolute offset and size, then lets computeBounds reshape header
        // and footer boxes.
        final ClipRect absoluteOffset = computeBounds(nodeBase, new ClipRect(nodeBase.getAbsoluteOffset(), nodeBase.getSize()));
        final RectF rect = ObjectUtil.toRectF(absoluteOffset);
        // Emitted as "left,top,width,height", for example "10,20,300,40".
        this.writer.writeAttribute("rect", StringUtil.format("{0},{1},{2},{3}", rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight()));
    }

    /**
     * Returns the rectangle unchanged unless the node is a LayoutRowHeader. A header keeps its
     * left, top and width, but its height runs from its own top down to the top of the paragraph's
     * first container: with top 100 and first row top 140 the height is 40. A footer is moved up
     * to the content area's top edge. Its height becomes its own height plus the gap between that
     * edge and its top, clamped at zero: with edge 50, footer top 80 and height 20 it yields top
     * 50 and height 50.
     */
    private static ClipRect computeBounds(final NodeBase nodeBase, final ClipRect clipRect) throws Exception {
        final LayoutRowHeader layoutRowHeader;
        if ((layoutRowHeader = ObjectUtil.asType(nodeBase, LayoutRowHeader.class)) == null) {
            return clipRect;
        }
        final Paragraph paragraph = (Paragraph)layoutRowHeader.getParentComposite();
        if (layoutRowHeader.isHeader()) {
            final int left = clipRect.getLeft();
            final int top = clipRect.getTop();
            final int width = clipRect.getWidth();
            final Paragraph parentComposite = (Paragraph)layoutRowHeader.getParentComposite();
            // Assumes the paragraph has at least one container child to measure against.
            final int firstRowTop = ((Container3)parentComposite.getFirstChild()).getTop();
            return new ClipRect(left, top, width, firstRowTop - clipRect.getTop());
        }
        return new ClipRect(clipRect.getLeft(), paragraph.getContentArea().getTopEdge(), clipRect.getWidth(), layoutRowHeader.getHeight() + Math.max(0, layoutRowHeader.getTop() - paragraph.getContentArea().getTopEdge()));
    }

    private void writeRow(final Paragraph paragraph, final int n) throws Exception {
        // The paragraph element stays open while its areas are written, so they nest inside it.
        this.writer.writeStartElement(getElementName(paragraph));
        this.writer.writeAttribute("index", Integer.toString(n));
        this.writeElement(paragraph.getHeaderArea());
        for (Container3 container3 = (Container3)paragraph.getFirstChild(); container3 != null; container3 = (Container3)container3.getNextElement()) {
            this.writeElement(container3);
            this.writeElement(container3.getAboveArea());
            this.writeElement(container3.getBelowArea());
        }
        this.writeElement(paragraph.getFooterArea());
        this.writer.writeEndElement();
    }

    /**
     * Null areas are skipped, so paragraphs or containers without a header, footer, above or below
     * area are fine.
     */
    private void writeElement(final NodeBase nodeBase) throws Exception {
        if (nodeBase == null) {
            return;
        }
        final String elementName = getElementName(nodeBase);
        // Nodes with no mapped name write no element, yet their shape children are still visited
        // below.
        if (elementName != null) {
            this.writer.writeStartElement(elementName);
            this.writeRect(nodeBase);
            // The element is closed before recursing, so child elements come out as siblings of
            // their parent rather than nested inside it.
            this.writer.writeEndElement();
        }
        final ShapeBase2 shapeBase2;
        if ((shapeBase2 = ObjectUtil.asType(nodeBase, ShapeBase2.class)) != null) {
            for (NodeBase nodeBase2 = shapeBase2.getFirstChild(); nodeBase2 != null; nodeBase2 = nodeBase2.getNextElement()) {
                this.writeElement(nodeBase2);
            }
        }
    }

    /**
     * Matches the exact flags value, so a value combining several bits maps to no name and yields
     * null. Flag 1024 assumes the node is a LayoutRowHeader. Flag 64 is named only for
     * ShapeLayoutItem nodes.
     */
    private static String getElementName(final NodeBase nodeBase) {
        String s = null;
        switch (nodeBase.getFlags()) {
            case 1: {
                s = "page";
                break;
            }
            case 8: {
                s = "row";
                break;
            }
            case 1024: {
                s = (((LayoutRowHeader)nodeBase).isHeader() ? "header" : "footer");
                break;
            }
            case 64: {
                if (nodeBase instanceof ShapeLayoutItem) {
                    s = "shape";
                    break;
                }
                break;
            }
        }
        return s;
    }
}
