/*
 * Reads and writes a style element's relative width plus four spacing attributes, all kept as raw
 * strings with no unit parsing. The reading constructor starts from "0cm" defaults and overwrites
 * any attribute that is present. writeContent always writes the relative width but omits spacing
 * values equal to "0cm".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StyleIndentProperties extends ElementBase {
    /**
     * Not set by initialize, so it stays null when no "style:rel-width" attribute is read.
     */
    private String relWidth;
    private String startIndent;
    private String endIndent;
    private String spaceBefore;
    private String spaceAfter;

    private static final KeywordTable attributeNames = new KeywordTable(
            "style:rel-width",
            "fo:start-indent",
            "fo:end-indent",
            "fo:space-before",
            "fo:space-after");

    public StyleIndentProperties(XmlReader propertiesReader) {
        this.initialize();

        readAttributes(propertiesReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Values are stored exactly as given; unknown names return false.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        relWidth = value;
                        return true;
                    case 1:
                        startIndent = value;
                        return true;
                    case 2:
                        endIndent = value;
                        return true;
                    case 3:
                        spaceBefore = value;
                        return true;
                    case 4:
                        spaceAfter = value;
                        return true;
                }
                return false;
            }
        });

        skipToEnd(propertiesReader);
    }

    public StyleIndentProperties() {
        this.initialize();
    }

    /**
     * These "0cm" defaults match the value writeContent omits, so an untouched object writes only
     * the relative width.
     */
    private void initialize() {
        this.startIndent = "0cm";
        this.endIndent = "0cm";
        this.spaceBefore = "0cm";
        this.spaceAfter = "0cm";
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);
        writer.writeAttribute("style:rel-width", relWidth);

        // The test is exact string equality: "0cm" is dropped, while "0.0cm" or "0in" is written
        // even though each means zero.
        if (!"0cm".equals(this.startIndent))
            writer.writeAttribute("fo:start-indent", this.startIndent);

        if (!"0cm".equals(this.endIndent))
            writer.writeAttribute("fo:end-indent", this.endIndent);

        if (!"0cm".equals(this.spaceBefore))
            writer.writeAttribute("fo:space-before", this.spaceBefore);

        if (!"0cm".equals(this.spaceAfter))
            writer.writeAttribute("fo:space-after", this.spaceAfter);

        writer.writeEndElement();
    }
}
