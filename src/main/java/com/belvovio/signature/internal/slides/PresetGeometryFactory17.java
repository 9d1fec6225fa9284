/*
 * Builds one fixed preset shape geometry from constant tables. It has no adjustment handles, seven
 * named guides, twelve GeometryGuide2 entries, four paths and a text rectangle. The long constants
 * are passed as given to the geometry classes, and every call returns a new set of objects.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory17
{
	public static ShapeGeometryGuide createPresetGeometry()
	{
		// No adjustment entries, so the shape has nothing for a user to tune.
		ShapeAdjustment[] adjustments = new ShapeAdjustment[] { 
		};
		// Each of the seven guides has a name, a byte code, three long operands and a flag; only
		// the last three set the flag.
		GeometryGuide[] guides = new GeometryGuide[] { 
			new GeometryGuide("md", (byte)10, -27273042329602L, -27273042329603L, 0L, false), 
			new GeometryGuide("dx", (byte)0, 1L, -27273042329612L, 20L, false), 
			new GeometryGuide("y1", (byte)1, 0L, -27273042329611L, -27273042329613L, false), 
			new GeometryGuide("x1", (byte)1, 0L, -27273042329610L, -27273042329613L, false), 
			new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true), 
			new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), 
			new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true)
		};
		GeometryGuide2[] contours2d = new GeometryGuide2[] { 
			new GeometryGuide2(-27273042329608L, -27273042329609L, -27273042329616L), 
			new GeometryGuide2(-27273042329608L, -27273042329613L, -27273042329616L), 
			new GeometryGuide2(-27273042329608L, -27273042329614L, -27273042329616L), 
			new GeometryGuide2(-27273042329608L, -27273042329611L, -27273042329616L), 
			new GeometryGuide2(-27273042329613L, -27273042329609L, -27273042329617L), 
			new GeometryGuide2(-27273042329615L, -27273042329609L, -27273042329617L), 
			new GeometryGuide2(-27273042329613L, -27273042329611L, -27273042329618L), 
			new GeometryGuide2(-27273042329615L, -27273042329611L, -27273042329618L), 
			new GeometryGuide2(-27273042329610L, -27273042329609L, 0L), 
			new GeometryGuide2(-27273042329610L, -27273042329613L, 0L), 
			new GeometryGuide2(-27273042329610L, -27273042329614L, 0L), 
			new GeometryGuide2(-27273042329610L, -27273042329611L, 0L)
		};
		// All four paths share the same four-byte command sequence and each carries six long
		// values.
		PathData[] paths = new PathData[] { 
			new PathData(new byte[] { 1, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329609L, -27273042329613L, -27273042329609L, -27273042329608L, -27273042329613L }, 0L, 0L, (byte)1, true, true), 
			new PathData(new byte[] { 1, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329614L, -27273042329613L, -27273042329611L, -27273042329608L, -27273042329611L }, 0L, 0L, (byte)1, true, true), 
			new PathData(new byte[] { 1, 2, 2, 0 }, new long[] { -27273042329615L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329613L }, 0L, 0L, (byte)1, true, true), 
			new PathData(new byte[] { 1, 2, 2, 0 }, new long[] { -27273042329610L, -27273042329614L, -27273042329610L, -27273042329611L, -27273042329615L, -27273042329611L }, 0L, 0L, (byte)1, true, true)
		};
		// The text rectangle start and size reuse values that also appear in the connection and
		// path tables.
		LongPair3 textRectangleStart = new LongPair3(-27273042329613L, -27273042329613L);
		LongPair3 textRectangleSize = new LongPair3(-27273042329615L, -27273042329614L);
		return new ShapeGeometryGuide(adjustments, guides, contours2d, null, paths, textRectangleStart, textRectangleSize);
	}
	

}
