/*
 * Keeps an ordered list of ChartDataRange entries, one for each label-range child, and writes them
 * back under the table prefix. Both constructors create the list before anything else, so the
 * child handler can append to it and writeXml can iterate it without null checks. Children other
 * than label-range are reported as unhandled and are not stored.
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
 Chart Table Labels
*/

public class TableLabels extends ElementBase
{
    /**
     Cell Range Reference
    */
    private List<ChartDataRange> labelRanges;

    /**
     * This table has a single entry: index 0 means label-range, and any other local name gives the
     * default branch.
     */
    private static final KeywordTable labelRangeNames = new KeywordTable("label-range");

    /**
     Initializes a new instance of the TableLabels class.
     @param reader The reader.
    */
    public TableLabels(final XmlReader reader)
    {
        // Must run before parseChildren, because the handler appends to the list.
        this.initLabelRanges();

        parseChildren(reader, new TableLabels.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                switch (labelRangeNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                    {
                        // Each ChartDataRange consumes its element from the shared reader.
                        // Repeated label-range children are all kept, in document order.
                        ChartDataRange labelRange = new ChartDataRange(reader);
                        labelRanges.addItem(labelRange);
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

    /**
     Initializes a new instance of the TableLabels class.
    */
    public TableLabels()
    {
        this.initLabelRanges();
    }

    private void initLabelRanges()
    {
        labelRanges = new List<ChartDataRange>();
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

        // Every stored range is written as a label-range element in list order; an empty list
        // yields only the start and end tags.
        Iterator iterator = labelRanges.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((ChartDataRange) iterator.next()).writeXml("table", writer, "label-range");
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable, inside finally, so
            // disposal also happens if writing throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
