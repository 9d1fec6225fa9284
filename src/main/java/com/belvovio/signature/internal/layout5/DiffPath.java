/*
 * Builds a sequence of path nodes and places shapes into them while the area of the union of all
 * node bounds passes MergeUtil.isWithin against limit. tryAppend adds a shape to the current last
 * node, while tryInsert builds a new node from the last one, or a fresh node when the path is
 * empty, and stores it only if the shape fits. measureFromLast and measureFromNext give the scale
 * ratio a shape would get in either placement. rescale replays every shape into a new path with
 * another scale. Accepted shapes are also recorded in matches in the order they were added.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import java.util.ArrayList;

final class DiffPath
{
    private long limit;
    private ArrayList<PathGeometry> nodes;
    private ArrayList<ShapeOutline> matches;
    private float scale;
    private int direction;
    private int snakeOffset;
    private float factor;
    
    public DiffPath(final long limit, final float scale, final int direction, final int snakeOffset, final float factor) {
        this.limit = 0L;
        this.nodes = new ArrayList<PathGeometry>();
        this.matches = new ArrayList<ShapeOutline>();
        this.limit = limit;
        this.scale = scale;
        this.direction = direction;
        this.snakeOffset = snakeOffset;
        this.factor = factor;
    }
    
    /**
     * Builds a candidate next node without storing it. On an empty path it is a fresh node at 0
     * chosen by snakeOffset (0 or 1; any other value throws). Otherwise it is a transformed copy
     * of the last node, passed direction == 0 and factor times scale.
     */
    private PathGeometry getLastNode() {
        if (this.nodes.size() == 0) {
            switch (this.snakeOffset) {
                case 0: {
                    return new LineLayout2(0L);
                }
                case 1: {
                    return new FloatingBlock(0L);
                }
                default: {
                    throw new IllegalStateException("Unexpected snake algorithm offset.");
                }
            }
        }
        else {
            final PathGeometry lastNodeRef;
            return (lastNodeRef = this.nodes.get(this.nodes.size() - 1)).transformCopy(this.direction == 0, this.getFactorScale());
        }
    }
    
    /**
     * Starts the union from the first node's position, so that rectangle is united with itself
     * once; an empty path yields a new empty RectF.
     */
    public final RectF getTotalRect() {
        if (this.nodes.size() == 0) {
            return new RectF();
        }
        RectF unioned = this.nodes.get(0).getPosition();
        for (final PathGeometry pathGeometry : this.nodes) {
            unioned = RectF.union(unioned, pathGeometry.getPosition());
        }
        return unioned;
    }
    
    /**
     * Needs at least one node, because getLastNodeRef reads the last element. The shape's scale is
     * set before the check, so a rejected shape still carries this path's scale.
     */
    public final boolean tryAppend(final ShapeOutline shapeOutline) {
        shapeOutline.setScale(this.scale);
        final RectF totalRect = this.getTotalRect();
        final PathGeometry lastNodeRef;
        // Tests the current total bounds united with where the last node would place the shape.
        if (!this.isWithinLimit(RectF.union((lastNodeRef = this.getLastNodeRef()).locatePoint(shapeOutline), totalRect))) {
            return false;
        }
        lastNodeRef.addPoint(shapeOutline);
        ListUtil.add(this.matches, shapeOutline);
        return true;
    }
    
    private boolean isWithinLimit(final RectF rectF) {
        return MergeUtil.isWithin(rectF.getArea(), this.limit);
    }
    
    /**
     * Unlike tryAppend this works on an empty path, since getLastNode creates the first node.
     */
    public final boolean tryInsert(final ShapeOutline shapeOutline) {
        shapeOutline.setScale(this.scale);
        final RectF totalRect = this.getTotalRect();
        final PathGeometry lastNode;
        if (!this.isWithinLimit(RectF.union((lastNode = this.getLastNode()).locatePoint(shapeOutline), totalRect))) {
            return false;
        }
        // The node is stored only after the check passes, so a rejected shape leaves nodes and
        // matches unchanged.
        ListUtil.add(this.nodes, lastNode);
        lastNode.addPoint(shapeOutline);
        ListUtil.add(this.matches, shapeOutline);
        return true;
    }
    
    public final void addLastNode() {
        ListUtil.add(this.nodes, this.getLastNode());
    }
    
    public final float measureFromLast(final ShapeOutline shapeOutline) {
        return this.measure(this.getLastNodeRef(), shapeOutline);
    }
    
    public final float measureFromNext(final ShapeOutline shapeOutline) {
        return this.measure(this.getLastNode(), shapeOutline);
    }
    
    /**
     * Unites the current bounds with the shape's placed rectangle and divides the two values
     * derived from limit by its width and height. The smaller quotient, times the current scale,
     * is returned, so the tighter dimension decides.
     */
    private float measure(final PathGeometry pathGeometry, final ShapeOutline shapeOutline) {
        final RectF unioned = RectF.union(this.getTotalRect(), pathGeometry.locatePoint(shapeOutline));
        return this.scale * Math.min(Float.intBitsToFloat((int)this.limit) / unioned.getWidth(), BitConverter2.toFloat(this.limit) / unioned.getHeight());
    }
    
    /**
     * Throws on an empty path because it reads node 0. For n nodes it checks n - 1 pairs; with a
     * single node the loop does not run and the result is 0.
     */
    public final float getMaxRatio() {
        float max = 0.0f;
        final RectF rectF = this.nodes.get(0).getPosition();
        for (int i = 0; i <= this.nodes.size() - 2; ++i) {
            // each node is measured against the first point of the node after it
            final RectF unioned = RectF.union(rectF, this.nodes.get(i).locatePoint((ShapeOutline)this.nodes.get(i + 1).getPoints().get(0)));
            max = Math.max(max, Float.intBitsToFloat((int)this.limit) / unioned.getWidth());
        }
        return this.scale * max;
    }
    
    /**
     * For each node, adds a new node derived from the previous one and appends that node's shapes
     * one by one at scale n. tryAppend results are ignored, so shapes that no longer fit at the
     * new scale are missing from the copy.
     */
    public final DiffPath rescale(final float n) {
        final DiffPath diffPath = new DiffPath(this.limit, n, this.direction, this.snakeOffset, this.factor);
        for (final PathGeometry pathGeometry : this.nodes) {
            diffPath.addLastNode();
            for (final ShapeOutline shapeOutline : pathGeometry.getPoints()) {
                diffPath.tryAppend(shapeOutline);
            }
        }
        return diffPath;
    }
    
    /**
     * Throws when no nodes exist.
     */
    public final PathGeometry getLastNodeRef() {
        this.nodes.size();
        return this.nodes.get(this.nodes.size() - 1);
    }
    
    public final float getScale() {
        return this.scale;
    }
    
    /**
     * Returns the live list, so changes made by callers act on this path.
     */
    public final ArrayList<PathGeometry> getNodes() {
        return this.nodes;
    }
    
    public final ArrayList<ShapeOutline> getMatches() {
        return this.matches;
    }
    
    public final long getLimit() {
        return this.limit;
    }
    
    public final int getDirection() {
        return this.direction;
    }
    
    public final int getSnakeOffset() {
        return this.snakeOffset;
    }
    
    private float getFactorScale() {
        return this.factor * this.scale;
    }
}
