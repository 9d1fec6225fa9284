package com.belvovio.signature.internal.slides;

/**
 The type of the filter transition effect. 
 */
public final class FilterEffectType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     Specifies no type required
     */
    public static final int None = 0;
    /**
     The filter effect simulates the door of a barn opening or closing.
     */
    public static final int Barn = 1;
    /**
     The filter effect simulates the slats of window blinds opening or closing.
     */
    public static final int Blinds = 2;
    /**
     The filter effect simulates a box transition.
     */
    public static final int Box = 3;
    /**
     The filter effect simulates a checkerboard transition.
     */
    public static final int Checkerboard = 4;
    /**
     The filter effect simulates a circle transition.
     */
    public static final int Circle = 5;
    /**
     The filter effect simulates a diamond transition.
     */
    public static final int Diamond = 6;
    /**
     The filter effect simulates a dissolve transition.
     */
    public static final int Dissolve = 7;
    /**
     The filter effect simulates a fade transition.
     */
    public static final int Fade = 8;
    /**
     The filter effect simulates an image transition.
     */
    public static final int Image = 9;
    /**
     The filter effect simulates a pixelate transition.
     */
    public static final int Pixelate = 10;
    /**
     The filter effect simulates a plus transition.
     */
    public static final int Plus = 11;
    /**
     The filter effect simulates a random bar transition.
     */
    public static final int RandomBar = 12;
    /**
     The filter effect simulates a slide transition.
     */
    public static final int Slide = 13;
    /**
     The filter effect simulates a stretch transition.
     */
    public static final int Stretch = 14;
    /**
     The filter effect simulates a strips transition.
     */
    public static final int Strips = 15;
    /**
     The filter effect simulates a wedge transition.
     */
    public static final int Wedge = 16;
    /**
     The filter effect simulates a spoked wheel transition.
     */
    public static final int Wheel = 17;
    /**
     The filter effect simulates a wipe transition.
     */
    public static final int Wipe = 18;
    
    /**
     * Registers every name with its field's number and Integer as the underlying type. A new
     * transition type needs both a field and a matching line here, with equal values.
     */
    static
    {
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(FilterEffectType.class, Integer.class) {
            {
                // Values run contiguously from 0 to 18 in declaration order. None is 0, so a
                // zero-initialised int field reads as None.
                this.addConstant("None", (long)0);
                this.addConstant("Barn", (long)1);
                this.addConstant("Blinds", (long)2);
                this.addConstant("Box", (long)3);
                this.addConstant("Checkerboard", (long)4);
                this.addConstant("Circle", (long)5);
                this.addConstant("Diamond", (long)6);
                this.addConstant("Dissolve", (long)7);
                this.addConstant("Fade", (long)8);
                this.addConstant("Image", (long)9);
                this.addConstant("Pixelate", (long)10);
                this.addConstant("Plus", (long)11);
                this.addConstant("RandomBar", (long)12);
                this.addConstant("Slide", (long)13);
                this.addConstant("Stretch", (long)14);
                this.addConstant("Strips", (long)15);
                this.addConstant("Wedge", (long)16);
                this.addConstant("Wheel", (long)17);
                this.addConstant("Wipe", (long)18);
            }
        });
    }
    
    /**
     * No instances are made; callers use only the static int constants.
     */
    private FilterEffectType()
    {
    }
}
