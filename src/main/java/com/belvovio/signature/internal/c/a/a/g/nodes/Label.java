package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.font.FontManager;

@Metadata
public class Label extends Element2
{
    /**
     * One shared FontInfo; every new Label refers to this same instance until setFont replaces it.
     */
    private static final FontInfo defaultFont = FontManager.getInstance().createStyle("Times New Roman", 12.0f, 0);
    private FontInfo font;
    private FloatSize offset;
    private String name2;

    /**
     * Get the offset of the text.<br>The text bounds rectangle will be drawn from the field<br> "Matrix" upper point to the right bottom point which match the "Matrix".X + Offset.Width,<br> "Matrix".Y + Offset.Height.<br/>
     *
     * @return FloatSize.
     */
    public FloatSize getOffset()
    {
        return offset;
    }

    /**
     * Set the offset of the text.<br>The text bounds rectangle will be drawn from the field<br> "Matrix" upper point to the right bottom point which match the "Matrix".X + Offset.Width,<br> "Matrix".Y + Offset.Height.<br/>
     *
     * @param value FloatSize.
     */
    public void copyOffsetTo(FloatSize value)
    {
        // Copies the given size into the stored offset; the stored instance is kept, so a
        // reference from getOffset sees the new values. The value must not be null.
        value.copyTo(this.offset);
    }

    public String getName4()
    {
        return name2;
    }

    public void setName3(String value)
    {
        name2 = value;
    }

    public FontInfo getFont()
    {
        return font;
    }

    public void setFont(FontInfo value)
    {
        font = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor)
    {
        // Hidden labels are not passed to the visitor.
        if (isVisible())
            visitor.visit(this);

    }

    /**
     * Get the bounds rectangle of the text.
     *
     * @return FloatRectangle.
     */
    public FloatRectangle getBounds()
    {
        // Location as the corner, offset as the size. Example: location (10, 20) and offset (30,
        // 5) give a 30x5 rectangle at (10, 20).
        return new FloatRectangle(this.getMatrix().toFloatPoint(), offset);
    }

    public Label()
    {
        // Each label gets its own size instance, so copyOffsetTo never writes into a shared
        // object.
        offset = new FloatSize();
        font = defaultFont;
    }

}
