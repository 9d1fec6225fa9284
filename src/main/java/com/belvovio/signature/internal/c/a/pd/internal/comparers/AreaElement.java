/*
 * A rectangle-only element with no label or description, zero angle, level, weight and offset,
 * unit scale, and never hidden or editable. Its anchor is the rectangle's location and its center
 * is computed from that rectangle. It also carries a Canvas render context and a map from ApsPath
 * keys to integers, filled through putIndex. It refuses enumeration: hasNext, reset,
 * getCurrentItem and next all throw. release frees every path key and the canvas and then drops
 * both references, so it has to be the last call made on the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.HashMap;
import java.util.Map;

public class AreaElement extends GraphicElement2 {
    private Rectangle2 bounds = new Rectangle2();
    private Canvas renderContext;
    private Map<ApsPath, Integer> indices = new HashMap<ApsPath, Integer>();

    public AreaElement() {
        this.renderContext = new Canvas();
        // Copies the empty rectangle's values into this element's own instance, so later setAnchor
        // calls never touch the shared constant.
        Rectangle2.Empty.copyTo(this.bounds);
    }

    @Override
    public FloatPoint getAnchor() {
        return this.bounds.getLocation();
    }

    @Override
    public void setAnchor(final FloatPoint value) {
        this.bounds.setLocation(value.copy());
    }

    @Override
    public Rectangle2 getBounds() {
        // Returns the live rectangle, not a copy, so callers that change it move or resize this
        // element.
        return this.bounds;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public void dump() {
        System.out.println("<GArea>");
        System.out.println("</GArea>");
    }

    @Override
    public float getAngle() {
        return 0.0f;
    }

    @Override
    public FloatPoint getCenter() {
        // Midpoint of the bounds: x 10, y 20, width 40 and height 30 give (30, 35).
        return new FloatPoint(this.getBounds().getWidth() / 2.0f + this.getBounds().getX(), this.getBounds().getHeight() / 2.0f + this.getBounds().getY());
    }

    @Override
    public float getOffsetX() {
        return 0.0f;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public float getScale() {
        return 1.0f;
    }

    @Override
    public boolean hasNext() {
        throw new InvalidOperationException2("Enumeration is not supported.");
    }

    @Override
    public void reset() {
        throw new InvalidOperationException2("Enumeration is not supported.");
    }

    @Override
    public void applyStyle(final TextElementEnumerator teXt) {
    }

    public void putIndex(final ApsPath key, final int value) {
        // A repeated key replaces its earlier value, as HashMap put does.
        this.getIndices().put(key, value);
    }

    public Canvas getRenderContext() {
        return this.renderContext;
    }

    public void setRenderContext(final Canvas value) {
        this.renderContext = value;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public ElementRef getCurrentItem() {
        throw new InvalidOperationException2("Enumeration is not supported.");
    }

    @Override
    public float getWeight() {
        return 0.0f;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public Map<ApsPath, Integer> getIndices() {
        return this.indices;
    }

    public void release() {
        if (this.indices != null) {
            for (ApsPath key : this.indices.keySet()) {
                key.release();
            }
            this.indices.clear();
        }
        this.indices = null;
        if (this.renderContext != null) {
            this.renderContext.release();
        }
        this.renderContext = null;
    }

    @Override
    public Object next() {
        // Delegates to getCurrentItem, so it throws like the other enumeration methods.
        return this.getCurrentItem();
    }
}
