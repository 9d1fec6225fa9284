/*
 * Builds a geometry description for a preset shape with no adjustments: nine named guides, four
 * GeometryGuide2 entries, no shadow entries and a single path. Each call allocates new arrays, so
 * returned structures are never shared between calls.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory7 
{
	public static ShapeGeometryGuide createPresetGeometry()  
    {
		// Arguments follow the same positional order as the adjustable factory, but the adjustment
		// array is empty and the shadow argument is null rather than an empty array. The last four
		// guides carry true in their final argument, and il is the only guide with two literal
		// operands, 29289 and 100000. The fourth GeometryGuide2 entry has 0 as its third argument.
		// The single path pairs nine command bytes ending in 0 with twenty-four coordinates, and
		// sets byte 1 with both flags true.
		ShapeGeometryGuide result = new ShapeGeometryGuide(new ShapeAdjustment[] {
				// ShapeAdjustment[] 
	            	        }, 
				// GeometryGuide[] 
				new GeometryGuide[] {
	            	            new GeometryGuide("x2", (byte)1L, -27273042329610L, 0L, -27273042329617L, false),
	            	            new GeometryGuide("y2", (byte)1L, -27273042329611L, 0L, -27273042329617L, false),
	            	            new GeometryGuide("il", (byte)0L, -27273042329617L, 29289L, 100000L, false),
	            	            new GeometryGuide("ir", (byte)1L, -27273042329610L, 0L, -27273042329614L, false),
	            	            new GeometryGuide("ib", (byte)1L, -27273042329611L, 0L, -27273042329614L, false),
	            	            new GeometryGuide("ssd6", (byte)0L, -27273042329604L, 1L, 6L, true),
	            	            new GeometryGuide("3cd4", (byte)0L, -27273042329601L, 3L, 4L, true),
	            	            new GeometryGuide("cd2", (byte)0L, -27273042329601L, 1L, 2L, true),
	            	            new GeometryGuide("cd4", (byte)0L, -27273042329601L, 1L, 4L, true)
	            	        }, 
				// GeometryGuide2[] 
				new GeometryGuide2[] {
	            	            new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329618L),
	            	            new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329619L),
	            	            new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329620L),
	            	            new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)
	            	        }, 
				// ShadowEffect2[] 
				null, 
				// PathData[] 
				new PathData[] {
	            	            new PathData(new byte[] {
	            	                        1, 3, 2, 3, 2, 3, 2, 3, 0
	            	                    }, 
	            	                    // long[] 
	            	                    new long[] {-27273042329608L, -27273042329617L, -27273042329617L, -27273042329617L, -27273042329619L, -27273042329620L, -27273042329612L, -27273042329609L, -27273042329617L, -27273042329617L, -27273042329618L, -27273042329620L, -27273042329610L, -27273042329613L, -27273042329617L, -27273042329617L, 0L, -27273042329620L, -27273042329617L, -27273042329611L, -27273042329617L, -27273042329617L, -27273042329620L, -27273042329620L
	            	                    }, 
	            	                    0L, 
	            	                    0L, 
	            	                    (byte)1L, 
	            	                    true, 
	            	                    true)
	            	        }, 
				new LongPair3(-27273042329614L, -27273042329614L), 
				new LongPair3(-27273042329615L, -27273042329616L));
        // Returned as built, with both LongPair3 values fixed at construction.
        return result;
    }
}
