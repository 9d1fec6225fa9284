/*
 * Represents a layer that takes its size from the layers beneath it, which are found through
 * LayerIndexer on each call. Its blend key is kept in the offset of the first ResourceInfo among
 * its resources. That resource is found once and cached until onResourcesChanged clears it and
 * finds it again. Bounds are the union of the sub-layer bounds, and translateToLocal uses their
 * corner to shift load regions into the group's own coordinates.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.IntPixelLoader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceInfo;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public class GroupLayer extends PsdLayer {
    // region Fields
    private ResourceInfo maskLayer = null;
    // endregion

    // region Constructors
    public GroupLayer(PsdHeader psdHeader, Palette palette) {
        setHeader(psdHeader);
        setPalette(palette);
        setRenderer(new ShapeRenderer(this));
    }
    // endregion

    // region Public Override Properties
    @Override
    public long getBlendKey() {
        // Reads the key from the cached resource, so this needs a ResourceInfo among the
        // resources; findMaskLayer gives null otherwise.
        return findMaskLayer().getOffset();
    }

    @Override
    public void setBlendKey(long value) {
        // The resource keeps the value exactly as given, while the base layer receives the
        // translated one. So getBlendKey can return a value different from what the base holds.
        findMaskLayer().setOffset(value);

        // the 'pass' key is handed to the base layer as 'norm'
        super.setBlendKey(value == 1885434739L ? 1852797549L : value);
    }
    // endregion

    // region Public Methods
    public final PsdLayer[] getSubLayers() {
        return loadSubLayers();
    }
    // endregion

    // region Public Override Properties
    @Override
    public int getWidth4() {
        return getCombinedBounds().copy().getWidth();
    }

    @Override
    public int getHeight4() {
        return getCombinedBounds().copy().getHeight();
    }
    // endregion

    // region Public Override Methods
    @Override
    public void onResourcesChanged() {
        // Base handling runs first. The cache is then cleared so findMaskLayer scans the new
        // resource array instead of keeping a resource from the old one.
        super.onResourcesChanged();
        // drop the cached resource and look it up again
        maskLayer = null;
        findMaskLayer();
    }

    public final Rectangle2 getCombinedBounds() {
        // A layer with no parent gets an empty rectangle, so its width and height are zero.
        if (getParent() == null) {
            return Rectangle2.emptyCopy();
        }

        PsdLayer[] subLayers = loadSubLayers();
        Rectangle2 result = new Rectangle2();
        if (subLayers != null && subLayers.length > 0) {
            // The first sub-layer seeds the result whatever its type, while later sub-layers that
            // are groups are left out of the union.
            subLayers[0].getBounds4().copyTo(result);
            for (int i = 1; i < subLayers.length; i++) {
                if ((TypeUtils.isInstanceOf(subLayers[i], GroupLayer.class))) {
                    continue;
                }

                Rectangle2 bounds = subLayers[i].getBounds4();
                Rectangle2.union(result.copy(), bounds.copy()).copyTo(result);
            }
        }

        return result;
    }
    // endregion

    // region Public Override Methods
    @Override
    public IntPixelLoader translateToLocal(Rectangle2 loadScope) {
        Rectangle2 combinedBounds = getCombinedBounds().copy();
        // Negating the corner moves coordinates into the group's space: with combined bounds at
        // (40, 10), a canvas point (45, 12) maps to (5, 2).
        return new IntPixelLoader(loadScope.copy(), new Point2(-combinedBounds.getX(), -combinedBounds.getY()));
    }
    // endregion

    // region Private Methods
    final ResourceInfo findMaskLayer() {
        // Only the first match is cached. When no resource matches, the field stays null and the
        // scan repeats on the next call.
        if (maskLayer == null) {
            for (int i = 0; i < getResources().length; i++) {
                ResourceInfo tempMaskLayer = TypeUtils.tryCast(getResources()[i], ResourceInfo.class);
                if (tempMaskLayer != null) {
                    maskLayer = tempMaskLayer;
                    break;
                }
            }
        }

        return maskLayer;
    }

    private PsdLayer[] loadSubLayers() {
        // Not cached, so each bounds or size query asks the indexer again.
        return LayerIndexer.getLayers(this);
    }
    // endregion
}
