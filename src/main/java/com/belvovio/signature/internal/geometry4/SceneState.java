package com.belvovio.signature.internal.geometry4;

final class SceneState
{
	private Contour2D host;
	/// <summary>
	/// This list of new points
	/// </summary>

	private PointList nodes;
	public final PointList getNodes()
	{
		return nodes;
	}
	/// <summary>
	/// This list of new edges
	/// </summary>

	private FaceBucket edges;
	public final FaceBucket getEdges()
	{
		return edges;
	}

	private VertexList labels;
	public final VertexList getLabels()
	{
		return labels;
	}
	/// <summary>
	/// This is shape to be removed from mesh
	/// </summary>

	private FaceBucket shapes;
	public final FaceBucket getShapes()
	{
		return shapes;
	}

	private FaceList events;
	public final FaceList getEvents()
	{
		return events;
	}

	/**
	 * Every list starts empty, and callers fill them through the getters before calling
	 * synchronize.
	 */
	public SceneState(Contour2D host)
	{
		this.host = host;
		this.nodes = new PointList();
		this.edges = new FaceBucket();
		this.labels = new VertexList();
		this.shapes = new FaceBucket();
		this.events = new FaceList();
	}

	/**
	 * Removals run before any additions, so the removal only sees what the host held beforehand.
	 * With all lists empty, the host is unchanged and an empty list is returned.
	 */
	public final FaceList synchronize()
	{
		// Remove the shapes from the host mesh
		for (int i = 0; i < this.getShapes().size(); i++)
			MeshEdgeRemover.removeVertex(host, this.getShapes().get(i), true);
		// Add the new points to the host
		for (int i = 0; i < this.getNodes().size(); i++)
			host.getPoints().add(this.getNodes().getPoint(i));
		// Add the new edges to the host
		for (int i = 0; i < this.getEdges().size(); i++)
			host.getEdges().add(this.getEdges().get(i));

		// Holds only the faces created in this call, in label order.
		FaceList result = new FaceList();
		// Create the new faces, add them to the host and collect them
		for (int i = 0; i < this.getLabels().getCount(); i++)
		{
			Face face;

			// Each label supplies the three vertices and three neighbours of one new face.
			host.getFaces().add(face = new Face(
					this.getLabels().itemAt(i).vertex0,
					this.getLabels().itemAt(i).vertex1,
					this.getLabels().itemAt(i).vertex2, this.getLabels().itemAt(i).neighbor0, this.getLabels().itemAt(i).neighbor1, this.getLabels().itemAt(i).neighbor2));
			result.add(face);
		}
		return result;
	}
}
