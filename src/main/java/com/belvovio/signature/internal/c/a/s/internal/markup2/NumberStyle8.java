/*
 * Models a number-format style element read from XML and written back: attributes become typed
 * fields, a text-properties child is kept on its own, text, number and currency-symbol children go
 * in input order into one tagged parts list, and map children go into a separate list. One keyword
 * table serves attribute names (indices 0–9) and child local names (10–14), and both the
 * constructor and writeTo rely on those positions. On output, every attribute except style:name is
 * written only when set or different from its initialize default, and several first declare a
 * namespace prefix when the writer has none bound for the URI. Maps are always written after all
 * parts, so their placement relative to parts in the input is not kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.bundled.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class NumberStyle8 extends ElementBase
{
    /**
     * Holds the style:name attribute, which writeTo emits unconditionally.
     */
    private String title;
    private String language;
    private String country;
    /**
     * Holds the number:title attribute.
     */
    private String titleLanguage;
    /**
     * Tri-state: -1 means absent and is not written; a stored 1 is written as "true", and any
     * other value as "false".
     */
    private byte volatileFlag;
    /**
     * Holds number:transliteration-format; the default "1" is never written out.
     */
    private String format;
    private String transliterationLanguage;
    private String transliterationCountry;
    private int transliterationStyle;
    private boolean automaticOrder;
    /**
     * Single text-properties child; a later one read replaces an earlier one.
     */
    private TextProperties textProperties;

    /**
     * Text, number and currency-symbol children in input order, each tagged by element name; text
     * entries hold a String, the others hold parsed objects.
     */
    private List<NamedValue> parts;
    /**
     * Map children, kept apart from parts and written after all of them.
     */
    private List<CellStyleProperties2> maps;

    /**
     * Code for "short"; a style at this value omits number:transliteration-style.
     */
    public static final int DEFAULT_TRANSLITERATION_STYLE = SizeModeEnum.parse("short");

    /**
     * Indices are shared by the attribute switch, the child switch and writeTo: 0–9 are attribute
     * names, 10–14 child local names, so reordering means renumbering all three.
     */
    private static final KeywordTable attributeNames = new KeywordTable("style:name", "number:language",
            "number:country", "number:title", "style:volatile", "number:transliteration-format",
            "number:transliteration-language", "number:transliteration-country",
            "number:transliteration-style", "number:automatic-order", "text-properties", "text", "number",
            "currency-symbol", "map");

    public NumberStyle8(XmlReader reader)
    {
        // Defaults and empty lists must exist before parsing overwrites or appends to them.
        initialize();

        readAttributes(reader, new AttributeHandler()
                     {
                         @Override
                         public boolean handle(String name, String value)
                         {
                             switch (attributeNames.indexOf(name))
                             {
                                 case 0: // style:name
                                     title = value;
                                     return true;
                                 case 1: // number:language
                                     language = value;
                                     return true;
                                 case 2: // number:country
                                     country = value;
                                     return true;
                                 case 3: // number:title
                                     titleLanguage = value;
                                     return true;
                                 case 4: // style:volatile
                                     volatileFlag = parseByte(value);
                                     return true;
                                 case 5: // number:transliteration-format
                                     format = value;
                                     return true;
                                 case 6: // number:transliteration-language
                                     transliterationLanguage = value;
                                     return true;
                                 case 7: // number:transliteration-country
                                     transliterationCountry = value;
                                     return true;
                                 case 8: // number:transliteration-style
                                     transliterationStyle = SizeModeEnum.parse(value);
                                     return true;
                                 case 9: // number:automatic-order
                                     automaticOrder = LongFormatter.parseBoolean(value);
                                     return true;

                                 default:
                                     return false;
                             }
                         }
                     }
        );
        readElements(reader, new ChildHandler()
                     {
                         @Override
                         public boolean handle(XmlReader childReader)
                         {
                             switch (attributeNames.indexOf(reader.getLocalName()))
                             {
                                 // Replaces any earlier text-properties child rather than adding
                                 // to parts.
                                 case 10: // text-properties
                                     textProperties = new TextProperties(reader);
                                     break;
                                 case 11: // text
                                     // Steps into the element's content before reading its text,
                                     // which is stored as a plain String part.
                                     reader.read();
                                     String text = reader.readText();
                                     parts.addItem(new NamedValue("text", text));
                                     break;
                                 case 12: // number
                                     NumberStyle6 numberStyle = new NumberStyle6(reader);
                                     parts.addItem(new NamedValue("number", numberStyle));
                                     break;
                                 case 13: // currency-symbol
                                     NumberLocale currencySymbol = new NumberLocale(reader);
                                     parts.addItem(new NamedValue("currency-symbol", currencySymbol));
                                     break;
                                 case 14: // map
                                     CellStyleProperties2 map = new CellStyleProperties2(reader);
                                     // Maps go to their own list, so they lose their position
                                     // relative to parts.
                                     maps.addItem(map);
                                     break;

                                 default:
                                     // Any other child element is reported as unhandled and
                                     // nothing is stored.
                                     return false;
                             }

                             return true;
                         }
                     }
        );
    }

    /**
     * Sets the defaults writeTo compares against; language, country and the other string fields
     * stay null, which means absent.
     */
    private void initialize()
    {
        volatileFlag = -1;
        format = "1";
        transliterationStyle = DEFAULT_TRANSLITERATION_STYLE;
        automaticOrder = false;

        parts = new List<NamedValue>();
        maps = new List<CellStyleProperties2>();
    }

    /**
     * Builds an empty style with defaults and no parts or maps.
     */
    public NumberStyle8()
    {
        initialize();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, (String) null);

        writer.writeAttribute("style:name", title);

        if (language != null)
        {
            // Declares the odftext prefix for the text namespace only when the writer reports no
            // prefix bound to that URI.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writeNamespace("xmlns", "odftext", (String) null,
                        "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:language", language);
        }

        if (country != null)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writeNamespace("xmlns", "odftext", (String) null,
                        "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:country", country);
        }

        if (titleLanguage != null)
        {
            // number:title instead declares the xs prefix for the XML Schema namespace when none
            // is bound.
            if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null)
            {
                writer.writeNamespace("xmlns", "xs", (String) null, "http://www.w3.org/2001/XMLSchema");
            }

            writer.writeAttribute("number:title", titleLanguage);
        }

        if (volatileFlag != -1)
        {
            writer.writeAttribute("style:volatile", volatileFlag == 1 ? "true" : "false");
        }

        // Any value other than the default "1" is written.
        if (!"1".equals(format))
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writeNamespace("xmlns", "odftext", (String) null,
                        "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:transliteration-format", format);
        }

        if (transliterationLanguage != null)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writeNamespace("xmlns", "odftext", (String) null,
                        "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:transliteration-language", transliterationLanguage);
        }

        if (transliterationCountry != null)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writeNamespace("xmlns", "odftext", (String) null,
                        "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:transliteration-country", transliterationCountry);
        }

        if (transliterationStyle != DEFAULT_TRANSLITERATION_STYLE)
        {
            // Written by name, only when it differs from the "short" default.
            writer.writeAttribute("number:transliteration-style", SizeModeEnum.toName(transliterationStyle));
        }

        // The default false is omitted, so only a true value reaches the output.
        if (automaticOrder)
        {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writeNamespace("xmlns", "odftext", (String) null,
                        "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttribute("number:automatic-order", automaticOrder ? "true" : "false");
        }

        if (textProperties != null)
        {
            // text-properties is written ahead of all parts and maps, under the style prefix.
            textProperties.writeTo("style", writer, "text-properties");
        }

        {
            Iterator<NamedValue> currentItem = parts.iterator();
            try
            {
                while (currentItem.hasNext())
                {
                    NamedValue item = currentItem.next();
                    // Parts keep input order; text entries are written as number:text elements
                    // from their stored string, and number and currency-symbol entries through
                    // their own writeTo under the number prefix.
                    switch (attributeNames.indexOf(item.getName()))
                    {
                        case 11:
                            writeElement("number", writer, "text", (String) item.getValue(), false);
                            break;
                        case 12:
                            ((NumberStyle6) item.getValue()).writeTo("number", writer, item.getName());
                            break;
                        case 13:
                            ((NumberLocale) item.getValue()).writeTo("number", writer, item.getName());
                            break;
                    }
                }
            }
            finally
            {
                // Disposes the iterator if it implements IDisposable, even when a write throws.
                if (TypeHelper.isInstanceOf(currentItem, IDisposable.class))
                {
                    ((IDisposable) currentItem).dispose();
                }
            }
        }

        {
            Iterator<CellStyleProperties2> currentItem = maps.iterator();
            try
            {
                while (currentItem.hasNext())
                {
                    CellStyleProperties2 item = currentItem.next();
                    // Every map is written as style:map after all parts.
                    item.writeTo("style", writer, "map");
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(currentItem, IDisposable.class))
                {
                    ((IDisposable) currentItem).dispose();
                }
            }
        }

        writer.writeEndElement();
    }
}
