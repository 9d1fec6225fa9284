/*
 * Reads and writes an element with an optional text:increment attribute and text content. Reading
 * parses the attribute, then walks the element's nodes, collecting text and skipping child
 * elements. writeTo emits the attribute only when it is set, then the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class TextIncrementElement extends ElementBase {
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex ATTRIBUTES = new com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex("text:increment");
    /**
     * Held in a long so the full unsigned 32-bit range from parseUInt fits; 4294967295 (2^32 − 1)
     * marks it as unset.
     */
    private long increment;
    private String text;

    public TextIncrementElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        increment = ElementBase.parseUInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content nodes, so reading stops after the attributes and text
        // stays null.
        if (reader.isEmptyElement())
            return;

        boolean b = false;
        String startName = reader.getLocalName();
        // child elements are skipped, text and whitespace nodes are collected until the matching end element
        while (b && !reader.isEof() || reader.read()) {
            if (reader.getNodeType() == 15 && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(reader.getLocalName(), startName))
                break;
            b = false;
            switch (reader.getNodeType()) {
                case 1:
                    switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                        default:
                            reader.skip();
                            // skip has already moved the reader past the child, so b makes the
                            // next loop test check isEof instead of calling read, which would step
                            // over the node that skip landed on.
                            b = true;
                            break;
                    }
                    break;
                case 3:
                case 13:
                case 14:
                    text = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(text, reader.getValue());
                    break;
            }
        }
    }

    public TextIncrementElement() {
        resetDefaults();
    }

    private void resetDefaults() {
        increment = 4294967295L;
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared, so the default is omitted, while an increment of 5,
        // for example, is written as "5".
        if ((increment & 0xffffffffL) != 4294967295L)
            writer.writeAttributeString("text:increment", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatLong(increment));
        if (text != null)
            writer.writeString(text);
        writer.writeEndElement();
    }
}
