/*
 * Converts one drawing shape into a RenderState2 using a fresh DocumentContext4 built from the
 * shape's document and the render options. convertShape first rejects, with a warning, shapes with
 * no DML shape and kind 11 content parts that are not InkML, and it returns null for kind 5 shapes
 * of zero width or height. It then prepares a ShapeContext with a revision and every ancestor's
 * layer, renders through the renderer TableUtil picks for the shape, and converts the output. A
 * top-level shape's layer offset stays zeroed while it renders and is restored afterwards, and
 * each ancestor's offset is cleared only while its layer is applied. Any exception leaves as a
 * RuntimeException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeConverter4 {
    private DocumentContext2 context;

    private ShapeConverter4(final DocumentContext4 context) {
        this.context = context;
    }

    /**
     * A null shape gives null; otherwise each call builds its own context, so warnings are
     * collected per call.
     */
    static RenderState2 convert(final ShapeBase shapeBase, final ShapeRenderOptions options) {
        if (shapeBase == null) {
            return null;
        }
        final DocumentContext4 documentContext;
        return new ShapeConverter4(documentContext = new DocumentContext4(shapeBase.getDocument(), options)).convertShape(shapeBase);
    }

    private RenderState2 convertShape(final ShapeBase shapeBase) {
        try {
            if (this.isUnsupported(shapeBase)) {
                return null;
            }
            // Kind 5 needs a nonzero size; kinds 6, 7 and 13 take their revision from the parent
            // shape when they are nested.
            final boolean requiresSize = shapeBase.getDmlShape().getKind() == 5;
            final boolean useParentInfo = shapeBase.getDmlShape().getKind() == 7 || shapeBase.getDmlShape().getKind() == 6 || shapeBase.getDmlShape().getKind() == 13;
            if (requiresSize && (MathUtils.isZero(shapeBase.getWidth()) || MathUtils.isZero(shapeBase.getHeight()))) {
                return null;
            }
            final ShapeContext shapeContext = new ShapeContext(this.context);
            final long layerOffset = setupLayer(shapeBase, shapeContext, useParentInfo);
            // The renderer's output is cast to EmptyRenderResult before conversion, so any other
            // result type fails here and is wrapped below.
            final RenderState2 result = ShapeTransformer.toRenderState((EmptyRenderResult)TableUtil.getRenderer(shapeBase).render(shapeContext), shapeBase);
            // put back the layer offset cleared during setup
            restoreLayerOffset(shapeBase, layerOffset);
            return result;
        }
        catch (Exception cause) {
            // Checked and unchecked failures alike are wrapped, so callers never have to handle a
            // checked exception.
            throw new RuntimeException(cause);
        }
    }

    private boolean isUnsupported(final ShapeBase shapeBase) {
        if (shapeBase.getDmlShape() == null) {
            this.context.getWarnings().warn(0, 2, "DrawingML SmartArt is not supported.");
            return true;
        }
        if (shapeBase.getDmlShape().getKind() == 11) {
            if (!"application/inkml+xml".equals(((ShapeFormat3)shapeBase.getDmlShape()).getContentPart().getContentType())) {
                this.context.getWarnings().warn(0, 2, "DrawingML ContentPart rendering is not supported.");
                return true;
            }
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the shape's own layer offset as it was before clearing; it is read after the
     * ancestors' layers are applied, and a nested shape's offset is left in place.
     */
    private static long setupLayer(final ShapeBase shapeBase, final ShapeContext shapeContext, final boolean useParentInfo) {
        ShapeBase shapeBase2 = shapeBase;
        if (useParentInfo && !shapeBase.isTopLevel()) {
            shapeBase2 = (ShapeBase)shapeBase.getParentNode();
        }
        shapeContext.setRevision(shapeBase2.getShapeInfo().getRevision());
        applyParentLayers(shapeBase, shapeContext);
        final long layerOffset;
        final long result = ((layerOffset = shapeBase.getDmlShape().getLayer().getLayerOffset()) != 0L) ? layerOffset : 0L;
        clearLayerOffset(shapeBase);
        return result;
    }

    private static void applyParentLayers(final ShapeBase shapeBase, final ShapeContext shapeContext) {
        // Walks the ancestors from the nearest outward and stops at the first parent that is not a
        // ShapeBase.
        for (ShapeBase parent = ObjectUtil.castOrNull(shapeBase.getParentNode(), ShapeBase.class); parent != null; parent = ObjectUtil.castOrNull(parent.getParentNode(), ShapeBase.class)) {
            final long layerOffset = parent.getDmlShape().getLayer().getLayerOffset();
            // Clearing before applyLayer means a top-level ancestor's layer is applied with offset
            // 0; restoring right after leaves the ancestor as it was.
            clearLayerOffset(parent);
            shapeContext.getMetrics().applyLayer(parent.getDmlShape().getLayer());
            restoreLayerOffset(parent, layerOffset);
        }
    }

    /**
     * Only top-level shapes are changed, so clearing and restoring do nothing for nested shapes.
     */
    private static void clearLayerOffset(final ShapeBase shapeBase) {
        if (!shapeBase.isTopLevel()) {
            return;
        }
        shapeBase.getDmlShape().getLayer().setLayerOffset(0L);
    }

    private static void restoreLayerOffset(final ShapeBase shapeBase, final long layerOffset) {
        if (!shapeBase.isTopLevel()) {
            return;
        }
        shapeBase.getDmlShape().getLayer().setLayerOffset(layerOffset);
    }
}
