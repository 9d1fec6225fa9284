/*
 * Abstract base for an image element that reports its width and height and keeps an optional
 * parent and an IndexMap owner. Bounds and size are built fresh from the abstract getWidth and
 * getHeight after a disposal check. The static clipping helpers cut a rectangle down to an image
 * area before pixel work. Owner changes notify subclasses through before and after hooks, and
 * release clears both references before the base release runs.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.compat.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

import java.awt.Color;

public abstract class Drawable extends StreamBackedImage {
    private Drawable parent;
    private boolean visible = true;

    private IndexMap owner;

    protected Drawable() {
    }

    protected Drawable(IndexMap owner) {
        this.owner = owner;
    }

    public Rectangle2 getBounds() {
        this.throwIfDisposed();
        // The location comes from Point2.empty(); only the size depends on the subclass.
        return new Rectangle2(Point2.empty().copy(), this.getSize().copy());
    }

    public Drawable getParent() {
        return parent;
    }

    public void setParent(Drawable value) {
        parent = value;
    }

    public abstract int getHeight();

    public IndexMap getOwner() {
        return owner;
    }

    public void setOwner(IndexMap value) {
        // Compares references, so setting the same owner again fires neither hook.
        if (this.owner != value) {
            IndexMap oldOwner = this.owner;
            // The changing hook runs while the old owner is still stored; the changed hook runs
            // after the assignment, with the same pair of arguments.
            this.onOwnerChanging(oldOwner, value);
            this.owner = value;
            this.onOwnerChanged(oldOwner, value);
        }
    }

    protected void onOwnerChanged(IndexMap oldOwner, IndexMap newOwner) {
    }

    protected void onOwnerChanging(IndexMap oldOwner, IndexMap newOwner) {
    }

    public AdjustValue getSize() {
        this.throwIfDisposed();
        return new AdjustValue(this.getWidth(), this.getHeight());
    }

    public abstract int getWidth();

    public boolean isComposite() {
        return false;
    }

    public int getBackgroundColor() {
        int backgroundColor;
        // Opaque white as packed ARGB, which is -1 as an int.
        backgroundColor = Color.WHITE.getRGB();
        return backgroundColor;
    }

    // Intersects the rectangle with the area of the given size; fails if nothing is left.
    public static Rectangle2 clipToSize(Rectangle2 rect, int width, int height) {
        // Negative sizes are taken as their absolute value, and an intersection that only touches
        // the area has zero width or height, so it fails the check below.
        Rectangle2 clipped = Rectangle2.intersect(rect.copy(), new Rectangle2(new Point2(), new AdjustValue(MathUtil.abs(width), MathUtil.abs(height)))).copy();
        if ((clipped.getWidth() > 0) && (clipped.getHeight() > 0)) {
            return clipped;
        }

        throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
    }

    protected Rectangle2 clipToImage(Rectangle2 rect) {
        return clipToSize(rect.copy(), this.getWidth(), this.getHeight());
    }

    public static Rectangle2 clipToPixels(Rectangle2 rect, int[] pixels, int imageWidth, int imageHeight) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }

        // The array must cover the clipped area, not the requested one: a clip of 10 by 10 needs
        // at least 100 entries.
        Rectangle2 result = clipToSize(rect.copy(), imageWidth, imageHeight).copy();
        if (pixels.length < (result.getWidth() * result.getHeight())) {
            throw new ArgumentException(StringHelper.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.", new Object[]{(result.getWidth() * result.getHeight()), (pixels.length)}));
        }

        return result;
    }

    @Override
    protected void releaseManaged() {
        // Both references are dropped before the base release.
        this.parent = null;
        this.owner = null;
        super.releaseManaged();
    }
}
