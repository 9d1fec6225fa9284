/*
 * Holds the attributes of a drawing style element, most kept as raw strings and draw:style kept as
 * an int code. The reading constructor resets the style code and lets readAttributes pass each
 * attribute to a handler that stores it by its qualified name. It then skips any child content.
 * writeContent writes everything back as attributes of one element. draw:name and draw:style are
 * always written; the other attributes are written only when non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Drawing style
*/
public class DrawingStyle extends XmlElementBase
{

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    /**
     * Written by writeContent unconditionally, unlike the optional attributes.
     */
    private String name;

    public final void setDisplayName(String value)
    {
        displayName = value;
    }

    /**
     * Optional; omitted from output while null.
     */
    private String displayName;
    public final int getStyle()
    {
        return style;
    }

    public final void setStyle(int value)
    {
        style = value;
    }

    /**
     * Int code from GradientPathCodes.encode, turned back into text with decode on write; 0 after
     * resetStyle.
     */
    private int style;

    public final String getCx()
    {
        return cx;
    }

    public final void setCx(String value)
    {
        cx = value;
    }

    /**
     * Kept as the raw attribute text without parsing, so it round-trips exactly as read; the same
     * holds for the other string fields.
     */
    private String cx;

    public final String getCy()
    {
        return cy;
    }

    public final void setCy(String value)
    {
        cy = value;
    }

    private String cy;

    public final String getAngle()
    {
        return angle;
    }

    public final void setAngle(String value)
    {
        angle = value;
    }

    private String angle;

    public final String getBorder()
    {
        return border;
    }

    public final void setBorder(String value)
    {
        border = value;
    }

    private String border;

    public final String getStartColor()
    {
        return startColor;
    }

    public final void setStartColor(String value)
    {
        startColor = value;
    }

    private String startColor;

    public final String getEndColor()
    {
        return endColor;
    }

    public final void setEndColor(String value)
    {
        endColor = value;
    }

    private String endColor;

    public final String getStartIntensity()
    {
        return startIntensity;
    }

    public final void setStartIntensity(String value)
    {
        startIntensity = value;
    }

    private String startIntensity;

    public final String getEndIntensity()
    {
        return endIntensity;
    }

    public final void setEndIntensity(String value)
    {
        endIntensity = value;
    }

    private String endIntensity;
    
    /**
     * Names carry the draw: prefix, so matching is on the qualified attribute name passed to the
     * handler; positions are the case numbers below.
     */
    private static final KeywordTable CHOICES = new KeywordTable(
        "draw:name", "draw:display-name", "draw:style", "draw:cx", "draw:cy", 
        "draw:angle", "draw:border", "draw:start-color", "draw:end-color", "draw:start-intensity", "draw:end-intensity");
    
    public DrawingStyle(XmlReader reader)
    {

        // Resetting first means that a missing draw:style leaves the code at 0.
        resetStyle();

        readAttributes(reader, new AttributeHandler() {
			
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (CHOICES.indexOf(name))
                {
                    case 0: // draw:name
                        // The qualifier is needed because the handler parameter called name
                        // shadows the field.
                        DrawingStyle.this.name = value;
                        return true;
                    case 1: // draw:display-name
                        DrawingStyle.this.displayName = value;
                        return true;
                    case 2: // draw:style
                        // Only the encoded int is kept, so the value written later comes from
                        // decode and not from the original string.
                        DrawingStyle.this.style = GradientPathCodes.encode(value);
                        return true;
                    case 3: // draw:cx
                        DrawingStyle.this.cx = value;
                        return true;
                    case 4: // draw:cy
                        DrawingStyle.this.cy = value;
                        return true;
                    case 5: // draw:angle
                        DrawingStyle.this.angle = value;
                        return true;
                    case 6: // draw:border
                        DrawingStyle.this.border = value;
                        return true;
                    case 7: // draw:start-color
                        DrawingStyle.this.startColor = value;
                        return true;
                    case 8: // draw:end-color
                        DrawingStyle.this.endColor = value;
                        return true;
                    case 9: // draw:start-intensity
                        DrawingStyle.this.startIntensity = value;
                        return true;
                    case 10: // draw:end-intensity
                        DrawingStyle.this.endIntensity = value;
                        return true;
                    default:
                        // Attributes outside CHOICES are reported as unhandled and not stored.
                        return false;
                }
            };
        });

        // Child elements are not read; this runs after the attributes have been consumed.
        skipContent(reader);
    }

    public DrawingStyle()
    {

        resetStyle();
    }

    private void resetStyle()
    {
        style = 0;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("draw:name", this.name);

        if (displayName != null)
            writer.writeAttribute("draw:display-name", displayName);
			
        // Always written, even if draw:style was never set, in which case decode receives 0.
        writer.writeAttribute("draw:style", GradientPathCodes.decode(style));

        // Optional attributes follow in a fixed order, each skipped while null.
        if (cx != null)
            writer.writeAttribute("draw:cx", cx);

        if (cy != null)
            writer.writeAttribute("draw:cy", cy);

        if (angle != null)
            writer.writeAttribute("draw:angle", angle);

        if (border != null)
            writer.writeAttribute("draw:border", border);

        if (startColor != null)
            writer.writeAttribute("draw:start-color", startColor);

        if (endColor != null)
            writer.writeAttribute("draw:end-color", endColor);

        if (startIntensity != null)
            writer.writeAttribute("draw:start-intensity", startIntensity);

        if (endIntensity != null)
            writer.writeAttribute("draw:end-intensity", endIntensity);

        writer.writeEndElement();
    }
}
