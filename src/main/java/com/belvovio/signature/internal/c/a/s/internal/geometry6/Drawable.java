/*
 * Holds an image element of the diagram and decides how a transform pass carries it. transform
 * chooses by the code FormatDetector returns for the bytes: keep the node, return a copy emptied
 * through EmptyImage, or have ImageNodeCache rebuild it as a node tree that may be rescaled and is
 * then handed to a DiagramWalker.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.internal.imaging.ContentHandler;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.core.engine.slides.internal.images.EmptyImage;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.pathbuild.FlagHolder;
import com.belvovio.signature.internal.pathbuild.ImageNodeCache;

/**
 * Represents an image inside the diagram canvas.
 */
public class Drawable extends DiagramNode
        implements Cloneable {
    private PointF2 location = PointF2.empty.copy();
    private SizeF2 size = SizeF2.empty.copy();
    private byte[] data;
    private ContentHasher brush;
    private TextBox2 clip;
    private ContentHandler pen = null;
    private int quality = 2;
    private String label;

    public Drawable(PointF2 location, SizeF2 size, byte[] data) {
        this(location.copy(), size.copy(), data, null);
    }

    public Drawable(PointF2 location, SizeF2 size, byte[] data,
                    ContentHasher brush, ContentHandler pen) {
        // This delegates to the four-argument constructor, which leaves pen null, so the pen is
        // set afterwards.
        this(location.copy(), size.copy(), data, brush);
        this.pen = pen;
    }

    public Drawable(PointF2 location, SizeF2 size,
                    byte[] data, ContentHasher brush) {
        // Values are copied into this node's own objects, so later changes to the caller's point
        // or size do not move it.
        location.copyTo(this.location);
        size.copyTo(this.size);
        this.brush = brush;
        this.data = data;
    }

    public static Drawable copyOf(Drawable source) {
        // The copy keeps location, size and the remaining fields, but its data is swapped for
        // EmptyImage.empty() and its brush is cleared.
        Drawable copy = source.duplicate();
        copy.setData(EmptyImage.empty());
        copy.setBrush((ContentHasher) null);
        return copy;
    }

    private Drawable duplicate() {
        Drawable d = (Drawable) cloneObject();
        // These are re-copied so the clone does not share this node's mutable location and size.
        d.location = location.copy();
        d.size = size.copy();
        return d;
    }

    public final Drawable transform(DiagramWalker visitor, ImageNodeCache cache, boolean isReadOnly, boolean canClone) {
        // getDataLength returns FormatDetector.detect(data), and the cases switch on that code: 1
        // and 2 are rebuilt, 0 and 4 to 8 keep this node, and any other code yields an emptied
        // copy.
        switch (getDataLength()) {
            case 1:
            case 2:
            {
                // Arguments are passed in a different order from the parameter list: this method's
                // canClone arrives as transformSafe's isReadOnly, and its isReadOnly arrives as
                // canClone.
                return transformSafe(canClone, cache, isReadOnly, visitor);
            }

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            {
                return this;
            }

            case 0:
            {
                return this;
            }

            default:
            {
                return copyOf(this);
            }

        }
    }

    private Drawable transformSafe(boolean isReadOnly, ImageNodeCache cache, boolean canClone, DiagramWalker visitor) {
        // A true first argument skips the rebuild and returns a clipped snapshot.
        if (isReadOnly) {
            return cloneSnapshot();
        }

        FlagHolder flag = new FlagHolder();
        DrawingStyle highLevel;
        try {
            // This one-element array serves as an out parameter; its slot is read back after
            // createNode as the low-level node.
            DrawingStyle[] lowLevel = {null};
            {
                highLevel = cache.createNode(this, flag, lowLevel);
                DrawingStyle _lowLevel = lowLevel[0];
                if (canClone) {
                    // Only the low-level node is rescaled, and only when canClone is true.
                    applyScale(_lowLevel);
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure while building the node tree yields null.
            return null;
        }

        // If the flag is enabled after createNode, the method falls back to a clipped snapshot
        // instead of walking the tree.
        if (flag.getEnabled()) {
            return cloneSnapshot();
        }

        visitor.walk((DiagramNode) highLevel);
        // Null is returned both after a failure and after a successful walk, so callers cannot
        // tell the two apart by the result.
        return null;
    }

    private Drawable cloneSnapshot() {
        Drawable d = null;
        try {
            d = duplicate();
            // The copy's data is clipped to its own bounds, and a failure here returns null.
            d.setData(EmptyImage.clip(this.getData(), d.getBounds().copy()));
        } catch (RuntimeException e) {
            return null;
        }
        return d;
    }

    private static void applyScale(DrawingStyle node) {
        float factor = computeScale(node);
        if (factor >= 1) {
            return;
        }

        ScalingVisitor scaler = new ScalingVisitor();
        {
            scaler.setScaleEnabled(true);
            // Coordinates shrink by factor and the transform is scaled by 1/factor to offset it,
            // e.g. factor 0.5 halves the coordinates and doubles the transform scale.
            scaler.scaleElement(node, factor);
            if (node.getTransform() == null) {
                node.setTransform(new Matrix2());
            }

            node.getTransform().scale(1f / factor, 1f / factor, 0);
        }
    }

    // Scale factor that keeps the element's coordinates within the 16-bit range.
    private static float computeScale(DrawingStyle node) {
        BoundsCalculator calculator = new BoundsCalculator();
        {
            calculator.start((DiagramNode) node);
            if (!calculator.isInitialized()) {
                return 1f;
            }

            float max = MathUtil.max(MathUtil.abs(calculator.getMax()), MathUtil.abs(calculator.getMin()));
            // Example: a largest magnitude of 65532 is past 32767, so the factor is 32766 / 65532
            // = 0.5.
            if (max < Short.MAX_VALUE) {
                return 1f;
            }

            float factor = 32766f / max;
            return factor;
        }
    }

    public final PointF2 getLocation() {
        // This returns the live object, while setLocation copies values into it, so changing the
        // result moves the node.
        return location;
    }

    public final void setLocation(PointF2 value) {
        value.copyTo(location);
    }

    public final SizeF2 getSize() {
        return size;
    }

    public final void setSize(SizeF2 value) {
        value.copyTo(size);
    }

    public final RectangleF2 getBounds() {
        return new RectangleF2(location.copy(), size.copy());
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }


    public final int getDataLength() {
        return FormatDetector.detect(data);
    }

    public final ContentHasher getBrush() {
        return brush;
    }

    public final void setBrush(ContentHasher value) {
        brush = value;
    }

    public final TextBox2 getClip() {
        return clip;
    }

    public final void setClip(TextBox2 value) {
        clip = value;
    }

    public final ContentHandler getPen() {
        return pen;
    }

    public final int getQuality() {
        return quality;
    }

    public final void setQuality(int value) {
        quality = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    protected Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
