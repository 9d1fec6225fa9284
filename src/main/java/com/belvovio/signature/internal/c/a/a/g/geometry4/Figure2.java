/*
 * Mesh data: vertex and normal lists, polygons whose index lists address the vertices, and edges;
 * the two checks report whether normals or edges exist.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

@Metadata
public class Figure2 {

    public ItemList2<Vector3> vertices;
    public ItemList2<Vector3> normals;
    public int count;
    public ItemList polygons;
    public ItemList2<Vector4> edges;

    public final boolean hasNormals() {
        return (normals.size() > 0);
    }

    public final boolean hasEdges() {
        return (edges.size() > 0);
    }
}
