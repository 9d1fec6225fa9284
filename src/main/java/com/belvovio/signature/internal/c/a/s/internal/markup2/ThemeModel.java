/*
 * Models a date-and-time number style. The constructor reads attributes into fields, then reads
 * child elements. Formatting parts such as day, month, year, era, hours and literal text go into
 * one ordered list, and map elements go into a second list. writeXml emits each attribute only
 * when it differs from the default set in initDefaults, then writes the text properties, then the
 * parts in read order, then every map element. One keyword table drives both reading and writing,
 * so its indices tie the three switch statements together.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Represents an ODF style made of date and time parts.
 */

public class ThemeModel extends XmlElementBase
{
    /**
     * Name of the style.
     */
    private String styleName;
    /**
     * Language of the style.
     */
    private String language;
    /**
     * Country of the style.
     */
    private String country;
    /**
     * Title of the style.
     */
    private String title;
    /**
     *  Volatile flag of the style.
     */
    private byte volatileStyle;
    /**
     * Transliteration format of the style.
     */
    private String transliterationFormat;
    /**
     * Transliteration language of the style.
     */
    private String transliterationLanguage;
    /**
     * Transliteration country of the style.
     */
    private String transliterationCountry;
    /**
     * Transliteration style of the style.
     */
    private int transliterationStyle;
    /**
     * Automatic order of the style.
     */
    private boolean automaticOrder;
    /**
     * Format source of the style.
     */
    private int formatSource;
    /**
     * text properties of the style.
     */
    private TextProperties textProperties;
    /**
     * Parts of the style.
     */
    private List<NamedValue> parts;
    /**
     * map elements of the style.
     */
    private List<CellStyleProperties2> mapElements;
    /**
     * Short style.
     */
    public static final int shortStyle = SizeModeEnum.parse("short");
    /**
     * Fixed format.
     */
    public static final int fixedFormat = NumberFormatType.parseValue("fixed");
    /**
     * Indices 0 to 10 are attribute names and 11 to 24 are child element names. The attribute
     * switch, the element switch and the write switch all rely on these positions, so inserting or
     * reordering an entry shifts every case label after it.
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
            "number:automatic-order",
            "number:format-source",
            "text-properties",
            "day",
            "month",
            "year",
            "era",
            "day-of-week",
            "week-of-year",
            "quarter",
            "hours",
            "am-pm",
            "minutes",
            "seconds",
            "text",
            "map");

    /**
     * Initializes a new instance of the <see cref="ThemeModel"/> class from a <see cref="XmlReader"/>.
     *
     * @param reader The <see cref="XmlReader"/> to read.
     */
    public ThemeModel(final XmlReader reader) {
        // Defaults must be set before reading, because absent attributes keep them and writeXml
        // compares against them to decide what to omit; the lists must also exist before children
        // are appended.
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // A child element name such as day, seen as an attribute, reaches the default
                // branch and is reported as not handled.
                switch (attributeNames.indexOf(name)) {
                    case 0: //style:name
                        styleName = value;
                        break;
                    case 1: //number:language
                        language = value;
                        break;
                    case 2: //number:country
                        country = value;
                        break;
                    case 3: //number:title
                        title = value;
                        break;
                    case 4: //style:volatile
                        // Stored as a tri-state byte: writeXml treats -1, the value from
                        // initDefaults, as absent, 1 as true and any other value as false.
                        volatileStyle = parseTriState(value);
                        break;
                    case 5: //number:transliteration-format
                        transliterationFormat = value;
                        break;
                    case 6: //number:transliteration-language
                        transliterationLanguage = value;
                        break;
                    case 7: //number:transliteration-country
                        transliterationCountry = value;
                        break;
                    case 8: //number:transliteration-style
                        transliterationStyle = SizeModeEnum.parse(value);
                        break;
                    case 9: //number:automatic-order
                        automaticOrder = LongFormatter.parseBoolean(value);
                        break;
                    case 10: //number:format-source
                        formatSource = NumberFormatType.parseValue(value);
                        break;
                    default:
                        return false;
                }
                return true;

            }
        });

        // Attributes are read first and children second, both from the same reader.
        this.readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(XmlReader current) {
                // Names at indices 0 to 10 reach the default branch here, so an attribute name
                // used as an element is not handled.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 11: // <text-properties>
                        textProperties = new TextProperties(reader);
                        break;
                    // Each part keeps its element name as its tag, and writeXml switches on that
                    // tag to choose the matching cast. The class built here and the class cast to
                    // at write time must therefore stay in step.
                    case 12: { //day
                        NumberFormatElement day = new NumberFormatElement(reader);
                        parts.addItem(new NamedValue("day", day));
                        break;
                     }
                    case 13: { // month
                        NumberStyleElement3 month = new NumberStyleElement3(reader);
                        parts.addItem(new NamedValue("month", month));
                        break;
                     }
                    case 14: { //year
                        NumberStyleElement year = new NumberStyleElement(reader);
                        parts.addItem(new NamedValue("year", year));
                        break;
                     }
                    case 15: { //era
                        DateStyleElement era = new DateStyleElement(reader);
                        parts.addItem(new NamedValue("era", era));
                        break;
                     }
                    case 16: { // day-of-week
                        NumberFormat7 dayOfWeek = new NumberFormat7(reader);
                        parts.addItem(new NamedValue("day-of-week", dayOfWeek));
                        break;
                     }
                    case 17: { // week-of-year
                        CalendarElement weekOfYear = new CalendarElement(reader);
                        parts.addItem(new NamedValue("week-of-year", weekOfYear));
                        break;
                     }
                    case 18: { // quarter
                        NumberStyleElement5 quarter = new NumberStyleElement5(reader);
                        parts.addItem(new NamedValue("quarter", quarter));
                        break;
                     }
                    case 19: { // hours
                        NumberStyleElement4 hours = new NumberStyleElement4(reader);
                        parts.addItem(new NamedValue("hours", hours));
                        break;
                     }
                    case 20: { // am-pm
                        PlainElement8 amPm = new PlainElement8(reader);
                        parts.addItem(new NamedValue("am-pm", amPm));
                        break;
                     }
                    case 21: { // minutes
                        NumberStyleElement2 minutes = new NumberStyleElement2(reader);
                        parts.addItem(new NamedValue("minutes", minutes));
                        break;
                     }
                    case 22: { // seconds
                        NumberStyle5 seconds = new NumberStyle5(reader);
                        parts.addItem(new NamedValue("seconds", seconds));
                        break;
                     }
                    case 23: { // text
                        // Advances one node so that getValue returns the content inside the text
                        // element rather than the element itself. The plain string, not an element
                        // object, is stored as the part value.
                        reader.read();

                        String text = reader.getValue();
                        parts.addItem(new NamedValue("text", text));
                        break;
                     }
                    // Map elements go into their own list rather than parts, so on output all maps
                    // follow all parts, wherever they appeared in the input.
                    case 24: { // map
                        CellStyleProperties2 map = new CellStyleProperties2(reader);
                        mapElements.addItem(map);
                        break;
                     }
                    default:
                        return false;
                }
                // True marks the child as consumed by this handler; only the default branch
                // returns false.
                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the <see cref="ThemeModel" /> class.
     */
    public ThemeModel() {
        this.initDefaults();
    }

    /**
     * Initialize defaults.
     */
    private void initDefaults() {
        // Example: a fresh instance with only styleName set writes just the element and
        // style:name, because every other field still equals the value that writeXml checks before
        // writing.
        this.volatileStyle = -1;
        // The literal 1 is the default format, and writeXml omits the attribute while the field
        // equals it.
        this.transliterationFormat = "1";
        this.transliterationStyle = shortStyle;
        this.automaticOrder = false;
        this.formatSource = fixedFormat;
        this.parts = new List<NamedValue>();
        this.mapElements = new List<CellStyleProperties2>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String reviewDocumentType) {
        // Opening the element first lets the namespace declarations and attributes below attach to
        // it.
        writer.writeStartElement(prefix, reviewDocumentType, null);

        // Written unconditionally, unlike the optional attributes that follow.
        writer.writeAttribute("style:name", this.styleName);
        if (language != null) {
            // If the writer has no prefix bound to this namespace yet, an xmlns declaration is
            // added to the current element before the attribute. The lookup keeps several optional
            // attributes from declaring the namespace twice.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            writer.writeAttribute("number:language", this.language);
        }
        if (country != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            writer.writeAttribute("number:country", this.country);
        }
        if (title != null) {
            // Same pattern for the title, declaring the XML Schema namespace under the xs prefix.
            if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null)
                writer.writePrefixedAttribute("xmlns", "xs", null, "http://www.w3.org/2001/XMLSchema");
            writer.writeAttribute("number:title", this.title);
        }
        // Nothing is written for -1; 1 becomes true and any other set value becomes false.
        if (volatileStyle != -1)
            writer.writeAttribute("style:volatile", volatileStyle == 1 ? "true" : "false");

        if (!"1".equals(transliterationFormat)) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            writer.writeAttribute("number:transliteration-format", this.transliterationFormat);
        }
        if (transliterationLanguage != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            writer.writeAttribute("number:transliteration-language", this.transliterationLanguage);
        }
        if (transliterationCountry != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            writer.writeAttribute("number:transliteration-country", this.transliterationCountry);
        }
        // Enum-valued fields are compared with their parsed default constant and turned back into
        // names only when they differ.
        if (transliterationStyle != shortStyle)
            writer.writeAttribute("number:transliteration-style", SizeModeEnum.toName(this.transliterationStyle));

        // Only true is written. False equals the default and is dropped, so input that states
        // false explicitly loses the attribute on output.
        if (automaticOrder) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
                writer.writePrefixedAttribute("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

            writer.writeAttribute("number:automatic-order", this.automaticOrder ? "true" : "false");
        }
        if (formatSource != fixedFormat)
            writer.writeAttribute("number:format-source", NumberFormatType.nameOf(this.formatSource));

        // Text properties are written before the parts, whatever their position in the input.
        if (this.textProperties != null)
            this.textProperties.writeElement("style", writer, "text-properties");

        // Parts are written in list order, which is their read order, so a sequence such as day,
        // separator text, month survives a round trip.
        Iterator iterator = parts.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue part = (NamedValue) iterator.next();
                // Each tag is mapped back to its table index. The part classes do not share one
                // write method name, so each case calls the method its class provides. A tag
                // outside 12 to 23 matches no case and is dropped.
                switch (attributeNames.indexOf(part.getName())) {
                    case 12: //day
                        ((NumberFormatElement) part.getValue()).writeXml("number", writer, part.getName());
                        break;
                    case 13: // month
                        ((NumberStyleElement3) part.getValue()).writeXml("number", writer, part.getName());
                        break;
                    case 14: //year
                        ((NumberStyleElement) part.getValue()).writeXml("number", writer, part.getName());
                        break;
                    case 15: //era
                        ((DateStyleElement) part.getValue()).writeElement("number", writer, part.getName());
                        break;
                    case 16: // day-of-week
                        ((NumberFormat7) part.getValue()).writeXml("number", writer, part.getName());
                        break;
                    case 17: // week-of-year
                        ((CalendarElement) part.getValue()).writeXml("number", writer, part.getName());
                        break;
                    case 18: // quarter
                        ((NumberStyleElement5) part.getValue()).writeElement("number", writer, part.getName());
                        break;
                    case 19: // hours
                        ((NumberStyleElement4) part.getValue()).writeXml("number", writer, part.getName());
                        break;
                    case 20: // am-pm
                        ((PlainElement8) part.getValue()).writeXml("number", writer, part.getName());
                        break;
                    case 21: // minutes
                        ((NumberStyleElement2) part.getValue()).writeTo("number", writer, part.getName());
                        break;
                    case 22: // seconds
                        ((NumberStyle5) part.getValue()).writeElement("number", writer, part.getName());
                        break;
                    case 23: // text
                        // A text part holds a plain string, so it is written through the base
                        // class helper rather than through an element object.
                        this.writeTextElement("number", writer, "text", (String) part.getValue(), false);
                        break;
                }
            }
        } finally {
            // Disposal runs in finally, so an iterator that needs releasing is released even if a
            // part write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        // Maps are written after every part, in their own read order.
        Iterator mapIterator = mapElements.iterator();
        try {
            while (mapIterator.hasNext())
                ((CellStyleProperties2) mapIterator.next()).write("style", writer, "map");
        } finally {
            if (TypeHelper.isInstanceOf(mapIterator, IDisposable.class))
                ((IDisposable) mapIterator).dispose();
        }
        // Closes the element opened at the start, after the maps, so every child written above
        // nests inside it.
        writer.writeEndElement();
    }
}
