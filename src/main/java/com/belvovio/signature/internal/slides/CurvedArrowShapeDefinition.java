/*
 * Builds the geometry of a curved arrow shape as data. It sets three adjustment values with
 * defaults, a table of named guide formulas, five connection sites, three drag handles and three
 * drawing paths. All of these go, with two LongPair values, into one ShapeGeometryGuide. Nothing
 * is computed here, because the values are read wherever the returned guide is evaluated, so each
 * operand must stay exactly as written.
 */
package com.belvovio.signature.internal.slides;

class CurvedArrowShapeDefinition {
    /**
     * Creates fresh arrays on every call, so each caller receives its own ShapeGeometryGuide.
     */
    public static ShapeGeometryGuide createDefinition() {
    	// Defaults are 25000 for adj1 and adj3 and 50000 for adj2.
    	ShapeAdjustment[] adjustments = new ShapeAdjustment[] {
    		new ShapeAdjustment("adj1", 25000),
    		new ShapeAdjustment("adj2", 50000),
    		new ShapeAdjustment("adj3", 25000),
    	};

        // Each guide pairs a name with a byte operation code and three long operands, either plain
        // numbers such as 50000 and 100000 or large negative longs. The final flag is true only
        // for the last five entries, hd2, cd2, cd3, cd4 and 3cd4, whose last two operands are (1,
        // 2), (1, 2), (1, 3), (1, 4) and (3, 4).
        GeometryGuide[] guides = new GeometryGuide[] {
        	new GeometryGuide("maxAdj2", (byte)0, 50000, -27273042329603L, -27273042329604L, false),
        	new GeometryGuide("a2", (byte)11, 0, 27273042316902L, -27273042329612L, false),
        	new GeometryGuide("a1", (byte)11, 0, 27273042316901L, -27273042329613L, false),
        	new GeometryGuide("th", (byte)0, -27273042329604L, -27273042329614L, 100000, false),
        	new GeometryGuide("aw", (byte)0, -27273042329604L, -27273042329613L, 100000, false),
        	new GeometryGuide("q1", (byte)2, -27273042329615L, -27273042329616L, 4L, false),
        	new GeometryGuide("hR", (byte)1, -27273042329652L, 0L, -27273042329617L, false),
        	new GeometryGuide("q7", (byte)0, -27273042329618L, 2L, 1L, false),
        	new GeometryGuide("q8", (byte)0, -27273042329619L, -27273042329619L, 1L, false),
        	new GeometryGuide("q9", (byte)0, -27273042329615L, -27273042329615L, 1L, false),
        	new GeometryGuide("q10", (byte)1, -27273042329620L, 0L, -27273042329621L, false),
        	new GeometryGuide("q11", (byte)14, -27273042329622L, 0L, 0L, false),
        	new GeometryGuide("idx", (byte)0, -27273042329623L, -27273042329602L, -27273042329619L, false),
        	new GeometryGuide("maxAdj3", (byte)0, 100000, -27273042329624L, -27273042329604L, false),
        	new GeometryGuide("a3", (byte)11, 0, 27273042316903L, -27273042329625L, false),
        	new GeometryGuide("ah", (byte)0, -27273042329604L, -27273042329626L, 100000, false),
        	new GeometryGuide("y3", (byte)1, -27273042329618L, -27273042329615L, 0L, false),
        	new GeometryGuide("q2", (byte)0, -27273042329602L, -27273042329602L, 1L, false),
        	new GeometryGuide("q3", (byte)0, -27273042329627L, -27273042329627L, 1L, false),
        	new GeometryGuide("q4", (byte)1, -27273042329629L, 0L, -27273042329630L, false),
        	new GeometryGuide("q5", (byte)14, -27273042329631L, 0L, 0L, false),
        	new GeometryGuide("dy", (byte)0, -27273042329632L, -27273042329618L, -27273042329602L, false),
        	new GeometryGuide("y5", (byte)1, -27273042329618L, -27273042329633L, 0L, false),
        	new GeometryGuide("y7", (byte)1, -27273042329628L, -27273042329633L, 0L, false),
        	new GeometryGuide("q6", (byte)1, -27273042329616L, 0L, -27273042329615L, false),
        	new GeometryGuide("dh", (byte)0, -27273042329636L, 1L, 2L, false),
        	new GeometryGuide("y4", (byte)1, -27273042329634L, 0L, -27273042329637L, false),
        	new GeometryGuide("y8", (byte)1, -27273042329635L, -27273042329637L, 0L, false),
        	new GeometryGuide("aw2", (byte)0, -27273042329616L, 1L, 2L, false),
        	new GeometryGuide("y6", (byte)1, -27273042329611L, 0L, -27273042329640L, false),
        	new GeometryGuide("x1", (byte)1, -27273042329608L, -27273042329627L, 0L, false),
        	new GeometryGuide("swAng", (byte)5, -27273042329627L, -27273042329633L, 0L, false),
        	new GeometryGuide("mswAng", (byte)1, 0L, 0L, -27273042329643L, false),
        	new GeometryGuide("ix", (byte)1, -27273042329608L, -27273042329624L, 0L, false),
        	new GeometryGuide("iy", (byte)2, -27273042329618L, -27273042329628L, 2L, false),
        	new GeometryGuide("q12", (byte)0, -27273042329615L, 1L, 2L, false),
        	new GeometryGuide("dang2", (byte)5, -27273042329624L, -27273042329647L, 0L, false),
        	new GeometryGuide("swAng2", (byte)1, -27273042329648L, 0L, -27273042329643L, false),
        	new GeometryGuide("swAng3", (byte)1, -27273042329643L, -27273042329648L, 0L, false),
        	new GeometryGuide("stAng3", (byte)1, 0L, 0L, -27273042329648L, false),
        	new GeometryGuide("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
        	new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
        	new GeometryGuide("cd3", (byte)0, -27273042329601L, 1L, 3L, true),
        	new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
        	new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
        };

        // Five sites, each with three values; only the last one has 0 in its third position.
        ConnectionSite[] connectionSites = new ConnectionSite[] {
        	new ConnectionSite(-27273042329608L, -27273042329647L, -27273042329653L),
        	new ConnectionSite(-27273042329642L, -27273042329638L, -27273042329653L),
        	new ConnectionSite(-27273042329608L, -27273042329641L, -27273042329654L),
        	new ConnectionSite(-27273042329642L, -27273042329639L, -27273042329655L),
        	new ConnectionSite(-27273042329610L, -27273042329646L, 0),
        };

        // The first two handles leave their first three arguments at Long.MAX_VALUE and set the
        // next three, while the third handle sets the first three and leaves the next three at
        // Long.MAX_VALUE. All three end with two more operands.
        AdjustHandle[] handles = new AdjustHandle[] {
        	new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329613L, -27273042329642L, -27273042329634L),
        	new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0L, -27273042329612L, -27273042329610L, -27273042329638L),
        	new AdjustHandle(false, 27273042316903L, 0L, -27273042329625L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329642L, -27273042329611L),
        };

