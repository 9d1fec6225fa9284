/*
 * Positions a list of text items and reports its bounding rectangle, either from an explicit size
 * or by measuring every item with the list's font. The constructor shifts the location 1.75 units
 * left, and getBounds adds 3.5 to the width, so the box reaches 1.75 past the text on each side.
 * Both constructors start with the shared default font and an empty size.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.vendor.port.engine.system.SerializableAttribute;
import com.belvovio.signature.internal.vendor.port.engine.system.collections.Generic.List;

@SerializableAttribute
public class ListElement extends PositionedElement
{
    private TextFont font;
    /**
     * Numbering style is stored and returned as given; nothing here interprets its value.
     */
    private int numberingStyle;
    private List<String> items;
    private SizeF2 size;
    /**
     * Created once, when the class loads, and shared by every ListElement that keeps the default.
     */
    private static final TextFont DEFAULT_FONT;
    
    public TextFont getFont() {
        return this.font;
    }
    
    public void setFont(final TextFont value) {
        this.font = value;
    }
    
    public List<String> getItems() {
        return this.items;
    }
    
    public void setItems(final List<String> value) {
        this.items = value;
    }
    
    public int getNumberingStyle() {
        return this.numberingStyle;
    }
    
    public void setNumberingStyle(final int value) {
        this.numberingStyle = value;
    }
    
    public ListElement(final FloatPoint location, final String name, final List<String> items, final int numberingStyle) {
        // Shifts left by 1.75, the same amount as PositionedElement.DEFAULT_OFFSET, so together
        // with the 3.5 added in getBounds the text sits centered in the box.
        super(new FloatPoint(location.getX() - 1.75f, location.getY()), name);
        this.font = ListElement.DEFAULT_FONT;
        // A copy of the shared empty size, so later writes to this size cannot alter SizeF2.EMPTY.
        this.size = SizeF2.EMPTY.copy();
        this.items = items;
        this.numberingStyle = numberingStyle;
    }
    
    public ListElement() {
        this.font = ListElement.DEFAULT_FONT;
        this.size = SizeF2.EMPTY.copy();
    }
    
    @Override
    public void accept(final ElementVisitor visitor) {
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    // Uses the explicit size when set, otherwise the widest and tallest item plus the list offset on both sides.
    @Override
    public RectangleF2 getBounds() {
        SizeF2 itemSize;
        if (!this.size.isEmpty()) {
            itemSize = this.size;
        }
        else {
            // Starting from the font size means an empty list still measures font size by font
            // size before the offset is added; with a 12-point font that gives 15.5 by 12.
            float maxWidth = this.font.getSize();
            float maxHeight = this.font.getSize();
            // When no explicit size is set, items must be non-null; the default constructor leaves
            // them unset.
            final int count = this.items.size();
            for (int i = 0; i < count; ++i)
            {
                final String text = this.items.get_Item(i);
                final SizeF2 size = this.font.measureString(text);
                if (size.getWidth() > maxWidth) {
                    maxWidth = size.getWidth();
                }
                if (size.getHeight() > maxHeight) {
                    maxHeight = size.getHeight();
                }
            }
            // Example: with items measuring at most 40 by 14, the size is 43.5 by 14, 3.5 being
            // twice the 1.75 shift.
            itemSize = new SizeF2(maxWidth + 3.5f, maxHeight);
        }
        return new RectangleF2(this.getLocation(), itemSize);
    }
    
    public SizeF2 getSize() {
        return this.size;
    }
    
    public void copySizeTo(final SizeF2 size) {
        size.copyTo(this.size);
    }
    
    static {
        DEFAULT_FONT = FontCatalog.getInstance().createFont("Times New Roman", 12.0f, 0);
    }
}
