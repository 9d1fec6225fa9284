/*
 * Holds the attributes of a VML element. Id, style and string are kept as text, and five flags
 * (on, fitshape, fitpath, trim, xscale) are kept as ints through BooleanValues2. The reading
 * constructor resets the flags, then fills fields by each attribute's index in ATTRIBUTE_NAMES.
 * writeXml writes the attributes back in table order, leaving out null strings and flags equal to
 * 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class VmlShape extends XmlElementBase
{
    private String id;
    private String style;
    /**
     * The five flag fields use BooleanValues2's int encoding, and 0 acts as not set. A flag
     * holding 0 is left out on write, so a parsed value of 0 does not come back out.
     */
    private int on;
    private int fitShape;
    private int fitPath;
    private int trim;
    private int xScale;
    private String string;
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "id",
            "style",
            "on",
            "fitshape",
            "fitpath",
            "trim",
            "xscale",
            "string");

    public VmlShape(XmlReader reader)
    {
        // Runs before reading, so flags absent from the element keep 0 and are not written.
        resetFlags();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // The index follows the table order: 0 is id, 1 is style, 2 to 6 are the flags and
                // 7 is string. Any unlisted name returns false.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        VmlShape.this.id = value;

                        return true;
                    case 1:
                        VmlShape.this.style = value;

                        return true;
                    case 2:
                        VmlShape.this.on = BooleanValues2.parseBoolean(value);

                        return true;
                    case 3:
                        VmlShape.this.fitShape = BooleanValues2.parseBoolean(value);

                        return true;
                    case 4:
                        VmlShape.this.fitPath = BooleanValues2.parseBoolean(value);

                        return true;
                    case 5:
                        VmlShape.this.trim = BooleanValues2.parseBoolean(value);

                        return true;
                    case 6:
                        VmlShape.this.xScale = BooleanValues2.parseBoolean(value);

                        return true;
                    case 7:
                        VmlShape.this.string = value;

                        return true;
                    default:
                        return false;
                }
            }
        });
        finishReading(reader);
    }

    public VmlShape()
    {
        resetFlags();
    }

    /**
     * Shared by both constructors, so each instance starts with all five flags at the not-set
     * value 0.
     */
    private void resetFlags()
    {
        on = 0;
        fitShape = 0;
        fitPath = 0;
        trim = 0;
        xScale = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (id != null)
            writer.writeAttribute("id", id);
        if (style != null)
            writer.writeAttribute("style", style);
        if (on != 0)
            writer.writeAttribute("on", BooleanValues2.formatBoolean(on));
        if (fitShape != 0)
            writer.writeAttribute("fitshape", BooleanValues2.formatBoolean(fitShape));
        if (fitPath != 0)
            writer.writeAttribute("fitpath", BooleanValues2.formatBoolean(fitPath));
        if (trim != 0)
            writer.writeAttribute("trim", BooleanValues2.formatBoolean(trim));
        if (xScale != 0)
            writer.writeAttribute("xscale", BooleanValues2.formatBoolean(xScale));
        if (string != null)
            writer.writeAttribute("string", string);
        writer.writeEndElement();
    }
}
