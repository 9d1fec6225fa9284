/*
 * Holds a text run's styling: font, color, spacing, opacity, a visibility flag, and two strings
 * for the main and alternate text. useAlternate picks which string getActiveText returns and
 * setActiveText writes. getBounds pairs the inherited matrix point with the spacing size.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;

/**
* Text element that holds styling attributes.
*/
@Metadata
public class TextStyle2 extends Element2
{
    private String text;
    private String alternateText;
    private boolean useAlternate;
    private int index = 0;

    private FloatSize spacing = FloatSize.empty.copy();
    private Color2 color = Color2.Black;
    private FontInfo font;
    /**
     * Created once when the class loads and shared by every instance made through the constructor
     * until setFont replaces it.
     */
    private static final FontInfo DEFAULT_FONT = FontManager.getInstance().createStyle("Times New Roman", 12.0F, 0);
    
    private boolean visible;
    private float opacity;
    
    // ctor
    public TextStyle2()
    {
        font = DEFAULT_FONT;
        text = alternateText = StringUtils.EMPTY;
        // New instances start hidden and fully transparent through these fields. accept checks the
        // inherited isVisible, not this flag.
        visible = false;
        opacity = 0;
        spacing = FloatSize.empty.copy();
    }
    
    @Override
    public void accept(ElementVisitor visitor)
    {
        if (isVisible())
            visitor.visit(this);
    }

    public boolean isAlternate()
    {
        return useAlternate;
    }

    public void setAlternate(boolean value)
    {
        useAlternate = value;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int value)
    {
        index = value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    public String getActiveText()
    {
        return useAlternate ? alternateText : text;
    }

    public void setActiveText(String value)
    {
        // Only the string currently selected by useAlternate is changed; the other keeps its
        // value.
        if (useAlternate)
            alternateText = value;
        else
            text = value;
    }

    public FontInfo getFont()
    {
        return font;
    }

    public void setFont(FontInfo value)
    {
        this.font = value;
    }

    public FloatSize getSpacing()
    {
        return spacing;
    }

    public void setSpacing(FloatSize value)
    {
        // Passes the value to copyTo on the field's own object instead of storing the argument, so
        // getSpacing keeps returning the same object.
        value.copyTo(spacing);
    }

    public Color2 getColor()
    {
        return color;
    }

    public void setColor(Color2 value)
    {
        color = value;
    }

    public FloatRectangle getBounds()
    {
        // Location comes from the inherited getMatrix converted to a float point, and size comes
        // from spacing.
        return new FloatRectangle(this.getMatrix().toFloatPoint(), getSpacing());
    }

    public float getTextOpacity()
    {
        return opacity;
    }

    public void setTextOpacity(float value)
    {
        opacity = value;
    }

    public boolean isTextVisible()
    {
        return visible;
    }

    public void setTextVisible(boolean value)
    {
        visible = value;
    }
}
