/*
 * Holds four number format settings (minimum exponent digits, decimal places, minimum integer
 * digits and a grouping flag), read from attributes and written back as number: attributes. Zero
 * or false is both the default and the absent value, so writeTo writes only non-zero numbers, and
 * writes grouping only when it is true. Before each written attribute, writeTo checks whether the
 * writer has a prefix for the OpenDocument text namespace and declares one under odftext if not.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberFormatSettings extends ElementBase {
    private int minExponentDigits;
    private int decimalPlaces;
    private int minIntegerDigits;
    private boolean grouping;

    public NumberFormatSettings(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (childNames.indexOf(name)) {
                    case 0:
                        // Parsed as a 32-bit integer. An explicit 0 in the input reads the same as
                        // a missing attribute and is not written back.
                        minExponentDigits = LongFormatter.parseInt32(value);
                        return true;
                    case 1:
                        decimalPlaces = LongFormatter.parseInt32(value);
                        return true;
                    case 2:
                        minIntegerDigits = LongFormatter.parseInt32(value);
                        return true;
                    case 3:
                        grouping = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public NumberFormatSettings() {
        initDefaults();
    }

    /**
     * Sets the same values as Java's field defaults, and both constructors call it.
     */
    private void initDefaults() {
        this.minExponentDigits = 0;
        this.decimalPlaces = 0;
        this.minIntegerDigits = 0;
        this.grouping = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (minExponentDigits != 0) {
            // This guard is repeated before each of the four attributes, so a declaration is
            // attempted whenever at least one setting is written. With all settings at their
            // defaults, the element is written bare.
            if (writer.getPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:min-exponent-digits", LongFormatter.format(minExponentDigits));
        }

        if (decimalPlaces != 0) {
            if (writer.getPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:decimal-places", LongFormatter.format(decimalPlaces));
        }

        if (minIntegerDigits != 0) {
            if (writer.getPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:min-integer-digits", LongFormatter.format(minIntegerDigits));
        }

        if (grouping) {
            if (writer.getPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            // Only reached when grouping is true, so this always writes "true".
            writer.writeAttribute("number:grouping", grouping ? "true" : "false");
        }

        writer.writeEndElement();
    }

    private static final KeywordTable childNames
            = new KeywordTable("number:min-exponent-digits",
            "number:decimal-places", "number:min-integer-digits", "number:grouping");
}
