/*
 * Reads and writes an element with an optional text:fixed flag and mixed text content. The reading
 * constructor takes the attribute, then walks the element's nodes up to its matching end tag.
 * Along the way it skips child elements and joins text and whitespace into one string, which
 * writeTo emits after the attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextFixedElement extends ElementBase
{
    /**
     * Stays -1 when the attribute is absent; writeTo writes "true" for 1 and "false" for any other
     * set value.
     */
    private byte textFixed;
    private String textContent;
    
    public TextFixedElement(XmlReader input)
    {
        super();
        resetDefaults();
        readAttributes(input, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (attributeNames.indexOf(localName))
                {
                    case 0:
                    textFixed = ElementBase.parseByte(value);
                    return true;
                }
                return false;
            }
        });
        // An empty element has no end tag to look for, so reading stops here.
        if (input.isEmptyElement())
            return;
        String elementName = input.getName();
        // Set after skip(), which already leaves the reader on the next node, so the loop tests
        // that node instead of calling readNext again and passing over it.
        boolean read = false;
        // node types: 1 = element, 3 = text, 13 = whitespace, 14 = significant whitespace, 15 = end element
        while (((read && !input.isEof()) || input.readNext()) && !(input.getNodeType() == 15 && StringHelper.equals(input.getName(), elementName)))
        {
            read = false;
            if (input.getNodeType() == 1)
            {
                switch (attributeNames.indexOf(input.getName()))
                {
                    // The switch has no case labels, so every child element is skipped and only
                    // the text around it is kept.
                    default:
                    input.skip();
                    read = true;
                    break;
                }
            }
            else if (input.getNodeType() == 3 || input.getNodeType() == 13 || input.getNodeType() == 14)
            {
                textContent = StringHelper.concat(textContent, input.getValue());
            }
        }
    }
    
    public TextFixedElement()
    {
        super();
        resetDefaults();
    }
    
    private void resetDefaults()
    {
        textFixed = -1;
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter output, String localName)
    {
        output.writeStartElement(prefix, localName, null);
        if (this.textFixed != -1)
            output.writeAttributeString("text:fixed", this.textFixed == 1 ? "true" : "false");
        if (this.textContent != null)
            output.writeString(this.textContent);
        output.writeEndElement();
    }
    
    /**
     * Declared last but static, so it is initialized when the class loads, before any constructor
     * uses it.
     */
    private static final KeywordTable attributeNames = new KeywordTable("text:fixed");
}
