/*
 * Renders paths with a stack of vector shapes that mirrors how drawing nodes nest: onStart pushes
 * the shape the renderer builds for a node, and onEnd pops it. The base class calls onStart in
 * beginPath and onEnd in endPath, so during endPath the top shape belongs to the path being ended.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathrendering;

import com.belvovio.signature.internal.c.a.i.internal.collections.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.drawingmodel.DrawingNode;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.layerfactories.LayerFactory;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.codec.core.i.internal.rendering.ShapeRenderer;
import com.belvovio.signature.internal.codec.core.i.internal.vectorshapes.VectorPathConverter;
import com.belvovio.signature.internal.codec.core.i.internal.vectorshapes.VectorShape;

public class GroupPathRenderer extends BasePathRenderer {
    private final ItemList<VectorShape> groupPaths = new ItemList<VectorShape>();

    public GroupPathRenderer(PsdImage image, LayerFactory factory, ShapeRenderer shapeRenderer) {
        super(image, factory, shapeRenderer);
    }

    @Override
    public void prepare() {
        super.prepare();
        getImage().getImageHelper().updateLayers(getImage().getLayers());
    }

    @Override
    public void endPath(StyledPath f) {
        // binds the current group shape to the collector instead of clearing it
        getPathCollector().setLayers(getRenderer().getLayers());
        // Must run before onEnd below, which pops this shape.
        getPathCollector().setShape(this.groupPaths.last());
        getPathCollector().removePath(f);
        getRenderer().onEnd(f);
        this.onEnd(f);
    }

    @Override
    protected void onStart(DrawingNode p) {
        VectorShape shape = getRenderer().renderPath(p);
        if (shape != null) {
            if (groupPaths.size() > 0) {
                // A nested shape gets its enclosing shape's subpaths passed to copySubpaths along
                // with its own.
                VectorPathConverter.copySubpaths(groupPaths.last().getPaths(), shape.getPaths());
            }

            groupPaths.add(shape);
        }
    }

    @Override
    protected void onEnd(DrawingNode p) {
        // Pops only when renderPath again returns a shape, so pushes and pops stay paired only if
        // it gives the same answer for a node at start and at end.
        if (getRenderer().renderPath(p) != null) {
            groupPaths.removeLast();
        }
    }
}
