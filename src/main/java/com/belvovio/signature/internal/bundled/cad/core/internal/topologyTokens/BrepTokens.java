/*
 * Holds the fixed record-name strings of a boundary-representation text format as constants, in a
 * class that cannot be instantiated. The five surface names equal the strings that the surface
 * classes return from getKind, so a change to one value goes with a change to the matching getKind
 * string.
 */
package com.belvovio.signature.internal.bundled.cad.core.internal.topologyTokens;

/**
 * Основные топологические дексрипторы формата SAT
 */
public final class BrepTokens
{
	public static final String eyeRefinement = "eye_refinement";
	public static final String endFields = "end_fields";

	public static final String asmHeader = "asmheader";

	public static final String body = "body";
	public static final String lump = "lump";
	public static final String shell = "shell";
	public static final String face = "face";
	public static final String surface = "surface";
	public static final String loop = "loop";
	public static final String planeSurface = "plane-surface";
	public static final String coneSurface = "cone-surface";
	public static final String torusSurface = "torus-surface";
	public static final String coedge = "coedge";
	public static final String edge = "edge";
	public static final String vertex = "vertex";
	public static final String point = "point";
	public static final String sphereSurface = "sphere-surface";
	public static final String straightCurve = "straight-curve";
	public static final String ellipseCurve = "ellipse-curve";
	public static final String transform = "transform";
	public static final String pcurve = "pcurve";
	public static final String intcurveCurve = "intcurve-curve";
	public static final String splineSurface = "spline-surface";

	/**
	 * A suffix rather than a whole name; it carries its own leading hyphen, so appending it to a
	 * base name needs no separator.
	 */
	public static final String attribSuffix = "-attrib";

	public static final String vertexTemplate = "vertex_template";

	/**
	 * Each of these three joins a t-prefixed name to its base name with a hyphen, as in
	 * tedge-edge.
	 */
	public static final String tcoedgeCoedge = "tcoedge-coedge";
	public static final String tedgeEdge = "tedge-edge";
	public static final String tvertexVertex = "tvertex-vertex";

	/** 
	 Private constructor to avoid being created incorrectly.
	*/
	private BrepTokens()
	{
	}
}
