/*
 * Holds five int constants, 0 to 4, for four corner directions and the center; a static block
 * registers each name with its value in the shared enum base class.
 */
package com.belvovio.signature.internal.slides;

/**
 * <p>Specifies corner and center directions.</p>
 */
public final class TransitionCornerAndCenterDirectionType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     * Private so the class is never instantiated; callers use the int values directly.
     */
    private TransitionCornerAndCenterDirectionType() { }

    /**
     * Left-down direction.
     */
   public static final int LeftDown  = 0;;

    /**
     * Left-up direction.
     */
   public static final int LeftUp  = 1;;

    /**
     * Right-down direction.
     */
   public static final int RightDown  = 2;;

    /**
     * Right-up direction.
     */
   public static final int RightUp  = 3;;

    /**
     * Center direction.
     */
   public static final int Center  = 4;;



    static
    {
        // Each registered name is the string literal, not the field name, so the two must be kept
        // matching.
        register( new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(TransitionCornerAndCenterDirectionType.class,
                Integer.class) {{
            addConstant("LeftDown", LeftDown);
            addConstant("LeftUp", LeftUp);
            addConstant("RightDown", RightDown);
            addConstant("RightUp", RightUp);
            addConstant("Center", Center);
        }});
    }

}
