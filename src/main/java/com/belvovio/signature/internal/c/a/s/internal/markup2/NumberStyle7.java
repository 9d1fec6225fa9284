/*
 * Holds minimum digit counts, a denominator value and a grouping flag, all read from number:
 * attributes. The reader constructor resets every field, fills in those attributes that are
 * present, then skips child content. writeTo treats 0 and false as not set and emits only the
 * other values. Before the first attribute it writes, it declares a namespace prefix if the writer
 * has none in scope for that namespace.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NumberStyle7 extends XmlElementBase
{
    /**
     * Each int field uses 0 to mean unset. A parsed 0 is kept but never written back, so
     * number:min-numerator-digits="0" is read in and then disappears on output.
     */
    private int minNumeratorDigits;
    private int minDenominatorDigits;
    private int denominatorValue;
    private int minIntegerDigits;
    /**
     * Only true is written, so false and an absent attribute produce the same output.
     */
    private boolean grouping;
    private static final KeywordTable attributeNames =
        new KeywordTable("number:min-numerator-digits", "number:min-denominator-digits", "number:denominator-value",
            "number:min-integer-digits", "number:grouping");

    public NumberStyle7(XmlReader reader)
    {
        // Resetting first means every attribute missing from the element ends up as 0 or false.
        resetFields();

        readAttributes(reader, new XmlElementBase.AttributeHandler()
            {
                @Override
                public boolean onAttribute(String prefix, String value)
                {
                    switch (attributeNames.indexOf(prefix))
                    {
                        case 0:
                        {
                            minNumeratorDigits = LongFormatter.parseInt(value);
                            return true;
                        }
                        case 1:
                        {
                            minDenominatorDigits = LongFormatter.parseInt(value);
                            return true;
                        }
                        case 2:
                        {
                            denominatorValue = LongFormatter.parseInt(value);
                            return true;
                        }
                        case 3:
                        {
                            minIntegerDigits = LongFormatter.parseInt(value);
                            return true;
                        }
                        case 4:
                        {
                            grouping = LongFormatter.parseBoolean(value);
                            return true;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
            }
        );

        skipChildren(reader);
    }

    public NumberStyle7()
    {
        resetFields();
    }

    /**
     * These are exactly the values writeTo treats as unset, so changing one here changes which
     * attributes are left out of the output.
     */
    private void resetFields()
    {
        minNumeratorDigits = 0;
        minDenominatorDigits = 0;
        denominatorValue = 0;
        minIntegerDigits = 0;
        grouping = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The namespace check repeats in each branch so the declaration comes before whichever
        // attribute is written first. Later branches then find the prefix in scope through
        // lookupPrefix and add nothing.
        if (minNumeratorDigits != 0)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:min-numerator-digits", LongFormatter.formatInt(minNumeratorDigits));
        }
        if (minDenominatorDigits != 0)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:min-denominator-digits", LongFormatter.formatInt(minDenominatorDigits));
        }
        // Example: with minDenominatorDigits 2, denominatorValue 8 and everything else 0, only
        // number:min-denominator-digits="2" and number:denominator-value="8" are written.
        if (denominatorValue != 0)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:denominator-value", LongFormatter.formatInt(denominatorValue));
        }
        if (minIntegerDigits != 0)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:min-integer-digits", LongFormatter.formatInt(minIntegerDigits));
        }
        if (grouping)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            // grouping is known to be true inside this branch, so the expression always yields
            // "true".
            writer.writeAttribute("number:grouping", grouping ? "true" : "false");
        }
        // The element is closed even when no attribute was written, which produces an empty
        // element.
        writer.writeEndElement();
    }
}
