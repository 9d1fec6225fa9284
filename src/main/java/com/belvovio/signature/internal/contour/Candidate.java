/*
 * Holds one detected region as a mutable record: its four-corner quad, the keypoints found along
 * its edges, a scale value and a convex outline, each stored as given.
 */
package com.belvovio.signature.internal.contour;

import com.belvovio.signature.internal.binarization.ConvexPolygon;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.c.a.b.internal.blobdetect.Keypoint;

import java.util.List;

/// <summary>
/// Candidate region: corner quad, edge keypoints, scale and outline.
/// </summary>
class Candidate {
	private ConvexPolygon outline;
	private Quad origin;
	private List<Keypoint> edges;
	private double scale;

	public ConvexPolygon getOutline() {
		return outline;
	}

	public void setOutline(ConvexPolygon value) {
		outline = value;
	}

	public Quad getOrigin() {
		return origin;
	}

	public void setOrigin(Quad value) {
		origin = value;
	}

	public List<Keypoint> getEdges() {
		return edges;
	}

	public void setEdges(List<Keypoint> value) {
		edges = value;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double value) {
		scale = value;
	}

	/**
	 * Each argument is assigned through its setter, so a new instance can share the keypoint list
	 * and outline objects of another instance.
	 */
	public Candidate(Quad origin, List<Keypoint> edges, double scale, ConvexPolygon outline) {
		setOrigin(origin);
		setEdges(edges);
		setScale(scale);
		setOutline(outline);
	}
}
