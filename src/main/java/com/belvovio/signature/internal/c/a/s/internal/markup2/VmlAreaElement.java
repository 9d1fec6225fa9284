package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

/** 
 Element holding a single value that defaults to "area".
*/
public class VmlAreaElement extends XmlElementBase
{
    /** 
     Value.
    */
    private int value;
    /** 
     Default value.
    */
    public static final int areaDefault = AreaWidthType.parse("area");
    /** 
     Attribute names; the index selects the switch case.
    */
    private static final KeywordTable attributeNames = new KeywordTable("val");

    /** 
     Deserializing constructor.
     
     @param reader The input XML reader.
    */
    public VmlAreaElement(yd reader)
    {
        resetValue();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (attributeNames.indexOf(localName))
                {
                    case 0:// val
                        // Whatever AreaWidthType.parse returns is stored as-is.
                        VmlAreaElement.this.value = AreaWidthType.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        skipContent(reader);
    }

    /** 
     Creates a new instance of VmlAreaElement.
    */
    public VmlAreaElement()
    {
        resetValue();
    }

    /** 
     Resets the instance fields to defaults.
    */
    private void resetValue()
    {
        // The default is areaDefault, the parsed value of "area", not 0. A new instance, or an
        // element without val, holds that value.
        this.value = areaDefault;
    }

    /** 
     Writes out the XML contents.
     
     @param elementNamespace The element namespace prefix.
     @param writer The XML writer.
     @param elementLocalName The element local name.
    */
    @Override
    public void writeContent(String elementNamespace,
                                 XmlWriter writer,
                                 String elementLocalName)
    {
        writer.writeStartElement(elementNamespace, elementLocalName, null);

        // Write attributes
        if (value != areaDefault)
        {
            writer.writeAttribute("val", AreaWidthType.format(value));
        }

        writer.writeEndElement();
    }

    /** 
     Gets the value.
    */
    public final int getValue()
    {
        return value;
    }

    /**
     * Any int is accepted, and setting areaDefault drops the attribute on write.
     */
    public final void setValue(int value)
    {
        this.value = value;
    }
}
