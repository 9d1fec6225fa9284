/*
 * Represents an element with two ODF table attributes, a field number and a function name. The
 * reader constructor parses both attributes and then hands the rest of the element to readBody.
 * writeTo writes both attributes every time, including the field number's default of 0 on a new
 * instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class OdfFieldRef extends ElementBase
{
    private long fieldNumber;
    private String function;

    /**
     * Attribute names include the "table:" prefix, so the handler matches only names carrying that
     * exact prefix.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTR_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("table:field-number", "table:function");

    public OdfFieldRef(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTR_NAMES.indexOf(name))
                {
                    case 0:
                        // The field number is parsed as a long; an attribute that is absent leaves
                        // it at 0.
                        fieldNumber = ElementBase.parseLong(value);
                        return true;

                    case 1:
                        function = value;
                        return true;

                    default:
                        return false;
                }
            }
        });

        readBody(reader);
    }

    public OdfFieldRef()
    {
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Both attributes are written without null or default checks, so a no-argument instance
        // writes field number "0" and passes a null function.
        writer.writeAttributeString("table:field-number", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(fieldNumber));
        writer.writeAttributeString("table:function", function);

        writer.writeEndElement();
    }
}
