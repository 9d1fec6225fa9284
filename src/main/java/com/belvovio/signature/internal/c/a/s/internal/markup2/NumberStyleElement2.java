package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * A number-style element whose only attribute is number:style, defaulting to "short".
 */
public class NumberStyleElement2 extends ElementBase
{
    /**
     * This values holds the default value for the "style" attribute.
     * 
     */
    public static final int DEFAULT_STYLE = NumberStyleType.parse("short");
    
    /**
     * Number Style
     * 
     */
    private int style;
    
    /**
     * All possible attributes of the element, as well as all possible nodes.
     * 
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("number:style");
    
    /**
     * Sets the properties to their default values.
     * 
     */
    private void initialize()
    {
        // The default must be set before reading, so a missing attribute leaves "short".
        this.style = DEFAULT_STYLE;
    }
    
    /**
     * Read values from the reader, which is positioned at the beginning of the element.
     * 
     */
    public NumberStyleElement2(XmlReader reader)
    {
        initialize();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0: 
                        style = NumberStyleType.parse(value);
                        return true;
                    default: 
                        return false;
                    
                }
            }
        });
        readBody(reader);
    }
    
    public NumberStyleElement2()
    {
        initialize();
    }
    
    /**
     * Writes the object to the document.
     * 
     * @param prefix The namespace prefix of the element.
     * @param writer The output document.
     * @param elementName The tag name of the element.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        // A value equal to the default is omitted. An explicit "short" in the input therefore
        // round-trips as an absent attribute.
        if (style != DEFAULT_STYLE)
        {
            writer.writeAttribute("number:style", NumberStyleType.format(style));
        }
        writer.writeEndElement();
    }
}
