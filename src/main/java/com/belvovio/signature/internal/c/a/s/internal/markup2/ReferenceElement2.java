/*
 * Holds a single ref attribute. Reading takes ref and then skips the rest of the element; writeTo
 * emits an empty element carrying only ref, and getRef exposes the value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ReferenceElement2 extends ElementBase {
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex ATTRIBUTES = new com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex("ref");
    private String ref;

    public ReferenceElement2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        ref = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // skipToEnd discards any children, so they are not written back.
        skipToEnd(reader);
    }

    /**
     * Unlike the reading constructor, this leaves ref null, and nothing here sets it.
     */
    public ReferenceElement2() {
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttributeString("ref", ref);
        writer.writeEndElement();
    }

    public final String getRef() {
        return ref;
    }
}
