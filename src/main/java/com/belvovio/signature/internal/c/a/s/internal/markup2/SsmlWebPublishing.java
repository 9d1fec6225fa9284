package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

/** 
 Web publish options.
*/
public class SsmlWebPublishing extends XmlElementBase
{
    /** 
     Number of items.
    */
    private long count;
    /** 
     Collection of web publishing items.
    */
    private List<PublishOptions> webPublishItems;
    /** 
     Attribute and child element names; the index selects the switch case.
    */
    private static final KeywordTable attributeNames = new KeywordTable("count", "webPublishItem");

    /** 
     Deserializing constructor.
     
     @param reader The input XML reader.
    */
    public SsmlWebPublishing(yd reader)
    {
        // Runs first, so count holds its 0xFFFFFFFF absent marker and the item list exists before
        // children are appended.
        resetFields();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (attributeNames.indexOf(localName))
                {
                    case 0:// count
                        // count is kept as read. It is not compared with the number of
                        // webPublishItem children, and the two are written independently.
                        count = XmlElementBase.parseUnsignedInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildElements(reader, new ChildHandler()
        {
            @Override
            public boolean handle(yd child)
            {
                // Only index 1 is accepted. A child element named "count" matches index 0 and is
                // rejected, as is any unknown name.
                switch (attributeNames.indexOf(reader.t9()))// localName
                {
                    case 1:// webPublishItem
                        PublishOptions publishOptions = new PublishOptions(reader);
                        // Items are kept in document order and written back in that order.
                        webPublishItems.addItem(publishOptions);
                        return true;
                }
                return false;
            }
        });
    }

    /** 
     Creates a new instance of SsmlWebPublishing.
    */
    public SsmlWebPublishing()
    {
        resetFields();
    }

    /** 
     Resets the instance fields to defaults.
    */
    private void resetFields()
    {
        // 0xFFFFFFFF, the largest unsigned 32-bit value, marks count as absent, so count="0" is
        // still written back. An input of count="4294967295" is dropped on write.
        count = 0xFFFFFFFFL;
        webPublishItems = new List<PublishOptions>();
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
        if ((count & 0xFFFFFFFFL) != 0xFFFFFFFFL)
        {
            writer.writeAttribute("count", nc.ql(count));
        }

        // Write child elements
        Iterator<PublishOptions> iterator = webPublishItems.iterator();
        try
        {
            while (iterator.hasNext())
            {
                iterator.next().writeContent("ssml", writer, "webPublishItem");
            }
        }
        finally
        {
            // Runs even when writing a child throws, so a disposable iterator is always released.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
