package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Font entry with an id, a phonetic type (default fullwidthKatakana) and an alignment (default
 * left).
 */
public class TextFontProperties extends ElementBase
{
    /**
     * This values holds the default value for the "type" attribute.
     * 
     */
    public static final int DEFAULT_TYPE = PhoneticType.parse("fullwidthKatakana");
    
    /**
     * This values holds the default value for the "alignment" attribute.
     * 
     */
    public static final int DEFAULT_ALIGNMENT = ControlAlignment.parseControlAlignment("left");
    
    /**
     * Font Identifier
     * 
     */
    private long fontId;
    
    /**
     * Phonetic Type
     * 
     */
    private int type;
    
    /**
     * Control Alignment
     * 
     */
    private int alignment;
    
    /**
     * All possible attributes of the element, as well as all possible nodes.
     * 
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("fontId", "type", "alignment");
    
    /**
     * Sets the properties to their default values.
     * 
     */
    private void initialize()
    {
        // fontId is left at 0 here, and writeTo always writes it.
        this.type = DEFAULT_TYPE;
        this.alignment = DEFAULT_ALIGNMENT;
    }
    
    /**
     * Read values from the reader, which is positioned at the beginning of the element.
     * 
     */
    public TextFontProperties(XmlReader reader)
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
                        fontId = parseLong(value);
                        return true;
                    case 1: 
                        type = PhoneticType.parse(value);
                        return true;
                    case 2: 
                        alignment = ControlAlignment.parseControlAlignment(value);
                        return true;
                    default: 
                        return false;
                    
                }
            }
        });
        readBody(reader);
    }
    
    public TextFontProperties()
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
        // fontId has no "not set" marker, so 0 is written when the input had no fontId.
        writer.writeAttribute("fontId", LongFormatter.format(fontId));
        // Values equal to the defaults are omitted, so an explicit default in the input is dropped
        // on output.
        if (type != DEFAULT_TYPE)
        {
            writer.writeAttribute("type", PhoneticType.format(type));
        }
        if (alignment != DEFAULT_ALIGNMENT)
        {
            writer.writeAttribute("alignment", ControlAlignment.formatControlAlignment(alignment));
        }
        writer.writeEndElement();
    }
}
