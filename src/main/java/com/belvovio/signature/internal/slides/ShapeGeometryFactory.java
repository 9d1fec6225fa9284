/*
 * Supplies one hard-coded geometry definition as a ShapeGeometryGuide built from literal tables.
 * The constructor gets, in order, an empty adjustment array, thirty-four named guides, two null
 * slots, one path and two LongPair3 values. Each guide has a name, a one-byte formula code, three
 * long operands and a boolean, and only wd2, hd4 and cd2 set that boolean to true. The path pairs
 * eight command bytes with eighteen long operands, followed by two zero longs, a byte of 1 and two
 * true flags.
 */
package com.belvovio.signature.internal.slides;

class ShapeGeometryFactory
{
	/**
	 * Array literals are evaluated on each call, so every caller gets new arrays and a new guide
	 * object. The method takes no input and has no failure case.
	 */
	public static ShapeGeometryGuide createShapeGeometry()
	{
		// Formula codes in use are 0, 1, 5, 7, 10 and 13. Nothing here checks the entries, so any
		// edit to a name, code or operand changes the result without warning.
		return new ShapeGeometryGuide(
			new ShapeAdjustment[0],
			new GeometryGuide[]
                {
                    new GeometryGuide("d", (byte)0, -27273042329604L, 1L, 20L, false),
                    new GeometryGuide("rw2", (byte)1, -27273042329643L, 0L, -27273042329612L, false),
                    new GeometryGuide("rh2", (byte)1, -27273042329644L, 0L, -27273042329612L, false),
                    new GeometryGuide("t1", (byte)7, -27273042329643L, 480000L, 0L, false),
                    new GeometryGuide("t2", (byte)13, -27273042329644L, 480000L, 0L, false),
                    new GeometryGuide("da", (byte)5, -27273042329615L, -27273042329616L, 0L, false),
                    new GeometryGuide("2da", (byte)0, -27273042329617L, 2L, 1L, false),
                    new GeometryGuide("stAng1", (byte)1, -27273042329645L, 0L, -27273042329617L, false),
                    new GeometryGuide("swAng1", (byte)1, -27273042329645L, -27273042329618L, 0L, false),
                    new GeometryGuide("swAng3", (byte)1, -27273042329645L, 0L, -27273042329618L, false),
                    new GeometryGuide("rw3", (byte)0, -27273042329643L, 1L, 4L, false),
                    new GeometryGuide("rh3", (byte)0, -27273042329644L, 1L, 4L, false),
                    new GeometryGuide("ct1", (byte)7, -27273042329644L, -27273042329619L, 0L, false),
                    new GeometryGuide("st1", (byte)13, -27273042329643L, -27273042329619L, 0L, false),
                    new GeometryGuide("m1", (byte)10, -27273042329624L, -27273042329625L, 0L, false),
                    new GeometryGuide("n1", (byte)0, -27273042329643L, -27273042329644L, -27273042329626L, false),
                    new GeometryGuide("dx1", (byte)7, -27273042329627L, -27273042329619L, 0L, false),
                    new GeometryGuide("dy1", (byte)13, -27273042329627L, -27273042329619L, 0L, false),
                    new GeometryGuide("x1", (byte)1, -27273042329606L, -27273042329628L, 0L, false),
                    new GeometryGuide("y1", (byte)1, -27273042329644L, -27273042329629L, 0L, false),
                    new GeometryGuide("ct3", (byte)7, -27273042329623L, -27273042329617L, 0L, false),
                    new GeometryGuide("st3", (byte)13, -27273042329622L, -27273042329617L, 0L, false),
                    new GeometryGuide("m3", (byte)10, -27273042329632L, -27273042329633L, 0L, false),
                    new GeometryGuide("n3", (byte)0, -27273042329622L, -27273042329623L, -27273042329634L, false),
                    new GeometryGuide("dx3", (byte)7, -27273042329635L, -27273042329617L, 0L, false),
                    new GeometryGuide("dy3", (byte)13, -27273042329635L, -27273042329617L, 0L, false),
                    new GeometryGuide("x3", (byte)1, -27273042329606L, -27273042329636L, 0L, false),
                    new GeometryGuide("vc3", (byte)1, -27273042329611L, 0L, -27273042329623L, false),
                    new GeometryGuide("y2", (byte)1, -27273042329639L, -27273042329637L, 0L, false),
                    new GeometryGuide("x2", (byte)1, -27273042329643L, 0L, -27273042329613L, false),
                    new GeometryGuide("cd", (byte)0, -27273042329645L, 2L, 1L, false),
                    new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true),
                    new GeometryGuide("hd4", (byte)0, -27273042329603L, 1L, 4L, true),
                    new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true)
                },
			null,
			null,

			new PathData[]
                {
                    new PathData(new byte[]{(byte)1, (byte)3, (byte)2, (byte)3, (byte)0, (byte)1, (byte)3, (byte)0}, new long[]
                        {
                            -27273042329630L,
                            -27273042329631L,
                            -27273042329643L,
                            -27273042329644L,
                            -27273042329619L,
                            -27273042329620L,
                            -27273042329638L,
                            -27273042329640L,
                            -27273042329622L,
                            -27273042329623L,
                            -27273042329617L,
                            -27273042329621L,
                            -27273042329641L,
                            -27273042329644L,
                            -27273042329613L,
                            -27273042329614L,
                            -27273042329645L,
                            -21600000L
                        }, 0L, 0L, (byte)1, true, true)
                },
            new LongPair3(-27273042329608L, -27273042329609L),
            new LongPair3(-27273042329610L, -27273042329611L)
		);
	}
}
