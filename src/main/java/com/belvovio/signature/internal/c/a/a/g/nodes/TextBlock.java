package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.font.FontManager;

/**
 * A text block.
 */
@Metadata
public class TextBlock extends Element2
{
    /**
     * One shared FontInfo for all blocks until setFont replaces it.
     */
    private static final FontInfo defaultFont = FontManager.getInstance().createStyle("Times New Roman", 12.0f, 0);
    private FontInfo font;
    private ItemList2<String> lines;
    private int alignment;
    private FloatSize padding;

    public TextBlock()
    {
        // A copy, so copyPaddingTo writes into this block's own size and not into the shared empty
        // value.
        padding = FloatSize.empty.copy();
        font = defaultFont;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor)
    {
        if (isVisible())
            visitor.visit(this);
    }

    /**
     * Get the font of the text block.
     */
    public FontInfo getFont()
    {
        return this.font;
    }

    /**
     * Set the font of the text block.
     */
    public void setFont(FontInfo value)
    {
        this.font = value;
    }

    /**
     * Get the lines of the text block.
     */
    public ItemList2<String> getLines()
    {
        return this.lines;
    }

    /**
     * Set the lines of the text block.
     */
    public void setLines(ItemList2<String> value)
    {
        this.lines = value;
    }

    /**
     * Get the alignment of the text block.
     */
    public int getAlignment()
    {
        return this.alignment;
    }

    /**
     * Set the alignment of the text block.
     */
    public void setAlignment(int value)
    {
        this.alignment = value;
    }

    /**
     * Get the bounds rectangle of the text block; measured from the lines when no padding is set.
     */
    public FloatRectangle getBounds()
    {
        // A non-empty padding is used directly as the size, and the lines are not measured.
        if (!padding.isEmpty())
            return new FloatRectangle(this.getMatrix().toFloatPoint(), this.padding);


        // Width and height start at the font size, so the result is at least size by size. Lines
        // must be set here, since they are read whenever the padding is empty.
        float width = this.font.getSize();
        float height = this.font.getSize();
        int size = this.lines.size();

        for (int i = 0; i < size; i++)
        {
            String line = this.lines.get_Item(i);
            FloatSize sz = this.font.measure(line);

            if (sz.getWidth() > width)
                 width = sz.getWidth();

            if (sz.getHeight() > height)
                 height = sz.getHeight();
        }

        // Only the width gets the extra 3.5. Example: font size 12 and widest line 40x14 give 43.5
        // x 14.
        return new FloatRectangle(this.getMatrix().toFloatPoint(), new FloatSize(width + 3.5f, height));
    }

    /**
     * Get the padding of the text block.
     */
    public FloatSize getPadding()
    {
        return this.padding;
    }

    /**
     * Set the padding of the text block.
     */
    public void copyPaddingTo(FloatSize value)
    {
        // Copies the given size into the stored padding, whose instance is kept. The value must
        // not be null.
        value.copyTo(this.padding);
    }
}
