package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents an ODF draw element with name, style, color, distance and rotation.
 */

public class DrawStyle extends XmlElementBase
{
    /**
     * Name of the element.
     */
    private String name;
    /**
     * Display name of the element.
     */
    private String displayName;
    /**
     * Style of the element.
     */
    private int style;
    /**
     * Color of the element.
     */
    private String color;
    /**
     * Distance of the element.
     */
    private String distance;
    /**
     * Rotation of the element.
     */
    private int rotation;
    
    /**
     * The position of each name is the case label in the constructor's switch.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
        "draw:name",
        "draw:display-name",
        "draw:style",
        "draw:color",
        "draw:distance",
        "draw:rotation");

    /**
     * Initializes a new instance of the <see cref="DrawStyle"/> class from a <see cref="XmlReader"/>.
     *
     * @param reader The <see cref="XmlReader"/>to read.
     */
    public DrawStyle(final XmlReader reader)
    {
        // Defaults are set before reading so that any attribute present overrides them.
        this.initDefaults();

        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: //draw:name
                        DrawStyle.this.name = value;
                        break;
                    case 1: //draw:display-name
                        DrawStyle.this.displayName = value;
                        break;
                    case 2: //draw:style
                        // draw:style is kept as an int code and converted back to text through
                        // ThreeLevelStyle.toName when written.
                        DrawStyle.this.style = ThreeLevelStyle.fromName(value);
                        break;
                    case 3: //draw:color
                        DrawStyle.this.color = value;
                        break;
                    case 4: //draw:distance
                        DrawStyle.this.distance = value;
                        break;
                    case 5: //draw:rotation
                        DrawStyle.this.rotation = LongFormatter.parseInt(value);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });

        // Any child content is skipped so the reader moves past this element; no children are
        // kept.
        this.skipElement(reader);
    }

    /**
     * Initializes a new instance of the <see cref="DrawStyle"/> class.
     */
    public DrawStyle()
    {
        this.initDefaults();
    }

    /**
     * Initialize defaults
     */
    private void initDefaults()
    {
        // style 0 and rotation 0 are the defaults. writeXml omits rotation when it is 0 but always
        // writes style.
        this.style = 0;
        this.rotation = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String textStyleType)
    {
        writer.writeStartElement(prefix, textStyleType, null);

        // draw:name and draw:style are always written. display-name, color and distance are
        // written only when non-null, and rotation only when nonzero.
        writer.writeAttribute("draw:name", this.name);
        if (this.displayName != null)
            writer.writeAttribute("draw:display-name", this.displayName);
        writer.writeAttribute("draw:style", ThreeLevelStyle.toName(this.style));
        if (this.color != null)
            writer.writeAttribute("draw:color", this.color);
        if (this.distance != null)
            writer.writeAttribute("draw:distance", this.distance);
        if (this.rotation != 0)
            writer.writeAttribute("draw:rotation", LongFormatter.formatInt(this.rotation));

        writer.writeEndElement();
    }

    /**
     * Gets the name of the element.
     *
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Gets the style of the element.
     *
     */
    public final int getStyle()
    {
        return style;
    }

    /**
     * Gets the color of the element.
     *
     */
    public final String getColor()
    {
        return color;
    }

    /**
     * Gets the distance value of the element.
     *
     */
    public final String getDistance()
    {
        return distance;
    }

    /**
     * Gets the rotation value of the element.
     *
     */
    public final int getRotation()
    {
        return this.rotation;
    }
}
