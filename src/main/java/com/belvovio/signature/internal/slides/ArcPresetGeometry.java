/*
 * Builds the constant shape description for an arc as a new PresetGeometry object. It assembles
 * the object from fixed arrays of adjust values, guide formulas, paths, shadow effects and path
 * commands, plus two connection sites. All values are written inline in the return expression, so
 * the shape is described entirely by data rather than computed here. The single static factory
 * holds no state, so each call returns an independent instance, and a caller can change one
 * without affecting later calls.
 */
package com.belvovio.signature.internal.slides;

/**
 * Contains constant definitions of preset geometry "Arc".
 */
class ArcPresetGeometry {
    
    /**
     * Creates "Arc" preset geometry.
     * @return "Arc" preset geometry.
     */
    public static PresetGeometry createArcGeometry() {
        // Constructor arguments are positional: two adjust values named adj1 and adj2 with
        // defaults 2700000 and 16200000, thirty guide formulas, three PresetGeometryPath entries,
        // two ShadowEffect2 entries, one PathCommandList and two ConnectionSite values. Each guide
        // formula takes a name, a byte code, three long operands and a flag; only wd2, hd2 and cd2
        // set the flag to true. The path command list carries the command bytes 1, 3 and 0 with
        // six long operands. Reordering or removing an entry changes the geometry, so edits must
        // keep both array order and operand positions intact.
        return new PresetGeometry(
                new AdjustValue[] {
                    new AdjustValue("adj1", 2700000L), 
                    new AdjustValue("adj2", 16200000L) },
                new GuideFormula[] {
                    new GuideFormula("stAng", (byte) 11, 0L, 27273042316901L, 21599999L, false), 
                    new GuideFormula("enAng", (byte)  11, 0L, 27273042316902L, 21599999L, false), 
                    new GuideFormula("sw1", (byte)  1, -27273042329613L, 0L, -27273042329612L, false), 
                    new GuideFormula("sw2", (byte) 1, -27273042329614L, 21600000L, 0L, false), 
                    new GuideFormula("swAng", (byte) 3, -27273042329614L, -27273042329614L, -27273042329615L, false), 
                    new GuideFormula("wt1", (byte) 13, -27273042329639L, -27273042329612L, 0L, false), 
                    new GuideFormula("ht1", (byte) 7, -27273042329640L, -27273042329612L, 0L, false),
                    new GuideFormula("dx1", (byte) 6, -27273042329639L, -27273042329618L, -27273042329617L, false), 
                    new GuideFormula("dy1", (byte) 12, -27273042329640L, -27273042329618L, -27273042329617L, false), 
                    new GuideFormula("wt2", (byte) 13, -27273042329639L, -27273042329613L, 0L, false), 
                    new GuideFormula("ht2", (byte) 7, -27273042329640L, -27273042329613L, 0L, false), 
                    new GuideFormula("dx2", (byte) 6, -27273042329639L, -27273042329622L, -27273042329621L, false), 
                    new GuideFormula("dy2", (byte) 12, -27273042329640L, -27273042329622L, -27273042329621L, false), 
                    new GuideFormula("x1", (byte) 1, -27273042329606L, -27273042329619L, 0L, false), 
                    new GuideFormula("y1", (byte) 1, -27273042329607L, -27273042329620L, 0L, false), 
                    new GuideFormula("x2", (byte) 1, -27273042329606L, -27273042329623L, 0L, false), 
                    new GuideFormula("y2", (byte) 1, -27273042329607L, -27273042329624L, 0L, false), 
                    new GuideFormula("x3", (byte) 2, -27273042329625L, -27273042329627L, 2L, false), 
                    new GuideFormula("y3", (byte) 2, -27273042329626L, -27273042329628L, 2L, false), 
                    new GuideFormula("midAng0", (byte) 0, -27273042329616L, 1L, 2L, false), 
                    new GuideFormula("midAng", (byte) 1, -27273042329612L, -27273042329631L, -27273042329641L, false), 
                    new GuideFormula("idx", (byte) 7, -27273042329639L, 2700000L, 0L, false), 
                    new GuideFormula("idy", (byte) 13, -27273042329640L, 2700000L, 0L, false), 
                    new GuideFormula("il", (byte) 1, -27273042329606L, 0L, -27273042329633L, false), 
                    new GuideFormula("ir", (byte) 1, -27273042329606L, -27273042329633L, 0L, false), 
                    new GuideFormula("it", (byte) 1, -27273042329607L, 0L, -27273042329634L, false), 
                    new GuideFormula("ib", (byte) 1, -27273042329607L, -27273042329634L, 0L, false), 
                    new GuideFormula("wd2", (byte) 0, -27273042329602L, 1L, 2L, true), 
                    new GuideFormula("hd2", (byte) 0, -27273042329603L, 1L, 2L, true), 
                    new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true)
                },
                new PresetGeometryPath[] {
                    new PresetGeometryPath(-27273042329625L, -27273042329626L, -27273042329612L),
                    new PresetGeometryPath(-27273042329627L, -27273042329628L, -27273042329613L),
                    new PresetGeometryPath(-27273042329629L, -27273042329630L, -27273042329632L)
                },
                new ShadowEffect2[] {
                    new ShadowEffect2(true, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 21599999L, -27273042329625L, -27273042329626L),
                    new ShadowEffect2(true, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0L, 21599999L, -27273042329627L, -27273042329628L)
                },
                new PathCommandList[] {
                    new PathCommandList(
                        new byte[] { 1, 3, 0 },
                        new long[] { -27273042329625L, -27273042329626L, -27273042329639L, -27273042329640L, -27273042329612L, -27273042329616L },
                        0L, 0L, (byte) 1, true, true)
                },
                new ConnectionSite(-27273042329635L, -27273042329637L),
                new ConnectionSite(-27273042329636L, -27273042329638L));
    }
}
