/*
 * Holds the svg:width and chart:style-name attributes of a chart properties element. It reads them
 * from an XmlReader and writes them back as an element that carries only the attributes that are
 * set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OdfChartProperties extends ElementBase {
    private String width;
    private String styleName;
    private static final KeywordTable svgWidthAndStyleNames = new KeywordTable("svg:width", "chart:style-name");

    public OdfChartProperties(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // The keyword table index picks the field: 0 is svg:width and 1 is
                // chart:style-name. Any other name returns false and leaves the attribute
                // unclaimed.
                switch (svgWidthAndStyleNames.indexOf(name)) {
                    case 0:
                        width = value;
                        return true;
                    case 1:
                        styleName = value;
                        return true;
                }
                return false;
            }
        });
        // Runs after the attribute pass; none of this element's child content is kept in this
        // class's fields.
        readContent(reader);
    }


    public OdfChartProperties() {

    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // A null field means the attribute was absent or never set, and it is left out of the
        // output.
        writer.writeStartElement(prefix, name, null);

        if (width != null)
            writer.writeAttribute("svg:width", this.width);

        if (styleName != null)
            writer.writeAttribute("chart:style-name", styleName);

        writer.writeEndElement();
    }
}
