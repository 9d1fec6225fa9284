/*
 * Gathers the topology reachable from a loop segment. collectMembers makes four passes over the
 * shared segment dictionary. It follows the chain of PathRecorder coedges, takes the Edge entries
 * of those coedges, then the vertices and curves of those edges, then the PointSegment entries of
 * those vertices. Each pass reads the list filled by the pass before, so the order of the passes
 * matters. The lists are never cleared and only accept segments of an exactly matching type that
 * they do not already hold; absorb is the one path that appends without that check.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS формат.
 */
public class Loop extends PathSegment {
    /**
     * These getters hand out the loop's own lists, so callers see, and can change, the collected
     * members.
     */
    public final List<StraightCurveSegment> getCurveSegments() {
        return curveSegments;
    }

    public final List<EllipseCurve> getEllipseCurves() {
        return ellipseCurves;
    }

    public final List<IntCurveCurve> getIntCurves() {
        return intCurves;
    }

    public final List<PointSegment> getPoints() {
        return points;
    }

    public final List<Edge> getEdges() {
        return edges;
    }

    /**
     * coedge.
     */
    private final List<PathRecorder> coedges = new List<PathRecorder>();
    /**
     * Рёбра.
     */
    private final List<Edge> edges = new List<Edge>();
    /**
     * Сегменты кривой.
     */
    private final List<StraightCurveSegment> curveSegments = new List<StraightCurveSegment>();
    /**
     * Элементы Wire-frame.
     */
    private final List<Vertex> wireElements = new List<Vertex>();
    /**
     * Точки.
     */
    private final List<PointSegment> points = new List<PointSegment>();
    /**
     * Кривые эллиптического типа.
     */
    private final List<EllipseCurve> ellipseCurves = new List<EllipseCurve>();
    /**
     * Внутренние кривые.
     */
    private final List<IntCurveCurve> intCurves = new List<IntCurveCurve>();
    /**
     * Завершающий.
     */
    private boolean finished;

    /**
     * Получает атомарный вид сегмента.
     */
    @Override
    public String getKind() {
        return "loop";
    }

