/*
 * Represents a table column group that can nest further groups alongside column, columns and
 * header-columns children; it is read recursively from XML and written back. All children go into
 * one list of name-value pairs, so their mixed order is preserved. writeXml switches on each
 * stored name to cast the value back to its type. The display attribute defaults to true and is
 * written only when false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableColumnGroup extends XmlElementBase
{
    private boolean display;
    /**
     * Each entry pairs an element name from attributeNames with the parsed object; the name
     * decides both the cast and the element name used when writing.
     */
    private List<NamedValue> children;

    /**
     * Position 0 is the display attribute and 1 to 4 are the child element names, matching the
     * case numbers used when reading and writing.
     */
    private final static KeywordTable attributeNames = new KeywordTable("table:display",
            "table-column-group",
            "table-columns",
            "table-column",
            "table-header-columns");

    public TableColumnGroup(XmlReader reader)
    {
        initialize();

        readAttribute(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (attributeNames.indexOf(localName))
                {
                    case 0:
                        display = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChild(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Case 1 recurses into a nested group, so nesting depth is bounded only by the
                // input.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 1:
                    {
                        TableColumnGroup tableColumnGroup = new TableColumnGroup(reader);
                        children.addItem(new NamedValue("table-column-group", tableColumnGroup));
                        break;
                    }
                    case 2:
                    {
                        TableColumns2 tableColumns = new TableColumns2(reader);
                        children.addItem(new NamedValue("table-columns", tableColumns));
                        break;
                    }
                    case 3:
                    {
                        TableColumn tableColumn = new TableColumn(reader);
                        children.addItem(new NamedValue("table-column", tableColumn));
                        break;
                    }
                    case 4:
                    {
                        // Header columns are parsed with TableColumns, while table-columns
                        // children use TableColumns2.
                        TableColumns tableHeaderColumns = new TableColumns(reader);
                        children.addItem(new NamedValue("table-header-columns", tableHeaderColumns));
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public TableColumnGroup()
    {
        initialize();
    }

    private void initialize()
    {
        // True matches the case where the attribute is absent, so a group read without
        // table:display writes none back.
        this.display = true;
        this.children = new List<NamedValue>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // The ternary always yields "false" here, since this line runs only when display is false.
        if (!display)
            writer.writeAttribute("table:display", display ? "true" : "false");

        {
            Iterator<NamedValue> iterator = children.iterator();

            try
            {
                while (iterator.hasNext())
                {
                    NamedValue obj = ((NamedValue) iterator.next());
                    // The same table maps stored names back to cases; each cast holds because a
                    // name is only ever added with its matching type.
                    switch (attributeNames.indexOf(obj.getName()))
                    {
                        // Each child is written under the table prefix and its stored name,
                        // whatever prefix this group itself was given.
                        case 1:
                            ((TableColumnGroup) obj.getValue()).writeXml("table", writer, obj.getName());
                            break;
                        case 2:
                            ((TableColumns2) obj.getValue()).writeXml("table", writer, obj.getName());
                            break;
                        case 3:
                            ((TableColumn) obj.getValue()).writeXml("table", writer, obj.getName());
                            break;
                        case 4:
                            ((TableColumns) obj.getValue()).writeXml("table", writer, obj.getName());
                            break;
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable)iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
