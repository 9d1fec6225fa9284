/*
 * Holds one direction code read from a dir attribute through CornerCodes, defaulting to the code
 * for "lu". The reader constructor applies the default, lets dir override it and skips children.
 * writeTo omits dir whenever the code equals the default, so an element read with dir="lu" is
 * written back with no attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextDirection4 extends XmlElementBase
{
    private int direction;
    /**
     * Computed once when the class loads, using the same parser that handles dir values, so it
     * compares equal to a parsed "lu".
     */
    public final static int DEFAULT_DIRECTION = CornerCodes.parseCorner("lu");
    private static final KeywordTable attributeNames = new KeywordTable("dir");

    public TextDirection4(XmlReader reader)
    {
        // The default is applied first so that an element without dir keeps the lu code.
        resetDefaults();

        readAttributes(reader, new XmlElementBase.AttributeHandler()
            {
                @Override
                public boolean onAttribute(String prefix, String value)
                {
                    switch (attributeNames.indexOf(prefix))
                    {
                        case 0:
                        {
                            TextDirection4.this.direction = CornerCodes.parseCorner(value);
                            return true;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
            }
        );

        skipChildren(reader);
    }

    public TextDirection4()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        direction = com.belvovio.signature.internal.c.a.s.internal.markup2.TextDirection4.DEFAULT_DIRECTION;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Calling setDirection(DEFAULT_DIRECTION) likewise removes dir from the output, since only
        // a non-default code is written.
        if (direction != com.belvovio.signature.internal.c.a.s.internal.markup2.TextDirection4.DEFAULT_DIRECTION)
        {
            writer.writeAttribute("dir", CornerCodes.formatCorner(direction));
        }
        writer.writeEndElement();
    }

    public final int getDirection()
    {
        return direction;
    }

    public final void setDirection(int direction)
    {
        this.direction = direction;
    }
}
