/*
 * Holds eight int constants, 0 to 7, for four diagonal and four straight directions; the first
 * four share names and values with the corner-and-center type, while value 4 means Left here
 * rather than Center.
 */
package com.belvovio.signature.internal.slides;

/**
 * <p>Specifies eight direction types.</p>
 */
public final class TransitionEightDirectionType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    private TransitionEightDirectionType() { }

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
     * Left direction.
     */
   public static final int Left  = 4;;

    /**
     * Up direction.
     */
   public static final int Up  = 5;;

    /**
     * Down direction.
     */
   public static final int Down  = 6;;

    /**
     * Right direction.
     */
   public static final int Right  = 7;;



    /**
     * Java treats these static final int fields as constant variables, so reading one does not run
     * this block; it runs only when the class itself is initialized.
     */
    static
    {
        register( new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(TransitionEightDirectionType.class,
                Integer.class) {{
            addConstant("LeftDown", LeftDown);
            addConstant("LeftUp", LeftUp);
            addConstant("RightDown", RightDown);
            addConstant("RightUp", RightUp);
            addConstant("Left", Left);
            addConstant("Up", Up);
            addConstant("Down", Down);
            addConstant("Right", Right);
        }});
    }

}
