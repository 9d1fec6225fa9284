/*
 * Holds a bevel profile (width, depth, anchor points and per-anchor smoothing flags) and turns a
 * set of contours into mesh geometry. buildMesh handles each contour in turn. It offsets the
 * contour by the bevel width and lets BevelMeshBuilder produce the side walls. It then
 * triangulates the contour's node outline into a flat cap placed at the profile's final height.
 * All pieces are appended to the caller's Mesh.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.adapter.system.Collections.Generic.List;
import com.belvovio.signature.internal.compat.adapter.system.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapter.system.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapter.system.ms.System.SystemArray;

import java.util.Iterator;

public class BevelShape {
    private Vector2[] anchorPoints;
    private boolean[] bevelSoothingFlags;
    private float bevelWidth;
    private float depth;

    final float getBevelWidth() {
        return this.bevelWidth;
    }

    private void setBevelWidth(float value) {
        this.bevelWidth = value;
    }

    final float getDepth() {
        return this.depth;
    }

    private void setDepth(float value) {
        this.depth = value;
    }

    /**
     * BevelMeshBuilder writes the first anchor and the last anchor's X of the stored anchor array
     * on every build, so after a build those entries no longer hold the values passed here.
     */
    public BevelShape(float bevelWidth, float depth, Vector2[] anchorPoints, boolean[] bevelSoothingFlags) {
        setBevelWidth(bevelWidth);
        setDepth(depth);

        this.anchorPoints = TypeHelper.cast(SystemArray.wrap((Object) anchorPoints).deepClone(), Vector2[].class);
        this.bevelSoothingFlags = TypeHelper.cast(SystemArray.wrap(bevelSoothingFlags).deepClone(), boolean[].class);
    }

    /**
     * Returns true only if at least one wall mesh was produced; cap parts alone never set it.
     * Contours that come out empty after offsetting are skipped entirely.
     */
    final boolean buildMesh(Bounds bounds, float z, boolean isLeft, int smoothingGroup, Mesh mesh) {
        Vector2 min = bounds.getMin().toVector();
        Vector2 max = bounds.getMax().toVector();
        Vector2 size = Vector2.subtract(max, min).toVector();
        boolean hasGeometry = false;

        Vector3 baseDirection = new Vector3(0, 0, isLeft ? 1 : -1);
        // The cap height uses the last anchor's Y, with depth negated on the right side to match
        // the sign flip in BevelMeshBuilder.
        float firstZ = z + anchorPoints[anchorPoints.length - 1].getY() * (isLeft ? getDepth() : -getDepth());
        // The left side takes triangle corners in reverse order and the right side in stored
        // order, which flips the cap's winding between the two sides.
        int[] order = isLeft ? new int[]{2, 1, 0} : new int[]{0, 1, 2};

        Iterator iterator = bounds.getContours().iterator();
        try {
            while (iterator.hasNext()) {
                Contour c = (Contour) iterator.next();
                ProcessedContour contour = new ProcessedContour(c, getBevelWidth());
                if (contour.isEmpty())
                    continue;

                BevelMeshBuilder b = new BevelMeshBuilder(contour, z, getDepth(), isLeft, anchorPoints, bevelSoothingFlags, smoothingGroup);
                Iterator meshIterator = b.getMeshes().iterator();
                try {
                    while (meshIterator.hasNext())
                        mesh.addMesh((TriangleMesh) meshIterator.next());
                } finally {
                    if (TypeHelper.is(meshIterator, IDisposable.class)) {
                        ((IDisposable) meshIterator).dispose();
                    }
                }

                // Set after the walls are added and before triangulation, so a later triangulation
                // failure still reports the walls.
                hasGeometry |= b.getMeshes().size() > 0;

                MeshPartCollection strips;
                // Builds a path from each outline's node source locations: consecutive nodes
                // become lines, and closeFigures closes the outline. An outline with fewer than
                // two nodes adds no lines.
                try {
                    GraphicsPath2 path = new GraphicsPath2();
                    Iterator contourIterator = contour.iterator();
                    try {
                        while (contourIterator.hasNext()) {
                            List<ContourNode> pt2d = ((Contour2) contourIterator.next()).getNodes();
                            for (int i = 0; i < pt2d.size() - 1; i++) {
                                Vector2 pt0 = pt2d.get_Item(i).getSource().getLocation().toVector();
                                Vector2 pt1 = pt2d.get_Item(i + 1).getSource().getLocation().toVector();
                                path.addLine(pt0.getX(), pt0.getY(), pt1.getX(), pt1.getY());
                            }
                            path.closeFigures();
                        }
                    } finally {
                        if (TypeHelper.is(contourIterator, IDisposable.class)) {
                            ((IDisposable) contourIterator).dispose();
                        }
                    }
                    strips = new StripBuilder(new Contour2D(path)).build();
                } catch (RuntimeException e) {
                    Debug.logLine("Drawing3D: Triangulation error. The mesh is skipped.");
                    continue;
                }

                if (strips == null)
                    continue;

                // Each strip part becomes its own TriangleMesh. It is flat at firstZ, every normal
                // points along baseDirection, and its texture coordinates follow the same bounds
                // mapping as the walls.
                for (int k = 0; k < strips.getCount(); k++) {
                    MeshPart part = strips.get_Item(k);
                    int[] indices = new int[part.getTriangles().getCount() * 3];
                    Vector3[] vertices = (Vector3[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Vector3.class), part.getVertices().getCount()));
                    Vector3[] normals = (Vector3[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Vector3.class), part.getVertices().getCount()));
                    Vector2[] texCoords = (Vector2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Vector2.class), part.getVertices().getCount()));

                    for (int i = 0; i < part.getVertices().getCount(); i++) {
                        PointD2 point = part.getVertices().get_Item(i);
                        vertices[i] = new Vector3((float) point.getX(), (float) point.getY(), firstZ);
                        baseDirection.copyTo(normals[i]);
                        texCoords[i].setX(size.getX() > 0 ? ((float) point.getX() - min.getX()) / size.getX() : 0.0f);
                        texCoords[i].setY(size.getY() > 0 ? (max.getY() - (float) point.getY()) / size.getY() : 0.0f);
                    }

                    int n = 0;
                    for (int i = 0; i < part.getTriangles().getCount(); i++) {
                        // indexOf maps each triangle corner back to its position in the part's
                        // vertex list, which is also its index in the vertices array filled above.
                        indices[n++] = part.getVertices().indexOf(part.getTriangles().get_Item(i).getIndices()[order[0]]);
                        indices[n++] = part.getVertices().indexOf(part.getTriangles().get_Item(i).getIndices()[order[1]]);
                        indices[n++] = part.getVertices().indexOf(part.getTriangles().get_Item(i).getIndices()[order[2]]);
                    }

                    TriangleMesh m = new TriangleMesh(2);
                    m.setVertices(vertices);
                    m.setTriangles(indices);
                    m.setNormals(normals);
                    m.setTextures(texCoords);
                    mesh.addMesh(m);
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return hasGeometry;
    }
}
