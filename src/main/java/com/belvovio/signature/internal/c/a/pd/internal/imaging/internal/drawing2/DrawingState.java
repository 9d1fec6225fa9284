/*
 * Holds the mutable state shared while an image's records are replayed: a TextBlockEditor layer
 * that receives the drawing calls, graphics and color state, and frame geometry such as bounds,
 * size, angle, points and flags. applyRecords walks the image's top-level records, asks
 * ElementHandlerFactory for a handler for each, and passes this same object to every handler, so
 * handlers for a record and its nested children all read and update one shared state. Frame bounds
 * and size pass through Clone() on both get and set, while points, color state and path state are
 * held as the references given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.MultiPageImage;
import com.belvovio.signature.internal.odf.imaging.mapping.ElementHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class DrawingState {
    /**
     * Final, so the layer is created once; handlers reach it through getLayer() to draw.
     */
    private final TextBlockEditor layer = new TextBlockEditor();
    private GraphicsState pathState;
    private ByteArrayBlock colorState;
    private boolean visible;
    private boolean locked;
    private PointF2[] points;
    private RectangleF2 frameBounds;
    private int angle;
    private boolean flipped;
    private SizeF2 size;

    public DrawingState() {
        this.pathState = new GraphicsState();
        this.colorState = new ByteArrayBlock();
        // Only visible starts true; locked and flipped start false, angle at zero, and points stay
        // null until setPoints is called.
        this.visible = true;
        this.frameBounds = new RectangleF2();
        this.size = new SizeF2();
    }

    public TextBlockEditor getLayer() {
        return layer;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    public PointF2[] getPoints() {
        return points;
    }

    public void setPoints(PointF2[] value) {
        this.points = value;
    }

    public RectangleF2 getFrameBounds() {
        return this.frameBounds.Clone();
    }

    public void setFrameBounds(RectangleF2 value) {
        this.frameBounds = value.Clone();
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int value) {
        this.angle = value;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean value) {
        this.flipped = value;
    }

    public ByteArrayBlock getColorState() {
        return this.colorState;
    }

    public void setColorState(ByteArrayBlock value) {
        this.colorState = value;
    }

    public SizeF2 getSize() {
        return this.size.Clone();
    }

    public void setSize(SizeF2 value) {
        this.size = value.Clone();
    }

    public GraphicsState getPathState() {
        return pathState;
    }

    public void setPathState(GraphicsState value) {
        this.pathState = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public void applyRecords(MultiPageImage image) {
        for (FormulaDefinition rec : image.getRecords()) {
            ElementVisitor drawer = ElementHandlerFactory.createHandler(rec);
            // Records for which the factory returns no handler are skipped instead of stopping the
            // walk.
            if (drawer != null) {
                drawer.visit(this, rec);
            }
        }
    }
}
