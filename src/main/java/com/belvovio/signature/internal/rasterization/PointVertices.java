/*
 * Wraps one mesh polygon as an indexable list of PointPair records, each pairing a vertex position
 * with a normal. The constructor triangulates polygons with three or more indices around their
 * computed polygon normal and keeps shorter lists as given. Each get maps a list position through
 * that index list into the mesh.
 */
package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.c.a.a.g.geometry4.Figure2;
import com.belvovio.signature.internal.c.a.a.g.geometry4.IndexList;
import com.belvovio.signature.internal.c.a.a.g.geometry4.TriangulationUtils;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.transform.PointPair;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PointVertices implements VertexList
{

	/**
	 * Holds the polygon normal. It is written only when the constructor triangulates and otherwise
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

	public PointVertices(IndexList list, Figure2 mesh)
	{
		if (list.indices.size() > 2)
		{
			Vector3.polygonNormal(mesh.vertices, list.indices).copyTo(tempBounds);
			indices = TriangulationUtils.triangulate(mesh.vertices, list.indices, tempBounds.copy());
		}
		else
			indices = list.indices;

		source = mesh;
	}

	private Vector3 selectSource(int vertexIndex)
	{
		// Meshes without per-vertex normals fall back to the shared polygon normal.
		return source.hasNormals() ? source.normals.get_Item(vertexIndex) : tempBounds;
	}

	public final PointPair getPoint(int index)
	{
		int vertexIndex = indices.get_Item(index).intValue();

		Vector3 vertex = source.vertices.get_Item(vertexIndex).copy();
		Vector3 normal = selectSource(vertexIndex).copy();

		return new PointPair(vertex.copy(), normal.copy());
	}

	@Override
	public Object get(int index) {
		return getPoint(index);
	}
}
