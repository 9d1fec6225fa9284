package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>Holds the <c>locked</c> and <c>hidden</c> flags.</p>
 */
public class ShapeLockSettings extends ElementBase
{
    /**
     * The <c>locked</c> flag; -1 when not set, 1 when on.
     */
    private byte locked;
    /**
     * The <c>hidden</c> flag; -1 when not set, 1 when on.
     */
    private byte hidden;

    /**
     * <p>Initializes a new instance of the {@link ShapeLockSettings} class</p> during parsing from XML
     * content.
     * 
     * @param reader XmlReader to read element from.
     */
    @SuppressWarnings("deprecation")
    public ShapeLockSettings(XmlReader reader)
    {
        // Both flags start at -1, so an absent attribute stays unset and is not written back.
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRS.indexOf(name))
                {
                    case 0: 
                        locked = ElementBase.parseOnOffFlag(value);
                        return true;
                    case 1: 
                        hidden = ElementBase.parseOnOffFlag(value);
                        return true;
                    default:
                        return false;
                }
            }

        });
        this.readContent(reader);
    }

    /**
     * <p>Initializes a new instance of the {@link ShapeLockSettings} class.</p>
     */
    @SuppressWarnings("deprecation")
    public ShapeLockSettings()
    {
        this.resetDefaults();
    }

    private void resetDefaults()
    {
        locked = -1;
        hidden = -1;
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // Only the value 1 is written as "1". Any other value except -1 is written as "0".
        if (locked != -1)
            writer.writeAttribute("locked", (locked == 1) ? "1" : "0");
        if (hidden != -1)
            writer.writeAttribute("hidden", (hidden == 1) ? "1" : "0");
        writer.writeEndElement();
    }

    /**
     * Case 0 is locked and case 1 is hidden, and the switch follows this order.
     */
    private static final KeywordTable ATTRS = new KeywordTable(
        "locked", 
        "hidden");
}
