/*
 * Models a number-style element: nine attributes, an optional text-properties child, an ordered
 * list of number parts and a list of map children. The reader constructor fills fields from one
 * keyword table, using indices 0–8 for attributes and 9–14 for children. Each number,
 * scientific-number, fraction or text child is stored as a NamedValue tagged with its element
 * name. writeTo writes the attributes that are set or non-default, declaring any needed namespace
 * prefixes first, then text-properties, then the parts in their read order, then the maps.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class NumberStyle3 extends ElementBase {
    private String styleName;
    private String numberLanguage;
    private String numberCountry;
    private String numberTitle;
    /**
     * Tri-state: -1 means absent and is not written, 1 writes "true", and any other value writes
     * "false".
     */
    private byte styleVolatile;
    /**
     * Defaults to "1", which writeTo treats as absent; any other string is written.
     */
    private String transliterationFormat;
    private String transliterationLanguage;
    private String transliterationCountry;
    private int transliterationStyle;
    private TextProperties textProperties;
    /**
     * Holds the number, scientific-number, fraction and text children in one list so their
     * document order survives a round trip.
     */
    private List<NamedValue> numberParts;
    private List<CellStyleProperties2> mappings;

    public NumberStyle3(XmlReader reader) {
        // The lists must exist before readChildren runs, because the child handler appends to
        // them.
        setDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0:
                        styleName = value;
                        return true;
                    case 1:
                        numberLanguage = value;
                        return true;
                    case 2:
                        numberCountry = value;
                        return true;
                    case 3:
                        numberTitle = value;
                        return true;
                    case 4:
                        styleVolatile = ElementBase.parseByte(value);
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
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Child cases start at 9 because the table is shared with the attributes; an
                // attribute-like or unknown child name falls through and returns false.
                switch (attributeNames.indexOf(reader.getName())) {
                    case 9:
                        textProperties = new TextProperties(reader);
                        return true;
                    case 10:
                        NumberStyle6 numberStyle6 = new NumberStyle6(reader);
                        // The tag stored with each part is the same name writeTo later looks up in
                        // the table to choose the cast, so it must match the table entry exactly.
                        numberParts.addItem(new NamedValue("number", numberStyle6));
                        return true;
                    case 11:
                        NumberFormatSettings numberFormat = new NumberFormatSettings(reader);
                        numberParts.addItem(new NamedValue("scientific-number", numberFormat));
                        return true;
                    case 12:
                        NumberStyle7 numberStyle7 = new NumberStyle7(reader);
                        numberParts.addItem(new NamedValue("fraction", numberStyle7));
                        return true;
                    case 13:
                        // Advances to the node after the text start tag and takes its value as the
                        // part's content, storing a plain String rather than an element object.
                        reader.read();
                        String text = reader.getValue();
                        numberParts.addItem(new NamedValue("text", text));
                        return true;
                    case 14:
                        CellStyleProperties2 cellStyle = new CellStyleProperties2(reader);
                        mappings.addItem(cellStyle);
                        return true;
                }
                return false;
            }
        });
    }

    public NumberStyle3() {
        setDefaults();
    }

    private void setDefaults() {
        styleVolatile = -1;
        transliterationFormat = "1";
        transliterationStyle = SHORT_STYLE;
        numberParts = new List<>();
        mappings = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // Written unconditionally, unlike every other attribute.
        writer.writeAttributeString("style:name", styleName);
        if (numberLanguage != null) {
            // Before each number attribute tied to the ODF text namespace, the odftext prefix is
            // declared only when lookupPrefix finds no prefix for that URI.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttributeString("number:language", numberLanguage);
        }

        if (numberCountry != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttributeString("number:country", numberCountry);
        }

        if (numberTitle != null) {
            // number:title checks the XML Schema namespace instead and declares it as xs when no
            // prefix is found for it.
            if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null) {
                writer.writeAttribute("xmlns", "xs", null, "http://www.w3.org/2001/XMLSchema");
            }

            writer.writeAttributeString("number:title", numberTitle);
        }

        if (styleVolatile != -1) {
            writer.writeAttributeString("style:volatile", styleVolatile == 1 ? "true" : "false");
        }

        if (!"1".equals(transliterationFormat)) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttributeString("number:transliteration-format", transliterationFormat);
        }

        if (transliterationLanguage != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttributeString("number:transliteration-language", transliterationLanguage);
        }

        if (transliterationCountry != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttributeString("number:transliteration-country", transliterationCountry);
        }

        // SHORT_STYLE is the default, so a short transliteration style is omitted and any other
        // style is written by name.
        if (transliterationStyle != SHORT_STYLE) {
            writer.writeAttributeString("number:transliteration-style", SizeModeEnum.toName(transliterationStyle));
        }

        // Output order is fixed: text-properties first, then the parts, then the maps, whatever
        // order the children had in the input.
        if (textProperties != null) {
            textProperties.writeTo("style", writer, "text-properties");
        }


        Iterator partIterator = numberParts.iterator();

        try {
            while(partIterator.hasNext()) {
                // Each stored tag is mapped back through the table; for example, a part tagged
                // "fraction" reaches case 12 and is cast to NumberStyle7, while a "text" part
                // writes its string as a text element under the number prefix.
                NamedValue numberPart = (NamedValue)partIterator.next();
                switch (attributeNames.indexOf(numberPart.getName())) {
                    case 10:
                        ((NumberStyle6)numberPart.getValue()).writeTo("number", writer, numberPart.getName());
                        break;
                    case 11:
                        ((NumberFormatSettings)numberPart.getValue()).writeTo("number", writer, numberPart.getName());
                        break;
                    case 12:
                        ((NumberStyle7)numberPart.getValue()).writeTo("number", writer, numberPart.getName());
                        break;
                    case 13:
                        writeTextElement("number", writer, "text", (String)numberPart.getValue(), false);
                }
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, even if a write
            // throws.
            if (TypeHelper.isInstanceOf(partIterator, IDisposable.class)) {
                ((IDisposable)partIterator).dispose();
            }

        }

        Iterator mappingIterator = mappings.iterator();

        try {
            while(mappingIterator.hasNext()) {
                CellStyleProperties2 mapping = (CellStyleProperties2)mappingIterator.next();
                // Each map child is written under the style prefix as a map element.
                mapping.writeTo("style", writer, "map");
            }
        } finally {
            if (TypeHelper.isInstanceOf(mappingIterator, IDisposable.class)) {
                ((IDisposable)mappingIterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    public static final int SHORT_STYLE = SizeModeEnum.parse("short");
    /**
     * Entry positions are the switch cases used in the constructor and in writeTo, so inserting a
     * name shifts every later case.
     */
    private static final KeywordTable attributeNames = new KeywordTable("style:name", "number:language", "number:country", "number:title", "style:volatile", "number:transliteration-format", "number:transliteration-language", "number:transliteration-country", "number:transliteration-style", "text-properties", "number", "scientific-number", "fraction", "text", "map");
}
