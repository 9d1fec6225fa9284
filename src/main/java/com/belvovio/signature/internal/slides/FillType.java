package com.belvovio.signature.internal.slides;

/**
 Enum of possible fill types.
 */
public final class FillType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     FillType is not defined
     */
    public static final byte NotDefined = (byte)255;
    /**
     Element has no fill
     */
    public static final byte NoFill = 0;
    /**
     Element is filled with solid color.
     */
    public static final byte Solid = 1;
    /**
     Element is filled with gradient.
     */
    public static final byte Gradient = 2;
    /**
     Element is filled with pattern.
     */
    public static final byte Pattern = 3;
    /**
     Element is filled with picture.
     */
    public static final byte Picture = 4;
    /**
     Element is filled with fills of children.
     */
    public static final byte Group = 5;
    
    /**
     * Static registration gives the Enum base the name/value pairs and the Byte underlying type; a
     * new constant needs both a field and a matching line here.
     */
    static
    {
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(FillType.class, Byte.class) {
            {
                // NotDefined is (byte)255, which a signed byte holds as -1, so -1 is registered to
                // equal the field's value.
                this.addConstant("NotDefined", (long)-1);
                this.addConstant("NoFill", (long)0);
                this.addConstant("Solid", (long)1);
                this.addConstant("Gradient", (long)2);
                this.addConstant("Pattern", (long)3);
                this.addConstant("Picture", (long)4);
                this.addConstant("Group", (long)5);
            }
        });
    }
    
    private FillType()
    {
    }
}
