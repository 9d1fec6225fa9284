/*
 * Collects the topology that a loop element reaches through index references. collectChildren
 * first follows coedges from the loop's own indices, then reads edges from those coedges, then
 * vertices and curves from the edges, then points from the vertices. Each stage scans lists filled
 * by the stage before, so the stages must run in this order. The lists are fields that are never
 * cleared here, so repeated calls add to them, while addTyped keeps each list free of repeats.
 * equals compares all seven lists and the cycle flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.grouping.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

/**
 * The loop entity.
 */
public class LoopEntity extends DrawingElement {
    /**
     * Filled only by traverseCoedges, which adds coedges reached from the one passed in but not
     * that one itself, so a coedge named in the loop's indices appears here only if some traversed
     * coedge refers to it.
     */
    private final ObjectList<ByteArrayBlock> coedges = new ObjectList<ByteArrayBlock>();
    private final ObjectList<EntityData> edges = new ObjectList<EntityData>();
    private final ObjectList<StraightCurveElement> straightCurves = new ObjectList<StraightCurveElement>();
    private final ObjectList<VertexElement> vertices = new ObjectList<VertexElement>();
    private final ObjectList<PointElement> points = new ObjectList<PointElement>();
    private final ObjectList<EllipseCurveElement> ellipseCurves = new ObjectList<EllipseCurveElement>();
    private final ObjectList<IntersectionCurveEntity> intCurves = new ObjectList<IntersectionCurveEntity>();
    /**
     * Infinite recursion in loops prevention.
     */
    private boolean hasCycle;

    /**
     * Gets the straight curves.
     *
     * @return the straight curves.
     */
    public final ObjectList<StraightCurveElement> getStraightCurves() {
        return straightCurves;
    }

    /**
     * Gets the ellipse curves.
     *
     * @return the ellipse curves.
     */
    public final ObjectList<EllipseCurveElement> getEllipseCurves() {
        return ellipseCurves;
    }

    public final ObjectList<IntersectionCurveEntity> getIntCurves() {
        return intCurves;
    }

    /**
     * Gets the points.
     *
     * @return the points.
     */
    public final ObjectList<PointElement> getPoints() {
        return points;
    }

    /**
     * Gets the edges.
     *
     * @return the edges.
     */
    public final ObjectList<EntityData> getEdges() {
        return edges;
    }

    /**
     * Gets the kind.
     *
     * @return the kind.
     */
    @Override
    public String getKind() {
        return "loop";
    }

