/*
 * Reads and writes a number style element made of several parts: eleven attributes, an optional
 * TextProperties child, an ordered list of named parts (hours, am-pm, minutes, seconds and literal
 * text), and a list of CellStyleProperties2 maps. The reading constructor starts from the defaults
 * set in initFields, overwrites them from recognised attributes, then sorts children by name into
 * the matching fields or lists. writeTo mirrors this: attributes that still equal their defaults
 * are left out, then come text-properties, the parts in read order, and finally the maps. The
 * positions in lookupKeys serve as the case numbers in both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class NumberStyleElement6 extends XmlElementBase {
    /**
     * Written only when false.
     */
    private boolean truncateOnOverflow;
    private String styleName;
    private String language;
    private String country;
    private String title;
    /**
     * Tri-state byte: -1 means unset and suppresses style:volatile on output, 1 writes true and
     * any other value writes false.
     */
    private byte volatileState;
    private String transliterationFormat;
    private String transliterationLanguage;
    private String transliterationCountry;
    /**
     * transliterationStyle and formatSource hold integer codes from SizeModeEnum and
     * NumberFormatType; each is written only when it differs from its static default.
     */
    private int transliterationStyle;
    private int formatSource;
    private TextProperties textProperties;
    /**
     * Pairs whose name selects the writer in writeTo: text pairs hold a String, and the others
     * hold the parsed element object.
     */
    private List<NamedValue> numberParts;
    private List<CellStyleProperties2> styleMaps;
    /**
     * Both defaults are parsed once when the class loads; initFields assigns them and writeTo
     * compares against them to decide whether an attribute can be omitted.
     */
    public static final int defaultTransliterationStyle = SizeModeEnum.parse("short");
    public static final int defaultFormatSource = NumberFormatType.parseValue("fixed");

    public NumberStyleElement6(XmlReader reader) {
        // initFields runs first so that attributes missing from the XML keep their defaults and
        // the lists exist before children are added.
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (NumberStyleElement6.lookupKeys.lookup(name)) {
                    case 0:
                        NumberStyleElement6.this.truncateOnOverflow = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        NumberStyleElement6.this.styleName = value;
                        return true;
                    case 2:
                        NumberStyleElement6.this.language = value;
                        return true;
                    case 3:
                        NumberStyleElement6.this.country = value;
                        return true;
                    case 4:
                        NumberStyleElement6.this.title = value;
                        return true;
                    case 5:
                        // The parsed byte replaces the -1 unset marker, so style:volatile is
                        // written back unless the parse itself yields -1.
                        NumberStyleElement6.this.volatileState = XmlElementBase.parseByte(value);
                        return true;
                    case 6:
                        NumberStyleElement6.this.transliterationFormat = value;
                        return true;
                    case 7:
                        NumberStyleElement6.this.transliterationLanguage = value;
                        return true;
                    case 8:
                        NumberStyleElement6.this.transliterationCountry = value;
                        return true;
                    case 9:
                        NumberStyleElement6.this.transliterationStyle = SizeModeEnum.parse(value);
                        return true;
                    case 10:
                        NumberStyleElement6.this.formatSource = NumberFormatType.parseValue(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Child names map to indexes 11 to 17; a name matching an attribute keyword (0 to
                // 10), or no keyword at all, falls to default and returns false.
                switch (NumberStyleElement6.lookupKeys.lookup(reader.getName())) {
                    case 11:
                        NumberStyleElement6.this.textProperties = new TextProperties(reader);
                        break;
                    case 12:
                        NumberStyleElement4 hours = new NumberStyleElement4(reader);
                        NumberStyleElement6.this.numberParts.addItem(new NamedValue("hours", hours));
                        break;
                    case 13:
                        PlainElement8 ampm = new PlainElement8(reader);
                        NumberStyleElement6.this.numberParts.addItem(new NamedValue("am-pm", ampm));
                        break;
                    case 14:
                        NumberStyleElement2 minutes = new NumberStyleElement2(reader);
                        NumberStyleElement6.this.numberParts.addItem(new NamedValue("minutes", minutes));
                        break;
                    case 15:
                        NumberStyle5 seconds = new NumberStyle5(reader);
                        NumberStyleElement6.this.numberParts.addItem(new NamedValue("seconds", seconds));
                        break;
                    case 16:
                        // moveNext steps onto the node after the start tag, and its text is stored
                        // as a plain String pair rather than as an element object.
                        reader.moveNext();
                        String value = reader.getText();
                        NumberStyleElement6.this.numberParts.addItem(new NamedValue("text", value));
                        break;
                    case 17:
                        CellStyleProperties2 conditionalFormat = new CellStyleProperties2(reader);
                        NumberStyleElement6.this.styleMaps.addItem(conditionalFormat);
                        break;
                    default:
                        return false;
                }
                // Every recognised case breaks to here, so the handler claims that child; only
                // unmatched names return false.
                return true;
            }
        });
    }

    public NumberStyleElement6() {
        initFields();
    }

    private void initFields() {
        // Defaults are assigned here rather than at the field declarations so that both
        // constructors share them.
        this.truncateOnOverflow = true;
        this.volatileState = -1;
        this.transliterationFormat = "1";
        this.transliterationStyle = defaultTransliterationStyle;
        this.formatSource = defaultFormatSource;
        this.numberParts = new List<>();
        this.styleMaps = new List<>();
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // The branch runs only when the flag is false, so the value written here is always
        // "false".
        if (!this.truncateOnOverflow) {
            // Each optional attribute first checks lookupPrefix for its namespace URI and writes
            // an xmlns declaration only when that check returns null.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespaceDeclaration("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:truncate-on-overflow", this.truncateOnOverflow ? "true" : "false");
        }
        // style:name is written unconditionally, even when styleName is null as it is after the
        // no-argument constructor.
        writer.writeAttribute("style:name", this.styleName);
        if (this.language != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespaceDeclaration("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:language", this.language);
        }
        if (this.country != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespaceDeclaration("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:country", this.country);
        }
        if (this.title != null) {
            if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null) {
                writer.writeNamespaceDeclaration("xmlns", "xs", null, "http://www.w3.org/2001/XMLSchema");
            }
            writer.writeAttribute("number:title", this.title);
        }
        if (this.volatileState != -1) {
            writer.writeAttribute("style:volatile", this.volatileState == 1 ? "true" : "false");
        }
        // Only a transliteration format other than the default "1" is written.
        if (!"1".equals(this.transliterationFormat)) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespaceDeclaration("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:transliteration-format", this.transliterationFormat);
        }
        if (this.transliterationLanguage != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespaceDeclaration("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:transliteration-language", this.transliterationLanguage);
        }
        if (this.transliterationCountry != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeNamespaceDeclaration("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:transliteration-country", this.transliterationCountry);
        }
        // Codes are turned back into names only when they differ from the defaults; for example, a
        // parsed "short" style equals defaultTransliterationStyle and is omitted.
        if (this.transliterationStyle != defaultTransliterationStyle) {
            writer.writeAttribute("number:transliteration-style", SizeModeEnum.toName(this.transliterationStyle));
        }
        if (this.formatSource != defaultFormatSource) {
            writer.writeAttribute("number:format-source", NumberFormatType.nameOf(this.formatSource));
        }
        // Output order is fixed (text-properties, then the parts, then the maps), whatever order
        // the children had in the source.
        if (this.textProperties != null) {
            this.textProperties.writeTo("style", writer, "text-properties");
        }
        Iterator<NamedValue> iterator = this.numberParts.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = iterator.next();
                // Each pair's name is looked up again to choose the cast; indexes 12 to 16 match
                // the names the constructor stored, and each element is written under its own name
                // with the number prefix.
                switch (lookupKeys.lookup(item.getName())) {
                    case 12:
                        ((NumberStyleElement4) item.getValue()).writeTo("number", writer, item.getName());
                        break;
                    case 13:
                        ((PlainElement8) item.getValue()).writeTo("number", writer, item.getName());
                        break;
                    case 14:
                        ((NumberStyleElement2) item.getValue()).writeTo("number", writer, item.getName());
                        break;
                    case 15:
                        ((NumberStyle5) item.getValue()).writeTo("number", writer, item.getName());
                        break;
                    case 16:
                        // Text pairs hold a plain String, so they go through writeTextElement
                        // rather than an element's writeTo.
                        writeTextElement("number", writer, "text", (String) item.getValue(), false);
                        break;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Iterator<CellStyleProperties2> iterator2 = this.styleMaps.iterator();
        try {
            while (iterator2.hasNext()) {
                CellStyleProperties2 item2 = iterator2.next();
                item2.writeTo("style", writer, "map");
            }
        } finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Order matters: positions 0 to 10 are attribute names and 11 to 17 are child names, and the
     * case numbers in both handlers and in writeTo depend on these positions.
     */
    private static final KeywordTable lookupKeys = new KeywordTable("number:truncate-on-overflow", "style:name", "number:language", "number:country", "number:title", "style:volatile", "number:transliteration-format", "number:transliteration-language", "number:transliteration-country", "number:transliteration-style", "number:format-source", "text-properties", "hours", "am-pm", "minutes", "seconds", "text", "map");
}
