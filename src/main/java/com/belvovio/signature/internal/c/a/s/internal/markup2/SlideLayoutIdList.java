/*
 * Keeps the sldLayoutId entries of its element as a list of ShapeIdElement and writes each back
 * under the "p" prefix. Entries are appended in read order by the reader constructor or one at a
 * time by addLayoutId. Both constructors create the list first, so appending and writing never
 * meet a null list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Decribes collection of id consisting of slide master layouts and associated relationships. 
*/
public class SlideLayoutIdList extends ElementBase 
{
    private List<ShapeIdElement> layoutIds;

    public SlideLayoutIdList(final XmlReader reader) 
    {
        initList();

        readChildren(reader, new ChildHandler(){
            @Override
            public boolean handle(XmlReader xmlReader)
        {
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        ShapeIdElement shapeIdElement = new ShapeIdElement(reader);
                        // Every matching child is appended rather than replacing the previous one.
                        layoutIds.addItem(shapeIdElement);
                        return true;
                }
            return false;
        }
        });
    }

    public SlideLayoutIdList()
    {
        initList();
    }

    private void initList()
    {
        layoutIds = new List<ShapeIdElement>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) 
    {
        writer.writeStartElement(prefix, localName, null);

        // The iterator is disposed in the finally block when it implements IDisposable, so it is
        // released even if writing an entry throws.
        Iterator iterator = layoutIds.iterator();
        try
        {
            while (iterator.hasNext())
                ((ShapeIdElement) iterator.next()).writeContent("p", writer, "sldLayoutId");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    public final ShapeIdElement addLayoutId()
    {
        // Appends a fresh empty entry and returns it for the caller to fill; it is written after
        // all existing entries.
        ShapeIdElement shapeIdElement = new ShapeIdElement();
        layoutIds.addItem(shapeIdElement);
        return shapeIdElement;
    }

    public final ShapeIdElement[] getLayoutIds()
    {
        // The empty array argument only supplies the element type for toArray, and the list
        // supplies the contents.
        return layoutIds.toArray(new ShapeIdElement[] { });
    }

    private static final KeywordTable elementNames = new KeywordTable(new String[] {"sldLayoutId" });
}
