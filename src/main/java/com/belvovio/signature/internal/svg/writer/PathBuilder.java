package com.belvovio.signature.internal.svg.writer;

import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.embedded.rendering.core.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.embedded.rendering.core.internal.shapes.ShapePathRenderer;
import com.belvovio.signature.internal.embedded.rendering.core.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

/**
 * Path builder of a shape
 */
public class PathBuilder extends ShapePathRenderer {
    /**
     * Starts true so the first buildGeometry call builds the path even though cachedPath is also
     * null.
     */
    private boolean dirty = true;
    private GraphicsPath2 cachedPath = null;
    /**
     * FillRule.NON_ZERO is 0, so appendChildPaths maps this shape's rule to fill mode 1.
     */
    private final int fillRule = FillRule.NON_ZERO;
    private final GraphicsPath2 path = new GraphicsPath2();

    /**
     * Walks the tree depth first, adding a renderer's own path before its children's paths. A null
     * renderer adds nothing and stops that branch.
     */
    private void appendChildPaths(ShapePathRenderer shapePathData, GraphicsPath2 masterPath) {

        if (shapePathData != null) {
            GraphicsPath2 path = shapePathData.getPath();
            if (path != null) {
                // a non-zero fill rule selects fill mode 1, any other rule fill mode 0
                masterPath.setFillMode(shapePathData.getFillRule() == 0 ? 1 : 0);
                // now we will add this path to the master path
                GraphicsPath2 clonePath = (GraphicsPath2) path.deepClone();
                if (shapePathData.transforms != null) {
                    Iterator iterator = shapePathData.transforms.iterator();
                    while (iterator.hasNext()) {
                        // Each entry's value must be a TransformMatrix. The matrices are applied
                        // in the collection's iteration order, before the path joins the master
                        // path.
                        clonePath.transform((TransformMatrix) ((KeyValuePair) iterator.next()).getValue());
                    }
                }
                masterPath.addPath(clonePath, false);
            }
            // now check its child shapes
            for (ShapePathRenderer child : shapePathData.children.getItems()) {
                appendChildPaths(child, masterPath);
            }
        }
    }

    /**
     * Returns the combined path of the child shapes, rebuilding it when needed.
     */
    public FontData buildGeometry(ShapePathRenderer shapeData) {
        if ((cachedPath == null) || dirty) {
            cachedPath = new GraphicsPath2();
            // iterate over child shapes to add to the master path
            for (ShapePathRenderer child : children.getItems()) {
                appendChildPaths(child, cachedPath);
            }
            // After this, later calls reuse the cached path until dirty is set again.
            dirty = false;
        }
        return new FontData(cachedPath);
    }

    /**
     * Returns the fill rule of this shape.
     */
    @Override
    public int getFillRule() {
        return fillRule;
    }

    /**
     * Returns the path of this shape.
     */
    @Override
    public GraphicsPath2 getPath() {
        return path;
    }
}
