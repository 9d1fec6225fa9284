/*
 * Models a grouping element with one numeric field attribute and a list of subtotal-field
 * children. The reader constructor parses the attribute and appends an OdfFieldRef for each
 * subtotal-field child in document order, and write emits the attribute and then the list in that
 * same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GroupByRows extends XmlElementBase
{

    /**
     * Index 0 is the attribute name and index 1 the child element name.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "table:group-by-field-number", "subtotal-field"
    });
    private long groupField;
    private List<OdfFieldRef> subtotals;

    public GroupByRows(XmlReader reader)
    {
        // The list must exist before readChildren runs, because the child handler appends to it.
        initSubtotals();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String namespacePrefix, String value)
            {
                switch(GroupByRows.attributeNames.indexOf(namespacePrefix))
                {
                case 0: // '\0'
                    // groupField stays 0 when the attribute is absent, and write still emits it as
                    // 0.
                    groupField = XmlElementBase.parseUnsignedInt(value);
                    return true;
                }
                return false;
            }

        });
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current)
            {
                switch(GroupByRows.attributeNames.indexOf(reader.getLocalName()))
                {
                case 1: // '\001'
                    OdfFieldRef obj = new OdfFieldRef(reader);
                    subtotals.addItem(obj);
                    // Each child adds its own entry; repeated children are all kept.
                    return true;
                }
                return false;
            }

        });
    }

    public GroupByRows()
    {
        initSubtotals();
    }

    private void initSubtotals()
    {
        subtotals = new List<>();
    }

    @Override
    public void write(String namespacePrefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespacePrefix, elementName, null);
        writer.writeAttributeString("table:group-by-field-number", LongFormatter.formatUnsigned(groupField));
        // The iterator is disposed in the finally block when it implements IDisposable, so this
        // happens even if writing a child throws.
        Iterator enumerator = subtotals.iterator();
        try
        {
            while (enumerator.hasNext()) {
                ((OdfFieldRef)enumerator.next()).write("table", writer, "subtotal-field");
            }
        }
        finally
        {
            if(TypeHelper.isInstanceOf(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }
        writer.writeEndElement();
    }
}