    /**
     * Собирает коллекцию сегментов.
     * @param dict Словарь с сегментами.
     */
    public final void collectMembers(IntKeyDictionary<PathSegment> dict) {
        // Pass one: each own index that holds a PathRecorder starts a coedge walk.
        FillStyle.IndexCursor cursor = getIndexes().cursor();
        try {
            while (cursor.moveNext()) {
                int ixdx = cursor.current();
                if (dict.containsKey(ixdx)) {
                    PathSegment seg = dict.getValue(ixdx);
                    if (TypeUtils.getType(seg) == TypeHelper.typeOf(PathRecorder.class)) {
                        walkCoedges(dict, ((PathRecorder) seg));
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(cursor, IDisposable.class)) {
                ((IDisposable) cursor).dispose();
            }
        }

        // Pass two: collects the Edge entries referenced by each coedge found in pass one.
        for (int i = 0; i < coedges.size(); i++) {
            cursor = (coedges.get_Item(i).getIndexes().cursor());
            try {
                while (cursor.moveNext()) {
                    int ixdx = cursor.current();
                    if (dict.containsKey(ixdx)) {
                        addIfMatches(Edge.class, dict.getValue(ixdx), this.edges);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(cursor, IDisposable.class)) {
                    ((IDisposable) cursor).dispose();
                }
            }
        }

        // Pass three: each edge index is tested against four types, but with exact type matching
        // at most one list takes a given segment.
        for (int i = 0; i < edges.size(); i++) {
            cursor = (edges.get_Item(i).getIndexes().cursor());
            try {
                while (cursor.moveNext()) {
                    int ixdx = cursor.current();
                    if (dict.containsKey(ixdx)) {
                        PathSegment subSeg = (dict.getValue(ixdx));
                        addIfMatches(Vertex.class, subSeg, this.wireElements);
                        addIfMatches(StraightCurveSegment.class, subSeg, this.curveSegments);
                        addIfMatches(EllipseCurve.class, subSeg, this.ellipseCurves);
                        addIfMatches(IntCurveCurve.class, subSeg, this.intCurves);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(cursor, IDisposable.class)) {
                    ((IDisposable) cursor).dispose();
                }
            }
        }

        // Pass four: collects points from the vertices found in pass three.
        for (int i = 0; i < wireElements.size(); i++) {
            cursor = wireElements.get_Item(i).getIndexes().cursor();
            try {
                while (cursor.moveNext()) {
                    int ixdx = cursor.current();
                    if (dict.containsKey(ixdx)) {
                        addIfMatches(PointSegment.class, dict.getValue(ixdx), this.points);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(cursor, IDisposable.class)) {
                    ((IDisposable) cursor).dispose();
                }
            }
        }
    }

    /**
     * Adds seg to dst only when its runtime type is exactly type and dst does not already contain
     * it, so repeated calls never add the same item twice.
     */
    private static <T> void addIfMatches(Class<T> type, PathSegment seg, List<T> dst) {
        if (TypeUtils.getType(seg) == TypeHelper.typeOf(type)
                && !dst.containsItem(TypeHelper.cast(seg, type))) {
            dst.addItem(TypeHelper.cast(seg, type));
        }
    }

    /**
     * Follows coedge links recursively, appending each newly met PathRecorder, and meeting one
     * already in coedges sets finished. For example, if A links to B and B links back to A,
     * starting at A adds B, then A, then meets B again. That leaves coedges as B then A, with
     * finished true. The starting recorder is added only if the chain leads back to it.
     */
    private void walkCoedges(IntKeyDictionary<PathSegment> dict, PathRecorder recorder) {
        // finished is a field, so once it is set it ends this walk and makes any later walk return
        // at once. A later collectMembers call then gathers no new coedges.
        while (!finished) {
            boolean found = false;
            FillStyle.IndexCursor cursor = recorder.getIndexes().cursor();
            try {
                while (cursor.moveNext()) {
                    int ixdx = cursor.current();
                    if (dict.containsKey(ixdx) &&
                            TypeUtils.getType(dict.getValue(ixdx)) == TypeHelper.typeOf(PathRecorder.class)) {
                        found = true;
                        PathRecorder nextCoedge = (PathRecorder) dict.getValue(ixdx);
                        if (coedges.containsItem(nextCoedge)) {
                            finished = true;
                            break;
                        }
                        coedges.addItem(nextCoedge);
                        walkCoedges(dict, nextCoedge);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(cursor, IDisposable.class)) {
                    ((IDisposable) cursor).dispose();
                }
            }

            // If this recorder has no coedge link, the walk ends. Otherwise the scan repeats, and
            // on the repeat the links already added set finished.
            if (!found) {
                return;
            }
        }
    }

    /**
     * Добавляет эллиптические кривые другой петли.
     *
     * @param l Петля, из которой берутся кривые.
     */
    public final void absorb(Loop l) {
        // A null loop is ignored. Curves are appended even if they are already present.
        if (l != null) {
            ellipseCurves.addRange(l.ellipseCurves);
        }
    }

    /**
     * Равенство.
     *
     * @param obj Объект.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        Loop other = TypeHelper.cast(obj, Loop.class);
        if (other == null) {
            return false;
        }

        // Equality requires all seven lists and the finished flag to match after the base check.
        return equalCollections(coedges, other.coedges) &&
                equalCollections(edges, other.edges) &&
                equalCollections(curveSegments, other.curveSegments) &&
                equalCollections(wireElements, other.wireElements) &&
                equalCollections(points, other.points) &&
                equalCollections(ellipseCurves, other.ellipseCurves) &&
                equalCollections(intCurves, other.intCurves) &&
                finished == other.finished;
    }

    /**
     * Получает хэш-код для этого класса.
     *
     * @return Хэш-код.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
