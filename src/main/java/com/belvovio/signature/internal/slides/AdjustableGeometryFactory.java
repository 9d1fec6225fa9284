/*
 * Builds a geometry description for an adjustable shape by passing fixed tables to the
 * ShapeGeometryGuide constructor: one adjustment with its default value, twelve named guides,
 * three GeometryGuide2 entries, one ShadowEffect2 and two paths. Nothing is read from outside, so
 * every call returns an identical, newly allocated structure.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state; its single static method is the only entry point.
 */
class AdjustableGeometryFactory 
{
    /**
     * Every array is a literal inside the method body, so each call allocates new arrays and a
     * caller can change the result without affecting later calls.
     */
    public static ShapeGeometryGuide createAdjustableGeometry() 
    {
        // Constructor arguments are positional: adjustments, guides, GeometryGuide2 entries,
        // shadow entries, paths, then two LongPair3 values. Guide operands mix literals such as
        // 50000, 100000 and 2700000 with large negative codes that recur verbatim across guides,
        // path coordinates and the LongPair3 values, so they must be kept exact when editing. Only
        // the last three guides, cd4, 3cd4 and cd2, pass true as their final argument. Both paths
        // share the same twelve coordinates; the first has five command bytes ending in 0, byte 1
        // and both flags false, and the second has four command bytes, byte 0 and both flags true.
        ShapeGeometryGuide result = new ShapeGeometryGuide(new ShapeAdjustment[] { 
            	            new ShapeAdjustment("adj", 8333L)
            	        }, 
            	        // GeometryGuide[] 
            	        new GeometryGuide[] {
            	            new GeometryGuide("maxAdj", (byte)0L, 50000L, -27273042329603L, -27273042329604L, false),
            	            new GeometryGuide("a", (byte)11L, 0L, 27273042316901L, -27273042329612L, false),
            	            new GeometryGuide("y1", (byte)0L, -27273042329604L, -27273042329613L, 100000L, false),
            	            new GeometryGuide("y2", (byte)1L, -27273042329611L, 0L, -27273042329614L, false),
            	            new GeometryGuide("dx1", (byte)7L, -27273042329602L, 2700000L, 0L, false),
            	            new GeometryGuide("dy1", (byte)13L, -27273042329614L, 2700000L, 0L, false),
            	            new GeometryGuide("ir", (byte)1L, -27273042329608L, -27273042329616L, 0L, false),
            	            new GeometryGuide("it", (byte)1L, -27273042329614L, 0L, -27273042329617L, false),
            	            new GeometryGuide("ib", (byte)1L, -27273042329611L, -27273042329617L, -27273042329614L, false),
            	            new GeometryGuide("cd4", (byte)0L, -27273042329601L, 1L, 4L, true),
            	            new GeometryGuide("3cd4", (byte)0L, -27273042329601L, 3L, 4L, true),
            	            new GeometryGuide("cd2", (byte)0L, -27273042329601L, 1L, 2L, true)
            	        }, 
            	        // GeometryGuide2[] 
            	        new GeometryGuide2[] {
            	            new GeometryGuide2(-27273042329608L, -27273042329609L, -27273042329621L),
            	            new GeometryGuide2(-27273042329608L, -27273042329611L, -27273042329622L),
            	            new GeometryGuide2(-27273042329610L, -27273042329607L, -27273042329623L)
            	        }, 
            	        // ShadowEffect2[] 
            	        new ShadowEffect2[] {
            	            new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329612L, -27273042329610L, -27273042329614L)
            	        }, 
            	        // PathData[] 
            	        new PathData[] {
            	            new PathData(new byte[] {
            	                        1, 3, 2, 3, 0
            	                    }, 
            	                    // long[] 
            	                    new long[] {-27273042329608L, -27273042329609L, -27273042329602L, -27273042329614L, -27273042329622L, -27273042329621L, -27273042329610L, -27273042329615L, -27273042329602L, -27273042329614L, 0L, -27273042329621L
            	                    }, 
            	                    0L, 
            	                    0L, 
            	                    (byte)1L, 
            	                    false, 
            	                    false), 
            	            new PathData(new byte[] {
            	                        1, 3, 2, 3
            	                    }, 
            	                    // long[] 
            	                    new long[] {-27273042329608L, -27273042329609L, -27273042329602L, -27273042329614L, -27273042329622L, -27273042329621L, -27273042329610L, -27273042329615L, -27273042329602L, -27273042329614L, 0L, -27273042329621L
            	                    }, 
            	                    0L, 
            	                    0L, 
            	                    (byte)0L, 
            	                    true, 
            	                    true)
            	        }, 
            	        new LongPair3(-27273042329608L, -27273042329619L), 
            	        new LongPair3(-27273042329618L, -27273042329620L));
        return result;
    }
}
