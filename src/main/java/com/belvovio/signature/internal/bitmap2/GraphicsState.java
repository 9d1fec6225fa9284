/*
 * Holds one level of drawing state as a node in a LinkedLayoutNode chain: numbers, a dash array,
 * two color values, two color converters, a font reference, and a layout, fill brush and canvas.
 * The getters create layout, fill brush and canvas through PresenterFactory for this node's level
 * on first use; stroke, clip and font stay null until set. deepClone builds a new node at the same
 * level and copies the fields through the getters, copying brushes with copy(). reset walks back
 * through previous nodes to decide whether an image brush may be disposed.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.colorspace.GrayColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.StateNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RenderState;

class GraphicsState extends LinkedLayoutNode implements GraphicsState2
{
    private double scale;
    private int mode;
    private int index;
    private int depth;
    private com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 layout;
    private float[] dashes;
    private float offsetX = 1;
    private float offsetY = 1;
    /**
     * lineWidth starts at 10, while offsetX, offsetY, angle, alpha and radius start at 1 and the
     * other numbers at 0.
     */
    private float lineWidth = 10;
    private float angle = 1;
    private float alpha = 1;
    private int count;
    private float radius = 1;
    private boolean visible;
    private RenderState fillBrush;
    private GraphicsPath2 canvas;
    private ColorValue stroke;
    private ColorValue clip;
    /**
     * Each node starts with its own new GrayColorSpace for both converters; deepClone shares these
     * instances with the clone rather than copying them.
     */
    private ColorConverter transform = new GrayColorSpace();
    private ColorConverter matrix = new GrayColorSpace();
    private ElementRef font;

    public GraphicsState(int level)
    {
        super(level);
    }

    @Override
    public Object deepClone()
    {
        GraphicsState other = new GraphicsState(getLevel());
        // Calling getLayout() rather than reading the field creates a missing layout first. The
        // clone receives the result of inverted() on it.
        other.layout = this.getLayout().inverted();
        other.scale = this.getScale();
        other.index = this.getIndex();
        // The dash array reference is shared, so later changes to its elements are seen by both
        // states.
        other.dashes = this.getDashes();
        other.depth = this.getDepth();
        other.offsetX = this.getOffsetX();
        other.mode = this.getMode();

        other.lineWidth = this.getLineWidth();

        // getFillBrush creates the brush if absent, so it is copied without a null check. Stroke
        // and clip are copied only when set, leaving null in the clone otherwise.
        other.fillBrush = this.getFillBrush().copy();
        if (this.getStroke() != null)
            other.stroke = this.getStroke().copy();
        if (this.getClip() != null)
            other.clip = this.getClip().copy();
        other.transform = this.getTransform();
        other.matrix = this.getMatrix();
        other.angle = this.getAngle();
        other.offsetY = this.getOffsetY();
        other.count = this.getCount();
        other.radius = this.getRadius();
        other.alpha = this.getAlpha();
        // The font is shared by reference. canvas is not assigned, so the clone builds its own on
        // its first getCanvas call.
        other.setFont(this.getFont());
        other.setVisible(this.isVisible());
        return other;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public Matrix2 getLayout()
    {
        // Lazy creation means the layout is built once per node, for this node's level, and then
        // reused on later calls.
        if (layout == null)
            layout = PresenterFactory.createLayout(getLevel());

        return layout;
    }

    @Override
    public final boolean isVisible()
    {
        return visible;
    }

    @Override
    public final void setVisible(boolean value)
    {
        visible = value;
    }

    @Override
    public int getMode()
    {
        return mode;
    }

    @Override
    public void setMode(int value)
    {
        mode = value;
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public void setCount(int value)
    {
        count = value;
    }

    @Override
    public double getScale()
    {
        return scale;
    }

    @Override
    public void setScale(double value)
    {
        scale = value;
    }

    @Override
    public int getIndex()
    {
        return index;
    }

    @Override
    public void setIndex(int value)
    {
        index = value;
    }

    @Override
    public int getDepth()
    {
        return depth;
    }

    @Override
    public void setDepth(int value)
    {
        depth = value;
    }

    @Override
    public float[] getDashes()
    {
        return dashes;
    }

    @Override
    public void setDashes(float[] value)
    {
        dashes = value;
    }

    @Override
    public float getLineWidth()
    {
        return lineWidth;
    }

    @Override
    public void setLineWidth(float value)
    {
        lineWidth = value;
    }

    @Override
    public float getOffsetX()
    {
        return offsetX;
    }

    @Override
    public void setOffsetX(float value)
    {
        offsetX = value;
    }

    @Override
    public float getOffsetY()
    {
        return offsetY;
    }

    @Override
    public void setOffsetY(float value)
    {
        offsetY = value;
    }

    @Override
    public float getAngle()
    {
        return angle;
    }

    @Override
    public void setAngle(float value)
    {
        angle = value;
    }

    @Override
    public final float getRadius()
    {
        return radius;
    }

    @Override
    public final void setRadius(float value)
    {
        radius = value;
    }

    @Override
    public final float getAlpha()
    {
        return alpha;
    }

    @Override
    public final void setAlpha(float value)
    {
        alpha = value;
    }

    @Override
    public RenderState getFillBrush()
    {
        // Created on first read, like the layout; a value passed to setFillBrush, including null,
        // replaces it until the next read.
        if (fillBrush == null)
            fillBrush = PresenterFactory.createRenderState(getLevel());

        return fillBrush;
    }

    @Override
    public final void setFillBrush(RenderState value)
    {
        fillBrush = value;
    }

    @Override
    public GraphicsPath2 getCanvas()
    {
        // The canvas is built the same way, through createStateVisitor for this node's level.
        if (canvas == null)
            canvas = PresenterFactory.createStateVisitor(getLevel());

        return canvas;
    }

    @Override
    public void setCanvas(GraphicsPath2 value)
    {
        canvas = value;
    }

    @Override
    public ColorValue getStroke()
    {
        return stroke;
    }

    @Override
    public void setStroke(ColorValue value)
    {
        stroke = value;
    }

    @Override
    public ColorValue getClip()
    {
        return clip;
    }

    @Override
    public void setClip(ColorValue value)
    {
        clip = value;
    }

    @Override
    public ColorConverter getTransform()
    {
        return transform;
    }

    @Override
    public void setTransform(ColorConverter value)
    {
        transform = value;
    }

    @Override
    public ColorConverter getMatrix()
    {
        return matrix;
    }

    @Override
    public void setMatrix(ColorConverter value)
    {
        matrix = value;
    }

    @Override
    public ElementRef getFont()
    {
        return font;
    }

    @Override
    public void setFont(ElementRef value)
    {
        font = value;
    }

    // Disposes image brushes unless an earlier state in the chain still uses the same image.
    @Override
    public void reset()
    {
        // The clip is handled first. Each previous node's clip is compared with this one by image
        // identity (==), and a match anywhere back in the chain keeps the shared image alive.
        // Example: in the chain A, B, C with C current and C's clip image the same object as A's,
        // the walk checks B (no match), then A (match), so nothing is disposed.
        if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstance(this.getClip(), com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource.class))
        {
            boolean dispose = true;
            com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource source = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(this.getClip(), com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource.class);
            StateNode current = this;
            while(current.hasPrevious())
            {
                current = current.getPrevious();
                // The null check skips previous nodes that have no image brush in this slot.
                com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource imgBrush = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(((GraphicsState2)current).getClip(), com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource.class);
                if (imgBrush != null && imgBrush.getImage() == source.getImage())
                {
                    dispose = false;
                    break;
                }
            }
            if (dispose)
                source.dispose();
        }
        // Returns early when the stroke is not an ImageSource. The block below then applies the
        // same backward walk to the stroke, comparing only with earlier strokes.
        if (!com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstance(this.getStroke(), com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource.class))
            return;
        {
            boolean dispose = true;
            com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource source = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(this.getStroke(), com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource.class);
            StateNode current = this;
            while(current.hasPrevious())
            {
                current = current.getPrevious();
                com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource imgBrush = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(((GraphicsState2)current).getStroke(), com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource.class);
                // Images are matched by reference, so an equal but distinct image object does not
                // count as a match.
                if (imgBrush != null && imgBrush.getImage() == source.getImage())
                {
                    dispose = false;
                    break;
                }
            }
            if (dispose)
                source.dispose();
            return;
        }
    }

}
