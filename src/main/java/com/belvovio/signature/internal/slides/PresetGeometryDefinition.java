/*
 * Assembles one preset shape from one adjustment (default 16667), eight named guides, four
 * connection sites, one adjust handle, one path and two geometry points.
 */
package com.belvovio.signature.internal.slides;

// Builds a fixed preset shape geometry definition.
class PresetGeometryDefinition
{
	/**
	 * Each call builds a new object graph, so changing the result does not affect later calls.
	 */
	public static ShapeGeometryGuide createPresetGeometry()
	{
		// The path has six command codes and ten values, that is five coordinate pairs for the
		// five nonzero codes; the handle limits 0 and 50000 match the bounds passed to guide "a".
		return new ShapeGeometryGuide(
				// List of adjustments
				new ShapeAdjustment[]
						{
								new ShapeAdjustment("adj", 16667L)
						},
				// List of guides
				new GeometryGuide[]
						{
								new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 50000L, false),
								new GeometryGuide("dx1", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
								new GeometryGuide("x1", (byte) 1, -27273042329610L, 0L, -27273042329613L, false),
								new GeometryGuide("it", (byte) 0, -27273042329613L, 1L, 2L, false),
								new GeometryGuide("ir", (byte) 2, -27273042329614L, -27273042329610L, 2L, false),
								new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
								new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
								new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
						},
				new ConnectionSite[]{
						new ConnectionSite(-27273042329610L, -27273042329607L, 0L),
						new ConnectionSite(-27273042329606L, -27273042329611L, -27273042329617L),
						new ConnectionSite(-27273042329608L, -27273042329607L, -27273042329618L),
						new ConnectionSite(-27273042329606L, -27273042329609L, -27273042329619L)
				},
				new AdjustHandle[]
						{
								new AdjustHandle(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329614L, -27273042329609L)
						}
				,
				// List of paths
				new PathData[]{
						new PathData(
								// Path command types
								new byte[]
										{
												1, 2, 2, 2, 2, 0
										}
								,
								// Path data
								new long[]
										{
												-27273042329608L, -27273042329609L,
												-27273042329614L, -27273042329609L,
												-27273042329610L, -27273042329613L,
												-27273042329610L, -27273042329611L,
												-27273042329608L, -27273042329611L
										},
								0L, 0L, (byte) 1, true, true)
				},
				new GeometryPoint(-27273042329608L, -27273042329615L),
				new GeometryPoint(-27273042329616L, -27273042329611L)
		)
				;
	}
}
