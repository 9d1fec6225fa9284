/*
 * Places a block of text at a location with a fixed size and a font, and reports its bounds as
 * that location and size. The constructor copies both the location and the size into the element's
 * own instances. The default font is created once for the class and shared by every element that
 * keeps it.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.vendor.port.engine.system.SerializableAttribute;

@SerializableAttribute
public class TextElement extends PositionedElement
{
    /**
     * Always an instance owned by this element; the constructor copies the caller's size into it.
     */
    private SizeF2 size;
    private String text;
    private TextFont font;
    private static final TextFont DEFAULT_FONT;
    
    public SizeF2 getSize() {
        return this.size;
    }
    
    public void copySizeTo(final SizeF2 size) {
        size.copyTo(this.size);
    }
    
    public String getText() {
        return this.text;
    }
    
    public void setText(final String text) {
        this.text = text;
    }
    
    public TextFont getFont() {
        return this.font;
    }
    
    public void setFont(final TextFont font) {
        this.font = font;
    }
    
    public TextElement(final FloatPoint location, final String name, final SizeF2 size) {
        // The location is copied before it is passed up, and the base copies it again into its own
        // point.
        super(location.copy(), name);
        this.size = new SizeF2();
        this.font = TextElement.DEFAULT_FONT;
        size.copyTo(this.size);
    }
    
    public TextElement() {
        this.size = new SizeF2();
        this.font = TextElement.DEFAULT_FONT;
    }
    
    @Override
    public void accept(final ElementVisitor visitor) {
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    @Override
    public RectangleF2 getBounds() {
        // The bounds are the stored size and nothing more; unlike ListElement, no text is measured
        // and no offset is added.
        return new RectangleF2(this.getLocation(), this.size);
    }
    
    static {
        DEFAULT_FONT = FontCatalog.getInstance().createFont("Times New Roman", 12.0f, 0);
    }
}
