/*
 * Scene-graph node that names meshes by index and holds child nodes and a transform, which is
 * composed with its ancestors' when bounds are gathered.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

@Metadata
public class Node2 {

    public ItemList2<Integer> instanceIndices;
    public ItemList2<Node2> children;
    public Matrix4x4 transform;
}
