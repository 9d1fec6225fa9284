/*
 * Groups path elements drawn through the PathEditor base into closed figures and hands them, as
 * polygon paths, to the host's segment; the host must be a PclPageEditor whose segment is an
 * ImageListHolder. drawPolyline feeds elements to the base, flushGroups turns the queued elements
 * into figures, and endGroup merges those figures into one GraphicsPath2 added to the segment.
 * setRotationMode builds the canvas in the generic store from the segment's transform and clip.
 * getGenericStore clears the initialized flag, so the next reset or polyline rebuilds that canvas.
 * applyPenState copies stroke, fill and width into a pen.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.bitmap.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.bitmap.ImageListHolder;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageLayoutBase;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.tasks.PclPageEditor;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.SoftFontProvider;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextStyler;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

import java.util.Iterator;

public class ShapeGroup extends PathEditor {
    private boolean initialized;
    private ImageListHolder paintState;
    SoftFontProvider clipState;

    @Override
    public void reset() {
        if (!this.initialized) {
            this.setRotationMode(0);
        }

        // The segment is fetched from the host on every call, so the segment the host holds now is
        // the one cleared here and filled later.
        this.paintState = (ImageListHolder) ((PclPageEditor) getHost()).getSegment();
        this.sequenceStore.clear();
        this.inLabel = true;
        this.polygonPending = false;
        this.pendingPaths.clear();
        // Dropping the segment's paths means endGroup creates a fresh list for the next non-empty
        // group.
        this.paintState.setPaths((ItemList<GraphicsPath2>) null);
    }

    @Override
    public void flushGroups() {
        this.polygonPending = true;
        if (this.sequenceStore.size() < 1) {
            return;
        }

        //add each figure in sequence to polygon path:
        PathFigure currentFigure = new PathFigure();
        // A PathFigure closes the figure being built and is then stored unchanged; any other
        // element joins the open figure. For example, queued line A, line B, figure F and line C
        // give pendingPaths of closed {A,B}, then F, then closed {C}.
        Iterator currentNode = this.sequenceStore.getEnumerator();

        try {
            while (currentNode.hasNext()) {
                final PathElement tempPathElement = (PathElement) currentNode.next();
                if (TypeUtils.isOfType(tempPathElement, PathFigure.class)) {
                    if (currentFigure.getCount() > 0) {
                        //complete the current polygon figure:
                        currentFigure.setClosed(true);
                        this.pendingPaths.addItem(currentFigure);
                        currentFigure = new PathFigure();
                    }

                    //store the figure itself:
                    this.pendingPaths.addItem((PathFigure) tempPathElement);
                } else {
                    currentFigure.add(tempPathElement);
                }
            }
        } finally {
            if (TypeUtils.isInstance(currentNode, Disposable.class)) {
                ((Disposable) currentNode).dispose();
            }
        }

        if (currentFigure.getCount() > 0) {
            //store the remaining figure:
            currentFigure.setClosed(true);
            this.pendingPaths.addItem(currentFigure);
        }

        // Clearing the queue keeps the same elements from being grouped again on the next flush.
        this.sequenceStore.clear();
    }

    @Override
    public void endGroup() {
        this.paintState = (ImageListHolder) ((PclPageEditor) getHost()).getSegment();
        // inLabel is cleared before the flush, and drawPolyline sets it again on its next call.
        this.inLabel = false;

        //flush any pending path figures:
        this.flushGroups();

        //store polygon path as pending:
        final GraphicsPath2 subPolygon = new GraphicsPath2();

        // Every pending figure, from this flush and any earlier ones, goes into a single path.
        Iterator currentPathFigure = this.pendingPaths.getEnumerator();
        try {
            while (currentPathFigure.hasNext()) {
                subPolygon.add((PathFigure) currentPathFigure.next());
            }
        } finally {
            if (TypeUtils.isInstance(currentPathFigure, Disposable.class)) {
                ((Disposable) currentPathFigure).dispose();
            }
        }

        this.pendingPaths.clear();

        // An empty group adds nothing and leaves a null path list null; the list is created only
        // for the first non-empty group.
        if (subPolygon.getCount() > 0) {
            if (this.paintState.getPaths() == null) {
                this.paintState.setPaths(new ItemList2());
            }
            ((ItemList<GraphicsPath2>) this.paintState.getPaths()).addItem(subPolygon);
        }
    }

    @Override
    public void drawPolyline(float[] points, boolean reset) {
        // The canvas is built first when the generic store has been read or nothing has set it up
        // yet.
        if (!this.initialized) {
            this.setRotationMode(0);
        }

        if (!this.inLabel) {
            this.inLabel = true;
        }

        //scale point location to user scale:
        this.lastPosition = new PointF2(this.lastPosition.getX() / this.unitScaleX, this.lastPosition.getY() / this.unitScaleY);

        super.drawPolyline(points, reset);

        //scale point location back:
        this.lastPosition = new PointF2(this.lastPosition.getX() * this.unitScaleX, this.lastPosition.getY() * this.unitScaleY);
    }

    @Override
    public void setRotationMode(int rotationMode) {
        this.paintState = (ImageListHolder) ((PclPageEditor) getHost()).getSegment();

        // The unit scale is the layout's pixel scale times the world transform's scale, so a pixel
        // scale of 2 and a world scale of 1.5 give 3.
        this.unitScaleX = ((PageLayoutBase) getHost().getLayout()).getPixelScale() * this.paintState.getWorldTransform().getScaleX();
        this.unitScaleY = ((PageLayoutBase) getHost().getLayout()).getPixelScale() * this.paintState.getWorldTransform().getScaleY();

        this.setLineWidth(getHost().getLayout().getPageSize().getWidth());
        this.setRotation(getHost().getLayout().getPageSize().getHeight());

        this.rotationAngle = this.paintState.getWorldTransform().getAngle();
        genericStore.clear();
        objectValue = new Canvas();
        Matrix2 transform = new Matrix2();
        // The translation is the world origin in scaled units, so origin (10, 20) with unit scales
        // of 3 and 3 gives (30, 60).
        transform.translate(this.paintState.getWorldTransform().getOrigin().getX() * this.unitScaleX, this.paintState.getWorldTransform().getOrigin().getY() * this.unitScaleY);
        // the rotated matrix is not kept:
        new Matrix2().rotateAt(-this.rotationAngle, new Point2(this.lastPosition.getX(), this.lastPosition.getY()));

        Matrix2 xfm = new Matrix2();
        xfm.scale(this.unitScaleX, this.unitScaleY);
        transform.multiply(xfm);

        objectValue.setTransform(transform);
        pathBuilder = transform;

        if (this.paintState.getClipRegion() != null) {
            // A clip is set only when the region exists and holds paths or shapes. When it has
            // shapes but no paths, the loop below runs zero times and no clip path is set.
            if (((ClipRegion) this.paintState.getClipRegion()).getPaths().size() > 0 || ((ClipRegion) this.paintState.getClipRegion()).getShapes().size() > 0) {
                final ItemList<GraphicsPath2> paths = ((ClipRegion) this.paintState.getClipRegion()).getPaths(); // preserve the list of paths
                // A single path is used as it is; several paths have all their figures merged into
                // one new path.
                if (paths.size() == 1) {
                    objectValue.setClipPath(paths.get_Item(0));
                } else {
                    final GraphicsPath2 accumulatedPath = new GraphicsPath2();
                    // collect the figures of all paths for storage by the Canvas:
                    Iterator polygons = paths.getEnumerator();
                    try {
                        while (polygons.hasNext()) {
                            final GraphicsPath2 tempPath = ((GraphicsPath2) polygons.next());

                            for (int i = 0; i < tempPath.getCount(); i++) {
                                accumulatedPath.add((PathFigure) tempPath.getItem(i));
                            }

                            // The same accumulating path is set on every pass, so after the loop
                            // it holds the figures of every path.
                            objectValue.setClipPath(accumulatedPath);
                        }
                    } finally {
                        if (TypeUtils.isInstance(polygons, Disposable.class)) {
                            ((Disposable) polygons).dispose();
                        }
                    }
                }
            }
        }

        genericStore.addItem(objectValue);

        this.initialized = true;
    }

    @Override
    public ItemList<Canvas> getGenericStore() {
        // Reading the store marks the canvas stale, so the next reset or drawPolyline calls
        // setRotationMode again.
        this.initialized = false;
        return super.getGenericStore();
    }

    @Override
    public void setDashes(float[] dashes) {
        // clip runs before setRotationMode, which then reads the segment's clip region afresh for
        // the new canvas.
        this.clip();
        this.setRotationMode(0);
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public TextStyler getClip() {
        return this.clipState;
    }

    @Override
    protected void applyPenState(Font2 pen) {
        this.paintState = (ImageListHolder) ((PclPageEditor) getHost()).getSegment();

        pen.setStrokeColor(this.paintState.getStrokeColor());

        pen.setFillColor(this.paintState.getFillColor());

        //revise 'textMode' to type of fills that are enabled:
        if (this.paintState.getStrokeColor() != null && this.paintState.getFillColor() == null) {
            pen.setTextMode(0);
        } else if (this.paintState.getStrokeColor() == null && this.paintState.getFillColor() != null) {
            pen.setTextMode(1);
        } else if (this.paintState.getStrokeColor() != null && this.paintState.getFillColor() != null) {
            pen.setTextMode(2);
        } else {
            pen.setTextMode(3);
        }

        float lineWidth = this.paintState.getLineWidth();

        //when a relative width is set, derive the width from the pen size:
        if (this.paintState.getRelativeWidth() != 0.0f) {
            lineWidth = pen.getSize() * this.paintState.getRelativeWidth();
        }

        // Tracking is the width divided by the absolute x scale factor, so 2 with a scaleFactorX
        // of -0.5 gives 4; a zero factor gives infinity.
        pen.setTracking(lineWidth / MathHelper.abs(this.scaleFactorX));
    }
}
