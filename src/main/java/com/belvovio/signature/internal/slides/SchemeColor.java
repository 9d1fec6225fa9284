/*
 * Defines scheme color codes as plain int constants, from -1 for NotDefined through 0 to 16. A
 * static block registers every constant, under its own name, with the shared Enum registry, using
 * Integer as the underlying type. The private constructor means the class acts only as a holder of
 * constants. Code elsewhere can then move between these numbers and their names through that
 * registry.
 */
package com.belvovio.signature.internal.slides;

/** 
 <summary>
 Scheme Color
 </summary>
*/
public final class SchemeColor extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     * Private and empty, so no instance can be created; only the static constants and the
     * registration are used.
     */
    private SchemeColor()
    {
    }
    
    /** 
     Not defined
    */
    public static final int NotDefined = -1;
    /** 
     Background 1
    */
    public static final int Background1 = 0;
    /** 
     Text 1
    */
    public static final int Text1 = 1;
    /** 
     Background 2
    */
    public static final int Background2 = 2;
    /** 
     Text 2
    */
    public static final int Text2 = 3;
    /** 
     Accent 1
    */
    public static final int Accent1 = 4;
    /** 
     Accent 2
    */
    public static final int Accent2 = 5;
    /** 
     Accent 3
    */
    public static final int Accent3 = 6;
    /** 
     Accent 4
    */
    public static final int Accent4 = 7;
    /** 
     Accent 5
    */
    public static final int Accent5 = 8;
    /** 
     Accent 6
    */
    public static final int Accent6 = 9;
    /** 
     Hyperlink
    */
    public static final int Hyperlink = 10;
    /** 
     Followed hyperlink
    */
    public static final int FollowedHyperlink = 11;
    /** 
     Style color
    */
    public static final int StyleColor = 12;
    /** 
     Dark 1
    */
    public static final int Dark1 = 13;
    /** 
     Light 1
    */
    public static final int Light1 = 14;
    /** 
     Dark 2
    */
    public static final int Dark2 = 15;
    /** 
     Light 2
    */
    public static final int Light2 = 16;
    
    static {
        // Runs once when the class is loaded, and builds a PlainEnumInfo for SchemeColor with
        // Integer as the value type. The double-brace initializer calls addConstant for each
        // constant. Each int is widened to long to match addConstant, so NotDefined is registered
        // as -1L and Light2 as 16L.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(SchemeColor.class, Integer.class) {{
                // NotDefined is the only negative value. It is registered like the others, so it
                // can be looked up by name as well.
                addConstant("NotDefined", (long)NotDefined);
                addConstant("Background1", (long)Background1);
                addConstant("Text1", (long)Text1);
                addConstant("Background2", (long)Background2);
                addConstant("Text2", (long)Text2);
                addConstant("Accent1", (long)Accent1);
                addConstant("Accent2", (long)Accent2);
                addConstant("Accent3", (long)Accent3);
                addConstant("Accent4", (long)Accent4);
                addConstant("Accent5", (long)Accent5);
                addConstant("Accent6", (long)Accent6);
                addConstant("Hyperlink", (long)Hyperlink);
                addConstant("FollowedHyperlink", (long)FollowedHyperlink);
                addConstant("StyleColor", (long)StyleColor);
                addConstant("Dark1", (long)Dark1);
                addConstant("Light1", (long)Light1);
                addConstant("Dark2", (long)Dark2);
                addConstant("Light2", (long)Light2);
            }});
    }
}
