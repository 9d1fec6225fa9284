package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

/**
 * Represents the block of the text.
 */
@Attribute2
public class TextBlock extends PositionedElement {
    
    // The dimensions, the size
    private SizeF2 dimensions = new SizeF2();
    
    // The text
    private String text;
    
    // The preferable font
    private Font2 font = DEFAULT_FONT;
    
    // The default font
    private static final Font2 DEFAULT_FONT = FontFactory2.getFactory().createFont("Times New Roman", 12.0F, 0);
    
    /**
     * Gets the dimensions (size).
     */
    public SizeF2 getDimensions() {
        // Returns the live size object; changes to it alter the bounds.
        return this.dimensions;
    }
    
    /**
     * Sets the dimensions from the specified size.
     *
     * @param size The size.
     */
    public void copyDimensionsTo(SizeF2 size) {
        // Writes this block's size into the argument; this block is not changed.
        size.copyFrom(this.dimensions);
    }
    
    /**
     * Gets the text.
     */
    public String getText() {
        return this.text;
    }
    
    /**
     * Sets the text.
     */
    public void setText(String value) {
        this.text = value;
    }
    
    /**
     * Gets the font.
     */
    public Font2 getFont() {
        return this.font;
    }
    
    /**
     * Sets the font.
     */
    public void setFont(Font2 value) {
        this.font = value;
    }
    
    /**
     * Initializes a new instance of the TextBlock class.
     *
     * @param position   The position (the top - left position)
     * @param text       The text
     * @param dimensions The dimensions (size)
     */
    public TextBlock(PointF2 position, String text, SizeF2 dimensions) {
        // The position is copied before it reaches the base class, and the dimensions are copied
        // into this block's own size. Later changes to either argument have no effect here.
        super(position.copy(), text);
        dimensions.copyFrom(this.dimensions);
    }
    
    /**
     * Initializes a new instance of the TextBlock class.
     */
    public TextBlock() {
        // Leaves text null and the font at the 12-point Times New Roman default.
        super();
    }
    
    /**
     * Accepts the specified content visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    /**
     * Gets the bounds.
     */
    @Override
    public RectangleF2 getBounds() {
        // The rectangle has its top-left at the position and the size of the dimensions. A new
        // rectangle is built on each call.
        return new RectangleF2(this.getPosition(), this.dimensions);
    }
}
