/*
 * Reads a number-format style element and writes it back. Reading resets the defaults, stores each
 * recognized attribute in a field, then hands each child element to a handler. That handler keeps
 * text-properties as one object, appends boolean and text children to one ordered item list, and
 * collects map children in a second list. Writing emits only attributes that are set or differ
 * from their defaults, declaring namespace prefixes first when the writer has none bound. It then
 * writes text-properties, the items in their stored order, and finally all map entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

// Style element with name, language, country, title, volatile and transliteration attributes.
// It contains the following elements:
// text-properties specifies text style attributes.
// boolean and text are kept in order as items.
// map entries are kept in a separate list.
public class NumberFormatStyle2 extends XmlElementBase {
    /**
     * Gets or sets the name of the style.
     */
    private String styleName;
    /**
     * Gets or sets the language of the style
     */
    private String language;
    /**
     * Gets or sets the country of the style.
     */
    private String country;
    /**
     * Gets or sets the title.
     */
    private String title;
    /**
     * Gets or sets the volatile state.
     */
    private byte volatileState;
    /**
     * Gets or sets the transliteration of the format.
     */
    private String transliterationFormat;
    /**
     * Gets or sets the transliteration language
     */
    private String transliterationLanguage;
    /**
     * Gets or sets the transliteration country.
     */
    private String transliterationCountry;
    /**
     * Gets or sets the transliteration style.
     */
    private int transliterationStyle;
    /**
     * Gets or sets the text properties.
     */
    private TextProperties textProperties;
    /**
     * Gets or sets the collection of text items.
     */
    private List<NamedValue> items;
    /**
     * Represents conditions for number format.
     */
    private List<CellStyleProperties2> mapItems;
    // Parse helpful information
    public static final int shortFormat = SizeModeEnum.parse("short");
    /**
     * One table serves both passes: indices 0 to 8 are attribute names and 9 to 12 are child
     * element names. The switch cases in the constructor and in writeXml depend on this order, so
     * inserting a name shifts every later case.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "style:name", "number:language", "number:country", "number:title",
            "style:volatile", "number:transliteration-format", "number:transliteration-language",
            "number:transliteration-country", "number:transliteration-style",
            "text-properties",
            "boolean",
            "text",
            "map"
    );

    // Initializes a new instance from the specified reader.
    public NumberFormatStyle2(XmlReader reader) {
        // Runs before parsing so absent attributes keep their defaults and both lists exist before
        // the child handler appends to them.
        reset();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // For example, "style:volatile" maps to index 4 and "number:country" to index 2;
                // an unknown name gives none of 0 to 8 and returns false.
                switch (attributeNames.indexOf(name)) {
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
                        // Stored as a byte because reset uses -1 to mean no attribute was read;
                        // writeXml later emits "true" only for 1 and "false" for any other value
                        // except -1.
                        volatileState = parseFlag(value);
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

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Looks up the current element's name in the same table, so only indices 9 to 12
                // can match here; any other child returns false and is reported as not handled.
                switch (attributeNames.indexOf(reader.getName())) {
                    case 9:
                        textProperties = new TextProperties(reader);
                        break;

                    case 10:
                        PlainElement7 b = new PlainElement7(reader);
                        // Boolean and text children share one list tagged by name, so their
                        // relative order in the source is kept for writing. For example, boolean,
                        // text "x", boolean is stored as three items in that order.
                        items.addItem(new NamedValue("boolean", b));
                        break;

                    case 11:
                        // Moves the reader off the text start tag onto its inner node so its value
                        // can be read; the string is stored as is.
                        reader.advance();
                        String v = reader.getValue();
                        items.addItem(new NamedValue("text", v));
                        break;

                    case 12:
                        CellStyleProperties2 map = new CellStyleProperties2(reader);
                        // Map children go to their own list, so any interleaving with boolean or
                        // text children is lost; writeXml emits them after all items.
                        mapItems.addItem(map);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    // Create blank instance ready to recreate from source markup
    public NumberFormatStyle2() {
        reset();
    }

    // Reset properties
    private void reset() {
        // These values act as "unset" markers: writeXml omits volatile at -1,
        // transliteration-format at "1" and transliteration-style at shortFormat.
        this.volatileState = -1;
        this.transliterationFormat = "1";
        this.transliterationStyle = shortFormat;
        // Fresh lists mean a blank instance writes no item or map children.
        this.items = new List<>();
        this.mapItems = new List<>();
    }

    // Write XML code
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Written whenever the element is written, unlike the optional attributes below.
        writer.writeAttribute("style:name", styleName);

        if (this.language != null) {
            // Binds the odftext prefix to the text namespace only if the writer has no prefix for
            // it yet. This avoids a duplicate declaration when an enclosing element already
            // declared it, and the same check guards each attribute below.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:language", this.language);
        }
        if (this.country != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:country", this.country);
        }
        if (this.title != null) {
            // The title uses the XML Schema namespace instead, bound to the xs prefix under the
            // same rule.
            if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null) {
                writer.writeAttributeString("xmlns", "xs", null, "http://www.w3.org/2001/XMLSchema");
            }
            writer.writeAttribute("number:title", this.title);
        }
        // The cast makes the comparison match the byte sentinel that reset stores.
        if (this.volatileState != (byte) -1)
            writer.writeAttribute("style:volatile",
                    this.volatileState == 1 ? "true" : "false");
        if (!"1".equals(this.transliterationFormat)) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:transliteration-format", this.transliterationFormat);
        }
        if (this.transliterationLanguage != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:transliteration-language", this.transliterationLanguage);
        }
        if (this.transliterationCountry != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:transliteration-country", this.transliterationCountry);
        }
        if (this.transliterationStyle != shortFormat)
            writer.writeAttribute("number:transliteration-style", SizeModeEnum.toName(this.transliterationStyle));
        // Text properties are written before any items, wherever they appeared in the source.
        if (this.textProperties != null)
            this.textProperties.writeElement("style", writer, "text-properties");

        Iterator<NamedValue> itr = this.items.iterator();
        try {
            while (itr.hasNext()) {
                NamedValue value = itr.next();
                // Dispatches on each item's stored name through the same table: 10 writes the
                // boolean element and 11 writes the string as a text element. Any other name is
                // skipped.
                switch (attributeNames.indexOf(value.getName())) {
                    case 10:
                        ((PlainElement7) value.getValue()).writeTo("number", writer, value.getName());
                        break;

                    case 11:
                        writeText("number", writer, "text", (String) value.getValue(), false);
                        break;
                }
            }
        } finally {
            // Runs even if writing throws, disposing the iterator only when it implements
            // IDisposable.
            if (TypeHelper.isInstanceOf(itr, IDisposable.class)) {
                ((IDisposable) itr).dispose();
            }
        }
        Iterator<CellStyleProperties2> itr2 = this.mapItems.iterator();
        try {
            while (itr2.hasNext()) {
                CellStyleProperties2 value = itr2.next();
                // Each map entry is written with the style prefix after every item, so maps always
                // close the element's content.
                value.write("style", writer, "map");
            }
        } finally {
            if (TypeHelper.isInstanceOf(itr2, IDisposable.class)) {
                ((IDisposable) itr2).dispose();
            }
        }
        // Closes the element opened at the start, after all attributes and children have been
        // written.
        writer.writeEndElement();
    }

}
