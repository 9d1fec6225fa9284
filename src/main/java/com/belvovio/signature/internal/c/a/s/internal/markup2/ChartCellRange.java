/*
 * Reads a chart element's cell-range, x, y and style-name attributes and one paragraph child from
 * an XmlReader into string fields and a text container, then writes them back in a fixed order
 * through writeElement. The reading constructor handles attributes first and child elements
 * second; the no-argument constructor leaves every field null, so writing such an instance yields
 * just an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents a chart element with a cell range, a position and a text paragraph.
 */
public class ChartCellRange extends ElementBase {
    private String cellRange;
    private String x;
    private String y;
    private String styleName;
    private OdfTextContainer paragraph;

    /**
     * One table serves both passes: indices 0 to 3 are matched against attribute names, while
     * index 4 is matched against the child's local name "p", so adding an entry must keep these
     * positions in step with the case numbers.
     */
    private static final KeywordTable attributeNames = new KeywordTable("table:cell-range", "svg:x", "svg:y",
            "chart:style-name", "p");

    /**
     * Initializes a new instance of the ChartCellRange class.
     */
    public ChartCellRange(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Returning false reports the attribute as not handled here; a repeated attribute
                // name simply overwrites the earlier value.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        cellRange = value;
                        return true;
                    case 1:
                        x = value;
                        return true;
                    case 2:
                        y = value;
                        return true;
                    case 3:
                        styleName = value;
                        return true;
                }
                return false;
            }
        });

        readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(XmlReader elementReader) {
                // Only a child whose local name is p is taken, and a second p replaces the first
                // paragraph.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 4:
                        paragraph = new OdfTextContainer(reader);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the ChartCellRange class.
     */
    public ChartCellRange() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        if (cellRange != null) {
            writer.writeAttribute("table:cell-range", cellRange);
        }
        if (x != null) {
            writer.writeAttribute("svg:x", x);
        }
        if (y != null) {
            writer.writeAttribute("svg:y", y);
        }
        if (styleName != null) {
            writer.writeAttribute("chart:style-name", styleName);
        }
        // The paragraph is written under the "text" prefix after all attributes, since attributes
        // have to be written before any child content of the start tag.
        if (paragraph != null) {
            paragraph.writeElement("text", writer, "p");
        }
        writer.writeEndElement();
    }
}
