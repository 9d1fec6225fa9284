/*
 * Keeps five attributes of a drawing frame. The recreate-on-edit flag is parsed as a boolean, and
 * width, height, viewBox and path data are kept as raw strings. The reading constructor maps each
 * known attribute by its index in ATTRIBUTE_NAMES and returns false for any other name. writeXml
 * writes the attributes back in table order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class DrawFrame extends XmlElementBase
{
    /**
     * False unless the reader saw draw:recreate-on-edit. It is written on every call as "true" or
     * "false".
     */
    private boolean recreateOnEdit;
    /**
     * Width and height stay null unless read, and each is written only when non-null.
     */
    private String width;
    private String height;
    private String viewBox;
    private String pathData;
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "draw:recreate-on-edit",
            "svg:width",
            "svg:height",
            "svg:viewBox",
            "svg:d");

    public DrawFrame(XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        // Only this attribute is converted; the other four keep the source text
                        // unchanged.
                        DrawFrame.this.recreateOnEdit = LongFormatter.parseBoolean(value);

                        return true;
                    case 1:
                        DrawFrame.this.width = value;

                        return true;
                    case 2:
                        DrawFrame.this.height = value;

                        return true;
                    case 3:
                        DrawFrame.this.viewBox = value;

                        return true;
                    case 4:
                        DrawFrame.this.pathData = value;

                        return true;
                    default:
                        return false;
                }
            }
        });
        finishReading(reader);
    }

    public DrawFrame()
    {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The flag is written even when false, so a frame read without it gains
        // draw:recreate-on-edit="false" on output.
        writer.writeAttribute("draw:recreate-on-edit", recreateOnEdit ? "true" : "false");
        if (width != null)
            writer.writeAttribute("svg:width", width);
        if (height != null)
            writer.writeAttribute("svg:height", height);
        // viewBox and svg:d are written without the null check that width and height get.
        writer.writeAttribute("svg:viewBox", viewBox);
        writer.writeAttribute("svg:d", pathData);
        writer.writeEndElement();
    }
}
