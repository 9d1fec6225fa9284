/*
 * Caches layout results per shape in a map supplied by the caller, so other code holding the same
 * map sees the same cache. applyShape copies a cached result's bounds, wrap geometry and,
 * optionally, its offset into a ShapeWrapInfo. putShape records a result, and walkShape drops a
 * whole shape tree starting from its root.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.Map;

abstract class ShapeTracker
{
    protected IWarningCallback warningCallback;
    private Map<ShapeBase, RenderState2> shapeMap;

    protected ShapeTracker(final IWarningCallback loader, final Map<ShapeBase, RenderState2> shapeCache) {
        this.warningCallback = loader;
        this.shapeMap = shapeCache;
    }

    protected final EmptyRenderResult applyShape(final ShapeWrapInfo wrapInfo, final boolean setOffset) {
        // Stays null when the shape has no cached entry, and in that case wrapInfo is left
        // unchanged.
        EmptyRenderResult state = null;
        final RenderState2 shapeInfo;
        if ((shapeInfo = ObjectUtil.tryGet(this.shapeMap, wrapInfo.getShape())) != null) {
            wrapInfo.setInnerBounds(shapeInfo.getImageBounds());
            wrapInfo.setOuterBounds(shapeInfo.getOuterBounds());
            if (setOffset) {
                // The offset is the location of the image bounds, copied only when the caller asks
                // for it.
                wrapInfo.setOffset(shapeInfo.getImageBounds().getLocation());
            }
            wrapInfo.setLayout(shapeInfo.getWrapGeometry());
            state = shapeInfo.getCanvas().toRenderResult();
        }
        return state;
    }

    protected final void putShape(final ShapeBase shape, final RenderState2 canvas) {
        this.shapeMap.put(shape, canvas);
    }

    protected final void walkShape(final ShapeBase shape) {
        // Starting from the root means any shape inside a group clears the entries of the whole
        // group, not just its own.
        this.walkChildren(shape.getRootShape());
    }

    // Removes the shape and all of its nested shapes from the map.
    private void walkChildren(final ShapeBase shape) {
        if (shape.isGroup()) {
            for (int i = 0; i < shape.getChildNodes(0, false).getCount(); ++i) {
                final ShapeBase childShape;
                if ((childShape = ObjectUtil.tryCast(shape.getChildNodes(0, false).get(i), ShapeBase.class)) != null) {
                    this.walkChildren(childShape);
                }
            }
        }
        // Children are removed before their group, and child nodes that are not shapes are
        // skipped.
        ObjectUtil.removeKey(this.shapeMap, shape);
    }
}
