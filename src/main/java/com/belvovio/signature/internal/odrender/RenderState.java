/*
 * Carries one DocumentRenderer plus the drawing settings shared by every ObjectRenderer during one
 * pass over an image. renderRecords walks the image's top-level records, picks a renderer for each
 * through c.a, skips records without one, and passes this state along, so nested renderers read
 * and update the same settings. The renderer is created from the rasterization options and
 * disposed along with the state.
 */
package com.belvovio.signature.internal.odrender;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.odmapping.c;

public class RenderState extends DisposableObject {
    private final DocumentRenderer renderer;
    private OdGraphicStyle graphicStyle = new OdGraphicStyle();
    private LayerState layerState = new LayerState();
    /**
     * Visible by default; clipped and dirty start false and lineWidth starts at 0.
     */
    private boolean visible = true;
    private boolean clipped;
    private PointF[] points;
    private final RectangleF bounds = new RectangleF();
    private int lineWidth;
    private boolean dirty;
    private SizeF size = new SizeF();

    public RenderState(VectorRasterizationOptions rasterizationOptions) {
        this.renderer = new DocumentRenderer(rasterizationOptions);
    }

    public DocumentRenderer getRenderer() {
        return this.renderer;
    }

    public boolean isClipped() {
        return this.clipped;
    }

    public void setClipped(boolean value) {
        this.clipped = value;
    }

    /**
     * The points array is stored and returned as is, without copying.
     */
    public PointF[] getPoints() {
        return this.points;
    }

    public void setPoints(PointF[] value) {
        this.points = value;
    }

    /**
     * Returns the field itself, so changes made through it update this state.
     */
    public RectangleF getBounds() {
        return this.bounds;
    }

    /**
     * Copies the argument into the existing field instead of keeping the caller's rectangle.
     */
    public void setBounds(RectangleF value) {
        value.CloneTo(this.bounds);
    }

    public int getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(int value) {
        this.lineWidth = value;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public LayerState getLayerState() {
        return this.layerState;
    }

    public void setLayerState(LayerState value) {
        this.layerState = value;
    }

    /**
     * Unlike bounds, size is cloned on both get and set, so callers always hold their own copy.
     */
    public SizeF getSize() {
        return this.size.Clone();
    }

    public void setSize(SizeF value) {
        this.size = value.Clone();
    }

    public OdGraphicStyle getGraphicStyle() {
        return this.graphicStyle;
    }

    public void setGraphicStyle(OdGraphicStyle value) {
        this.graphicStyle = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public void renderRecords(com.belvovio.signature.internal.c.a.i.internal.fW.a image) {
        for (OdObject obj : image.getRecords()) {
            ObjectRenderer pathImporter = c.a(obj);
            if (pathImporter != null) {
                pathImporter.render(this, obj);
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes the renderer before the base class releases its own resources.
        this.renderer.dispose();
        super.releaseManagedResources();
    }
}
