/*
 * Reads and writes a tab-stop element with four attributes: a style name, a leader character, a
 * direction type and a position string. Attribute names map to fields through the index order of
 * attributeNames. On writing, the style name and leader character are optional. They are left out
 * when null or 0. The type and the position are always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TabStop2 extends XmlElementBase
{
    public TabStop2(XmlReader reader)
    {
        // Defaults are set first, so a missing leader character or type stays 0.
        this.setDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String attributeName, String attributeValue)
            {
                switch (TabStop2.attributeNames.indexOf(attributeName))
                {
                    case 0:
                        TabStop2.this.styleName = attributeValue;
                        return true;
                    case 1:
                        // The leader attribute is parsed into a single char. The value 0 doubles
                        // as "not set", so a parsed 0 is never written back.
                        TabStop2.this.leaderChar = LongFormatter.parseChar(attributeValue);
                        return true;
                    case 2:
                        TabStop2.this.type = DirectionEnum2.parseDirection(attributeValue);
                        return true;
                    case 3:
                        TabStop2.this.position = attributeValue;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Content is read after the attributes have been consumed.
        this.readContent(reader);
    }

    public TabStop2()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        this.leaderChar = 0;
        this.type = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (this.styleName != null)
        {
            writer.writeAttributeString("text:style-name", this.styleName);
        }

        if (this.leaderChar != 0)
        {
            writer.writeAttributeString("style:leader-char", LongFormatter.formatChar(this.leaderChar));
        }

        // Unlike the other attributes, type and position have no default check. type 0 is still
        // formatted through formatDirection.
        writer.writeAttributeString("style:type", DirectionEnum2.formatDirection(this.type));
        writer.writeAttributeString("style:position", this.position);
        writer.writeEndElement();
    }

    /**
     * The array order fixes the case numbers in the attribute handler: 0 is style name, 1 leader
     * char, 2 type and 3 position.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {"text:style-name", "style:leader-char", "style:type", "style:position"});
    private String styleName;
    private char leaderChar;
    private int type;
    private String position;
}