    /**
     * Collects children.
     *
     * @param allElements All members.
     */
    public final void collectChildren(GroupList<DrawingElement> allElements) {
        AttributeInfo.Enumerator enumerator = getIndices().iterator();
        try {
            while (enumerator.moveNext()) {
                int index = enumerator.getCurrent();
                if (allElements.contains(index)) {
                    DrawingElement e = allElements.get(index);
                    if (TypeNameProvider.typeOf(e) == TypeHelper.typeOf(ByteArrayBlock.class)) {
                        // Only coedge elements start a traversal; other element types among the
                        // loop's indices are ignored at this stage.
                        traverseCoedges(allElements, (ByteArrayBlock) e);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }

        // Edges come only from coedges gathered above; a coedge that never entered the list
        // contributes no edges.
        for (int i = 0; i < coedges.size(); i++) {
            AttributeInfo.Enumerator enumerator2 = coedges.get_Item(i).getIndices().iterator();
            try {
                while (enumerator2.moveNext()) {
                    int index = enumerator2.getCurrent();
                    if (allElements.contains(index)) {
                        addTyped(EntityData.class, allElements.get(index), edges);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(enumerator2, Disposable.class)) {
                    ((Disposable) enumerator2).dispose();
                }
            }
        }

        // One element lands in at most one of the four lists below, because addTyped matches exact
        // types and the four classes differ.
        for (int i2 = 0; i2 < edges.size(); i2++) {
            AttributeInfo.Enumerator enumerator3 = edges.get_Item(i2).getIndices().iterator();
            try {
                while (enumerator3.moveNext()) {
                    int index = enumerator3.getCurrent();
                    if (allElements.contains(index)) {
                        DrawingElement drawingElement = allElements.get(index);
                        addTyped(VertexElement.class, drawingElement, vertices);
                        addTyped(StraightCurveElement.class, drawingElement, straightCurves);
                        addTyped(EllipseCurveElement.class, drawingElement, ellipseCurves);
                        addTyped(IntersectionCurveEntity.class, drawingElement, intCurves);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(enumerator3, Disposable.class)) {
                    ((Disposable) enumerator3).dispose();
                }
            }
        }
        // Points are read only from vertices, so points referenced directly by edges or curves are
        // not collected.
        for (int i3 = 0; i3 < vertices.size(); i3++) {
            AttributeInfo.Enumerator enumerator4 = vertices.get_Item(i3).getIndices().iterator();
            try {
                while (enumerator4.moveNext()) {
                    int index = enumerator4.getCurrent();
                    if (allElements.contains(index)) {
                        addTyped(PointElement.class, allElements.get(index), points);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(enumerator4, Disposable.class)) {
                    ((Disposable) enumerator4).dispose();
                }
            }
        }
    }

    /**
     * Adds element only when its runtime type is exactly clazz, not a subclass, and only when the
     * list does not already contain it.
     */
    private static <T> void addTyped(Class<T> clazz, DrawingElement element, ObjectList<T> entities) {
        if (TypeNameProvider.typeOf(element) == TypeHelper.typeOf(clazz)) {
            if (!entities.containsItem(TypeHelper.cast(element, clazz))) {
                entities.addItem(TypeHelper.cast(element, clazz));
            }
        }
    }

    /**
     * Traverses coedges.
     *
     * @param allEntries All members.
     * @param coedge     Coedge to traverse from.
     */
    private void traverseCoedges(GroupList<DrawingElement> allEntries, ByteArrayBlock coedge) {
        // For a ring c1 to c2 to c3 to c1, calling with c1 adds c2 and recurses, c2 adds c3 and
        // recurses, c3 adds c1 and recurses, and that call on c1 finds c2 already listed, sets
        // hasCycle and breaks; the flag then ends the pending passes and makes later calls return
        // at once, leaving [c2, c3, c1].
        boolean replicate = true;
        while (replicate && !hasCycle) {
            replicate = false;
            AttributeInfo.Enumerator enumerator = coedge.getIndices().iterator();
            try {
                while (enumerator.moveNext()) {
                    int index = enumerator.getCurrent();
                    if (allEntries.contains(index)) {
                        if (TypeNameProvider.typeOf(allEntries.get(index)) == TypeHelper.typeOf(ByteArrayBlock.class)) {
                            // A pass that saw any coedge reference runs again; on the rerun those
                            // references are already listed, so the rerun sets hasCycle instead of
                            // adding anything.
                            replicate = true;
                            ByteArrayBlock cb = (ByteArrayBlock) allEntries.get(index);
                            if (coedges.containsItem(cb)) {
                                // hasCycle is a field that is never reset here, so once set it
                                // also stops traversal from every other coedge of this loop, in
                                // this and later collectChildren calls.
                                hasCycle = true;
                                break;
                            }

                            coedges.addItem(cb);
                            traverseCoedges(allEntries, cb);
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(enumerator, Disposable.class)) {
                    ((Disposable) enumerator).dispose();
                }
            }
        }
    }

    /**
     * Adds the ellipse curves of the given loop to this loop.
     *
     * @param other Loop entity.
     */
    public final void addEdges(LoopEntity other) {
        // A null argument is ignored; only ellipse curves are copied, and addRange skips the
        // repeat check addTyped applies, so the same curve can end up listed twice.
        if (other != null) {
            ellipseCurves.addRange(other.ellipseCurves);
        }
    }

    @Override
    public boolean equals(Object that) {
        if (!super.equals((that))) {
            return false;
        }

        LoopEntity that1 = TypeHelper.cast(that, LoopEntity.class);
        if (that1 == null) return false;

        if (!listsEqual(this.coedges, that1.coedges)) {
            return false;
        }
        if (!listsEqual(this.edges, that1.edges)) {
            return false;
        }
        if (!listsEqual(this.straightCurves, that1.straightCurves)) {
            return false;
        }
        if (!listsEqual(this.vertices, that1.vertices)) {
            return false;
        }
        if (!listsEqual(this.points, that1.points)) {
            return false;
        }
        if (!listsEqual(this.ellipseCurves, that1.ellipseCurves)) {
            return false;
        }
        if (!listsEqual(this.intCurves, that1.intCurves)) {
            return false;
        }
        // Two loops with equal lists still differ when only one of them hit a cycle during
        // traversal.
        return this.hasCycle == that1.hasCycle;
    }

    @Override
    public int hashCode() {
        // The hash uses only base fields, which stays consistent with equals because equals
        // requires super.equals to hold first.
        return super.hashCode();
    }
}
