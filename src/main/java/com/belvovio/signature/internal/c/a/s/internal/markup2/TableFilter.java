/*
 * Models a table filter element with range addresses, a condition source, a display-duplicates
 * flag and one filter child. One keyword table serves both handlers: indexes 0 to 3 are attributes
 * and 4 to 6 are the child choices. The child is stored as a NamedValue whose name picks the cast
 * in write. resetDefaults sets conditionSource to SELF and displayDuplicates to true, and write
 * leaves out each attribute that is null or still equals its default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableFilter extends ElementBase
{
    private String targetRangeAddress;
    private int conditionSource;
    private String conditionSourceRangeAddress;
    private boolean displayDuplicates;
    private NamedValue filter;

    /**
     * Computed once when the class loads from the text self, so it equals whatever code ScopeType
     * gives that name.
     */
    public static final int SELF = ScopeType.parseScope("self");

    /**
     * The blank line only separates attribute names from child names; the positions continue
     * without a gap, so filter-condition is 4.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "table:target-range-address",
        "table:condition-source",
        "table:condition-source-range-address",
        "table:display-duplicates",

        "filter-condition",
        "filter-and",
        "filter-or");

    public TableFilter()
    {
        this.resetDefaults();
    }

    public TableFilter(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        this.resetDefaults();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // Child names at indexes 4 to 6 also match here, but as attributes they fall to
                // default and return false.
                switch (keywords.indexOf(name))
                {
                    case 0:
                        targetRangeAddress = value;
                        return true;
                    case 1:
                        conditionSource = ScopeType.parseScope(value);
                        return true;
                    case 2:
                        conditionSourceRangeAddress = value;
                        return true;
                    case 3:
                        displayDuplicates = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader element)
            {
                // Each filter child replaces the previous one, so the last of filter-condition,
                // filter-and or filter-or wins.
                switch (keywords.indexOf(reader.getLocalName()))
                {
                    case 4:
                        filter = new NamedValue(
                            "filter-condition",
                            new TableFilterCondition(reader));
                        break;

                    case 5:
                        filter = new NamedValue(
                            "filter-and",
                            new FilterList2(reader));
                        break;

                    case 6:
                        filter = new NamedValue(
                            "filter-or",
                            new FilterList(reader));
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void resetDefaults()
    {
        this.conditionSource = TableFilter.SELF;
        // True is the default, so write only has to record a false value.
        this.displayDuplicates = true;
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (this.targetRangeAddress != null)
            writer.writeAttributeString("table:target-range-address", this.targetRangeAddress);

        // A condition source equal to SELF is left out; any other code is turned back into text
        // through formatScope.
        if (this.conditionSource != SELF)
            writer.writeAttributeString("table:condition-source", ScopeType.formatScope(this.conditionSource));

        if (this.conditionSourceRangeAddress != null)
            writer.writeAttributeString("table:condition-source-range-address", this.conditionSourceRangeAddress);

        // This branch runs only when the flag is false, so the written text is always false.
        if (!this.displayDuplicates)
            writer.writeAttributeString("table:display-duplicates",
                this.displayDuplicates ? "true" : "false");

        if (this.filter != null)
        {
            // A stored name outside indexes 4 to 6 matches no case, and no filter child is
            // written.
            switch (keywords.indexOf(this.filter.getName()))
            {
                case 4:
                    ((TableFilterCondition)this.filter.getValue())
                        .write("table", writer, this.filter.getName());
                    break;

                case 5:
                    ((FilterList2)this.filter.getValue())
                        .write("table", writer, this.filter.getName());
                    break;

                case 6:
                    ((FilterList)this.filter.getValue())
                        .write("table", writer, this.filter.getName());
                    break;
            }
        }

        writer.writeEndElement();
    }
}
