/*
 * Builds one fixed preset shape geometry. It has no adjust values, twelve named guide formulas,
 * four geometry path entries, one path command list and two connection sites, and it passes null
 * for the remaining argument.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory {
	
	/**
	 * The method is static and takes no arguments, so every call builds an identical geometry from
	 * newly created arrays.
	 */
	public static PresetGeometry create() {
		
		// The same long identifiers recur across the guide formulas, path entries, command list
		// and connection sites. The single command list pairs eight command bytes with twenty-two
		// values, so changing the count of one array without the other alters how the path is
		// read.
		return new PresetGeometry(new AdjustValue[0], new GuideFormula[]{new GuideFormula("idx", (byte) 7, -27273042329619L, 2700000L, 0L, false), new GuideFormula("idy", (byte) 13, -27273042329620L, 2700000L, 0L, false), new GuideFormula("il", (byte) 1, -27273042329606L, 0L, -27273042329612L, false),new GuideFormula("ir", (byte) 1, -27273042329606L, -27273042329612L, 0L, false), new GuideFormula("it", (byte) 1, -27273042329607L, 0L, -27273042329613L, false), new GuideFormula("ib", (byte) 1, -27273042329607L, -27273042329613L, 0L, false), new GuideFormula("ang1", (byte) 5, -27273042329602L, -27273042329603L, 0L, false), new GuideFormula("wd2", (byte) 0, -27273042329602L, 1L, 2L, true), new GuideFormula("hd2", (byte) 0, -27273042329603L, 1L, 2L, true), new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true), new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true), new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)}, new PresetGeometryPath[] { new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329621L), new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329622L), new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329623L), new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L) }, null, new PathCommandList[]{new PathCommandList(new byte[]{1,3,3,3,3,2,2,0}, new long[]{-27273042329606L,-27273042329611L,-27273042329619L,-27273042329620L,-27273042329623L,-27273042329623L,-27273042329619L,-27273042329620L,-27273042329622L,-27273042329623L,-27273042329619L,-27273042329620L,-27273042329621L,-27273042329623L,-27273042329619L,-27273042329620L,0L,-27273042329618L,-27273042329610L,-27273042329617L,-27273042329610L,-27273042329611L}, 0L, 0L,(byte)1,true, true)}, new ConnectionSite(-27273042329614L, -27273042329616L), new ConnectionSite(-27273042329615L, -27273042329617L));
	
	
	}
}
