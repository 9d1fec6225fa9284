/*
 * Models a number-format style: nine string, flag and enum attributes, plus text-properties, an
 * ordered run of number and text children, and map children. Reading fills in defaults, parses the
 * attributes, then parses the children. Writing emits the attributes, declaring any needed
 * namespace first, followed by text-properties, the number/text run in read order, and the maps.
 * One keyword table indexes both attributes (0 to 8) and children (9 to 12), and writeElement
 * reuses it to dispatch stored entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Represents a number format style.
 */
public class NumberStyle9 extends ElementBase
{
    private String styleName;
    private String language;
    private String country;
    private String title;
    /**
     * Read from style:volatile through parseByte and narrowed to byte; -1 is the unset marker.
     */
    private byte volatileFlag;
    /**
     * Defaults to "1", and that value is never written. Parsing "1" and omitting the attribute
     * therefore produce the same output.
     */
    private String transliterationFormat;
    private String transliterationLanguage;
    private String transliterationCountry;
    /**
     * Holds a SizeModeEnum code that defaults to SHORT; only codes other than SHORT are written.
     */
    private int transliterationStyle;
    private TextProperties textProperties;
    /**
     * Number and text children share one list so their relative order survives. Each NamedValue
     * carries the name "number" or "text", and writeElement looks that name up again to choose how
     * to write the entry.
     */
    private List<NamedValue> numbers;
    private List<CellStyleProperties2> maps;
    
    /**
     * The code SizeModeEnum gives for "short". It is the default transliteration style and the
     * value that suppresses output.
     */
    public static final int SHORT = SizeModeEnum.parse("short");
    
    public NumberStyle9(XmlReader reader)
    {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String text) {
                switch (NumberStyle9.ATTRIBUTES.indexOf(name)) {
                    case 0: {
                        NumberStyle9.this.styleName = text;
                        return true;
                    }
                    case 1: {
                        NumberStyle9.this.language = text;
                        return true;
                    }
                    case 2: {
                        NumberStyle9.this.country = text;
                        return true;
                    }
                    case 3: {
                        NumberStyle9.this.title = text;
                        return true;
                    }
                    case 4: {
                        NumberStyle9.this.volatileFlag = (byte)parseByte(text);
                        return true;
                    }
                    case 5: {
                        NumberStyle9.this.transliterationFormat = text;
                        return true;
                    }
                    case 6: {
                        NumberStyle9.this.transliterationLanguage = text;
                        return true;
                    }
                    case 7: {
                        NumberStyle9.this.transliterationCountry = text;
                        return true;
                    }
                    case 8: {
                        NumberStyle9.this.transliterationStyle = SizeModeEnum.parse(text);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader element) {
                // Children are matched by the outer reader's name against indices 9 to 12 of the
                // shared table. A repeated text-properties child replaces the earlier one.
                switch (NumberStyle9.ATTRIBUTES.indexOf(reader.getName())) {
                    case 9: {
                        NumberStyle9.this.textProperties = new TextProperties(reader);
                        break;
                    }
                    case 10: {
                        final NumberStyle6 numberStyle = new NumberStyle6(reader);
                        NumberStyle9.this.numbers.addItem(new NamedValue("number", numberStyle));
                        break;
                    }
                    case 11: {
                        // Moves to the content node before reading the text child's content as a
                        // string, which becomes the entry's value.
                        reader.moveToContent();
                        final String text = reader.readContentAsString();
                        NumberStyle9.this.numbers.addItem(new NamedValue("text", text));
                        break;
                    }
                    case 12: {
                        final CellStyleProperties2 mapItem = new CellStyleProperties2(reader);
                        NumberStyle9.this.maps.addItem(mapItem);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    public NumberStyle9() {
        this.initDefaults();
    }
    
    private void initDefaults() {
        // These defaults are exactly the values writeElement skips for volatile,
        // transliteration-format and transliteration-style, so an untouched style writes none of
        // those three attributes.
        this.volatileFlag = -1;
        this.transliterationFormat = "1";
        this.transliterationStyle = NumberStyle9.SHORT;
        this.numbers = new List<NamedValue>();
        this.maps = new List<CellStyleProperties2>();
    }
    
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // style:name is the only attribute written without a condition.
        writer.writeAttributeString("style:name", this.styleName);
        if (this.language != null) {
            // The text namespace is declared under the prefix odftext only when the writer reports
            // no prefix bound to it. The same lookup is repeated before each number attribute that
            // needs it.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespace("xmlns", "odftext", (String)null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttributeString("number:language", this.language);
        }
        if (this.country != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespace("xmlns", "odftext", (String)null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttributeString("number:country", this.country);
        }
        if (this.title != null) {
            // The title attribute instead checks for the XML Schema namespace and declares it as
            // xs when it is unbound.
            if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null) {
                writer.writeNamespace("xmlns", "xs", (String)null, "http://www.w3.org/2001/XMLSchema");
            }
            writer.writeAttributeString("number:title", this.title);
        }
        // Example: volatileFlag 0 writes style:volatile="false", 1 writes "true", and -1 writes
        // nothing.
        if (this.volatileFlag != -1) {
            writer.writeAttributeString("style:volatile", (this.volatileFlag == 1) ? "true" : "false");
        }
        if (!"1".equals(this.transliterationFormat)) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespace("xmlns", "odftext", (String)null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttributeString("number:transliteration-format", this.transliterationFormat);
        }
        if (this.transliterationLanguage != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespace("xmlns", "odftext", (String)null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttributeString("number:transliteration-language", this.transliterationLanguage);
        }
        if (this.transliterationCountry != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespace("xmlns", "odftext", (String)null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttributeString("number:transliteration-country", this.transliterationCountry);
        }
        // The code is converted back to its name only when it differs from SHORT, so a parsed
        // "short" is dropped on output.
        if (this.transliterationStyle != NumberStyle9.SHORT) {
            writer.writeAttributeString("number:transliteration-style", SizeModeEnum.toName(this.transliterationStyle));
        }
        // Child order on output is fixed: text-properties, then the number/text run, then the
        // maps, wherever text-properties appeared in the input.
        if (this.textProperties != null) {
            this.textProperties.writeElement("style", writer, "text-properties");
        }
        final Iterator iterator = this.numbers.iterator();
        try {
            while (iterator.hasNext()) {
                final NamedValue namedValue = (NamedValue)iterator.next();
                // Entries are dispatched by name index. Index 10 writes the stored NumberStyle6
                // with prefix number and local name number. Index 11 writes the stored string as a
                // number-prefixed text element. Any other name is skipped.
                switch (NumberStyle9.ATTRIBUTES.indexOf(namedValue.getName())) {
                    case 10: {
                        ((NumberStyle6)namedValue.getValue()).writeElement("number", writer, namedValue.getName());
                        continue;
                    }
                    case 11: {
                        this.writeElementString("number", writer, "text", (String)namedValue.getValue(), false);
                        continue;
                    }
                }
            }
        }
        finally {
            // Each iterator is disposed in its own finally block, so it is released even if
            // writing a child fails.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        final Iterator iterator2 = this.maps.iterator();
        try {
            while (iterator2.hasNext()) {
                ((CellStyleProperties2)iterator2.next()).writeElement("style", writer, "map");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable)iterator2).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Indices 0 to 8 are attribute names used by the attribute handler. Indices 9 to 12 are child
     * element names used by the child handler and reused when writing.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "style:name", "number:language", "number:country", "number:title", "style:volatile", "number:transliteration-format", "number:transliteration-language", "number:transliteration-country", "number:transliteration-style", "text-properties", "number", "text", "map" });
}
