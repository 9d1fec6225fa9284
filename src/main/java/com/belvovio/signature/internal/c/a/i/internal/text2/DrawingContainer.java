/*
 * Groups painted content under one TextStyle and brackets its traversal with enter and leave calls
 * on the visitor. This lets a visitor such as PathBuilder push the container's transform before
 * the inherited accept visits the contents and pop it afterwards. copy carries over only the
 * style.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.painting.PaintedShape;
import com.belvovio.signature.internal.vendor.port.engine.system.SerializableAttribute;

@SerializableAttribute
public class DrawingContainer extends PaintedShape
{
    private TextStyle style;

    public TextStyle getStyle() {
        return this.style;
    }

    public void setStyle(final TextStyle value) {
        this.style = value;
    }
    
    @Override
    public void accept(final ElementVisitor visitor) {
        // A hidden container sends neither enter nor leave, and its content is skipped as a whole.
        if (this.isVisible()) {
            visitor.enter(this);
            // The inherited traversal runs between enter and leave, so anything it visits sees
            // this container's state on the visitor's stacks.
            super.accept(visitor);
            visitor.leave(this);
        }
    }
    
    /**
     * Only the style reference is carried over; the new instance otherwise keeps the state the
     * default constructor gives it.
     */
    public DrawingContainer copy() {
        final DrawingContainer result = new DrawingContainer();
        result.style = this.style;
        return result;
    }
    
    @Override
    public String toString() {
        return StringFormatter.format("ApsCanvas RenderTransform = \"{0}\"", new Object[] { this.getMatrix() });
    }
}
