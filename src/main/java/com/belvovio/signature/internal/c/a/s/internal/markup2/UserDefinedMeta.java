package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Metadata element with a name, an optional value type and text content.
 */
public class UserDefinedMeta extends ElementBase
{
    /**
     * XML Name
     * 
     */
    private String name;
    
    /**
     * Value Type
     * 
     */
    private int valueType;
    
    /**
     * This property holds the value of a text node.
     * 
     */
    private String content;
    
    /**
     * All possible attributes of the element, as well as all possible nodes.
     * 
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("meta:name", "meta:value-type");
    
    /**
     * Sets the properties to their default values.
     * 
     */
    private void initialize()
    {
        // 0 means "no value type", and writeTo then omits meta:value-type.
        this.valueType = 0;
    }
    
    /**
     * Read values from the reader, which is positioned at the beginning of the element.
     * 
     */
    public UserDefinedMeta(XmlReader reader)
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
                        // The field is qualified because the handler parameter "name" hides it.
                        UserDefinedMeta.this.name = value;
                        return true;
                    case 1: 
                        valueType = ValueTypeLookup.parseValueType(value);
                        return true;
                    default: 
                        return false;
                    
                }
            }
        });
        // An empty element has no body or end tag, so reading on would consume the following
        // siblings.
        if (reader.isEmptyElement())
            return;
        // The loop stops only at an end element with this local name.
        String startName = reader.getLocalName();
        // Collect text nodes up to the matching end element; child elements are skipped.
        for (boolean skipped = false; (skipped || reader.readNext())
                && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName));)
        {
            // After skipElement the reader already sits on the next node. The flag makes the loop
            // test that node instead of calling readNext and losing it.
            skipped = false;
            if (reader.getNodeType() == 1)
            {
                // The table holds no child element names, so every child element is skipped along
                // with its text.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    default: 
                        reader.skipElement();
                        skipped = true;
                        continue;
                    
                }
            }
            // Only node types 3, 13 and 14 (text and the two whitespace kinds) add to content;
            // comments and other nodes are ignored.
            if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14)
                continue;
            content = StringHelper.concat(content, reader.readContent());
        }
    }
    
    public UserDefinedMeta()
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
        writer.writeAttribute("meta:name", name);
        if (valueType != 0)
        {
            writer.writeAttribute("meta:value-type", ValueTypeLookup.formatValueType(valueType));
        }
        if (content != null)
        {
            writer.writeText(content);
        }
        writer.writeEndElement();
    }
    
    /**
     * Gets XML Name
     * 
     */
    public final String getName()
    {
        return name;
    }
    
    /**
     * Sets XML Name
     * 
     */
    public final void setName(String value)
    {
        name = value;
    }
    
    /**
     * Gets Value Type
     * 
     */
    public final int getValueType()
    {
        return valueType;
    }
    
    /**
     * Sets Value Type
     * 
     */
    public final void setValueType(int value)
    {
        valueType = value;
    }
    
    /**
     * This property holds the value of a text node.
     * 
     */
    public final String getContent()
    {
        return content;
    }
    
    /**
     * This property holds the value of a text node.
     * 
     */
    public final void setContent(String value)
    {
        content = value;
    }
}
