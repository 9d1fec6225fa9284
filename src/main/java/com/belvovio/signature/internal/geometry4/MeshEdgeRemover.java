/*
 * Detaches faces from a triangle mesh's connectivity. Each edge keeps two face slots, and removing
 * a face clears its slot on each of its edges. Unless the removal is temporal, an edge is also
 * dropped from the boundary-edge collection once both its slots are empty. The face is removed
 * from its vertices' edge-C face lists and from the mesh's face collection.
 */
package com.belvovio.signature.internal.geometry4;

final class MeshEdgeRemover {
    public static void removeTriangle(Contour2D mesh, Face t, boolean temporal) {
        for (int i = 0; i < 3; i++) {
            if (t == t.getEdges()[i].getTriangles()[0]) {
                t.getEdges()[i].getTriangles()[0] = null;
                if (!temporal && (t.getEdges()[i].getTriangles()[1] == null)) {
                    mesh.getBoundaryEdges().remove(t.getEdges()[i]);
                }
            } else if (t == t.getEdges()[i].getTriangles()[1]) {
                t.getEdges()[i].getTriangles()[1] = null;
                if (!temporal && (t.getEdges()[i].getTriangles()[0] == null)) {
                    mesh.getBoundaryEdges().remove(t.getEdges()[i]);
                }
            }
        }

        for (int i = 0; i < 3; i++) {
            t.getVertices()[i].getEdgeC().removeFace(t);
        }

        mesh.getFaces().remove(t);
    }

    /**
     * Removes up to two faces adjacent to e. For each face, it clears the slots on that face's
     * other two edges, updates the vertex lists and drops the face. It then removes e itself from
     * the boundary edges, whether or not the removal is temporal. e's own face slots are left
     * unchanged, and a null slot skips the edge and vertex work.
     */
    public static void removeVertex(Contour2D mesh, Segment e, boolean temporal) {
        for (int j = 0; j < 2; j++) {
            for (int i = 0; i < 3 && e.getTriangles()[j] != null; ++i) {
                if (e.getTriangles()[j].getEdges()[i] == e)
                    continue;

                if (e.getTriangles()[j].getEdges()[i].getTriangles()[0] == e.getTriangles()[j]) {
                    e.getTriangles()[j].getEdges()[i].getTriangles()[0] = null;
                    if (!temporal && (e.getTriangles()[j].getEdges()[i].getTriangles()[1] == null)) {
                        mesh.getBoundaryEdges().remove(e.getTriangles()[j].getEdges()[i]);
                    }
                } else if (e.getTriangles()[j].getEdges()[i].getTriangles()[1] == e.getTriangles()[j]) {
                    e.getTriangles()[j].getEdges()[i].getTriangles()[1] = null;
                    if (!temporal && (e.getTriangles()[j].getEdges()[i].getTriangles()[0] == null)) {
                        mesh.getBoundaryEdges().remove(e.getTriangles()[j].getEdges()[i]);
                    }
                }
            }

            for (int i = 0; i < 3; i++) {
                if (e.getTriangles()[j] != null)
                    e.getTriangles()[j].getVertices()[i].getEdgeC().removeFace(e.getTriangles()[j]);
            }

            mesh.getFaces().remove(e.getTriangles()[j]);
        }
        mesh.getBoundaryEdges().remove(e);
    }
}
