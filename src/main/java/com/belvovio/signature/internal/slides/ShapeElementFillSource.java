/*
 * Lists the fill sources a shape sub-element can use, as byte constants from 0 to 5. A static
 * block registers each constant by name with the shared Enum registry, with Byte as the underlying
 * type. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.slides;

public final class ShapeElementFillSource extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    private ShapeElementFillSource()
    {
    }
    
    /**
     * The values run in order from 0 to 5 with no gaps; NoFill is 0, which is also the default
     * value of a byte field.
     */
    public static final byte NoFill = 0;
    public static final byte Shape = 1;
    public static final byte Lighten = 2;
    public static final byte LightenLess = 3;
    public static final byte Darken = 4;
    public static final byte DarkenLess = 5;
    
    static {
        // Runs once at class load. Each byte constant is widened to long for addConstant, and
        // Byte.class records the narrower type the values are stored in.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(ShapeElementFillSource.class, Byte.class) {{
                addConstant("NoFill", (long)NoFill);
                addConstant("Shape", (long)Shape);
                addConstant("Lighten", (long)Lighten);
                addConstant("LightenLess", (long)LightenLess);
                addConstant("Darken", (long)Darken);
                addConstant("DarkenLess", (long)DarkenLess);
            }});
    }
}
