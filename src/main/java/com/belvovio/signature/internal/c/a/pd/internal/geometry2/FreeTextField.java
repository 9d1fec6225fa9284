package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a form text defined by its contents, position and font.
 */
public class FreeTextField extends TextItem
{
    private static final int DEFAULT_FLAGS = 0;
    /**
     * This font is created once when the class loads and shared by every field that keeps the
     * default, so changing that object's size affects all of them.
     */
    private static final FontMetrics2 DEFAULT_FONT = FontFinder.getInstance().createFont("Times New Roman", 12f, 0);

    private String fontName;
    private String alternateText;
    private SizeF2 position;
    private boolean alternate;
    private int rotation;
    private Color2 fontKind;
    private FontMetrics2 font;
    private boolean hidden;
    private float lineSpacing;

    /**
     * Creates a new form text.
     *
     * @param position the start position of the text
     * @param text the text contents
     * @param size the actual size
     * @param alternate true if text is alternate text
     */
    public FreeTextField(FloatPoint position, String text, SizeF2 size, boolean alternate)
    {
        // The text starts 1.75 left of the given point and its width grows by 3.5, padding both
        // sides equally. For example, x 100 with width 50 becomes x 98.25 with width 53.5.
        super(new FloatPoint(position.getX() - 1.75f, position.getY()), text);

        this.lineSpacing = 0f;
        this.hidden = false;
        this.font = DEFAULT_FONT;
        this.fontKind = Color2.Black;
        this.rotation = 0;
        this.alternateText = StringHelper.Empty;
        this.fontName = StringHelper.Empty;
        this.position = new SizeF2(size.getWidth() + 3.5F, size.getHeight());

        this.alternate = alternate;
    }

    public FreeTextField()
    {
        this.lineSpacing = 0f;
        this.hidden = false;
        this.font = DEFAULT_FONT;
        this.fontKind = Color2.Black;
        this.rotation = 0;
        this.alternateText = StringHelper.Empty;
        this.fontName = StringHelper.Empty;
        // The default constructor applies no padding and starts with an empty size.
        this.position = SizeF2.Empty.duplicate();
    }

    /**
     * Allows to accept a visitor.
     *
     * @param visitor the visitor
     */
    @Override
    public void accept(NodeVisitor visitor)
    {
        visitor.visitFreeTextField(this);
    }

    /**
     * Returns true if this text is alternate text. Default is FALSE.
     */
    public boolean isAlternate()
    {
        return alternate;
    }

    public void setAlternate(boolean value)
    {
        alternate = value;
    }


    /**
     * Gets a value representing text is rotated.
     */
    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int value)
    {
        rotation = value;
    }

    /**
     * Gets a value containing name of the font.
     */
    public String getFontName()
    {
        return fontName;
    }

    public void setFontName(String value)
    {
        fontName = value;
    }

    /**
     * Gets a value containing text.
     */
    public String getText()
    {
        // When not alternate, the text lives in the same field that getFontName returns, so
        // setText and setFontName overwrite each other.
        return alternate
                ? alternateText
                : fontName;
    }

    public void setText(String value)
    {
        if (alternate)
        {
            alternateText = value;
        }
        else
        {
            fontName = value;
        }
    }

    /**
     * Gets a value with a font metrics. Default is Times New Roman, 12.
     */
    public FontMetrics2 getFont()
    {
        return font;
    }

    public void setFont(FontMetrics2 value)
    {
        font = value;
    }

    /**
     * Gets a value representing text position.
     */
    public SizeF2 getPosition()
    {
        return position;
    }

    public void setPosition(SizeF2 value)
    {
        // This copies into the existing SizeF2 instead of keeping the argument, while getPosition
        // hands out that live instance. A null value throws.
        value.copyTo(position);
    }

    /**
     * Gets a value containing text color.
     */
    public Color2 getFontKind()
    {
        return fontKind;
    }

    public void setFontKind(Color2 value)
    {
        fontKind = value;
    }

    @Override
    public Rectangle2 getBounds()
    {
        // Bounds start at the inherited transform point and use position as the width and height.
        return new Rectangle2(getTransform().copy(), getPosition().duplicate());
    }

    /**
     * Gets a value representing line spacing.
     */
    public float getLineSpacing()
    {
        return lineSpacing;
    }

    public void setLineSpacing(float value)
    {
        lineSpacing = value;
    }

    /**
     * Gets a value representing text is hidden.
     */
    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean value)
    {
        hidden = value;
    }


}
