/*
 * Holds the formatting of one run of text, with its size, baseline, style flags, color, optional
 * brush and a TextStyle, together with the text itself. The run passes itself to a ContentVisitor
 * through accept. The nested Script class registers three integer members with EnumBase when the
 * class is loaded. The color and style objects are created with each instance, and dispose later
 * drops the text, style and brush references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class Font2 implements ContentElement
{
    /**
     * Integer constants for normal, superscript and subscript placement. The static block
     * registers them by name with EnumBase when the class is first initialized, and the private
     * constructor keeps the class from being instantiated.
     */
    public static final class Script extends EnumBase
    {
        private Script()
        {
        }

        public static final int NORMAL = 0;
        public static final int SUPERSCRIPT = 1;
        public static final int SUBSCRIPT = 2;

        static
        {
            EnumBase.register(new EnumBase.EnumDefinition(
                Font2.Script.class, java.lang.Integer.class)
            {
                {
                    this.addMember("Normal", NORMAL);
                    this.addMember("Superscript", SUPERSCRIPT);
                    this.addMember("Subscript", SUBSCRIPT);
                }
            });
        }
    }

    private int baseline = 0;
    private float size = 0;
    private boolean italic = false;
    private float kerning;
    private boolean underlined = false;
    private boolean bold = false;

    private String text;
    private TextStyle properties = new TextStyle();
    /**
     * The color field is never reassigned, so setColor writes into this same instance and anyone
     * holding the result of getColor sees later changes.
     */
    private Color3 color = Color3.DEFAULT.defaultValue();
    private Brush brush = null;

    public int getBaseline()
    {
        return baseline;
    }

    public void setBaseline(int value)
    {
        baseline = value;
    }

    public float getSize()
    {
        return size;
    }

    public void setSize(float value)
    {
        size = value;
    }

    public boolean isItalic()
    {
        return italic;
    }

    public void setItalic(boolean value)
    {
        italic = value;
    }

    public float getKerning()
    {
        return kerning;
    }

    public void setKerning(float value)
    {
        kerning = value;
    }

    public boolean isUnderlined()
    {
        return underlined;
    }

    public void setUnderlined(boolean value)
    {
        underlined = value;
    }

    public boolean isBold()
    {
        return bold;
    }

    public void setBold(boolean value)
    {
        bold = value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        text = value;
    }

    public TextStyle getProperties()
    {
        return properties;
    }

    public Color3 getColor()
    {
        return color;
    }

    /**
     * Copies the given color into this font's color.
     *
     * @param value source color
     */
    public void setColor(Color3 value)
    {
        value.copyTo(color);
    }

    public Brush getBrush()
    {
        return brush;
    }

    public void setBrush(Brush value)
    {
        brush = value;
    }

    public void accept(ContentVisitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * Returns the raw text, so the result is null before setText is called and after dispose.
     */
    @Override
    public String toString()
    {
        return text;
    }

    /**
     * Nulls text, properties and brush but leaves color and the numeric fields in place, so
     * getProperties returns null afterwards.
     */
    public void dispose()
    {
        text = null;
        properties = null;
        brush = null;
    }
}
