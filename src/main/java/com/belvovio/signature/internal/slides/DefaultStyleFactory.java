/*
 * Builds a fixed default shape geometry from literal values: an empty adjustment array, five named
 * guides, four three-value guide entries, a null slot, one path and two value pairs. It is a
 * single static factory method with no state, so its result depends on nothing but the literals
 * below.
 */
package com.belvovio.signature.internal.slides;

class DefaultStyleFactory
{
	/**
	 * Creates the defaults.
	 */
	public static ShapeGeometryGuide createDefaults()
	{
		// Every call builds new arrays and objects, so a caller can change the geometry it gets
		// back without affecting the result of later calls.
		return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[] {new GeometryGuide("x2", (byte)0, 0xffffe731fffffffeL, 0x3L, 0x4L, false), new GeometryGuide("3cd4", (byte)0, 0xffffe731ffffffffL, 0x3L, 0x4L, true), new GeometryGuide("wd4", (byte)0, 0xffffe731fffffffeL, 0x1L, 0x4L, true), new GeometryGuide("cd2", (byte)0, 0xffffe731ffffffffL, 0x1L, 0x2L, true), new GeometryGuide("cd4", (byte)0, 0xffffe731ffffffffL, 0x1L, 0x4L, true)}, new GeometryGuide2[] {new GeometryGuide2(0xffffe731fffffffaL, 0xffffe731fffffff7L, 0xffffe731fffffff3L), new GeometryGuide2(0xffffe731fffffff2L, 0xffffe731fffffff9L, 0xffffe731fffffff1L), new GeometryGuide2(0xffffe731fffffffaL, 0xffffe731fffffff5L, 0xffffe731fffffff0L), new GeometryGuide2(0xffffe731fffffff4L, 0xffffe731fffffff9L, 0x0L)}, null, new PathData[] { new PathData(new byte[] { 0x1, 0x2, 0x2, 0x0 }, new long[] { 0x0L, 0x0L, 0x2L, 0x0L, 0x1L, 0x2L }, 0x2L, 0x2L, (byte)1, true, true) }, new LongPair3(0xffffe731fffffff2L, 0xffffe731fffffff7L), new LongPair3(0xffffe731fffffff4L, 0xffffe731fffffff9L));
	}
}
