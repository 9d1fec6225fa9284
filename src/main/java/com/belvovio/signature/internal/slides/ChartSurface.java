/*
 * Paints a chart surface: an optional image drawn at the top-left corner, then a rectangle filled
 * with a color blended between two stored colors according to a progress value. The two colors are
 * held in the fields size (returned by getOrigin) and extent (returned by getSize), and the
 * getters and setters pass copies. A single SolidBrush2 is created in the constructor, recolored
 * on each accept call and released by dispose.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.core.engine.slides.internal.pixels.PixelOps;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

class ChartSurface extends AbstractNode implements IDisposable, FloatCallback {
    private final SolidBrush2 origin;
    private ColorValue size = new ColorValue();
    private ColorValue extent = new ColorValue();
    private Rectangle2 layoutOptions = new Rectangle2();

    public ChartSurface(Size2 nodeSize) {
        super(nodeSize.copy());
        this.layoutOptions = new Rectangle2(Point3.EMPTY.copy(), this.children.copy());
        this.setOrigin(ColorValue.empty().copy());
        this.setSize(ColorValue.of(0, ColorValue.empty().copy()).copy());
        // The brush is built after setOrigin, so it starts with the origin color instead of the
        // field's initial value.
        this.origin = new SolidBrush2(this.getOrigin().copy());
    }

    @Override
    public final void dispose() {
        this.origin.dispose();
    }

    public final ColorValue getOrigin() {
        return this.size.copy();
    }

    public final void setOrigin(ColorValue color) {
        this.size = color.copy();
    }

    public final ColorValue getSize() {
        return this.extent.copy();
    }

    public final void setSize(ColorValue color) {
        this.extent = color.copy();
    }

    @Override
    public final void accept(float progress, GraphicsContext graphics) {
        graphics.setBrushColor(ColorValue.empty().copy());
        if (this.getImage() != null) {
            graphics.drawImage(this.getImage(), 0, 0);
        }

        // The blend goes from the getOrigin color toward the getSize color by progress, and the
        // same brush object is reused on every call.
        this.origin.setColor(PixelOps.interpolateColor(this.getOrigin().copy(), this.getSize().copy(), progress).copy());
        graphics.fillRectangle(this.origin, this.layoutOptions.copy());
    }
}
