/*
 * Models one element carrying five "table:" attributes and no kept children: the reader
 * constructor stores the attributes, discards any child elements with skipChildren, and
 * writeElement writes the attributes back. Attribute names are matched in their prefixed form
 * through ATTRIBUTE_NAMES, whose order fixes the case numbers.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DataPilotField2 extends XmlElementBase
{
    ///<summary>The table:function attribute.</summary>
    private String function;

    ///<summary>The table:source-cell-range-addresses attribute.</summary>
    private String sourceCellRangeAddresses;
    
    ///<summary>The table:target-cell-address attribute.</summary>
    private String targetCellAddress;
    
    ///<summary>The table:use-labels attribute; written only when it differs from "none".</summary>
    private int useLabels;
    
    ///<summary>The table:link-to-source-data attribute; written only when true.</summary>
    private boolean linkToSourceData;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("table:function","table:source-cell-range-addresses","table:target-cell-address",
            "table:use-labels","table:link-to-source-data");

    /**
     * The code ScopeParser gives for "none"; it is the default of useLabels and the "not set"
     * marker when writing.
     */
    public static final int NONE = ScopeParser.parse("none");

    public DataPilotField2(XmlReader reader)
    {
        initialize();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        function = value;
                        return true;
                    case 1:
                        sourceCellRangeAddresses = value;
                        return true;
                    case 2:
                        targetCellAddress = value;
                        return true;
                    case 3:
                        // Any value that ScopeParser maps to the same code as "none" is treated as
                        // absent on write.
                        useLabels = ScopeParser.parse(value);
                        return true;
                    case 4:
                        linkToSourceData = LongFormatter.parseBoolean(value);
                        return true;
                }

                return false;
            }
        });
        // Child elements are skipped, so a read-then-write round trip drops them.
        skipChildren(reader);
    }

    public DataPilotField2()
    {
        initialize();
    }

    private void initialize()
    {
        // These defaults match what writeElement omits, so a new instance writes only the three
        // unconditional attributes.
        this.useLabels = NONE;
        this.linkToSourceData = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // These three are written unconditionally, unlike the two optional attributes below.
        writer.writeAttribute("table:function", function);
        writer.writeAttribute("table:source-cell-range-addresses", sourceCellRangeAddresses);
        writer.writeAttribute("table:target-cell-address", targetCellAddress);

        if (useLabels != NONE)
        {
            writer.writeAttribute("table:use-labels", ScopeParser.format(useLabels));
        }

        // Only true is written, so the attribute never appears with "false".
        if (linkToSourceData)
        {
            writer.writeAttribute("table:link-to-source-data", linkToSourceData ? "true" : "false");
        }

        writer.writeEndElement();
    }
}
