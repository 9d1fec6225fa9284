/*
 * Holds a list of pt points and writes exactly the first two back as a:pt children. The reading
 * constructor starts with an empty list and appends one PointCoordinates for each pt child, in the
 * order read. The empty constructor seeds two default points, so both getters and writeElement
 * have items to return.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.common.compat.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PairedChildElement extends ElementBase
{
    private List<PointCoordinates> children;

    private static final KeywordTable nameLookup = new KeywordTable("pt");

    public PairedChildElement(XmlReader reader)
    {
        initChildren();

        read(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                switch (nameLookup.indexOf(reader.getLocalName()))
                {
                    case 0:
                    {
                        // Every pt is appended, so a third or later point is kept in the list but
                        // is never written or reachable through a getter.
                        PointCoordinates point = new PointCoordinates(reader);
                        children.addItem(point);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });
    }

    public PairedChildElement()
    {
        initChildren();

        children.addItem(new PointCoordinates());
        children.addItem(new PointCoordinates());
    }

    private void initChildren()
    {
        children = new List<PointCoordinates>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Both pt children use the fixed a prefix, whatever prefix is passed for the wrapper.
        getFirstChild().writeElement("a", writer, "pt");

        getSecondChild().writeElement("a", writer, "pt");

        writer.writeEndElement();
    }

    public final PointCoordinates getFirstChild()
    {
        return children.get_Item(0);
    }

    public final PointCoordinates getSecondChild()
    {
        return children.get_Item(1);
    }
}
