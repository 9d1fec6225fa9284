package com.belvovio.signature.internal.slides;

/**

 Represents bevel preset types.

 */
public final class BevelPresetType extends com.belvovio.signature.internal.slides.ms.System.Enum {
    /**

     Bevel preset was not defined.

     */
    public static final int NotDefined = -1;
    /**

     Angle - Preset shape style 'Angle'

     */
    public static final int Angle = 0;
    /**

     ArtDeco - Preset shape style 'ArtDeco'

     */
    public static final int ArtDeco = 1;
    /**

     Circle - Preset shape style 'Circle'

     */
    public static final int Circle = 2;
    /**

     Convex - Preset shape style 'Convex'

     */
    public static final int Convex = 3;
    /**

     CoolSlant - Preset shape style 'CoolSlant'

     */
    public static final int CoolSlant = 4;
    /**

     Cross - Preset shape style 'Cross'

     */
    public static final int Cross = 5;
    /**

     Divot - Preset shape style 'Divot'

     */
    public static final int Divot = 6;
    /**

     HardEdge - Preset shape style 'HardEdge'

     */
    public static final int HardEdge = 7;
    /**

     RelaxedInset - Preset shape style 'RelaxedInset'

     */
    public static final int RelaxedInset = 8;
    /**

     Riblet - Preset shape style 'Riblet'

     */
    public static final int Riblet = 9;
    /**

     Slope - Preset shape style 'Slope'

     */
    public static final int Slope = 10;
    /**

     SoftRound - Preset shape style 'SoftRound'

     */
    public static final int SoftRound = 11;

    /**
     * Holds only constants and is never created.
     */
    private BevelPresetType() {
    }

    static {
        // Registers the name and value table with the Enum helper so the int constants can be
        // converted to and from names. Each addConstant pair must match the field of the same
        // name, or lookups by name and by value disagree.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(BevelPresetType.class, java.lang.Integer.class) {{
            // NotDefined is -1, outside the 0 to 11 range used by the real presets.
            addConstant("NotDefined", -1L);
            addConstant("Angle", 0L);
            addConstant("ArtDeco", 1L);
            addConstant("Circle", 2L);
            addConstant("Convex", 3L);
            addConstant("CoolSlant", 4L);
            addConstant("Cross", 5L);
            addConstant("Divot", 6L);
            addConstant("HardEdge", 7L);
            addConstant("RelaxedInset", 8L);
            addConstant("Riblet", 9L);
            addConstant("Slope", 10L);
            addConstant("SoftRound", 11L);
        }});
    }
}
