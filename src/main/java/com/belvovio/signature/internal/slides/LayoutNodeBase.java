/*
 * Base for layout nodes that hold bounds, transform, line width, visibility and selection, and
 * leave layout and rendering to subclasses through updateLayout and renderTo. Bounds and transform
 * pass through duplicate() on every get and set, so passing null to either setter throws a
 * NullPointerException.
 */
package com.belvovio.signature.internal.slides;

abstract class LayoutNodeBase {
    private RenderState bounds = new RenderState();
    private Vector3D2 transform = new Vector3D2();
    private float lineWidth;
    private boolean visible;
    private boolean selected;

    public final RenderState getBounds() {
        return bounds.duplicate();
    }

    public final void setBounds(RenderState value) {
        bounds = value.duplicate();
    }

    public final Vector3D2 getTransform() {
        return transform.duplicate();
    }

    /**
     * Only subclasses and code in the same package can replace the transform; the field starts as
     * a new Vector3D2.
     */
    protected final void setTransform(Vector3D2 value) {
        transform = value.duplicate();
    }

    public final float getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(float value) {
        lineWidth = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean value) {
        selected = value;
    }

    public abstract void updateLayout(RenderState point, boolean flag, float value);

    public abstract void renderTo(GraphicsRendererBase renderer);
}
