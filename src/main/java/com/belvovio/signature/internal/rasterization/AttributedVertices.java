/*
 * Wraps one mesh polygon as an indexable list of per-vertex TransformState records. The
 * constructor triangulates polygons with three or more indices once, using the polygon normal it
 * computes, and uses shorter index lists as they are. Each get maps a list position through the
 * index list into the mesh arrays.
 */
package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.c.a.a.g.geometry4.Figure2;
import com.belvovio.signature.internal.c.a.a.g.geometry4.IndexList;
import com.belvovio.signature.internal.c.a.a.g.geometry4.TriangulationUtils;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.c.a.a.g.transform.TransformState;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class AttributedVertices implements VertexList
{
	/**
	 * Holds the polygon normal. It is set only when the constructor triangulates and otherwise
	 * stays as constructed.
	 */
	private Vector3 tempBounds = new Vector3();

	/**
	 * Implicitly triangulated indices.
	 */
	private ItemList2<Integer> indices;

	@Override
	public final int size()
	{
		return indices.size();
	}

	private Figure2 source;

	public AttributedVertices(IndexList list, Figure2 mesh)
	{
		if (list.indices.size() > 2)
		{
			Vector3.polygonNormal(mesh.vertices, list.indices).copyTo(tempBounds);
			// A copy is passed so that the triangulation works on its own vector rather than on
			// the stored normal.
			indices = TriangulationUtils.triangulate(mesh.vertices, list.indices, tempBounds.copy());
		}
		else
			indices = list.indices;

		source = mesh;
	}

	private Vector3 selectSource(int vertexIndex)
	{
		// When the mesh has no per-vertex normals, every vertex shares the polygon normal.
		return source.hasNormals() ? source.normals.get_Item(vertexIndex) : tempBounds;
	}

	public final TransformState getAttributes(int index)
	{
		int vertexIndex = indices.get_Item(index).intValue();

		Vector3 vertex = source.vertices.get_Item(vertexIndex).copy();
		Vector4 edge = source.edges.get_Item(vertexIndex).copy();
		Vector3 normal = selectSource(vertexIndex).copy();

		return new TransformState(vertex.copy(), edge.copy(), normal.copy());
	}
	
	@Override
	public Object get(int index) {
		return getAttributes(index);
	}
}
