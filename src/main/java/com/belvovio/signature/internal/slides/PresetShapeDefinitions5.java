/*
 * Builds, on each call, a fresh preset-shape geometry description as one ShapeGeometryGuide
 * assembled only from literal tables: named adjustment defaults, an ordered list of named guides,
 * six GeometryGuide2 entries, three adjustment handles, a single path and two LongPair3 values.
 * The same long literals recur across these tables, so a guide operand, a handle bound and a path
 * coordinate that use one literal share that value. Editing one occurrence without the others
 * breaks that link. Nothing is cached or reused between calls, so a caller can change the returned
 * object without affecting later results.
 */
package com.belvovio.signature.internal.slides;

/**
 * Package-private holder with no instance state; its only member is the static factory, so it is
 * used solely through createDefinition.
 */
class PresetShapeDefinitions5 
{ 
	/**
	 * Takes no input, and its result depends on nothing but the literals below. Each handle
	 * mirrors one guide. The first handle uses the value 27273042316901 with bounds 0 and 50000,
	 * exactly the operands of guide a1. The second repeats crAng's 27273042316902, 4200000 and
	 * 6600000. The third repeats a3's operands, including the same negative upper-bound value.
	 * When changing a range, keep each handle and its guide in step.
	 */
	public static ShapeGeometryGuide createDefinition() 
	{ 
		// Constructor arguments, in order: first the adjustments adj1 23520, adj2 6600000 and adj3
		// 11760. Next come the guides, each carrying a name, an operation byte, three operands and
		// a flag. The flag is true only for the last four guides (cd4, hd2, cd2, 3cd4), whose last
		// two operands are 1 and 4, 1 and 2, 1 and 2, and 3 and 4. Then follow the GeometryGuide2
		// triples, the handles, the path and two LongPair3 values. The adj2 default 6600000 sits
		// at the top of crAng's 4200000 to 6600000 range, and adj1's 23520 lies inside a1's 0 to
		// 50000. The path's command bytes are a 1, nineteen 2s and a closing 0. Its coordinate
		// array holds forty values, twenty pairs, one per command before the 0.
		return new ShapeGeometryGuide(
			new ShapeAdjustment[] {
				new ShapeAdjustment("adj1", 23520L),
				new ShapeAdjustment("adj2", 6600000L),
				new ShapeAdjustment("adj3", 11760L)},

			new GeometryGuide[] {
				new GeometryGuide("a1", (byte) 11, 0L, 27273042316901L, 50000L, false),
				new GeometryGuide("crAng", (byte) 11, 4200000L, 27273042316902L, 6600000L, false),
				new GeometryGuide("2a1", (byte) 0, -27273042329612L, 2L, 1L, false),
				new GeometryGuide("maxAdj3", (byte) 1, 100000L, 0L, -27273042329614L, false),
				new GeometryGuide("a3", (byte) 11, 0L, 27273042316903L, -27273042329615L, false),
				new GeometryGuide("dy1", (byte) 0, -27273042329603L, -27273042329612L, 100000L, false),
				new GeometryGuide("dy2", (byte) 0, -27273042329603L, -27273042329616L, 200000L, false),
				new GeometryGuide("dx1", (byte) 0, -27273042329602L, 73490L, 200000L, false),
				new GeometryGuide("x1", (byte) 1, -27273042329606L, 0L, -27273042329619L, false),
				new GeometryGuide("x8", (byte) 1, -27273042329606L, -27273042329619L, 0L, false),
				new GeometryGuide("y2", (byte) 1, -27273042329607L, 0L, -27273042329618L, false),
				new GeometryGuide("y3", (byte) 1, -27273042329607L, -27273042329618L, 0L, false),
				new GeometryGuide("y1", (byte) 1, -27273042329622L, 0L, -27273042329617L, false),
				new GeometryGuide("y4", (byte) 1, -27273042329623L, -27273042329617L, 0L, false),
				new GeometryGuide("cadj2", (byte) 1, -27273042329613L, 0L, -27273042329667L, false),
				new GeometryGuide("xadj2", (byte) 15, -27273042329668L, -27273042329626L, 0L, false),
				new GeometryGuide("len", (byte) 10, -27273042329627L, -27273042329668L, 0L, false),
				new GeometryGuide("bhw", (byte) 0, -27273042329628L, -27273042329617L, -27273042329668L, false),
				new GeometryGuide("bhw2", (byte) 0, -27273042329629L, 1L, 2L, false),
				new GeometryGuide("x7", (byte) 1, -27273042329606L, -27273042329627L, -27273042329630L, false),
				new GeometryGuide("dx67", (byte) 0, -27273042329627L, -27273042329624L, -27273042329668L, false),
				new GeometryGuide("x6", (byte) 1, -27273042329631L, 0L, -27273042329632L, false),
				new GeometryGuide("dx57", (byte) 0, -27273042329627L, -27273042329622L, -27273042329668L, false),
				new GeometryGuide("x5", (byte) 1, -27273042329631L, 0L, -27273042329634L, false),
				new GeometryGuide("dx47", (byte) 0, -27273042329627L, -27273042329623L, -27273042329668L, false),
				new GeometryGuide("x4", (byte) 1, -27273042329631L, 0L, -27273042329636L, false),
				new GeometryGuide("dx37", (byte) 0, -27273042329627L, -27273042329625L, -27273042329668L, false),
				new GeometryGuide("x3", (byte) 1, -27273042329631L, 0L, -27273042329638L, false),
				new GeometryGuide("dx27", (byte) 0, -27273042329627L, 2L, 1L, false),
				new GeometryGuide("x2", (byte) 1, -27273042329631L, 0L, -27273042329640L, false),
				new GeometryGuide("rx7", (byte) 1, -27273042329631L, -27273042329629L, 0L, false),
				new GeometryGuide("rx6", (byte) 1, -27273042329633L, -27273042329629L, 0L, false),
				new GeometryGuide("rx5", (byte) 1, -27273042329635L, -27273042329629L, 0L, false),
				new GeometryGuide("rx4", (byte) 1, -27273042329637L, -27273042329629L, 0L, false),
				new GeometryGuide("rx3", (byte) 1, -27273042329639L, -27273042329629L, 0L, false),
				new GeometryGuide("rx2", (byte) 1, -27273042329641L, -27273042329629L, 0L, false),
				new GeometryGuide("dx7", (byte) 0, -27273042329617L, -27273042329668L, -27273042329628L, false),
				new GeometryGuide("rxt", (byte) 1, -27273042329631L, -27273042329648L, 0L, false),
				new GeometryGuide("lxt", (byte) 1, -27273042329642L, 0L, -27273042329648L, false),
				new GeometryGuide("rx", (byte) 3, -27273042329626L, -27273042329649L, -27273042329642L, false),
				new GeometryGuide("lx", (byte) 3, -27273042329626L, -27273042329631L, -27273042329650L, false),
				new GeometryGuide("dy3", (byte) 0, -27273042329617L, -27273042329627L, -27273042329628L, false),
				new GeometryGuide("dy4", (byte) 1, 0L, 0L, -27273042329653L, false),
				new GeometryGuide("ry", (byte) 3, -27273042329626L, -27273042329653L, -27273042329609L, false),
				new GeometryGuide("ly", (byte) 3, -27273042329626L, -27273042329609L, -27273042329654L, false),
				new GeometryGuide("dlx", (byte) 1, -27273042329602L, 0L, -27273042329651L, false),
				new GeometryGuide("drx", (byte) 1, -27273042329602L, 0L, -27273042329652L, false),
				new GeometryGuide("dly", (byte) 1, -27273042329603L, 0L, -27273042329655L, false),
				new GeometryGuide("dry", (byte) 1, -27273042329603L, 0L, -27273042329656L, false),
				new GeometryGuide("xC1", (byte) 2, -27273042329651L, -27273042329652L, 2L, false),
				new GeometryGuide("xC2", (byte) 2, -27273042329658L, -27273042329657L, 2L, false),
				new GeometryGuide("yC1", (byte) 2, -27273042329655L, -27273042329656L, 2L, false),
				new GeometryGuide("yC2", (byte) 2, -27273042329624L, -27273042329622L, 2L, false),
				new GeometryGuide("yC3", (byte) 2, -27273042329623L, -27273042329625L, 2L, false),
				new GeometryGuide("yC4", (byte) 2, -27273042329660L, -27273042329659L, 2L, false),
				new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
				new GeometryGuide("hd2", (byte) 0, -27273042329603L, 1L, 2L, true),
				new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
				new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)},

			new GeometryGuide2[] {
				new GeometryGuide2(-27273042329621L, -27273042329664L, 0L),
				new GeometryGuide2(-27273042329621L, -27273042329665L, 0L),
				new GeometryGuide2(-27273042329662L, -27273042329666L, -27273042329667L),
				new GeometryGuide2(-27273042329620L, -27273042329664L, -27273042329669L),
				new GeometryGuide2(-27273042329620L, -27273042329665L, -27273042329669L),
				new GeometryGuide2(-27273042329661L, -27273042329663L, -27273042329670L)},

			new AdjustHandle[] {
				new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 50000L,
					-27273042329608L, -27273042329624L),
				new AdjustHandle(true, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 4200000L, 6600000L,
					-27273042329652L, -27273042329609L),
				new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316903L, 0L, -27273042329615L,
					-27273042329610L, -27273042329622L)},

			new PathData[] {
				new PathData(new byte[] {1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0},
					new long[] {-27273042329620L, -27273042329624L, -27273042329633L, -27273042329624L, -27273042329652L,
						-27273042329656L, -27273042329651L, -27273042329655L, -27273042329643L, -27273042329624L,
						-27273042329621L, -27273042329624L, -27273042329621L, -27273042329622L, -27273042329644L,
						-27273042329622L, -27273042329645L, -27273042329623L, -27273042329621L, -27273042329623L,
						-27273042329621L, -27273042329625L, -27273042329646L, -27273042329625L, -27273042329658L,
						-27273042329660L, -27273042329657L, -27273042329659L, -27273042329639L, -27273042329625L,
						-27273042329620L, -27273042329625L, -27273042329620L, -27273042329623L, -27273042329637L,
						-27273042329623L, -27273042329635L, -27273042329622L, -27273042329620L, -27273042329622L},
					0L,
					0L,
					(byte) 1,
					true, true)},

			new LongPair3(-27273042329620L, -27273042329624L),
			new LongPair3(-27273042329621L, -27273042329625L)
			); 
	} 
}
