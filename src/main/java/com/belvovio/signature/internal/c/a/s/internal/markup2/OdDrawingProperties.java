/*
 * Reads and writes a drawing element whose data is held in attributes: a name, a display name, a
 * style code and optional size, angle, border, start and end values. The reading constructor maps
 * each recognized attribute through the names table and then calls skipContent. write emits
 * draw:name and draw:style every time, and each other attribute only when it was set. The style is
 * kept as an int from GradientPathCodes.encode and turned back into text with decode on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OdDrawingProperties extends XmlElementBase
{
    private String name;
    private String displayName;
    /**
     * A numeric code from GradientPathCodes rather than the attribute text; it is 0 until an
     * attribute or a setter sets it.
     */
    private int style;
    private String width;
    private String height;
    private String angle;
    private String border;
    private String start;
    private String end;
    private void resetStyle() {
        this.style = 0;
    }
    private static final KeywordTable names;

    public OdDrawingProperties(final XmlReader reader) {
        this.resetStyle();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler(){

            // The parameter name hides the name field, so the field is reached through
            // OdDrawingProperties.this.
            @Override
            public boolean handleAttribute(final String name, final String value) {
                switch (OdDrawingProperties.names.lookup(name)) {
                    case 0: {
                        OdDrawingProperties.this.name = value;
                        return true;
                    }
                    case 1: {
                        OdDrawingProperties.this.displayName = value;
                        return true;
                    }
                    case 2: {
                        // Only the encoded form is kept, so write produces whatever decode gives
                        // back for this code.
                        OdDrawingProperties.this.style = GradientPathCodes.encode(value);
                        return true;
                    }
                    case 3: {
                        // draw:cx and draw:cy are stored in width and height as raw text, without
                        // parsing.
                        OdDrawingProperties.this.width = value;
                        return true;
                    }
                    case 4: {
                        OdDrawingProperties.this.height = value;
                        return true;
                    }
                    case 5: {
                        OdDrawingProperties.this.angle = value;
                        return true;
                    }
                    case 6: {
                        OdDrawingProperties.this.border = value;
                        return true;
                    }
                    case 7: {
                        OdDrawingProperties.this.start = value;
                        return true;
                    }
                    case 8: {
                        OdDrawingProperties.this.end = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Any content inside the element is not read into fields.
        this.skipContent(reader);
    }

    public OdDrawingProperties() {
        this.resetStyle();
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        // Written even when name is null, unlike the optional attributes below.
        writer.writeAttributeString("draw:name", this.name);
        if (this.displayName != null) {
            writer.writeAttributeString("draw:display-name", this.displayName);
        }
        // Always written; with style 0 it emits whatever decode returns for 0.
        writer.writeAttributeString("draw:style", GradientPathCodes.decode(this.style));
        if (this.width != null) {
            writer.writeAttributeString("draw:cx", this.width);
        }
        if (this.height != null) {
            writer.writeAttributeString("draw:cy", this.height);
        }
        if (this.angle != null) {
            writer.writeAttributeString("draw:angle", this.angle);
        }
        if (this.border != null) {
            writer.writeAttributeString("draw:border", this.border);
        }
        if (this.start != null) {
            writer.writeAttributeString("draw:start", this.start);
        }
        if (this.end != null) {
            writer.writeAttributeString("draw:end", this.end);
        }
        writer.writeEndElement();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public final void setStyle(final int style) {
        this.style = style;
    }

    public final String getStart() {
        return this.start;
    }

    public final void setStart(final String start) {
        this.start = start;
    }

    public final String getEnd() {
        return this.end;
    }

    public final void setEnd(final String end) {
        this.end = end;
    }

    static {
        // Positions 0 to 8 match the case numbers in the attribute handler, so inserting a name
        // shifts every later case.
        names = new KeywordTable("draw:name", "draw:display-name", "draw:style", "draw:cx", "draw:cy", "draw:angle", "draw:border", "draw:start", "draw:end");
    }
}
