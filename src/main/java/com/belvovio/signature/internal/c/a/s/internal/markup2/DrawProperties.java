/*
 * Maps an element's draw:name, draw:protected and draw:display attributes and its optional title
 * and desc children to fields, and writes them back out. Reading runs setDefaults, then the
 * attribute pass, then the child pass. Writing emits only the values that are set or differ from
 * the defaults, and places title and desc under the svg prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DrawProperties extends ElementBase
{
    /**
     * The default display mode, parsed once through DisplayModeMap; writeElement compares against
     * it to decide whether draw:display is written.
     */
    public static final int DISPLAY_ALWAYS = DisplayModeMap.parse("always");

    public DrawProperties(XmlReader reader)
    {
        super();
        setDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (KEYS.indexOf(name)) {
                    case 0/*draw:name*/:
                        DrawProperties.this.name = value;
                        return true;
                    case 1/*draw:protected*/:
                        protectedShape = LongFormatter.toBoolean(value);
                        return true;
                    case 2/*draw:display*/:
                        displayMode = DisplayModeMap.parse(value);
                        return true;
                }

                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                switch (KEYS.indexOf(reader.getLocalName())) {
                    case 3/*title*/:
                        // readString returns the first piece of text; for a non-empty element the
                        // loop below advances and appends each further readString result until the
                        // end element, so text spread over several nodes ends up in one string.
                        title = reader.readString();

                        // Node type 15 marks the end element
                        if (!reader.isEmptyElement())
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                title = StringHelper.concat(title, reader.readString());
                            }
                        return true;
                    case 4/*desc*/:
                        // Gathered the same way as title, by appending readString results until
                        // the end element.
                        description = reader.readString();

                        if (!reader.isEmptyElement())
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                description = StringHelper.concat(description, reader.readString());
                            }
                        return true;
                }

                return false;
            }
        });
    }

    public DrawProperties()
    {
        setDefaults();
    }

    private void setDefaults()
    {
        protectedShape = false;
        displayMode = DISPLAY_ALWAYS;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        if (this.name != null)
            writer.writeAttribute("draw:name", this.name);

        // Written only when true, so the value written is always "true".
        if (protectedShape)
            writer.writeAttribute("draw:protected", protectedShape ? "true" : "false");

        // A display mode equal to DISPLAY_ALWAYS is left out; any other mode is formatted back to
        // its keyword by DisplayModeMap.
        if (displayMode != DISPLAY_ALWAYS)
            writer.writeAttribute("draw:display", DisplayModeMap.format(displayMode));

        if (title != null)
            writeTextElement("svg", writer, "title", title, false);

        if (description != null)
            writeTextElement("svg", writer, "desc", description, false);

        writer.writeEndElement();
    }

    public final String getName()
    {
        return name;
    }

    public final int getDisplayMode()
    {
        return displayMode;
    }

    private String name;
    private boolean protectedShape;
    private int displayMode;
    private String title;
    private String description;
    /**
     * Indexes 0 to 2 are matched against attribute names and 3 to 4 against child local names, so
     * the switch cases above depend on this order.
     */
    private static final KeywordTable KEYS = new KeywordTable(
            "draw:name", "draw:protected", "draw:display", "title", "desc");
}
