/*
 * Holds every oleObject child of its element in read order and writes them back under the "ssml"
 * prefix. The list is created before reading so that the handler can append to it. The default
 * constructor creates it too, so writeContent never meets a null list. An instance built without a
 * reader stays empty, since no method here adds to it.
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
 * Desscribes root element of a description of OLE objects.
*/
public class OleObjectList extends ElementBase 
{
    private List<OleObject> oleObjects;

    public OleObjectList(final XmlReader reader) 
    {
        initList();

        readChildren(reader, new ChildHandler(){
            @Override
            public boolean handle(XmlReader xmlReader)
        {
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        OleObject oleObject = new OleObject(reader);
                        // Each matching child is appended, so repeated oleObject elements are all
                        // kept in document order.
                        oleObjects.addItem(oleObject);
                        return true;
                }
            return false;
        }
        });
    }

    public OleObjectList()
    {
        initList();
    }

    private void initList()
    {
        oleObjects = new List<OleObject>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // The iterator is disposed in the finally block when it implements IDisposable, so it is
        // released even if writing a child throws.
        Iterator iterator = oleObjects.iterator();
        try
        {
            while (iterator.hasNext())
                ((OleObject) iterator.next()).writeContent("ssml", writer, "oleObject");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    private static final KeywordTable elementNames  = new KeywordTable(new String[] {"oleObject" });
}
