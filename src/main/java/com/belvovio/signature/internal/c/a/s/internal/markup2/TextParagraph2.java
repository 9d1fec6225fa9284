/*
 * Reads and writes a text element that carries an optional start value, optional number text and
 * an ordered mix of paragraph, heading, list and soft-page-break children. The content children
 * share one list of NamedValue pairs whose name selects the element type, which keeps their
 * document order. write walks that list and casts each value back by its name. addElement builds
 * the same pairs in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TextParagraph2 extends XmlElementBase {
    /**
     * Holds 4294967295 until an attribute supplies a value; write compares only the low 32 bits
     * against it.
     */
    private long startValue;
    private String number;
    private List<NamedValue> content;
    /**
     * Index 0 is the only attribute name, 1 is the number text child, and 2 to 5 are the content
     * children. The content cases in the child handler, write and addElement all depend on these
     * positions.
     */
    private static final KeywordTable attributeNames = new KeywordTable("text:start-value", "number", "p", "h", "list", "soft-page-break");

    public TextParagraph2(XmlReader reader) {
        initialize();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handler(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        TextParagraph2.this.startValue = parseLong(value);
                        return true;
                    }
                }
                return false;
            }
        });
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handler(XmlReader current) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 1: {
                        // Collects the text of the number child. A non-empty element is read node
                        // by node until node type 15, concatenating each readText result onto
                        // number.
                        TextParagraph2.this.number = reader.readText();
                        // An empty element has no further nodes, so the loop is skipped.
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            TextParagraph2.this.number = StringHelper.concat(TextParagraph2.this.number, reader.readText());
                        }
                        break;
                    }
                    case 2: {
                        OdfTextContainer paragraph = new OdfTextContainer(reader);
                        // Each content child is stored with its local name, which write later uses
                        // both to pick the cast and as the element name.
                        content.addItem(new NamedValue("p", paragraph));
                        break;
                    }
                    case 3: {
                        Heading4 heading = new Heading4(reader);
                        content.addItem(new NamedValue("h", heading));
                        break;
                    }
                    case 4: {
                        ListElement2 list = new ListElement2(reader);
                        content.addItem(new NamedValue("list", list));
                        break;
                    }
                    case 5: {
                        PlaceholderElement placeholder = new PlaceholderElement(reader);
                        content.addItem(new NamedValue("soft-page-break", placeholder));
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public TextParagraph2() {
        initialize();
    }

    private void initialize() {
        // 4294967295 marks an unset start value.
        startValue = 4294967295L;
        content = new List();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);

        // Masking to 32 bits means any startValue whose low 32 bits are all ones, such as
        // 4294967295 itself, omits the attribute. A value of 3 has low bits 3 and is written.
        if ((startValue & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttributeString("text:start-value", LongFormatter.format(startValue));
        if (number != null) {
            writeText("text", writer, "number", number, false);
        }
        {
            Iterator<NamedValue> iterator = content.iterator();
            try {
                while (iterator.hasNext()) {
                    NamedValue namedValue = iterator.next();
                    // Entries whose name matches none of the four content names are left out of
                    // the output without an error.
                    switch (attributeNames.indexOf(namedValue.getName())) {
                        case 2: {
                            ((OdfTextContainer) namedValue.getValue()).write("text", writer, namedValue.getName());
                            break;
                        }
                        case 3: {
                            ((Heading4) namedValue.getValue()).write("text", writer, namedValue.getName());
                            break;
                        }
                        case 4: {
                            ((ListElement2) namedValue.getValue()).write("text", writer, namedValue.getName());
                            break;
                        }
                        case 5: {
                            ((PlaceholderElement) namedValue.getValue()).write("text", writer, namedValue.getName());
                            break;
                        }
                    }
                }
            } finally {
                // Releases the iterator when it holds resources.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }

    /**
     * Only p, h, list and soft-page-break are accepted; any other name, including the attribute
     * and number names, throws. The pair is appended and returned so the caller can fill in the
     * new empty element.
     */
    public final NamedValue addElement(String name) {
        NamedValue namedValue;
        switch (attributeNames.indexOf(name)) {
            case 2:
                namedValue = new NamedValue("p", new OdfTextContainer());
                break;
            case 3:
                namedValue = new NamedValue("h", new Heading4());
                break;
            case 4:
                namedValue = new NamedValue("list", new ListElement2());
                break;
            case 5:
                namedValue = new NamedValue("soft-page-break", new PlaceholderElement());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[] {"Wrong element: ", name}));
        }
        content.addItem(namedValue);
        return namedValue;
    }

    /**
     * Returns the live list, so items added or removed through it change what write emits.
     */
    public final List<NamedValue> getContent() {
        return content;
    }
}
