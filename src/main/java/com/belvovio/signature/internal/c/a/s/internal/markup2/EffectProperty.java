package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Represents an element with a single 'w:val' attribute.
/// </summary>
public class EffectProperty extends XmlElementBase
{
    /**
     * Defaults to 0 and is written back even when no attribute was read.
     */
    private int value;

    /**
     * Initializes a new instance of the {@link EffectProperty} class.
     *
     * @param reader the data reader to read the element from.
     */
    public EffectProperty(XmlReader reader)
    {
        this.initDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            /**
             * @param k attribute key
             * @param v attribute value
             * @return true, if key-value was recognized
             */
            @Override
            public boolean handle(String k, String v)
            {
                switch (ATTRIBUTE_NAMES.indexOf(k))
                {
                    case 0:
                        value = BorderEffectValues.parse(v);
                        return true;

                    default:
                        return false;
                }
            }
        });
        // Child content is consumed after the attributes and discarded.
        this.readContent(reader);
    }

    /**
     * Initializes a new instance of the {@link EffectProperty} class.
     */
    public EffectProperty()
    {
        this.initDefaults();
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "w_Val");

    private void initDefaults()
    {
        this.value = 0;
    }

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        writer.writeStartElement(elementName, namespaceUri, null);
        // w:val is always written. The default value is not omitted.
        writer.writeAttribute("w:val", BorderEffectValues.format(this.value));
        writer.writeEndElement();
    }
}
