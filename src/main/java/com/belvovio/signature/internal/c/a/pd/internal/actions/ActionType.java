/*
 * Integer codes for PDF action subtypes, numbered 0 to 17, registered with EnumBase under names
 * identical to the constant names. The values stay plain ints, so any int can be passed where a
 * code is expected, but only these eighteen have registered names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Final with only static int constants, so it acts purely as a holder of codes.
 */
public final class ActionType extends EnumBase {
    public static final int GoTo = 0;
    public static final int GoToR = 1;
    public static final int GoToE = 2;
    public static final int Launch = 3;
    public static final int Thread = 4;
    public static final int URI = 5;
    public static final int Sound = 6;
    public static final int Movie = 7;
    public static final int Hide = 8;
    public static final int Named = 9;
    public static final int SubmitForm = 10;
    public static final int ResetForm = 11;
    public static final int ImportData = 12;
    public static final int JavaScript = 13;
    public static final int SetOCGState = 14;
    public static final int Rendition = 15;
    public static final int Trans = 16;
    public static final int GoTo3DView = 17;

    static {
        // Runs once when the class loads; the Integer.class argument gives the underlying type,
        // and each int constant is cast to long before being handed to addConstant.
        EnumBase.register(new EnumBase.EnumDefinition(ActionType.class, Integer.class) {
            {
                addConstant("GoTo", (long) ActionType.GoTo);
                addConstant("GoToR", (long) ActionType.GoToR);
                addConstant("GoToE", (long) ActionType.GoToE);
                addConstant("Launch", (long) ActionType.Launch);
                addConstant("Thread", (long) ActionType.Thread);
                addConstant("URI", (long) ActionType.URI);
                addConstant("Sound", (long) ActionType.Sound);
                addConstant("Movie", (long) ActionType.Movie);
                addConstant("Hide", (long) ActionType.Hide);
                addConstant("Named", (long) ActionType.Named);
                addConstant("SubmitForm", (long) ActionType.SubmitForm);
                addConstant("ResetForm", (long) ActionType.ResetForm);
                addConstant("ImportData", (long) ActionType.ImportData);
                addConstant("JavaScript", (long) ActionType.JavaScript);
                addConstant("SetOCGState", (long) ActionType.SetOCGState);
                addConstant("Rendition", (long) ActionType.Rendition);
                addConstant("Trans", (long) ActionType.Trans);
                addConstant("GoTo3DView", (long) ActionType.GoTo3DView);
            }
        });
    }

    /**
     * Private constructor prevents instantiation from outside the class.
     */
    private ActionType() {
    }
}
