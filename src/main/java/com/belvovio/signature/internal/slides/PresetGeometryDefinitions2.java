/*
 * Builds one fixed preset shape geometry from constant tables. It sets two named adjustments, a
 * list of named guide formulas, four GeometryGuide2 entries, two ShadowEffect2 entries, one path,
 * and two LongPair3 values. Every call returns a newly built ShapeGeometryGuide, and nothing is
 * read from outside the method.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryDefinitions2
{
	/**
	 * Takes no input, so every call yields the same geometry.
	 */
	public static ShapeGeometryGuide createPresetGeometry()
	{
		// Both adjustments, adj1 and adj2, start at 33333. The nineteen formulas each carry a
		// name, an operation byte, three long operands and a flag, and only the last three (cd4,
		// cd2, 3cd4) set the flag to true. The single path pairs a seven-entry command byte array,
		// ending in 0, with twelve long values.
		return new ShapeGeometryGuide(
			new ShapeAdjustment[]{
				new ShapeAdjustment("adj1", 33333),
				new ShapeAdjustment("adj2", 33333)
		},
			new GuideFormula[]{
				new GuideFormula("maxAdj2", (byte)0,100000,-27273042329602L,-27273042329604L, false),
				new GuideFormula("a2", (byte)11,0,27273042316902L,-27273042329612L, false),
				new GuideFormula("x1", (byte)0,-27273042329604L,-27273042329613L,100000, false),
				new GuideFormula("g1", (byte)0,-27273042329603L,-27273042329614L,-27273042329602L, false),
				new GuideFormula("g2", (byte)1,-27273042329603L,0,-27273042329615L, false),
				new GuideFormula("maxAdj1", (byte)0,100000,-27273042329616L,-27273042329604L, false),
				new GuideFormula("a1", (byte)11,0,27273042316901L,-27273042329617L, false),
				new GuideFormula("y1", (byte)0,-27273042329604L,-27273042329618L,100000, false),
				new GuideFormula("dx2", (byte)0,-27273042329619L,-27273042329602L,-27273042329603L, false),
				new GuideFormula("x2", (byte)1,-27273042329610L,0,-27273042329620L, false),
				new GuideFormula("dy2", (byte)0,-27273042329614L,-27273042329603L,-27273042329602L, false),
				new GuideFormula("y2", (byte)1,-27273042329611L,0,-27273042329622L, false),
				new GuideFormula("cx1", (byte)0,-27273042329614L,1,2, false),
				new GuideFormula("cy1", (byte)2,-27273042329623L,-27273042329611L,2, false),
				new GuideFormula("cx2", (byte)2,-27273042329621L,-27273042329610L,2, false),
				new GuideFormula("cy2", (byte)0,-27273042329619L,1,2, false),
				new GuideFormula("cd4", (byte)0,-27273042329601L,1,4, true),
				new GuideFormula("cd2", (byte)0,-27273042329601L,1,2, true),
				new GuideFormula("3cd4", (byte)0,-27273042329601L,3,4, true)
		},
			new GeometryGuide2[]{
				new GeometryGuide2(-27273042329626L,-27273042329627L,0),
				new GeometryGuide2(-27273042329624L,-27273042329625L,-27273042329628L),
				new GeometryGuide2(-27273042329608L,-27273042329607L,-27273042329629L),
				new GeometryGuide2(-27273042329606L,-27273042329609L,-27273042329630L)
		},
			new ShadowEffect2[]{
				new ShadowEffect2(false,Long.MAX_VALUE,Long.MAX_VALUE,Long.MAX_VALUE,27273042316901L,0,-27273042329617L,-27273042329608L,-27273042329619L),
				new ShadowEffect2(false,27273042316902L,0,-27273042329612L,Long.MAX_VALUE,Long.MAX_VALUE,Long.MAX_VALUE,-27273042329614L,-27273042329609L)
		},
			new PathData[]{
				new PathData(
					new byte[]{1, 2, 2, 2, 2, 2,0},
					new long[]{-27273042329608L,-27273042329609L,-27273042329610L,-27273042329609L,-27273042329621L,-27273042329619L,-27273042329614L,-27273042329619L,-27273042329614L,-27273042329623L,-27273042329608L,-27273042329611L},
					0,0,
					(byte)1,true,true
			)
			},
			new LongPair3(-27273042329608L, -27273042329609L),
			new LongPair3(-27273042329610L, -27273042329611L)
		);
	}
}
