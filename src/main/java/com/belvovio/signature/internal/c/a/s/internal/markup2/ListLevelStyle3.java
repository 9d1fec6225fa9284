package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * List level element with a number text and a paragraph or heading.
 */
public class ListLevelStyle3 extends ElementBase {
    /**
     * Level of this list style.
     */
    private long level;
    /**
     * Style name of the list style.
     */
    private String styleName;
    /**
     * Continue numbering.
     */
    private byte continueNumbering;
    /**
     * Starting value of list.
     */
    private long startValue;
    /**
     * Text of the number element.
     */
    private String text;
    /**
     * The paragraph ("p") or heading ("h") element.
     */
    private NamedValue content;
    /**
     * Positions 0–3 are the text: attributes and 4–6 are the number, p and h children. The read
     * switches and writeTo all dispatch on these positions.
     */
    private static final KeywordTable attributeNames;

    /**
     * Reads the four attributes, then the number text and a p or h child. A later p or h replaces
     * an earlier one.
     */
    public ListLevelStyle3(XmlReader reader) {
        /*
        Initialize default values
        */
        this.initDefaults();

        /*
        Read all attributes:
        text:level, text:style-name, text:continue-numbering, text:start-value
        */
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        level = ElementBase.parseLong(attrValue);
                        return true;
                    case 1:
                        styleName = attrValue;
                        return true;
                    case 2:
                        // Kept as a byte, with -1 meaning absent. writeTo writes 1 as "true" and
                        // any other value as "false".
                        continueNumbering = ElementBase.parseByte(attrValue);
                        return true;
                    case 3:
                        startValue = ElementBase.parseLong(attrValue);
                        return true;
                    default:
                        return false;
                }
            }
        });

        /*
        Read all child elements:
        */
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    /*
                    Element <number>:
                    */
                    case 4:
                        // Takes the text at the current node first. An empty element has nothing
                        // more to read, so the loop is skipped.
                        text = reader.readText();
                        if (reader.isEmptyElement())
                            break;

                        // read up to the end element, appending the text of each node
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            text = StringHelper.concat(text, reader.readText());
                        }
                        // The break leads to the return true after the switch, so number is
                        // reported as handled just like p and h.
                        break;
                    /*
                    Element <p>:
                    */
                    case 5:
                        content = new NamedValue("p", new OdfTextContainer(reader));
                        return true;
                    /*
                    Element <h>:
                    */
                    case 6:
                        content = new NamedValue("h", new Heading4(reader));
                        return true;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates a new instance of the {@link ListLevelStyle3} class.
     */
    public ListLevelStyle3() {
        /*
        Initialize default values
        */
        this.initDefaults();
    }

    /**
     * Level 1 and start value 4294967295 (2^32 − 1) are the values writeTo leaves out. It compares
     * only the low 32 bits, so a level of 4294967297 is also left out.
     */
    private void initDefaults() {
        this.level = 1L;
        this.continueNumbering = (byte) -1;
        this.startValue = 4294967295L;
    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        writer.writeStartElement(prefix, elementName, null);

        /*
        Write all attributes:
        text:level
        */
        if ((this.level & 4294967295L) != 1L)
            writer.writeAttribute("text:level", LongFormatter.formatLong(this.level));

        /*
        text:style-name
        */
        if (this.styleName != null)
            writer.writeAttribute("text:style-name", this.styleName);

        /*
        text:continue-numbering
        */
        if (this.continueNumbering != (byte) -1)
            writer.writeAttribute("text:continue-numbering", this.continueNumbering == 1 ? "true" : "false");

        /*
        text:start-value
        */
        if ((this.startValue & 4294967295L) != 4294967295L)
            writer.writeAttribute("text:start-value", LongFormatter.formatLong(this.startValue));

        /*
        Write all child elements:
        */

        /*
        Element <number>:
        */
        if (this.text != null)
            writeTextElement("text", writer, "number", this.text, false);

        /*
        Element <p>:
        */
        if (this.content != null) {
            // The stored name picks the cast. Only "p" and "h" are written; any other name writes
            // no content child.
            switch (attributeNames.indexOf(this.content.getName())) {
                case 5:
                    ((OdfTextContainer) this.content.getValue()).writeTo("text", writer, this.content.getName());
                    break;
                /*
                Element <h>:
                */
                case 6:
                    ((Heading4) this.content.getValue()).writeTo("text", writer, this.content.getName());
                    break;
            }
        }

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    static {
        attributeNames =
                new KeywordTable(
                        "text:level",
                        "text:style-name",
                        "text:continue-numbering",
                        "text:start-value",
                        "number",
                        "p",
                        "h");
    }
}
