package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Representation of a link element that holds a draw frame.
 */
public class DrawFrame3
        extends ElementBase
{
    private String href;
    private int type;
    private int actuate;
    private String targetFrameName;
    private int show;
    private String name;

    private String title;

    private boolean serverMap;

    /**
     * Gets frame.
     */
    private DrawingShape3 frame;

    /**
     * The simple field type.
     */
    public final static int SIMPLE_TYPE = SimpleFieldType.parseSimpleFieldType("simple");

    /**
     * Indexes 0 to 7 are attribute names and index 8 is the only child element. The switches below
     * depend on these positions.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "xlink:href", // 0
            "xlink:type", // 1
            "xlink:actuate", // 2
            "office:target-frame-name", // 3
            "xlink:show", // 4
            "office:name", // 5
            "office:title", // 6
            "office:server-map", // 7
            "frame" // 8
    );

    /**
     * Initializes a new instance of the {@link DrawFrame3} class that is populated
     * from the given {@link XmlReader}.
     * @param reader - {@link XmlReader} to read from.
     */
    public DrawFrame3(XmlReader reader)
    {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean readAttribute(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0: // xlink:href
                        href = value;
                        return true;
                    case 1: // xlink:type
                        type = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    case 2: // xlink:actuate
                        actuate = TriggerLookup.parseTrigger(value);
                        return true;
                    case 3: // office:target-frame-name
                        targetFrameName = value;
                        return true;
                    case 4: // xlink:show
                        show = ReplaceModes.parse(value);
                        return true;
                    case 5: // office:name
                    // Qualified with DrawFrame3.this because the handler's name parameter shadows
                    // the field.
                    DrawFrame3.this.name = value;
                        return true;
                    case 6: // office:title

                        title = value;
                        return true;
                    case 7: // office:server-map
                        serverMap = LongFormatter.toBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean readChild(XmlReader reader1)
            {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    // A repeated frame child replaces the earlier one.
                    case 8: // "frame"
                        frame = new DrawingShape3(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link DrawFrame3} class.
     */
    public DrawFrame3()
    {
        initDefaults();
        // Only this constructor always sets frame. The reading constructor sets it only when a
        // frame child is present, and writeElement skips it when it is null.
        frame = new DrawingShape3();
    }

    private void initDefaults()
    {
        // type starts at the value parsed from "simple", and writeElement omits xlink:type while
        // it still equals that. So an input of "simple" is not written back.
        type = SIMPLE_TYPE;
        // Zero for actuate and show means absent: writeElement leaves those attributes out.
        actuate = 0;
        show = 0;
        serverMap = false;
    }

    /**
     * Writes the element along with all the attributes and content to the given
     * {@code XmlWriter}.
     * @param prefix The prefix associated with the namespace of the current element.
     * @param writer {@link XmlWriter} to write to.
     * @param name The qualified name of the element to be written.
     */
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name)
    {
        writer.writeStartElement(prefix, name, null);

        // href is always written, even when it was never read or set.
        writer.writeAttribute("xlink:href", href);
        if (type != SIMPLE_TYPE)
        {
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
        }
        if (actuate != 0)
        {
            writer.writeAttribute("xlink:actuate", TriggerLookup.formatTrigger(actuate));
        }
        if (targetFrameName != null)
        {
            writer.writeAttribute("office:target-frame-name", targetFrameName);
        }
        if (show != 0)
        {
            writer.writeAttribute("xlink:show", ReplaceModes.format(show));
        }
        if (this.name != null)
        {
            writer.writeAttribute("office:name", this.name);
        }
        if (title != null)
        {
            writer.writeAttribute("office:title", title);
        }
        // server-map is emitted only when true, so its written value is always "true".
        if (serverMap)
        {
            writer.writeAttribute("office:server-map", serverMap ? "true" : "false");
        }

        if (frame != null)
        {
            frame.writeElement("draw", writer, "frame");
        }

        writer.writeEndElement();
    }
}
