package com.belvovio.signature.internal.slides;

/**
 The specific subtype of the filter transition effect 
 */
public final class FilterEffectSubtype extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     Specifies no subtype required
     */
    public static final int None = 0;
    /**
     The filter effect occurs from a horizontal direction.
     */
    public static final int Across = 1;
    /**
     The filter effect occurs downward.
     */
    public static final int Down = 2;
    /**
     The filter effect occurs downward and to the left.
     */
    public static final int DownLeft = 3;
    /**
     The filter effect occurs downward and to the right.
     */
    public static final int DownRight = 4;
    /**
     The filter effect occurs from the bottom of the slide.
     */
    public static final int FromBottom = 5;
    /**
     The filter effect occurs from the left of the slide.
     */
    public static final int FromLeft = 6;
    /**
     The filter effect occurs from the right of the slide.
     */
    public static final int FromRight = 7;
    /**
     The filter effect occurs from the top of the slide.
     */
    public static final int FromTop = 8;
    /**
     The filter effect occurs from a horizontal direction.
     */
    public static final int Horizontal = 9;
    /**
     The filter effect occurs in or into view.
     */
    public static final int In = 10;
    /**
     The filter effect occurs horizontally in or into view.
     */
    public static final int InHorizontal = 11;
    /**
     The filter effect occurs vertically in or into view.
     */
    public static final int InVertical = 12;
    /**
     The filter effect occurs from the left.
     */
    public static final int Left = 13;
    /**
     The filter effect occurs out or away from view.
     */
    public static final int Out = 14;
    /**
     The filter effect occurs horizontally out or away from view.
     */
    public static final int OutHorizontal = 15;
    /**
     The filter effect occurs vertically out or away from view.
     */
    public static final int OutVertical = 16;
    /**
     The filter effect occurs from the right.
     */
    public static final int Right = 17;
    /**
     The filter effect occurs with one spoke.
     */
    public static final int Spokes1 = 18;
    /**
     The filter effect occurs with two spokes.
     */
    public static final int Spokes2 = 19;
    /**
     The filter effect occurs with three spokes.
     */
    public static final int Spokes3 = 20;
    /**
     The filter effect occurs with four spokes.
     */
    public static final int Spokes4 = 21;
    /**
     The filter effect occurs with eight spokes.
     */
    public static final int Spokes8 = 22;
    /**
     The filter effect occurs upward.
     */
    public static final int Up = 23;
    /**
     The filter effect occurs upward and to the left.
     */
    public static final int UpLeft = 24;
    /**
     The filter effect occurs upward and to the right.
     */
    public static final int UpRight = 25;
    /**
     The filter effect occurs from a vertical direction.
     */
    public static final int Vertical = 26;
    
    /**
     * Each name is registered with the same number as its field and with Integer as the underlying
     * type. A constant added above needs a matching line here, or the Enum base cannot map it to a
     * name.
     */
    static
    {
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(FilterEffectSubtype.class, Integer.class) {
            {
                // Values run contiguously from 0 to 26 in declaration order; None (0) means no
                // subtype.
                this.addConstant("None", (long)0);
                // Across (1) and Horizontal (9) share a description but are distinct values, so a
                // check for one never matches the other.
                this.addConstant("Across", (long)1);
                this.addConstant("Down", (long)2);
                this.addConstant("DownLeft", (long)3);
                this.addConstant("DownRight", (long)4);
                this.addConstant("FromBottom", (long)5);
                this.addConstant("FromLeft", (long)6);
                this.addConstant("FromRight", (long)7);
                this.addConstant("FromTop", (long)8);
                this.addConstant("Horizontal", (long)9);
                this.addConstant("In", (long)10);
                this.addConstant("InHorizontal", (long)11);
                this.addConstant("InVertical", (long)12);
                this.addConstant("Left", (long)13);
                this.addConstant("Out", (long)14);
                this.addConstant("OutHorizontal", (long)15);
                this.addConstant("OutVertical", (long)16);
                this.addConstant("Right", (long)17);
                // Spokes8 follows Spokes4 directly, so the spoke count cannot be derived from the
                // value. For example, Spokes8 is 22, not 18 + 7.
                this.addConstant("Spokes1", (long)18);
                this.addConstant("Spokes2", (long)19);
                this.addConstant("Spokes3", (long)20);
                this.addConstant("Spokes4", (long)21);
                this.addConstant("Spokes8", (long)22);
                this.addConstant("Up", (long)23);
                this.addConstant("UpLeft", (long)24);
                this.addConstant("UpRight", (long)25);
                this.addConstant("Vertical", (long)26);
            }
        });
    }
    
    /**
     * No instances are made; callers use only the static int constants.
     */
    private FilterEffectSubtype()
    {
    }
}
