/*
 * Reads and writes one conditional-formatting element: the pivot and sqref attributes, a list of
 * cfRule children and an optional extLst child. The reader constructor fills the fields through
 * ATTRIBUTE_NAMES, where indices 0 and 1 are attribute names and 2 and 3 are child element names.
 * writeElement emits the attributes, then every rule in stored order, then the extension list,
 * with all child elements under the "ssml" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ConditionalFormatting extends XmlElementBase
{
    ///<summary>The pivot attribute; written as "1" only when set.</summary>
    private boolean pivot;

    ///<summary>The range of cells to which the conditional formatting applies (sqref).</summary>
    private String sqref;

    ///<summary>The conditional formatting rules (cfRule elements).</summary>
    private List<ConditionalFormattingRule> cfRules;

    ///<summary>The extLst child element.</summary>
 private ExtensionList2 extensionList;

    /**
     * The case labels in both handlers depend on this order.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("pivot", "sqref", "cfRule", "extLst");

    public ConditionalFormatting(XmlReader reader)
    {
        initialize();

        readAttributes(reader,new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0 /*"pivot"*/:
                        pivot = LongFormatter.parseBoolean(value);
                        return true;
                    case 1 /*"sqref"*/:
                        sqref = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader,new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader element)
            {
                // Each cfRule child adds one rule, so repeated rules are all kept in document
                // order; a second extLst replaces the first.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 2 /*"cfRule"*/:
                        ConditionalFormattingRule rule = new ConditionalFormattingRule(reader);
                        cfRules.addItem(rule);
                        break;
                    case 3 /*"extLst"*/:
                        extensionList = new ExtensionList2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ConditionalFormatting()
    {
        initialize();
    }

    private void initialize()
    {
        pivot = false;
        // The list exists from construction, so writeElement can iterate it even when no rule was
        // read.
        cfRules = new List<ConditionalFormattingRule>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Because false is the default and is skipped, the attribute, when present, is always "1".
        if (pivot)
        {
            writer.writeAttribute("pivot", pivot ? "1" : "0");
        }
        // A missing sqref leaves the attribute out entirely.
        if (sqref != null)
        {
            writer.writeAttribute("sqref", sqref);
        }

        Iterator<ConditionalFormattingRule> iterator = cfRules.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ConditionalFormattingRule item = iterator.next();
                item.writeElement("ssml", writer, "cfRule");
            }
        }
        finally
        {
            // The iterator is disposed in finally so it is released even if writing a rule throws.
            if (Operators.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        if (extensionList != null)
        {
            extensionList.writeElement("ssml", writer, "extLst");
        }

        writer.writeEndElement();
    }
}
