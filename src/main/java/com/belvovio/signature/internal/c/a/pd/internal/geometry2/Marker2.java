/*
 * Extends TextItem with a marker size and a highlighted flag, and reports its bounds as a square
 * of that size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

public class Marker2 extends TextItem {
    
    /**
     * Edge length of the square that getBounds reports; it is zero when the no-argument
     * constructor is used.
     */
    private float size;
    private boolean highlighted;


    public Marker2(FloatPoint rb, String text, float s) {
        super(rb.copy(), text);
        this.size = s;
    }


    public Marker2() {
    }


    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }


    @Override
    public Rectangle2 getBounds() {
        // Uses getTransform() as the corner and the size for both width and height; e.g. a size of
        // 8 gives an 8 by 8 square.
        return new Rectangle2(getTransform().copy(), new SizeF2(getSize(), getSize()));
    }


    public boolean isHighlighted() {
        return this.highlighted;
    }


    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }


    public float getSize() {
        return this.size;
    }


    public void setSize(float size) {
        this.size = size;
    }
}
