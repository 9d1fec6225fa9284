package com.belvovio.signature.internal.rasterization;

/**
 * Generic access to vertex or line lists.
 *
 * @param <TVertex> The primitive's vertex type.
 */
public interface VertexList<TVertex>
{
	int size();

	TVertex get(int index);
}
