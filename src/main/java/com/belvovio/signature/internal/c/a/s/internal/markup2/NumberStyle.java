/*
 * Reads and writes an OpenDocument number style element. The reader constructor fills fields from
 * the element's attributes and child elements, and writeXml emits them back in a fixed order.
 * Attribute names and child names share one keyword table, and the read and write switches both
 * use positions in that table. Text and text-content children go into one list, so their relative
 * order survives a round trip, while map children go to a separate list that is written last.
 * Optional attributes left at their defaults are not written out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class NumberStyle extends XmlElementBase
{
    private String styleName;
    private String language;
    private String country;
    private String title;
    /**
     * -1 marks the attribute as absent; 1 is written back as "true" and any other value as
     * "false".
     */
    private byte volatileStyle;
    /**
     * Defaults to "1", which writeXml treats as the default and omits.
     */
    private String transliterationFormat;
    private String transliterationLanguage;
    private String transliterationCountry;
    /**
     * Holds a SizeModeEnum code; a value equal to defaultTransliterationStyle is not written.
     */
    private int transliterationStyle;
    private TextProperties textProperties;
    /**
     * Text and text-content children in document order, each tagged with its element name so
     * writeXml can choose how to write it; the value is a String for text and an
     * EmptyMarkerElement for text-content.
     */
    private List<NamedValue> content;
    /**
     * Map children, written after all content in the order they were read.
     */
    private List<CellStyleProperties2> mappings;
    /**
     * Parsed once from the keyword "short"; writeXml compares transliterationStyle against it to
     * decide whether to emit the attribute.
     */
    public final static int defaultTransliterationStyle = SizeModeEnum.parse("short");

    /**
     * Positions in this table are the case numbers in the switches below: 0 to 8 are attributes
     * and 9 to 12 are child elements, so inserting or reordering entries means renumbering every
     * switch.
     */
    private final static KeywordTable attributeNames = new KeywordTable("style:name",
            "number:language",
            "number:country",
            "number:title",
            "style:volatile",
            "number:transliteration-format",
            "number:transliteration-language",
            "number:transliteration-country",
            "number:transliteration-style",
            "text-properties",
            "text-content",
            "text",
            "map");

    /**
     * initialize runs first so the defaults are in place; any attribute or child that is present
     * then overwrites them, and the lists must exist before readChild appends to them.
     */
    public NumberStyle(XmlReader reader)
    {
        initialize();
        readAttribute(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // An unrecognised name returns false and sets no field.
                switch (attributeNames.indexOf(localName))
                {
                    case 0:
                        styleName = value;
                        return true;
                    case 1:
                        language = value;
                        return true;
                    case 2:
                        country = value;
                        return true;
                    case 3:
                        title = value;
                        return true;
                    case 4:
                        // The parsed byte is stored as it is: a parsed 1 writes back as "true",
                        // and 0 writes back as "false".
                        volatileStyle = parseByte(value);
                        return true;
                    case 5:
                        transliterationFormat = value;
                        return true;
                    case 6:
                        transliterationLanguage = value;
                        return true;
                    case 7:
                        transliterationCountry = value;
                        return true;
                    case 8:
                        transliterationStyle = SizeModeEnum.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChild(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Dispatches on the reader's current local name; if several text-properties
                // children appear, case 9 keeps only the last one.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 9:
                        textProperties = new TextProperties(reader);
                        break;

                    case 10:
                    {
                        EmptyMarkerElement textContent = new EmptyMarkerElement(reader);
                        content.addItem(new NamedValue("text-content", textContent));
                        break;
                    }
                    case 11:
                        // Advances from the start tag to read the element's text, so the list
                        // stores a string rather than an element object.
                        reader.readNext();
                        String text = reader.readValue();
                        content.addItem(new NamedValue("text", text));
                        break;

                    case 12:
                    {
                        CellStyleProperties2 mapping = new CellStyleProperties2(reader);
                        mappings.addItem(mapping);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public NumberStyle()
    {
        initialize();
    }

    /**
     * Shared by both constructors, so a default-constructed style and one read without these
     * attributes write identically.
     */
    private void initialize()
    {
        // -1 means style:volatile is not set
        this.volatileStyle = -1;
        // Matches the check in writeXml, so this default value is never written out.
        this.transliterationFormat = "1";
        this.transliterationStyle = defaultTransliterationStyle;
        this.content = new List<NamedValue>();
        this.mappings = new List<CellStyleProperties2>();
    }

    /**
     * Writes the attributes first, then text-properties, then the content list, then the maps,
     * regardless of the order in which the children were read.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // style:name is written unconditionally, unlike every optional attribute below.
        writer.writeAttribute("style:name", styleName);

        if (language != null)
        {
            // Ensures a prefix is bound to the text namespace before the attribute is written;
            // once a prefix is found, the lookup stops it from being declared again. The same
            // check repeats for the other text-namespace attributes.
            if (writer.findPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeNamespace("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:language", language);
        }

        if (country != null)
        {
            if (writer.findPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeNamespace("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:country", country);
        }

        if (title != null)
        {
            // The title attribute instead needs a prefix for the XML Schema namespace, which is
            // bound as xs when missing.
            if (writer.findPrefix("http://www.w3.org/2001/XMLSchema") == null)
                writer.writeNamespace("xmlns", "xs", null, "http://www.w3.org/2001/XMLSchema");

            writer.writeAttribute("number:title", title);
        }

        // Only a value that was read or set is written; -1 skips the attribute.
        if (volatileStyle != -1)
            writer.writeAttribute("style:volatile", volatileStyle == 1 ? "true" : "false");

        if (!"1".equals(transliterationFormat))
        {
            if (writer.findPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeNamespace("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:transliteration-format", transliterationFormat);
        }

        if (transliterationLanguage != null)
        {
            if (writer.findPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeNamespace("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:transliteration-language", transliterationLanguage);
        }

        if (transliterationCountry != null)
        {
            if (writer.findPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writeNamespace("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:transliteration-country", transliterationCountry);
        }

        // For example, a value read from "short" equals the default and is dropped from the
        // output.
        if (transliterationStyle != defaultTransliterationStyle)
            writer.writeAttribute("number:transliteration-style", SizeModeEnum.toName(transliterationStyle));

        if (textProperties != null)
            textProperties.writeElement("style", writer, "text-properties");

        {
            Iterator<NamedValue> iterator = content.iterator();

            try
            {
                while (iterator.hasNext())
                {
                    NamedValue obj = ((NamedValue) iterator.next());
                    // Names other than text and text-content would fall through unwritten, but
                    // only those two names are ever added.
                    switch (attributeNames.indexOf(((NamedValue) obj).getName()))
                    {
                        case 10:
                            ((EmptyMarkerElement) ((NamedValue) obj).getValue()).writeElement("number", writer, ((NamedValue) obj).getName());
                            break;
                        case 11:
                            writeTextElement("number", writer, "text", (String) ((NamedValue) obj).getValue(), false);
                            break;
                    }
                }
            }
            finally
            {
                // Runs even if writing throws, and disposes the iterator when it implements
                // IDisposable.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable)iterator).dispose();
            }
        }

        {
            Iterator<CellStyleProperties2> iterator2 = mappings.iterator();

            try
            {
                while (iterator2.hasNext())
                    ((CellStyleProperties2) iterator2.next()).write("style", writer, "map");
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator2, IDisposable.class))
                    ((IDisposable)iterator2).dispose();
            }
        }

        writer.writeEndElement();
    }
}
