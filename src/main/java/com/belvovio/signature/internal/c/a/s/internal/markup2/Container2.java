package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element holding a single cont child element.
 */
public class Container2 extends ElementBase
{
    /**
     * Holds the only child this element recognises.
     */
    private EffectContainer content;

    private static final KeywordTable attributeNames = new KeywordTable("cont");

    /**
     * Container object constructor.
     * 
     * @param reader
     *            XmlReader object.
     */
    public Container2(XmlReader reader)
    {
        readChildElements(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Only a "cont" child is taken, and a repeated one replaces the earlier one.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        content = new EffectContainer(reader);
                        return true;
                }
                return false;
            }
        });
        if (content == null)
            content = new EffectContainer();
    }

    /**
     * Default Container object constructor.
     */
    public Container2()
    {
        // The default constructor always creates an empty container, so writeXml has content to
        // write.
        content = new EffectContainer();
    }

    /**
     * Writes object data to xml, using xml writer.
     * 
     * @param prefix
     *            namespace prefix.
     * @param writer
     *            XML writer, data writes to.
     * @param localName
     *            local name prefix.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // The child is always written with the "a" prefix and the name "cont".
        content.writeXml("a", writer, "cont");

        writer.writeEndElement();
    }
}
