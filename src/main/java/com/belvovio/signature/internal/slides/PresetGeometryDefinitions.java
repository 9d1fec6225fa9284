/*
 * Describes one preset shape geometry as constant tables handed to the PresetGeometry constructor:
 * one adjust value, ten guide formulas, four PresetGeometryPath entries, one ShadowEffect2, one
 * PathData and two ConnectionSite objects.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryDefinitions {
    
	/**
	 * Builds new arrays and objects on every call, so no two callers share a returned geometry.
	 */
	public static PresetGeometry create() {
        // The adjust value adj defaults to 16667. Of the ten guide formulas only 3cd4, cd2 and cd4
        // pass true as the last argument. The PathData coordinate array holds 24 values in four
        // groups of six, each group ending in -5400000, next to nine command bytes; the two
        // ConnectionSite objects are the last constructor arguments.
        return new PresetGeometry(
                new AdjustValue[] { 
                		new AdjustValue("adj", 16667), 
                },
                new GuideFormula[] {
                		new GuideFormula("a", (byte) 11, 0, 27273042316901L, 50000, false), 
                		new GuideFormula("x1", (byte) 0, -27273042329604L, -27273042329612L, 100000, false), 
                		new GuideFormula("x2", (byte) 1, -27273042329610L, 0, -27273042329613L, false), 
                		new GuideFormula("y2", (byte) 1, -27273042329611L, 0, -27273042329613L, false), 
                		new GuideFormula("il", (byte) 0, -27273042329613L, 70711, 100000, false), 
                		new GuideFormula("ir", (byte) 1, -27273042329610L, 0, -27273042329616L, false), 
                		new GuideFormula("ib", (byte) 1, -27273042329611L, 0, -27273042329616L, false), 
                		new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3, 4, true), 
                		new GuideFormula("cd2", (byte) 0, -27273042329601L, 1, 2, true), 
                		new GuideFormula("cd4", (byte) 0, -27273042329601L, 1, 4, true), 
                },
                new PresetGeometryPath[] {
                		new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329619L), 
                		new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329620L), 
                		new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329621L), 
                		new PresetGeometryPath(-27273042329610L, -27273042329607L, 0), 
                },
                new ShadowEffect2[] {
                		new ShadowEffect2(
                				false, 
                				27273042316901L,
                				0, 
                				50000, 
                				Long.MAX_VALUE, 
                				Long.MAX_VALUE, 
                				Long.MAX_VALUE, 
                				-27273042329613L, 
                				-27273042329609L 
                		), 
                },
                new PathData[] {
                		new PathData(
                    new byte[] { 1, 3, 2, 3, 2, 3, 2, 3, 0 }, 
                    new long[] { 
                    	-27273042329608L, -27273042329613L, -27273042329613L, -27273042329613L, -27273042329621L, -5400000, 
                    	-27273042329614L, -27273042329609L, -27273042329613L, -27273042329613L, -27273042329620L, -5400000, 
                    	-27273042329610L, -27273042329615L, -27273042329613L, -27273042329613L, -27273042329619L, -5400000, 
                    	-27273042329613L, -27273042329611L, -27273042329613L, -27273042329613L, 0, -5400000 }, 
                    0,
                    0, 
                    (byte) 1,
                    true,
                    true
                    ), 
                },
                new ConnectionSite(-27273042329616L, -27273042329616L), 
                new ConnectionSite(-27273042329617L, -27273042329618L) 
        );
    }
}
