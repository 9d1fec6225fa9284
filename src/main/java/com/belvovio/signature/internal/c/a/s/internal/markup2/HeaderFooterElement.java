/*
 * Reads and writes a header/footer settings element: three boolean flags as attributes and up to
 * six text children, oddHeader through firstFooter. Each text child is read by taking the reader's
 * string and, for a non-empty element, appending further strings until the end node. writeTo emits
 * a flag only when it differs from its default and a text child only when it is non-null. Text
 * children use the cx prefix and a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class HeaderFooterElement extends ElementBase {
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex ATTRIBUTES = new com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex("alignWithMargins", "differentOddEven", "differentFirst", "oddHeader", "oddFooter", "evenHeader", "evenFooter", "firstHeader", "firstFooter");
    private boolean alignWithMargins;
    private boolean differentOddEven;
    private boolean differentFirst;
    /**
     * The six text fields stay null unless their child is read, and a null field leaves that child
     * out on write.
     */
    private String oddHeader;
    private String oddFooter;
    private String evenHeader;
    private String evenFooter;
    private String firstHeader;
    private String firstFooter;

    public HeaderFooterElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        // Each flag's value goes through LongFormatter.toBoolean; any attribute
                        // other than the three flags returns false.
                        alignWithMargins = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.toBoolean(value);
                        return true;
                    case 1:
                        differentOddEven = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.toBoolean(value);
                        return true;
                    case 2:
                        differentFirst = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.toBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // node type 15 marks the end of the element; text is accumulated until then
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader child) {
                // Child names are looked up in the same table as the attributes, so only indexes 3
                // to 8 are handled as children here.
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 3:
                        // Starts the value with readString's result; when isEmptyElement reports
                        // true, that value is kept and no further nodes are read.
                        oddHeader = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        // Each pass advances one node and appends its string, so text split across
                        // several reads is joined into one value; for example, reads returning
                        // "Page " and "1" yield "Page 1". The other five cases repeat this loop.
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            oddHeader = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(oddHeader, reader.readString());
                        }
                        break;
                    case 4:
                        oddFooter = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        while (reader.getNodeType() != 15) {
                            reader.read();
                            oddFooter = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(oddFooter, reader.readString());
                        }
                        break;
                    case 5:
                        evenHeader = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        while (reader.getNodeType() != 15) {
                            reader.read();
                            evenHeader = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(evenHeader, reader.readString());
                        }
                        break;
                    case 6:
                        evenFooter = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        while (reader.getNodeType() != 15) {
                            reader.read();
                            evenFooter = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(evenFooter, reader.readString());
                        }
                        break;
                    case 7:
                        firstHeader = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        while (reader.getNodeType() != 15) {
                            reader.read();
                            firstHeader = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(firstHeader, reader.readString());
                        }
                        break;
                    case 8:
                        firstFooter = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        while (reader.getNodeType() != 15) {
                            reader.read();
                            firstFooter = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(firstFooter, reader.readString());
                        }
                        break;
                    // Unknown child names return false and set no field.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public HeaderFooterElement() {
        resetDefaults();
    }

    /**
     * alignWithMargins defaults to true and the other flags to false; writeTo relies on these
     * values to decide which attributes to omit.
     */
    private void resetDefaults() {
        alignWithMargins = true;
        differentOddEven = false;
        differentFirst = false;
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Written only when false, so the ternary always yields "0"; likewise, differentOddEven
        // and differentFirst are written only when true, and so always as "1".
        if (!alignWithMargins)
            writer.writeAttributeString("alignWithMargins", alignWithMargins ? "1" : "0");
        if (differentOddEven)
            writer.writeAttributeString("differentOddEven", differentOddEven ? "1" : "0");
        if (differentFirst)
            writer.writeAttributeString("differentFirst", differentFirst ? "1" : "0");
        // Text children go out under the cx prefix in a fixed order regardless of read order, each
        // passing false as the last argument to writeTextElement.
        if (oddHeader != null)
            writeTextElement("cx", writer, "oddHeader", oddHeader, false);
        if (oddFooter != null)
            writeTextElement("cx", writer, "oddFooter", oddFooter, false);
        if (evenHeader != null)
            writeTextElement("cx", writer, "evenHeader", evenHeader, false);
        if (evenFooter != null)
            writeTextElement("cx", writer, "evenFooter", evenFooter, false);
        if (firstHeader != null)
            writeTextElement("cx", writer, "firstHeader", firstHeader, false);
        if (firstFooter != null)
            writeTextElement("cx", writer, "firstFooter", firstFooter, false);
        writer.writeEndElement();
    }
}
