/*
 * Represents a link element with an xlink:href target, xlink:type, xlink:show and text section and
 * filter names. The reading constructor sets the defaults, stores each recognized attribute
 * (converting type and show through SimpleFieldType and EmbedType) and then reads the content.
 * writeElement writes only the attributes that differ from their unset state: null strings, a type
 * equal to SIMPLE and a show of 0 are left out. A freshly built instance therefore writes an empty
 * element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

public class LinkElement3 extends XmlElementBase {
    private String href;
    private int type;
    /**
     * 0 is treated as unset. writeElement skips xlink:show at that value, so a parsed show that
     * maps to 0 is not written back either.
     */
    private int show;
    private String sectionName;
    private String filterName;

    /**
     * Default value of the xlink:type attribute.
     */
    public static final int SIMPLE = SimpleFieldType.parseSimpleFieldType("simple");

    private static final KeywordTable attributeNames = new KeywordTable(
        "xlink:href",
        "xlink:type",
        "xlink:show",
        "text:section-name",
        "text:filter-name"
    );

    public LinkElement3(final XmlReader reader) {
        // Defaults must come first. The attribute handler overwrites them, so calling
        // resetDefaults afterwards would discard the parsed type and show.
        resetDefaults();

        readAttributes(reader,
            new AttributeHandler() {
                @Override
                public final boolean handle(String name, String value) {
                    switch (attributeNames.indexOf(name)) {
                        case 0:
                            {
                                LinkElement3.this.href = value;
                                return true;
                            }
                        case 1:
                            {
                                LinkElement3.this.type = SimpleFieldType.parseSimpleFieldType(value);
                                return true;
                            }
                        case 2:
                            {
                                LinkElement3.this.show = EmbedType.parseEmbedType(value);
                                return true;
                            }
                        case 3:
                            {
                                LinkElement3.this.sectionName = value;
                                return true;
                            }
                        case 4:
                            {
                                LinkElement3.this.filterName = value;
                                return true;
                            }
                    }
                    // Returning false reports the attribute as not handled by this element.
                    return false;
                }
            }
        );

        readContent(reader);
    }

    public LinkElement3() {
        resetDefaults();
    }

    private void resetDefaults() {
        type = SIMPLE;
        show = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (href != null) { writer.writeAttributeString("xlink:href", href); }
        // The comparison is against the SIMPLE constant. An input of xlink:type="simple" is
        // therefore dropped on output and comes back as the default when the element is read
        // again.
        if (type != SIMPLE) { writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(type)); }
        if (show != 0) { writer.writeAttributeString("xlink:show", EmbedType.formatEmbedType(show)); }
        if (sectionName != null) { writer.writeAttributeString("text:section-name", sectionName); }
        if (filterName != null) { writer.writeAttributeString("text:filter-name", filterName); }

        writer.writeEndElement();
    }
}
