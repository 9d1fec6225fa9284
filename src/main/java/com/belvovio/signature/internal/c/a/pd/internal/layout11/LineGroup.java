/*
 * Base for a run of line items placed one after another; subclasses supply only getKind. addItem
 * gives each item its start offset, grows totalLength and endPosition, and adds the item's
 * components into a shared position vector. createShape then gathers the items' glyphs into a
 * canvas translated by the baseline.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public abstract class LineGroup implements SingleEraCalendar {
    private GenericList<LineItem> items = new GenericList();
    /**
     * Running sum of the components of every item added, updated in addItem.
     */
    private final Vector3 position = new Vector3();
    private double baseline;
    /**
     * Follows totalLength on each addItem, but setEndPosition can overwrite it, so afterwards it
     * may differ from totalLength.
     */
    private double endPosition;
    private double totalLength;
    private final RenderContext context;

    public abstract int getKind();

    protected LineGroup(RenderContext context2) {
        this.context = context2;
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        for (LineItem item : getItems()) {
            builder.append(item);
        }
        return builder.toString();
    }

    public Canvas createShape() {
        Canvas canvas = new Canvas();
        for (LineItem item : this.items) {
            GlyphRun glyph = item.createGlyph();
            // Items whose createGlyph returns null are skipped, so the canvas can have fewer
            // children than the group has items.
            if (glyph != null) {
                canvas.addChild(glyph);
            }
        }
        canvas.setMatrix(new Matrix2());
        // The baseline is applied along x, not y: a baseline of 12 moves every glyph 12 units
        // along x.
        canvas.getMatrix().translate((float) getBaseline(), 0.0f);
        return canvas;
    }

    public void setBaseline(double value) {
        this.baseline = value;
    }

    // Places the item after the ones already added and extends the group by its width.
    public void addItem(LineItem item) {
        // Example: items of width 40 then 25 get offsets 0 and 40, and totalLength becomes 65.
        item.setOffset(getTotalLength());
        this.totalLength += item.getWidth();
        this.endPosition = this.totalLength;
        this.position.add(item);
        this.items.addItem(item);
    }

    public double getBaseline() {
        return this.baseline;
    }

    @Override
    public Vector3Like getPosition() {
        return this.position;
    }

    public double getEndPosition() {
        return this.endPosition;
    }

    public void setEndPosition(double value) {
        this.endPosition = value;
    }

    public double getTotalLength() {
        return this.totalLength;
    }

    public GenericList<LineItem> getItems() {
        return this.items;
    }
}
