/*
 * Represents an image that only groups child images under an owner container. It reports a width
 * and height of zero. Caching, bit depth, color space, allocation and export size all throw
 * NotSupportedException2. When the object releases its managed resources, each child that is not
 * yet disposed is either disposed or detached, depending on the disposeChildren flag.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.drawing.text.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class CompositeResource extends Image2 implements ItemSet {

    /**
     * Gets whether the image data is cached.
     *
     * @throws NotSupportedException2 always
     */
    @Override
    public boolean isCached() {
        throw new NotSupportedException2();
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotSupportedException2();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }
    
    /**
     * Starts as an empty array, so getCount returns 0 and the release loop does nothing until
     * children are added. getChildren returns this array itself, so any write by a caller into the
     * returned array changes this object's children.
     */
    private Image2[] children = new Image2[0];

    @Override
    public final int getCount() {
        return children.length;
    }

    @Override
    public final Image2[] getChildren() {
        return children;
    }

    /**
     * Picks the release behavior: when true, each live child is disposed along with this image;
     * when false, the child only loses its parent link and stays usable.
     */
    private boolean disposeChildren;

    private ElementContainer owner;

    @Override
    public final ElementContainer getOwner() {
        return this.owner;
    }

    @Override
    public final void setOwner(ElementContainer value) {
        this.owner = value;
    }

    /**
     * Caches the image data.
     *
     * @throws NotSupportedException2 always
     */
    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void applyColorSpace(ColorSpace2 colorSpace) {
        throw new NotSupportedException2();
    }

    @Override
    public void allocate(int width, int height, int colorType) {
        throw new NotSupportedException2();
    }

    @Override
    public PageSize2 getExportSize(ImageOptionsBase2 exportOptions, int width, Rectangle2 normalized) {
        throw new NotSupportedException2();
    }

    @Override
    protected void releaseManagedResources() {
        super.releaseManagedResources();
        for (int i = 0; i < children.length; i++) {
            Image2 child = children[i];
            // Null slots and children that are already disposed are skipped, so no child is
            // disposed twice.
            if (child != null && !child.getDisposed()) {
                if (disposeChildren) {
                    child.dispose();
                } else {
                    child.setParent((Image2) null);
                }
            }
        }
    }
}
