/*
 * Defines material preset codes as int constants: -1 for not defined and 0 to 14 for the named
 * presets. The class cannot be instantiated. Its static block registers each name with its value
 * in the library's Enum helper, which lets code convert between names and numbers.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents the material preset type.
 */
public final class MaterialPresetType extends com.belvovio.signature.internal.c.a.s.ms.System.Enum
{
    /**
     * This is the only negative code. It sits below the 0 to 14 range of the named presets.
     */
    public static final int NotDefined = -1;

    public static final int Clear = 0;

    public static final int DkEdge = 1;

    public static final int Flat = 2;

    public static final int LegacyMatte = 3;

    public static final int LegacyMetal = 4;

    public static final int LegacyPlastic = 5;

    public static final int LegacyWireframe = 6;

    public static final int Matte = 7;

    public static final int Metal = 8;

    public static final int Plastic = 9;

    public static final int Powder = 10;

    public static final int SoftEdge = 11;

    public static final int Softmetal = 12;

    public static final int TranslucentPowder = 13;

    public static final int WarmMatte = 14;

    /**
     * The private constructor prevents instances, so callers use only the static int codes.
     */
    private MaterialPresetType()
    {
    }

    //STATIC CONSTRUCTOR

    static
    {
        {
            // This runs once, when the class loads. Each name and number here must match a field
            // above, or lookups by name and by value would disagree.
            com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(MaterialPresetType.class, Integer.class)
            {
                {
                    addConstant("NotDefined", -1L);
                    addConstant("Clear", 0L);
                    addConstant("DkEdge", 1L);
                    addConstant("Flat", 2L);
                    addConstant("LegacyMatte", 3L);
                    addConstant("LegacyMetal", 4L);
                    addConstant("LegacyPlastic", 5L);
                    addConstant("LegacyWireframe", 6L);
                    addConstant("Matte", 7L);
                    addConstant("Metal", 8L);
                    addConstant("Plastic", 9L);
                    addConstant("Powder", 10L);
                    addConstant("SoftEdge", 11L);
                    addConstant("Softmetal", 12L);
                    addConstant("TranslucentPowder", 13L);
                    addConstant("WarmMatte", 14L);
                }
            });
        }
    }
}
