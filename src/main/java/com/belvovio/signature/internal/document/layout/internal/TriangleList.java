/*
 * Reads triangles as three int vertex indexes each and stores them in three parallel arrays, one
 * per corner. build turns each index triple into a Triangle whose vertices pair a coordinate with
 * a color at the same index. A triangle is skipped when any index falls outside either array, or
 * when its edge list is empty. The result is given a shape list only if at least one triangle was
 * kept.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class TriangleList extends MeshBase {
	private int[] firstIndices;
	private int[] secondIndices;
	private int[] thirdIndices;

	@Override
	public final void read(BinaryReader reader, int count) throws Exception {
		firstIndices = new int[count];
		secondIndices = new int[count];
		thirdIndices = new int[count];
		for (int i = 0; i < count; i++) {
			firstIndices[i] = reader.readInt();
			secondIndices[i] = reader.readInt();
			thirdIndices[i] = reader.readInt();
		}
	}

	@Override
	public final EmptyRenderResult build(long[] coordinates, Color2[] colors) {
		EmptyRenderResult result = new EmptyRenderResult();
		ShapeList shapeList = new ShapeList(firstIndices.length);
		Triangle triangle;
		for (int i = 0; i < firstIndices.length; i++) {
			int firstIndex = firstIndices[i];
			int secondIndex = secondIndices[i];
			int thirdIndex = thirdIndices[i];
			// Example: with 5 coordinates and 4 colors, index 4 is rejected because it fails the
			// colors bound.
			if (!isValidIndex(firstIndex, coordinates, colors)
					|| !isValidIndex(secondIndex, coordinates, colors)
					|| !isValidIndex(thirdIndex, coordinates, colors)) {
				continue;
			}
			Vertex vertex1 = new Vertex(coordinates[firstIndex], colors[firstIndex]);
			Vertex vertex2 = new Vertex(coordinates[secondIndex], colors[secondIndex]);
			Vertex vertex3 = new Vertex(coordinates[thirdIndex], colors[thirdIndex]);
			triangle = new Triangle(vertex1, vertex2, vertex3);
			if (!triangle.getEdges().isEmpty()) {
				ListUtil.add(shapeList.getItems(), triangle);
			}
		}
		// With no triangles kept, setList is never called on the result.
		if (shapeList.getItems().size() > 0) {
			result.setList(shapeList);
		}
		return result;
	}

	/**
	 * The index must lie within both arrays, so the shorter array sets the limit.
	 */
	private static boolean isValidIndex(int index, long[] coordinates, Color2[] colors) {
		return index >= 0 && index < coordinates.length && index < colors.length;
	}
}
