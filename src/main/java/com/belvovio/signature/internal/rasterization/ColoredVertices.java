/*
 * Wraps one mesh polygon as an indexable list of ColoredVertex records that hold only a position
 * and an edge vector, with no normal. The constructor triangulates polygons with three or more
 * indices around the polygon normal it computes and uses shorter lists unchanged. Each get maps a
 * list position through that index list into the mesh arrays.
 */
package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.components.graphics.engine.render.colored.ColoredVertex;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Figure2;
import com.belvovio.signature.internal.c.a.a.g.geometry4.IndexList;
import com.belvovio.signature.internal.c.a.a.g.geometry4.TriangulationUtils;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ColoredVertices implements VertexList
{
	/**
	 * Receives the polygon normal, which in this class serves only the triangulation.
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

	public ColoredVertices(IndexList list, Figure2 mesh)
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

	public final ColoredVertex getColored(int index)
	{
		int vertexIndex = indices.get_Item(index).intValue();

		Vector3 vertex = source.vertices.get_Item(vertexIndex).copy();
		Vector4 edge = source.edges.get_Item(vertexIndex).copy();

		return new ColoredVertex(vertex.copy(), edge.copy());
	}

	@Override
	public Object get(int index) {
		return getColored(index);
	}
}
