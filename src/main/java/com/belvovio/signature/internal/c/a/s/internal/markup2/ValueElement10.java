package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * An element with a type and a value attribute.
 */
public class ValueElement10
        extends ElementBase
{
    private int type;
    private String val;

    /**
     * Both names are attributes. This class keeps no child elements of its own.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "type",// 0
            "val" //1
    );

    /**
     * Initializes a new instance of the {@link ValueElement10} class that is populated
     * from the given {@link XmlReader}.
     * @param reader - {@link XmlReader} to read from.
     */
    public ValueElement10(final XmlReader reader)
    {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean readAttribute(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0: // "type"
                        // The type string is stored as an index and turned back into a name on
                        // write. The written text therefore comes from SmartArtNames.getName, not
                        // from the original string.
                        type = SmartArtNames.getIndex(value);
                        return true;
                    case 1: // "val"
                        val = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Content after the attributes is passed to readContent. None of it goes into this class's
        // own fields.
        readContent(reader);
    }

    /**
     * Initializes a new instance of the {@link ValueElement10} class.
     */
    public ValueElement10()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        // Type 0 is the default and is written like any other index.
        type = 0;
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
        // Both attributes are always written, even when val was never read.
        writer.writeAttribute("type", SmartArtNames.getName(type));
        writer.writeAttribute("val", val);
        writer.writeEndElement();
    }

    /**
     * Gets element type value.
     */
    public final int getType()
    {
        return type;
    }

    /**
     * Gets element value.
     */
    public final String getVal()
    {
        return val;
    }
}
