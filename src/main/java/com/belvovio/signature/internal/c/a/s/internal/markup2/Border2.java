package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Border element
 */
public class Border2 extends ElementBase {

    private int style;
    private ColorElement2 color;

    /**
     * constructor
     */
    public Border2() {
        resetStyle();
    }

    /**
     * Creates an instance of this class and initializes it from Xml reader.
     *
     * @param reader Xml reader to read element attributes and child elements.
     */
    public Border2(final XmlReader reader) {
        // Style starts as none, so an element without a style attribute keeps that value.
        resetStyle();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0:
                        style = StyleCodec.parse(value);
                        return true;
                }
                return false;
            }
        });

        // Only a color child is kept. Index 1 is matched here; index 0 is the style attribute.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader current) {
                switch (attributeNames.lookup(reader.getLocalName())) {
                    case 1:
                        color = new ColorElement2(reader);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * none is the code StyleCodec.parse returns for "none".
     */
    private void resetStyle() {
        style = none;
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A style equal to none is omitted, so style="none" on input does not reappear on output.
        if (style != none)
            writer.writeAttribute("style", StyleCodec.format(style));
        // Color is written with the fixed prefix ssml.
        if (color != null)
            color.writeTo("ssml", writer, "color");
        writer.writeEndElement();
    }

    /**
     * No border
     */
    public static final int none = StyleCodec.parse("none");

    /**
     * Entry positions are the case labels in both handlers.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable(new String[]{
                    "style",
                    "color",
            });
}
