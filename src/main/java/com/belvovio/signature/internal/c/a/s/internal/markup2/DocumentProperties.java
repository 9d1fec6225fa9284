/*
 * Reads a block of document metadata from an XmlReader into an ordered list of name/value pairs
 * and writes it back as XML. The constructor walks the child elements and maps each local name
 * through keyNames to an index. It turns the element's text or nested element into a typed value
 * and appends it as a NamedValue under that name. write runs the same index lookup on each stored
 * name to choose the output prefix and formatting. Children whose names are not in the table are
 * captured as SimpleElement objects in a separate list and emitted after all known properties.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DocumentProperties extends ElementBase
{
    /**
     * Holds the recognised properties in the order they were read or added. The same name may
     * appear more than once, since every matching element is appended and each entry is written.
     */
    private List<NamedValue> properties;
    /**
     * Raw copies of child elements with unrecognised names. write emits them after every entry of
     * properties, so their position relative to the known properties is not kept.
     */
    private List<SimpleElement> unknownElements;
    /**
     * The position of each name is the case number used by both the constructor and write, so
     * inserting or reordering entries shifts every case in both switches; for example
     * "creation-date" is index 8 and "user-defined" is index 18.
     */
    private static final KeywordTable keyNames = new KeywordTable("generator", "title", "description", "subject", "keyword", "initial-creator", "creator", "printed-by", "creation-date", "date", "print-date", "template", "auto-reload", "hyperlink-behaviour", "language", "editing-cycles", "editing-duration", "document-statistic", "user-defined");
    
    /**
     * Expects the reader on the metadata element itself. For an empty element nothing more is read
     * and both lists stay empty; otherwise the loop normally stops on the matching end element.
     */
    public DocumentProperties(XmlReader reader)
    {
        this.initFields();
        if (reader.isEmptyElement())
        {
            return;
        }
        // Remembered so the loop stops at the end tag with this local name rather than at the end
        // tag of a nested child with a different name.
        String startName = reader.getLocalName();
        // Set after an unknown element has been consumed. The reader then already sits on the
        // following node, so the next pass examines it instead of reading again.
        boolean needRead = false;
        // reads child nodes until the matching end element (node type 15)
        while ((needRead || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getLocalName(), startName)))
        {
            needRead = false;
            // Only element nodes are processed; text, whitespace, comments and the end tags of
            // children are passed over.
            if (reader.getNodeType() != 1)
            {
                continue;
            }
            String text__;
            switch (keyNames.indexOf(reader.getLocalName()))
            {
                case 0:
                {
                    // The plain text properties all follow this pattern: step the reader once,
                    // read the element text, and store it as a String under the name from the
                    // table.
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("generator", text__));
                    break;
                }
                case 1:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("title", text__));
                    break;
                }
                case 2:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("description", text__));
                    break;
                }
                case 3:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("subject", text__));
                    break;
                }
                case 4:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("keyword", text__));
                    break;
                }
                case 5:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("initial-creator", text__));
                    break;
                }
                case 6:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("creator", text__));
                    break;
                }
                case 7:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("printed-by", text__));
                    break;
                }
                case 8:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    // The creation date is parsed with the invariant culture, so the result does
                    // not depend on the machine's locale, and it is stored as a date value rather
                    // than a string. write formats it again.
                    DateTime2 dateTime = DateTime2.parseExact(text__, CultureInfo2.getInvariantCulture(), 16).toDateTime();
                    properties.addItem(new NamedValue("creation-date", dateTime.toDateTime()));
                    break;
                }
                case 9:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    // Unlike creation-date and print-date, this date is kept as the raw string and
                    // written back unchanged.
                    properties.addItem(new NamedValue("date", text__));
                    break;
                }
                case 10:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    DateTime2 dateTime_2 = DateTime2.parseExact(text__, CultureInfo2.getInvariantCulture(), 16).toDateTime();
                    properties.addItem(new NamedValue("print-date", dateTime_2.toDateTime()));
                    break;
                }
                case 11:
                {
                    // Structured children are handed to their own types, whose constructors read
                    // the element from the reader; needRead stays false here, so the loop calls
                    // read itself before the next pass.
                    HyperlinkElement2 hyperlink = new HyperlinkElement2(reader);
                    properties.addItem(new NamedValue("template", hyperlink));
                    break;
                }
                case 12:
                {
                    HyperlinkInfo hyperlink_2 = new HyperlinkInfo(reader);
                    properties.addItem(new NamedValue("auto-reload", hyperlink_2));
                    break;
                }
                case 13:
                {
                    HyperlinkElement3 hyperlink_3 = new HyperlinkElement3(reader);
                    properties.addItem(new NamedValue("hyperlink-behaviour", hyperlink_3));
                    break;
                }
                case 14:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    properties.addItem(new NamedValue("language", text__));
                    break;
                }
                case 15:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    // Stored as a long and formatted back with LongFormatter.formatLong in write,
                    // so the count round-trips as an integer.
                    long editingCycles = parseLong(text__);
                    properties.addItem(new NamedValue("editing-cycles", editingCycles));
                    break;
                }
                case 16:
                {
                    reader.read();
                    text__ = reader.readElementString();
                    // Stored as a FileTime. write turns the value back into a duration string.
                    FileTime ticks = parseDuration(text__);
                    properties.addItem(new NamedValue("editing-duration", ticks));
                    break;
                }
                case 17:
                {
                    DocumentStatistics statistics = new DocumentStatistics(reader);
                    properties.addItem(new NamedValue("document-statistic", statistics));
                    break;
                }
                case 18:
                {
                    UserDefinedMeta meta = new UserDefinedMeta(reader);
                    properties.addItem(new NamedValue("user-defined", meta));
                    break;
                }
                default:
                {
                    // unrecognised elements are kept and written back unchanged
                    SimpleElement element = new SimpleElement(reader);
                    unknownElements.addItem(element);
                    needRead = true;
                    break;
                }
            }
        }
    }

    /**
     * Creates an empty property set; values are added later through addProperty.
     */
    public DocumentProperties()
    {
        this.initFields();
    }

    /**
     * Both lists are created here, so every constructor leaves them non-null, which the loops in
     * the reader constructor and in write rely on.
     */
    private void initFields()
    {
        properties = new List<NamedValue>();
        unknownElements = new List<SimpleElement>();
    }

    /**
     * Writes one start element, then each stored property in list order, then each unknown
     * element, then the end element. The prefix depends on the name: dc for title, description,
     * subject, creator, date and language, and meta for the rest.
     */
    @Override
    public void write(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        Iterator<NamedValue> iterator = properties.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue property = iterator.next();
                String text;
                // Each case casts the value to the type the reader constructor stored for that
                // name. An entry added through addProperty must therefore use the same type, for
                // example String for "title" or FileTime for "editing-duration", or the cast
                // fails.
                Object value = property.getValue();
                switch (keyNames.indexOf(property.getName()))
                {
                    case 0:
                    {
                        writeElement("meta", writer, "generator", (String)value, false);
                        break;
                    }
                    case 1:
                    {
                        writeElement("dc", writer, "title", (String)value, false);
                        break;
                    }
                    case 2:
                    {
                        writeElement("dc", writer, "description", (String)value, false);
                        break;
                    }
                    case 3:
                    {
                        writeElement("dc", writer, "subject", (String)value, false);
                        break;
                    }
                    case 4:
                    {
                        writeElement("meta", writer, "keyword", (String)value, false);
                        break;
                    }
                    case 5:
                    {
                        writeElement("meta", writer, "initial-creator", (String)value, false);
                        break;
                    }
                    case 6:
                    {
                        writeElement("dc", writer, "creator", (String)value, false);
                        break;
                    }
                    case 7:
                    {
                        writeElement("meta", writer, "printed-by", (String)value, false);
                        break;
                    }
                    case 8:
                    {
                        // Dates are unboxed as DateTime2 and formatted with seven
                        // fractional-second digits followed by the time-zone designator K.
                        text = LongFormatter.formatDateTime(TypeHelper.unbox(value, DateTime2.class).toDateTime(), "yyyy-MM-ddTHH:mm:ss.fffffffK");
                        writeElement("meta", writer, "creation-date", text, false);
                        break;
                    }
                    case 9:
                    {
                        writeElement("dc", writer, "date", (String)value, false);
                        break;
                    }
                    case 10:
                    {
                        text = LongFormatter.formatDateTime(TypeHelper.unbox(value, DateTime2.class).toDateTime(), "yyyy-MM-ddTHH:mm:ss.fffffffK");
                        writeElement("meta", writer, "print-date", text, false);
                        break;
                    }
                    case 11:
                    {
                        ((HyperlinkElement2)value).write("meta", writer, property.getName());
                        break;
                    }
                    case 12:
                    {
                        ((HyperlinkInfo)value).write("meta", writer, property.getName());
                        break;
                    }
                    case 13:
                    {
                        ((HyperlinkElement3)value).write("meta", writer, property.getName());
                        break;
                    }
                    case 14:
                    {
                        writeElement("dc", writer, "language", (String)value, false);
                        break;
                    }
                    case 15:
                    {
                        text = LongFormatter.formatLong(TypeHelper.unbox(value, long.class).longValue());
                        writeElement("meta", writer, "editing-cycles", text, false);
                        break;
                    }
                    case 16:
                    {
                        FileTime ticks = TypeHelper.unbox(value, FileTime.class);
                        text = formatDuration(ticks);
                        writeElement("meta", writer, "editing-duration", text, false);
                        break;
                    }
                    case 17:
                    {
                        ((DocumentStatistics)value).write("meta", writer, property.getName());
                        break;
                    }
                    case 18:
                    {
                        ((UserDefinedMeta)value).write("meta", writer, property.getName());
                        break;
                    }
                    // Entries whose names are not in keyNames, which the reader constructor never
                    // creates, produce no output.
                    default:
                    {
                        break;
                    }
                }
            }
        }
        finally
        {
            // Runs even when a write throws, so an iterator that needs disposal is released in
            // every case.
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
        Iterator<SimpleElement> elementIterator = unknownElements.iterator();
        try
        {
            while (elementIterator.hasNext())
            {
                SimpleElement element2 = elementIterator.next();
                element2.write("", writer, "");
            }
        }
        finally
        {
            if (TypeHelper.is(elementIterator, IDisposable.class))
            {
                ((IDisposable)elementIterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Appends without checking for an existing entry of the same name, so adding the same name
     * twice writes the element twice.
     */
    public final void addProperty(NamedValue val)
    {
        properties.addItem(val);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up in the next
     * write.
     */
    public final List<NamedValue> getProperties()
    {
        return properties;
    }
}