        // Three paths. The first has seven commands over sixteen values, the second five commands
        // over twelve values, and the third eleven commands over thirty values. The byte after the
        // two zero longs is 1, 5 and 0 in turn, and only the third sets the first boolean to true.
        // The third path starts with the same twelve values as the second, so changing one without
        // the other makes them differ.
        PathData[] paths = new PathData[] {
            new PathData(new byte[]{ 1, 2, 2, 3, 3, 2, 0 }, new long[]{
            	-27273042329608L, -27273042329641L, -27273042329642L, -27273042329638L, -27273042329642L, -27273042329634L,
            	-27273042329602L, -27273042329618L, -27273042329643L, -27273042329649L, -27273042329602L, -27273042329618L,
            	-27273042329651L, -27273042329650L, -27273042329642L, -27273042329639L}, 0L, 0L, (byte)1, false, false
            ),
            new PathData(new byte[]{ 1, 3, 2, 3, 0 }, new long[]{
            	-27273042329610L, -27273042329628L, -27273042329602L, -27273042329618L, 0L, -5400000L, -27273042329608L,
            	-27273042329609L, -27273042329602L, -27273042329618L, -27273042329656L, -27273042329655L},0L, 0L, (byte)5, false, false
            ),
            new PathData(new byte[]{ 1, 3, 2, 3, 2, 3, 2, 2, 2, 2, 3 }, new long[]{
            	-27273042329610L, -27273042329628L, -27273042329602L, -27273042329618L, 0L, -5400000L,
            	-27273042329608L, -27273042329609L, -27273042329602L, -27273042329618L, -27273042329656L, -27273042329655L,
            	-27273042329610L, -27273042329628L, -27273042329602L, -27273042329618L, 0L, -27273042329643L, -27273042329642L,
            	-27273042329639L, -27273042329608L, -27273042329641L, -27273042329642L, -27273042329638L, -27273042329642L,
            	-27273042329634L, -27273042329602L, -27273042329618L, -27273042329643L, -27273042329649L}, 0L, 0L, (byte)0, true, false
            ),
        };

        // The two LongPair arguments reuse operands that also appear in the connection sites,
        // handles and paths above.
        return new ShapeGeometryGuide(adjustments, guides, connectionSites, handles, paths, new LongPair(-27273042329608L, -27273042329609L), new LongPair(-27273042329610L, -27273042329611L));
    }
}
