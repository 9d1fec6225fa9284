/*
 * Reads a container element whose children are any number of script elements and at most one kept
 * event-listeners element, and writes them back. Both constructors call initLists, so scripts is
 * never null when writeTo iterates it, while eventListeners stays null until one is read. On
 * output scripts always come before event-listeners, whatever the input order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

public class OfficeExtras extends ElementBase
{
    private List<ScriptElement2> scripts;
    private EventListeners eventListeners;

    public OfficeExtras(yd reader)
    {
        this.initLists();
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(yd child)
            {
                // Case numbers are positions in ELEMENT_NAMES; a second event-listeners child
                // replaces the first.
                switch (ELEMENT_NAMES.indexOf(reader.t9()))
                {
                    case 0:
                        ScriptElement2 scriptElement = new ScriptElement2(reader);
                        OfficeExtras.this.scripts.addItem(scriptElement);
                        break;
                    case 1:
                        OfficeExtras.this.eventListeners = new EventListeners(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public OfficeExtras()
    {
        this.initLists();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        Iterator iterator = scripts.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((ScriptElement2) iterator.next()).writeTo("office", writer, "script");
            }
        }
        finally
        {
            // Disposal runs in finally so an IDisposable iterator is released even if a script
            // fails to write.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        if (eventListeners != null)
        {
            eventListeners.writeTo("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }

    private void initLists()
    {
        this.scripts = new List<ScriptElement2>();
    }

    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("script", "event-listeners");
}
