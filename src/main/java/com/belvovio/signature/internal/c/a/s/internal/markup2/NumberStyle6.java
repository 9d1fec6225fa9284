/*
 * Holds number-format settings read from five number: attributes, plus a list of embedded-text
 * children, and writes them back out. Reading applies setDefaults, then the attribute pass, then
 * the child pass. Writing emits each attribute only when it differs from its default, first
 * declaring a namespace prefix if the writer reports none bound. It then writes every embedded
 * text in the order it was read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class NumberStyle6 extends ElementBase
{
    public NumberStyle6(XmlReader reader)
    {
        super();
        setDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (KEYS.indexOf(name)) {
                    case 0/*number:decimal-replacement*/:
                        decimalReplacement = value;
                        return true;
                    case 1/*number:display-factor*/:
                        // parseDouble is inherited from the base class; when this attribute is
                        // absent, displayFactor keeps the default of 1.0.
                        displayFactor = parseDouble(value);
                        return true;
                    case 2/*number:decimal-places*/:
                        decimalPlaces = LongFormatter.toInt32(value);
                        return true;
                    case 3/*number:min-integer-digits*/:
                        minIntegerDigits = LongFormatter.toInt32(value);
                        return true;
                    case 4/*number:grouping*/:
                        grouping = LongFormatter.toBoolean(value);
                        return true;
                }

                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                switch (KEYS.indexOf(reader.getLocalName())) {
                    case 5/*embedded-text*/:
                        // Each embedded-text child becomes one PositionElement appended to
                        // embeddedTexts, so repeated children are all kept in document order.
                        PositionElement item = new PositionElement(reader);
                        embeddedTexts.addItem(item);
                        return true;
                }

                return false;
            }
        });
    }

    public NumberStyle6()
    {
        setDefaults();
    }

    private void setDefaults()
    {
        displayFactor = 1.0f;
        decimalPlaces = 0;
        minIntegerDigits = 0;
        grouping = false;
        // Each instance gets a fresh list, so writeElement can iterate it without a null check
        // after either constructor.
        embeddedTexts = new List<PositionElement>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        if (decimalReplacement != null) {
            // Declares the xs prefix for the XML Schema namespace only when writer.lookupPrefix
            // returns null for that URI.
            if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null)
                writer.writeQualifiedAttribute("xmlns", "xs", null, "http://www.w3.org/2001/XMLSchema");

            writer.writeAttribute("number:decimal-replacement", decimalReplacement);
        }

        // A factor of 1.0 is the default and is not written; any other factor, such as 1000, is
        // formatted by LongFormatter after an xmlns:odftext declaration, which is added only if
        // the text namespace has no prefix yet.
        if (displayFactor != 1.0f) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeQualifiedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:display-factor", LongFormatter.format(displayFactor));
        }

        // Zero is the default here and for min-integer-digits below, so only non-zero counts are
        // written, each after the same text-namespace check.
        if (decimalPlaces != 0) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeQualifiedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:decimal-places", LongFormatter.format(decimalPlaces));
        }

        if (minIntegerDigits != 0) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeQualifiedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:min-integer-digits", LongFormatter.format(minIntegerDigits));
        }

        if (grouping) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeQualifiedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            // Reached only when grouping is true, so the conditional always writes "true".
            writer.writeAttribute("number:grouping", grouping ? "true" : "false");
        }

        // Each embedded text is written as number:embedded-text; the finally block disposes the
        // iterator when it implements IDisposable, even if a write throws.
        Iterator iterator = embeddedTexts.iterator();
        try {
            while (iterator.hasNext()) {
                ((PositionElement)iterator.next()).writeElement("number", writer, "embedded-text");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        writer.writeEndElement();
    }

    private String decimalReplacement;
    private double displayFactor;
    private int decimalPlaces;
    private int minIntegerDigits;
    private boolean grouping;
    private List<PositionElement> embeddedTexts;
    /**
     * Indexes 0 to 4 are matched against attribute names and 5 against child local names, matching
     * the switch cases above.
     */
    private static final KeywordTable KEYS = new KeywordTable(
            "number:decimal-replacement", "number:display-factor", "number:decimal-places",
            "number:min-integer-digits", "number:grouping", "embedded-text");
}
