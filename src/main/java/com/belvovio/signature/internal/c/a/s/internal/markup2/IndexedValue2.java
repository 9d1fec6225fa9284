package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

/** 
 Indexed numeric value.
*/
public class IndexedValue2 extends XmlElementBase
{
    /** 
     Index.
    */
    private long index;
    /** 
     Value.
    */
    private double value;
    /** 
     Attribute names; the index selects the switch case.
    */
    private static final KeywordTable attributeNames = new KeywordTable("idx", "val");

    /** 
     Deserializing constructor.
     
     @param reader The input XML reader.
    */
    public IndexedValue2(yd reader)
    {
        // value starts as NaN rather than 0, so an element without val differs from val="0". index
        // has no reset and stays 0 when idx is missing.
        resetValue();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (attributeNames.indexOf(localName))
                {
                    case 0:// idx
                        // idx is read as an unsigned 32-bit number into a long, so values up to
                        // 4294967295 fit without turning negative.
                        index = XmlElementBase.parseUnsignedInt(value);
                        return true;
                    case 1:// val
                        IndexedValue2.this.value = XmlElementBase.parseDouble(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Any content inside the element is passed over; only the two attributes are kept.
        skipContent(reader);
    }

    /** 
     Creates a new instance of IndexedValue2.
    */
    public IndexedValue2()
    {
        resetValue();
    }

    /** 
     Resets the instance fields to defaults.
    */
    private void resetValue()
    {
        this.value = Double.NaN;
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
        writer.writeAttribute("idx", nc.ql(index));
        writer.writeAttribute("val", nc.l0(value));

        writer.writeEndElement();
    }

    /** 
     Gets the index.
    */
    public final long getIndex()
    {
        return index;
    }

    /** 
     Gets the value.
    */
    public final double getValue()
    {
        return value;
    }
}
