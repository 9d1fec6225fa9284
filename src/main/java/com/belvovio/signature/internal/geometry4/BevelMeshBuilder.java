/*
 * Builds the side walls of a bevel. For each outline of a processed contour, it sweeps every edge
 * through the anchor profile and produces one TriangleMesh per outline, with positions, per-face
 * normals and texture coordinates relative to the bounds. The constructor does all the work, and
 * getMeshes returns the result. After the raw geometry is laid out, applyBevelNormals and then
 * smoothNormals rewrite normals in place. Both depend on the exact per-edge vertex layout the
 * constructor writes: four vertices per step, or three for the last step of an edge whose
 * endpoints share a vertex. smoothNormals also accumulates normals on the contour's vertex
 * objects, so that state lives outside this class.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.adapter.system.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapter.system.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapter.system.ms.System.SystemArray;

import java.util.Iterator;

class BevelMeshBuilder {
    /**
     * Filled once by the constructor, with one entry per outline the contour yields; getMeshes
     * returns this same list.
     */
    private List<TriangleMesh> meshes;

    public BevelMeshBuilder(ProcessedContour contour, float baseZ, float depth, boolean isLeft, Vector2[] bevelAnchorPoints, boolean[] bevelSoothingFlags, int smoothingGroup) {
        meshes = new List<TriangleMesh>();

        // The anchor array must be non-null and hold at least two entries. A null flag array
        // stands for all-false flags of the anchor count, and a non-null one must match that
        // count.
        if (bevelAnchorPoints == null) {
            throw new ArgumentNullException("bevelAnchorPoints");
        }
        if (bevelAnchorPoints.length < 2) {
            throw new ArgumentException("The size of the point array must be greater than 1");
        }
        if (bevelSoothingFlags == null)
            bevelSoothingFlags = new boolean[bevelAnchorPoints.length];
        if (bevelSoothingFlags.length != bevelAnchorPoints.length) {
            throw new ArgumentException("The size of the anchorPoints[] and bevelSoothingFlags[] array must be the same");
        }

        // Pins the ends of the profile: the first anchor becomes (0,0) and the last anchor's X
        // becomes 1, whatever the caller passed. This writes into the elements of the passed array
        // itself.
        bevelAnchorPoints[0].setX(0);
        bevelAnchorPoints[0].setY(0);
        bevelAnchorPoints[bevelAnchorPoints.length - 1].setX(1);

        int[] meshOrder;
        int[] order;
        // meshOrder gives two triangles per quad over the corners 0 = pt at step j, 1 = pt2 at
        // step j, 2 = pt at step j+1 and 3 = pt2 at step j+1. order picks the two edges for the
        // cross product. The right side reverses both and negates depth, so its walls wind the
        // other way and climb along the opposite Z.
        if (isLeft) {
            meshOrder = new int[]{1, 2, 0, 2, 1, 3};
            order = new int[]{1, 2};
        } else {
            meshOrder = new int[]{0, 2, 1, 3, 1, 2};
            order = new int[]{2, 1};
            depth = -depth;
        }

        // Each step spans two consecutive anchors, so n anchors give n-1 steps.
        int anchorCount = bevelAnchorPoints.length - 1;

        // Texture coordinates are normalised to the bounds of the whole contour, not of each
        // outline, so all outlines of the contour share one mapping.
        Vector2 min = contour.getBounds().getMin().toVector();
        Vector2 max = contour.getBounds().getMax().toVector();
        Vector2 size = Vector2.subtract(max, min).toVector();

        Iterator iterator = contour.iterator();
        try {
            while (iterator.hasNext()) {
                Contour2 outline = (Contour2) iterator.next();
                List<ContourPoint> pts = outline.getPoints();

                // Calculate buffer size
                int arraySize = 0;
                int indexCount = 0;

                // This sizing pass must mirror the assembly loop exactly. An edge whose two points
                // reference the same vertex object drops one vertex and one triangle from its last
                // step. With 4 anchors (3 steps), a normal edge needs 12 vertices and 18 indices,
                // and a shared-vertex edge needs 11 and 15. The modulo closes the loop, so the
                // last point pairs with the first.
                for (int i = 0; i < pts.size(); i++) {
                    ContourPoint pt = pts.get_Item(i);
                    ContourPoint pt2 = pts.get_Item((i + 1) % pts.size());
                    arraySize += (pt.getVertex() != pt2.getVertex()) ? (anchorCount * 4) : (anchorCount * 4 - 1);
                    indexCount += (pt.getVertex() != pt2.getVertex()) ? (anchorCount * 2 * 3) : (anchorCount * 2 * 3 - 3);
                }

                Vector3[] vertices = (Vector3[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Vector3.class), arraySize));
                Vector3[] normals = (Vector3[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Vector3.class), arraySize));
                Vector2[] textureCoordinates = (Vector2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Vector2.class), arraySize));
                int[] indices = new int[indexCount];

                // Assemble vertices
                int k = 0;
                int n = 0;
                for (int i = 0; i < pts.size(); i++) {
                    ContourPoint pt = pts.get_Item(i);
                    ContourPoint pt2 = pts.get_Item((i + 1) % pts.size());

                    for (int j = 0; j < anchorCount; j++) {
                        // Every step except the last is a full quad. The last step is a quad only
                        // when the endpoints are distinct vertex objects, tested by reference
                        // rather than by position.
                        if (j < anchorCount - 1 || pt.getVertex() != pt2.getVertex()) {

                            // Quad between two bevel steps
                            indices[n++] = k + meshOrder[0];
                            indices[n++] = k + meshOrder[1];
                            indices[n++] = k + meshOrder[2];
                            indices[n++] = k + meshOrder[3];
                            indices[n++] = k + meshOrder[4];
                            indices[n++] = k + meshOrder[5];

                            // The anchor's X is passed to offset for each contour point, and its Y
                            // sets the height. a and b use the lower anchor of the step; c and d
                            // use the upper one.
                            Vector2 a = pt.offset(bevelAnchorPoints[j].getX()).toVector();
                            Vector2 b = pt2.offset(bevelAnchorPoints[j].getX()).toVector();
                            Vector2 c = pt.offset(bevelAnchorPoints[j + 1].getX()).toVector();
                            Vector2 d = pt2.offset(bevelAnchorPoints[j + 1].getX()).toVector();

                            float z1 = baseZ + MathHelper.lerp(0, depth, bevelAnchorPoints[j].getY());
                            float z2 = baseZ + MathHelper.lerp(0, depth, bevelAnchorPoints[j + 1].getY());

                            vertices[k + 0] = new Vector3(a.getX(), a.getY(), z1);
                            vertices[k + 1] = new Vector3(b.getX(), b.getY(), z1);
                            vertices[k + 2] = new Vector3(c.getX(), c.getY(), z2);
                            vertices[k + 3] = new Vector3(d.getX(), d.getY(), z2);

                            // One flat normal per quad, from the cross product of two edges
                            // leaving corner 0. All four corners start with it, and
                            // applyBevelNormals and smoothNormals later replace some of them.
                            Vector3 normal = Vector3.cross(
                                    Vector3.subtract(vertices[k + order[0]], vertices[k + 0]).copy(),
                                    Vector3.subtract(vertices[k + order[1]], vertices[k + 0]).copy()
                            ).normalize().copy();
                            normal.copyTo(normals[k + 0]);
                            normal.copyTo(normals[k + 1]);
                            normal.copyTo(normals[k + 2]);
                            normal.copyTo(normals[k + 3]);

                            // k advances by the number of vertices written, which keeps each
                            // edge's block contiguous. The two normal passes recompute the same
                            // offsets independently, so they must stay in step with this.
                            k += 4;
                        } else {

                            // Last step ends in a shared vertex: one triangle
                            indices[n++] = k + meshOrder[0];
                            indices[n++] = k + meshOrder[1];
                            indices[n++] = k + meshOrder[2];

                            Vector2 a = pt.offset(bevelAnchorPoints[j].getX()).toVector();
                            Vector2 b = pt2.offset(bevelAnchorPoints[j].getX()).toVector();
                            Vector2 c = pt.offset(bevelAnchorPoints[j + 1].getX()).toVector();

                            float z1 = baseZ + MathHelper.lerp(0, depth, bevelAnchorPoints[j].getY());
                            float z2 = baseZ + MathHelper.lerp(0, depth, bevelAnchorPoints[j + 1].getY());

                            vertices[k + 0] = new Vector3(a.getX(), a.getY(), z1);
                            vertices[k + 1] = new Vector3(b.getX(), b.getY(), z1);
                            vertices[k + 2] = new Vector3(c.getX(), c.getY(), z2);

                            Vector3 normal = Vector3.cross(
                                    Vector3.subtract(vertices[k + order[0]], vertices[k + 0]).copy(),
                                    Vector3.subtract(vertices[k + order[1]], vertices[k + 0]).copy()
                            ).normalize().copy();
                            normal.copyTo(normals[k + 0]);
                            normal.copyTo(normals[k + 1]);
                            normal.copyTo(normals[k + 2]);

                            k += 3;
                        }
                    }
                }

                // Calculate texture coordinates
                for (int i = 0; i < arraySize; i++) {
                    Vector3 pt = vertices[i].copy();
                    textureCoordinates[i].setX(size.getX() > 0 ? (pt.getX() - min.getX()) / size.getX() : 0.0f);
                    textureCoordinates[i].setY(size.getY() > 0 ? (max.getY() - pt.getY()) / size.getY() : 0.0f);
                }

                // Order matters here: the bevel flags set creases and caps first, and smoothing
                // across edges then averages over those results.
                applyBevelNormals(outline, anchorCount, bevelSoothingFlags, normals, isLeft);
                smoothNormals(outline, anchorCount, smoothingGroup, normals);

                TriangleMesh m = new TriangleMesh(2);
                m.setVertices(vertices);
                m.setTriangles(indices);
                m.setNormals(normals);
                m.setTextures(textureCoordinates);
                meshes.addItem(m);
            }
        } finally {
            // The iterator is disposed even when an exception leaves the loop, provided it
            // implements IDisposable.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final List<TriangleMesh> getMeshes() {
        return meshes;
    }

    /**
     * Replaces faceted normals according to the flags, one flag per anchor. For interior anchor
     * k+1, idx points at c and d of step k, and idx+2 and idx+3 are a and b of step k+1; all four
     * sit on that anchor, so averaging them removes the crease there. Example: with anchorCount 3
     * and start 0, anchor 1 uses indices 2 to 5 and anchor 2 uses 6 to 9.
     */
    private void applyBevelNormals(Contour2 contour, int anchorCount, boolean[] bevelSoothingFlags, Vector3[] normals, boolean isLeft) {
        List<ContourPoint> pts = contour.getPoints();
        // Points out of the cap: +Z on the left side, -Z on the right.
        Vector3 baseDirection = new Vector3(0, 0, isLeft ? 1 : -1);

        int start = 0;
        for (int i = 0; i < pts.size(); i++) {
            int j = (i + 1) % pts.size();

            ContourPoint pt = pts.get_Item(i);
            ContourPoint pt2 = pts.get_Item(j);

            boolean isVertical = pt.getVertex() == pt2.getVertex();
            int vCount = isVertical ? (anchorCount * 4 - 1) : (anchorCount * 4);

            for (int k = 0; k < anchorCount - 1; k++) {
                int idx = start + 2 + (k * 4);
                if (bevelSoothingFlags[k + 1]) {
                    Vector3 v = Vector3.add(Vector3.add(Vector3.add(normals[idx], normals[idx + 1]), normals[idx + 2]), normals[idx + 3]).normalize().copy();
                    v.copyTo(normals[idx + 0]);
                    v.copyTo(normals[idx + 1]);
                    v.copyTo(normals[idx + 2]);
                    v.copyTo(normals[idx + 3]);
                }
            }

            // Flag 0 sets the two bottom corners to the 2D perpendicular of the edge, (dy, -dx,
            // 0), which has no Z component.
            if (bevelSoothingFlags[0]) {
                Vector3 v = new Vector3(pt2.getPosition().getY() - pt.getPosition().getY(), pt.getPosition().getX() - pt2.getPosition().getX(), 0).normalize().copy();
                v.copyTo(normals[start + 0]);
                v.copyTo(normals[start + 1]);
            }

            // The last flag points the top corners along baseDirection. On a shared-vertex edge
            // the last step has only corner c, and idx+1 would already be the first vertex of the
            // next edge's block.
            if (bevelSoothingFlags[anchorCount]) {
                int idx = start + 2 + (anchorCount - 1) * 4;
                baseDirection.copyTo(normals[idx]);
                if (!isVertical)
                    baseDirection.copyTo(normals[idx + 1]);
            }

            // Must advance exactly as the constructor's k did, or every later edge reads the wrong
            // block.
            start += vCount;
        }
    }

    /**
     * Makes two passes over the same edges. The first pass averages normals across the joint at
     * point j: it pairs this edge's pt2-side corners (b, d) with the next edge's pt-side corners
     * (a, c), wrapping with the modulo so the last edge joins the first. It also adds the top
     * normal of the last step onto the vertex objects. The second pass writes the normalised
     * vertex sums back into the top corners, so each edge meeting a vertex gets the same normal
     * there.
     */
    private void smoothNormals(Contour2 contour, int anchorCount, int smoothingGroup, Vector3[] normals) {
        // -1 disables smoothing; computeSmoothFlags also returns all false for it.
        if (smoothingGroup == -1)
            return;

        List<ContourPoint> pts = contour.getPoints();
        boolean[] shouldSmooth = computeSmoothFlags(contour, smoothingGroup);

        int start = 0;
        for (int i = 0; i < pts.size(); i++) {
            int j = (i + 1) % pts.size();

            ContourPoint pt = pts.get_Item(i);
            ContourPoint pt2 = pts.get_Item(j);

            boolean isVertical = pt.getVertex() == pt2.getVertex();
            int vCount = isVertical ? (anchorCount * 4 - 1) : (anchorCount * 4);

            if (shouldSmooth[j]) {
                for (int k = 0; k < anchorCount; k++) {
                    int idx = start + k * 4;
                    // idx+vCount lands on the next edge's block at the same step, because that
                    // block starts at start+vCount. On the last step the top pair is left to the
                    // second pass, which sets it from the vertex normals.
                    Vector3 v = Vector3.add(normals[idx + 1], normals[(idx + 0 + vCount) % normals.length]).normalize().copy();
                    v.copyTo(normals[idx + 1]);
                    v.copyTo(normals[(idx + 0 + vCount) % normals.length]);

                    if (k != anchorCount - 1) {
                        v = Vector3.add(normals[idx + 3], normals[(idx + 2 + vCount) % normals.length]).normalize().copy();
                        v.copyTo(normals[idx + 3]);
                        v.copyTo(normals[(idx + 2 + vCount) % normals.length]);
                    }
                }
                // Corner c of this edge's last step supplies the normal added to the vertex sums.
                Vector3 n = normals[start + (anchorCount - 1) * 4 + 2].copy();

                if (isVertical) {
                    // Both points share one vertex object here, so adding once keeps the edge from
                    // being counted twice.
                    pt.getVertex().setNormal(Vector3.add(pt.getVertex().getNormal(), n).copy());
                } else {
                    pt.getVertex().setNormal(Vector3.add(pt.getVertex().getNormal(), n).copy());
                    pt2.getVertex().setNormal(Vector3.add(pt2.getVertex().getNormal(), n).copy());
                }
            }

            start += vCount;
        }

        // The second pass needs the first to have finished every edge, so each vertex already
        // holds the sum from all the edges meeting it.
        start = 0;
        for (int i = 0; i < pts.size(); i++) {
            int j = (i + 1) % pts.size();

            ContourPoint pt = pts.get_Item(i);
            ContourPoint pt2 = pts.get_Item(j);

            boolean isVertical = pt.getVertex() == pt2.getVertex();
            int vCount = isVertical ? (anchorCount * 4 - 1) : (anchorCount * 4);

            if (shouldSmooth[j]) {
                int idx = start + (anchorCount - 1) * 4;
                if (isVertical) {
                    pt.getVertex().getNormal().normalize().copyTo(normals[idx + 2]);
                } else {
                    pt.getVertex().getNormal().normalize().copyTo(normals[idx + 2]);
                    pt2.getVertex().getNormal().normalize().copyTo(normals[idx + 3]);
                }
            }

            start += vCount;
        }
    }

    /**
     * Returns one flag per contour point, all false by default. Group 2 flags every point. Group 0
     * flags from point types, writing the flag for edge (i, j) at i, or at j when the owner is
     * reversed. Group 1 flags point j from the turn between edge i→j and edge j→k: going straight
     * on (dot 1) is flagged, while a right angle (dot 0) is not. Any other group leaves every flag
     * false.
     */
    private boolean[] computeSmoothFlags(Contour2 contour, int smoothingGroup) {
        List<ContourPoint> pts = contour.getPoints();

        boolean[] shouldSmooth = new boolean[pts.size()];

        if (smoothingGroup == -1)
            return shouldSmooth;

        if (smoothingGroup == 2) {
            for (int i = 0; i < pts.size(); i++)
                shouldSmooth[i] = true;
            return shouldSmooth;
        }

        switch (smoothingGroup) {
            case 0:
                if (contour.getOwner().isReversed()) {
                    for (int i = 0; i < pts.size(); i++) {
                        int j = (i + 1) % pts.size();
                        shouldSmooth[j] = pts.get_Item(i).getPointType() == 2 && pts.get_Item(j).getPointType() == 2;
                    }
                } else {
                    for (int i = 0; i < pts.size(); i++) {
                        int j = (i + 1) % pts.size();
                        shouldSmooth[i] = pts.get_Item(i).getPointType() == 2 && pts.get_Item(j).getPointType() == 2;
                    }
                }
                break;

            case 1:
                for (int i = 0; i < pts.size(); i++) {
                    int j = (i + 1) % pts.size();
                    int k = (i + 2) % pts.size();
                    Vector2 d1 = Vector2.subtract(pts.get_Item(j).getPosition(),  pts.get_Item(i).getPosition()).toVector();
                    Vector2 d2 = Vector2.subtract(pts.get_Item(k).getPosition(),  pts.get_Item(j).getPosition()).toVector();
                    // Flags the middle point when the dot product of its incoming and outgoing
                    // edge vectors exceeds the threshold. The vectors are normalised, so only the
                    // angle enters the test.
                    shouldSmooth[j] = Vector2.dot(d1.normalized(), d2.normalized()) > 0.7071068f;
                }
                break;
            default:
                break;
        }
        return shouldSmooth;
    }
}
