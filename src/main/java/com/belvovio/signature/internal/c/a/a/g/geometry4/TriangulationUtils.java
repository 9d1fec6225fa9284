/*
 * Splits a flat polygon, given as indices into a vertex list, into triangles by ear clipping. The
 * polygon is first projected onto the two coordinate axes that leave out the normal's largest
 * component. The method then repeatedly finds a corner that passes the turn test in cross and
 * whose triangle, checked with isPointInTriangle, holds no other input vertex, and removes that
 * corner. wrapIndex gives circular neighbours while the working list shrinks. The result is a flat
 * list with three indices per triangle.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public final class TriangulationUtils {

    private static Vector2 project(Vector3 vector, int axis1, int axis2) {
        return new Vector2(vector.getComponent(axis1), vector.getComponent(axis2));
    }

    /**
     * The z component of the 2D cross product; its sign gives the turn direction from a to b.
     */
    private static float cross(Vector2 a, Vector2 b) {
        return (a.x * b.y) - (a.y * b.x);
    }

    /**
     * Wraps one step past either end back into the list and returns the stored vertex index, not
     * the position; e.g. size 5, index -1 gives (-1 % 5) + 5 = 4 and index 5 gives 0.
     */
    private static int wrapIndex(ItemList2<Integer> polygon, int index) {
        if (index >= polygon.size()) {
            return polygon.get_Item(index % polygon.size());
        }
        if (index < 0) {
            return polygon.get_Item((index % polygon.size()) + polygon.size());
        }
        return polygon.get_Item(index);
    }

    /**
     * Computes the barycentric weights of point relative to a along edges b and c; the comparisons
     * are strict, so a point on an edge or a corner counts as outside.
     */
    private static boolean isPointInTriangle(Vector2 point, Vector2 a, Vector2 b, Vector2 c) {
        Vector2 b2 = Vector2.subtract(b, a);
        Vector2 c2 = Vector2.subtract(c, a);
        Vector2 v = Vector2.subtract(point, a);
        float dot2_2 = Vector2.dot(b2, b2);
        float dot2_3 = Vector2.dot(b2, c2);
        float dot2_4 = Vector2.dot(b2, v);
        float dot3_3 = Vector2.dot(c2, c2);
        float dot3_4 = Vector2.dot(c2, v);
        float normalizer = 1.0f / ((dot2_2 * dot3_3) - (dot2_3 * dot2_3));
        float a2 = ((dot3_3 * dot2_4) - (dot2_3 * dot3_4)) * normalizer;
        float b3 = ((dot2_2 * dot3_4) - (dot2_3 * dot2_4)) * normalizer;
        return (a2 > 0.0f) && (b3 > 0.0f) && ((a2 + b3) < 1.0f);
    }

    /**
     * Triangulates an N-sided polygon.
     *
     * @param vertices The vertices coordinates.
     * @param indices  The polygon vertices indices.
     * @param normal   The polygon normal vector.
     * @return Triangle vertex indices.
     */
    public static ItemList2<Integer> triangulate(ItemList2<Vector3> vertices, ItemList2<Integer> indices, Vector3 normal) {
        // A triangle comes back as the same list object, not a copy; fewer than three indices are
        // not handled.
        if (indices.size() == 3) {
            return indices;
        }
        // n vertices give n - 2 triangles, so the capacity is 3 * (n - 2).
        int triCount = indices.size() - 2;
        ItemList2<Integer> triangles = new ItemList2<Integer>(triCount * 3);
        // Ears are removed from this copy, so the caller's indices stay intact and the containment
        // test below can still scan them.
        ItemList2<Integer> polygon = new ItemList2<Integer>(indices.size());
        polygon.addRange(indices);
        // By default x and y are kept. A largest |x| keeps y and z, and a largest |y| keeps z and
        // x; e.g. normal (0.2, -0.9, 0.1) gives axes 2 and 0 with signedAxis -0.9.
        int axis1 = 0;
        int axis2 = 1;
        float signedAxis = normal.z;
        float axis = MathHelper.abs(normal.x);
        float axisY = MathHelper.abs(normal.y);
        float axisZ = MathHelper.abs(normal.z);
        if (axis > axisY) {
            if (axis > axisZ) {
                axis1 = 1;
                axis2 = 2;
                signedAxis = normal.x;
            }
        } else if (axisY > axisZ) {
            axis1 = 2;
            axis2 = 0;
            signedAxis = normal.y;
        }
        // When the dropped component is negative, swapping the axes mirrors the projection, so the
        // winding keeps the same sense relative to the normal.
        if (signedAxis < 0) {
            int tmp = axis1;
            axis1 = axis2;
            axis2 = tmp;
        }
        while (polygon.size() > 3) {
            boolean earTipped = false;
            for (int currentIndex = 0; currentIndex < polygon.size(); currentIndex++) {
                int currentVertex = polygon.get_Item(currentIndex);
                int previousVertex = wrapIndex(polygon, currentIndex - 1);
                int nextVertex = wrapIndex(polygon, currentIndex + 1);
                Vector2 current2d = project(vertices.get_Item(currentVertex).copy(), axis1, axis2);
                Vector2 previous2d = project(vertices.get_Item(previousVertex).copy(), axis1, axis2);
                Vector2 next2d = project(vertices.get_Item(nextVertex).copy(), axis1, axis2);
                // A corner is tried when this cross product is not positive.
                if (!(cross(Vector2.subtract(previous2d, current2d), Vector2.subtract(next2d, current2d)) > 0)) {
                    boolean containsPoints = false;
                    // This scan covers every original vertex, including corners already clipped.
                    for (int pointIndex = 0; pointIndex < indices.size(); pointIndex++) {
                        int candidate = indices.get_Item(pointIndex);
                        if ((candidate == currentVertex) || (candidate == previousVertex) || (candidate == nextVertex)) {
                            continue;
                        }
                        if (isPointInTriangle(project(vertices.get_Item(candidate), axis1, axis2), current2d, previous2d, next2d)) {
                            containsPoints = true;
                            break;
                        }
                    }
                    if (!containsPoints) {
                        triangles.addItem(previousVertex);
                        triangles.addItem(currentVertex);
                        triangles.addItem(nextVertex);
                        polygon.removeAt(currentIndex);
                        earTipped = true;
                        // Breaking restarts the scan at position 0 on the shortened polygon.
                        break;
                    }
                }
            }
            // If a full pass finds no ear, the loop stops, and only the first three remaining
            // vertices become a final triangle.
            if (!earTipped) {
                break;
            }
        }

        triangles.addItem(polygon.get_Item(0));
        triangles.addItem(polygon.get_Item(1));
        triangles.addItem(polygon.get_Item(2));

        return triangles;
    }
}
