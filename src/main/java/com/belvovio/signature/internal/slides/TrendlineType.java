/*
 * Holds six int constants, 0 to 5, for trendline kinds and registers each name with its value in
 * the shared enum base class when the class initializes.
 */
package com.belvovio.signature.internal.slides;

/**
 * <p>Represents trendline type.</p>
 */
public final class TrendlineType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     * Private, so the class is never instantiated.
     */
    private TrendlineType() { }

    /**
     * Exponential trendline.
     */
   public static final int Exponential  = 0;;

    /**
     * Linear trendline.
     */
   public static final int Linear  = 1;;

    /**
     * Logarithmic trendline.
     */
   public static final int Logarithmic  = 2;;

    /**
     * Moving average trendline.
     */
   public static final int MovingAverage  = 3;;

    /**
     * Polynomial trendline.
     */
   public static final int Polynomial  = 4;;

    /**
     * Power trendline.
     */
   public static final int Power  = 5;;



    static
    {
        // Linear is 1, not 0, so a zeroed int field reads as Exponential; the calls below follow
        // the numeric order of the values.
        register( new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(TrendlineType.class,
                Integer.class) {{
            addConstant("Exponential", Exponential);
            addConstant("Linear", Linear);
            addConstant("Logarithmic", Logarithmic);
            addConstant("MovingAverage", MovingAverage);
            addConstant("Polynomial", Polynomial);
            addConstant("Power", Power);
        }});
    }

}
