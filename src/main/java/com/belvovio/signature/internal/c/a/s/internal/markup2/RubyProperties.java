/*
 * Reads and writes a ruby annotation element made of a text:style-name attribute, a ruby-base
 * child and a ruby-text child. The reader constructor fills them through attribute and child
 * handlers that share one keyword table. writeContent emits the style name when set, followed by
 * both children under the text prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Contains attributes and text objects of the annotation.
 * 
 */
public class RubyProperties extends ElementBase
{
    private String styleName;
    private RubyBase rubyBase;
    private RubyText rubyText;

    /**
     * Index 0 is matched as an attribute name and indexes 1 and 2 as child element names, though
     * all three sit in one table.
     */
    private static final KeywordTable attributeNames = new KeywordTable("text:style-name", "ruby-base", "ruby-text");

    /**
     * Initializes a new instance of the RubyProperties class.
     * 
     * @param reader XML reader to load element from.
     */
    public RubyProperties(XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value)
            {
                switch (attributeNames.lookup(name))
                {
                    case 0:
                        styleName = value;
                        return true;
                    default:
                        return false;
                }
            } 
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader child)
            {
                // Index 0 falls to the default here, so a child with the style attribute's name is
                // not accepted.
                switch (attributeNames.lookup(reader.getLocalName()))
                {
                    case 1:
                        rubyBase = new RubyBase(reader);
                        break;
                    case 2:
                        rubyText = new RubyText(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            } 
        });
    } 

    /**
     * Initializes a new instance of the RubyProperties class.
     */
    public RubyProperties()
    {
        // Both children are created up front so that writeContent can call them without null
        // checks on a newly built instance.
        rubyBase = new RubyBase();
        rubyText = new RubyText();
    } 

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (styleName != null)
            writer.writeAttribute("text:style-name", styleName);
        rubyBase.writeContent("text", writer, "ruby-base");
        rubyText.writeContent("text", writer, "ruby-text");
        writer.writeEndElement();
    } 
}
