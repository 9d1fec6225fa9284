/*
 * Represents an element with four optional string attributes (cell range, x, y and chart style
 * name) and an optional text:p child held as an OdfTextContainer. Reading fills the fields from
 * attributes and children by looking their names up in one shared table. Writing emits only the
 * fields that are set, attributes first in a fixed order and then the paragraph.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CellRangeElement extends XmlElementBase
{
    private String cellRange;
    private String svgX;
    private String svgY;
    private String chartStyleName;
    private OdfTextContainer textParagraph;
    private static final KeywordTable attributeNames;
    
    public CellRangeElement(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            // The second parameter carries every attribute's value, not only the cell range; the
            // case index decides which field receives it.
            @Override
            public boolean handle(final String s, final String cellRange) {
                switch (CellRangeElement.attributeNames.indexOf(s)) {
                    case 0: {
                        CellRangeElement.this.cellRange = cellRange;
                        return true;
                    }
                    case 1: {
                        CellRangeElement.this.svgX = cellRange;
                        return true;
                    }
                    case 2: {
                        CellRangeElement.this.svgY = cellRange;
                        return true;
                    }
                    case 3: {
                        CellRangeElement.this.chartStyleName = cellRange;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader current) {
                // Index 4 is the local name "p", so a p child in any namespace matches; a later p
                // replaces an earlier one.
                switch (CellRangeElement.attributeNames.indexOf(reader.getLocalName())) {
                    case 4: {
                        CellRangeElement.this.textParagraph = new OdfTextContainer(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public CellRangeElement() {
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        // Null fields are skipped, so an instance built by the no-argument constructor writes no
        // attributes or children.
        xmlWriter.writeStartElement(s, s2, null);
        if (this.cellRange != null) {
            xmlWriter.writeAttribute("table:cell-range", this.cellRange);
        }
        if (this.svgX != null) {
            xmlWriter.writeAttribute("svg:x", this.svgX);
        }
        if (this.svgY != null) {
            xmlWriter.writeAttribute("svg:y", this.svgY);
        }
        if (this.chartStyleName != null) {
            xmlWriter.writeAttribute("chart:style-name", this.chartStyleName);
        }
        if (this.textParagraph != null) {
            this.textParagraph.writeTo("text", xmlWriter, "p");
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        // Positions 0 to 3 are attribute names and position 4 is a child name; both switches
        // depend on this order.
        attributeNames = new KeywordTable("table:cell-range", "svg:x", "svg:y", "chart:style-name", "p");
    }
}
