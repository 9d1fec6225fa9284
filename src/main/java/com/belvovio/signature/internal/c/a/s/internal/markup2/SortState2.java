/*
 * Holds a sort state made of flags, a sort method code and a reference held as attributes, plus an
 * ordered list of sort conditions and an optional extension list read as child elements. The
 * reading constructor sets defaults, stores attributes through one KeywordTable switch, then reads
 * children through the same table, appending each sort condition in input order. writeTo emits the
 * attributes that differ from their defaults, the ref, every condition in list order under the
 * ssml prefix, and the extension list if one was read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.compat.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SortState2 extends XmlElementBase
{
    /**
     * Column Sort
     */
    private boolean columnSort;
    /**
     * Case Sensitive
     */
    private boolean caseSensitive;
    /**
     * Sort Method
     */
    private int sortMethod;
    /**
     * Sort Reference
     */
    private String ref;
    /**
     * The list is created in setDefaults and only ever appended to, so it is non-null after either
     * constructor and keeps the input order of the conditions.
     */
    private List<SortState> sortConditions;
    /**
     * Stays null unless an extLst child is read, and each extLst seen replaces any earlier one.
     */
    private TimingChildWriter extensionList;

    public static final int SORT_METHOD_NONE = WorksheetContext.parseEmphasis("none");

    /**
     * Indexes 0 to 3 are attribute names and 4 and 5 are child element names. Each handler's
     * switch covers only its own range, so an attribute called sortCondition, or a child called
     * ref, is refused with false.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
        "columnSort",
        "caseSensitive",
        "sortMethod",
        "ref",
        "sortCondition",
        "extLst");

    /**
     * Creates an instance
     */
    public SortState2(XmlReader reader)
    {
        // Must run before readChildren, because that handler appends to sortConditions, and
        // setDefaults is what creates the list.
        setDefaults();
        readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        columnSort = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        caseSensitive = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        sortMethod = WorksheetContext.parseEmphasis(value);
                        return true;
                    case 3:
                        ref = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new XmlElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Children are looked up by local name, so an element's prefix does not affect
                // which case it reaches.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 4:
                        // Each sortCondition child adds one entry; two in the input give a list of
                        // two, written back in the same order.
                        sortConditions.addItem(new SortState(reader));
                        break;
                    case 5:
                        extensionList = new TimingChildWriter(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates an instance
     */
    public SortState2()
    {
        setDefaults();
    }

    private void setDefaults()
    {
        columnSort = false;
        caseSensitive = false;
        sortMethod = SORT_METHOD_NONE;
        sortConditions = new List<SortState>();
    }

    /**
     * Writes the XML element to a writer.
     * @param writer Xml writer
     * @param localName The local name.
     * @param prefix Prefix string.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Booleans are written as "1" only when true, and false, the default, is omitted.
        if (columnSort != false) writer.writeAttribute("columnSort", columnSort != false ? "1" : "0");
        if (caseSensitive != false) writer.writeAttribute("caseSensitive", caseSensitive != false ? "1" : "0");
        if (sortMethod != SORT_METHOD_NONE) writer.writeAttribute("sortMethod", WorksheetContext.formatEmphasis(sortMethod));
        // ref has no default and is written on every call, unlike the conditional attributes above
        // it.
        writer.writeAttribute("ref", ref);
        Iterator iterator = sortConditions.iterator();
        // The finally block disposes the iterator when it implements IDisposable, even if a
        // condition's writeTo throws.
        try
        {
            while (iterator.hasNext())
            {
                ((SortState) iterator.next()).writeTo("ssml", writer, "sortCondition");
            }
        }
        finally
        {
            // the iterator may hold resources that need releasing
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        // Written after the loop, so extLst always follows every sortCondition in the output.
        if (extensionList != null) extensionList.writeTo("ssml", writer, "extLst");
        writer.endElement();
    }
}
