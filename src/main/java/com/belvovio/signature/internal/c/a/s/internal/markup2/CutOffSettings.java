/*
 * Holds an ordered list of cut-off child elements and writes them back out. The reading
 * constructor checks each child's local name against cutOffNames. Index 0 becomes a
 * TableReference3 and index 1 becomes a TablePositionElement. Each is stored in a NamedValue under
 * that same name and appended to items in document order. writeElement walks items in that order.
 * It uses each entry's stored name to pick the cast and to choose the local name it writes, so the
 * element names are kept through a read and write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class CutOffSettings extends XmlElementBase
{
    public CutOffSettings(XmlReader reader)
    {
        // items must exist before readChildren runs, because the child handler appends to it
        // straight away.
        this.setDefaults();
        this.readChildren(reader, new XmlElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                TablePositionElement movementCutOff;

                // The lookup uses the reader's current local name. Names other than the two
                // cut-off names return false and are not stored.
                switch (CutOffSettings.cutOffNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        TableReference3 insertionCutOff = new TableReference3(reader);
                        CutOffSettings.this.items.addItem(new NamedValue("insertion-cut-off", insertionCutOff));
                        return true;
                    case 1:
                        movementCutOff = new TablePositionElement(reader);
                        CutOffSettings.this.items.addItem(new NamedValue("movement-cut-off", movementCutOff));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public CutOffSettings()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        this.items = new List<>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        Iterator iterator = this.items.iterator();

        try
        {
            while (iterator.hasNext())
            {
                NamedValue item = (NamedValue)iterator.next();

                // An entry whose name matches neither slot writes nothing. Both kinds are written
                // with the "table" prefix and with their stored name as the local name.
                switch (cutOffNames.indexOf(item.getName()))
                {
                    case 0:
                        ((TableReference3)item.getValue()).writeElement("table", writer, item.getName());
                        break;
                    case 1:
                        ((TablePositionElement)item.getValue()).writeElement("table", writer, item.getName());
                }
            }
        }
        finally
        {
            // Disposal sits in finally, so a disposable iterator is released even when a child's
            // writeElement throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    private static final KeywordTable cutOffNames = new KeywordTable(new String[] {"insertion-cut-off", "movement-cut-off"});
    /**
     * Entries keep document order, and repeated child names give repeated entries.
     */
    private List<NamedValue> items;
}
