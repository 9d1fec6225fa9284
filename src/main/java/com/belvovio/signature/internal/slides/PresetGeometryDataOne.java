/*
 * Builds one fixed ShapeGeometryGuide from literal data. It holds a single adjustment "adj1"
 * valued 50000, five named guides, null where PresetGeometryDataTwo passes GeometryGuide2 entries,
 * one ShadowEffect2, one path with command bytes {1, 5, 5} and fourteen values, and two LongPair3
 * points.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryDataOne
{
	/**
	 * Stateless: every call allocates new arrays and objects, so a result changed by one caller
	 * does not alter what later calls return.
	 */
	public static ShapeGeometryGuide create()
	{
		return new ShapeGeometryGuide(new ShapeAdjustment[]
		{
			(new ShapeAdjustment("adj1", 50000))
		},
			new GeometryGuide[]
			{
				(new GeometryGuide("x2", (byte) 0, -27273042329602L,
				        27273042316901L, 100000, false)),
				(new GeometryGuide("x1", (byte) 2, -27273042329608L,
				        -27273042329612L, 2, false)),
				(new GeometryGuide("x3", (byte) 2, -27273042329610L,
				        -27273042329612L, 2, false)),
				(new GeometryGuide("y3", (byte) 0, -27273042329603L, 3,
				        4, false)),
				(new GeometryGuide("hd4", (byte) 0, -27273042329603L, 1,
				        4, true))
			},
			null,
			new ShadowEffect2[]
			{
				(new ShadowEffect2(false, 27273042316901L, -2147483647L, 2147483647L,
				        Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
				        -27273042329612L, -27273042329607L))
			},
			new PathData[]
			{
				(new PathData(new byte[] {1, 5, 5},
					new long[]
					{
						-27273042329608L, -27273042329609L, -27273042329613L,
						-27273042329609L, -27273042329612L, -27273042329616L,
						-27273042329612L, -27273042329607L, -27273042329612L,
						-27273042329615L, -27273042329614L, -27273042329611L,
						-27273042329610L, -27273042329611L
					},
					0, 0, (byte) 0, true, true))
			},
			new LongPair3(-27273042329608L, -27273042329609L),
			new LongPair3(-27273042329610L, -27273042329611L));
	}
}
