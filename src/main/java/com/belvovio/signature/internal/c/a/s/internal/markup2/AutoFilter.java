/*
 * Models a filter definition: an optional reference range, an ordered list of filter columns, and
 * an optional sort state and extension list. The reading constructor first creates the empty
 * column list and takes the ref attribute. It then dispatches each child element by local name to
 * FilterColumn, SortState2 or ExtensionList2. Columns are appended in document order, while only
 * the last sortState or extLst seen is kept. writeXml replays the same structure: ref if present,
 * then every column in list order, then sortState and extLst if present, all children under the
 * ssml prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 Filtering definition for a worksheet.
*/
public class AutoFilter extends ElementBase
{
    /**
     Ref range to which the auto-filter applies.
    */
    private String reference;

    /**
     Collection of filter columns.
    */
    private List<FilterColumn> filterColumns;

    /**
     Sort state.
    */
    private SortState2 sortState;

    /**
     Extension list.
    */
    private ExtensionList2 extensionList;

    /**
     * One table serves both lookups. Index 0 is handled only by the attribute handler and indexes
     * 1 to 3 only by the child handler, so an attribute named like a child element, or a child
     * named ref, is reported as unhandled.
     */
    private static final KeywordTable attributeNames = new KeywordTable("ref", "filterColumn", "sortState", "extLst");

    /**
     Initializes a new instance of the AutoFilter class.
     @param reader The reader.
    */
    public AutoFilter(final XmlReader reader)
    {
        // The list must exist before parseChildren runs, because the child handler appends to it.
        this.initFilterColumns();

        parseAttributes(reader, new AutoFilter.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        reference = value;
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        parseChildren(reader, new AutoFilter.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                // Dispatch uses the outer reader's current local name, and each child constructor
                // is given that same reader to consume its element.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 1:
                    {
                        // Columns accumulate, so repeated filterColumn elements are all kept, in
                        // the order they appear.
                        FilterColumn filterColumn = new FilterColumn(reader);
                        filterColumns.addItem(filterColumn);
                        break;
                    }
                    case 2:
                    {
                        // A later sortState element replaces an earlier one; the same holds for
                        // extLst below.
                        sortState = new SortState2(reader);
                        break;
                    }
                    case 3:
                    {
                        extensionList = new ExtensionList2(reader);
                        break;
                    }
                    default:
                    {
                        // Any other child is reported as not handled and is not stored.
                        return false;
                    }
                }

                return true;
            }
        });
    }

    /**
     Initializes a new instance of the AutoFilter class.
    */
    public AutoFilter()
    {
        // A blank instance also gets an empty list, so writeXml can iterate it without a null
        // check.
        this.initFilterColumns();
    }

    private void initFilterColumns()
    {
        filterColumns = new List<FilterColumn>();
    }

    /**
     Writes to XML.
     @param rootName Name of the root element.
     @param writer The writer.
     @param elementName Name of the element.
    */
    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        // ref is optional on output: a null reference writes no attribute.
        if (this.reference != null)
        {
            writer.writeAttribute("ref", this.reference);
        }

        // Each column is written as a filterColumn element, in the order it was read or added; an
        // empty list writes none.
        Iterator iterator = filterColumns.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((FilterColumn) iterator.next()).writeTo("ssml", writer, "filterColumn");
            }
        }
        finally
        {
            // The iterator is disposed only if it implements IDisposable, and because this runs in
            // finally it also happens when writing a column throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // sortState and extLst are written after the columns, in that fixed order.
        if (this.sortState != null)
        {
            this.sortState.writeXml("ssml", writer, "sortState");
        }

        if (this.extensionList != null)
        {
            this.extensionList.writeXml("ssml", writer, "extLst");
        }

        writer.writeEndElement();
    }
}
