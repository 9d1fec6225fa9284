/*
 * Declares fourteen integer predictor mode codes, 0 through 13, and registers the same values by
 * name through a registrar in the static initializer. The field names list the neighbors a mode
 * refers to (L, T, TL and TR) together with words such as AVG, SELECT and ADD_SUBTRACT. Keep the
 * field list and the registrar list in the same order and with the same values.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.transforms;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class PredMode extends Enum {
    
    public static final int PRED_MODE_BLACK = 0;
    public static final int PRED_MODE_L = 1;
    public static final int PRED_MODE_T = 2;
    public static final int PRED_MODE_TR = 3;
    public static final int PRED_MODE_TL = 4;
    public static final int PRED_MODE_AVG_T_AVG_L_TR = 5;
    public static final int PRED_MODE_AVG_L_TL = 6;
    public static final int PRED_MODE_AVG_L_T = 7;
    public static final int PRED_MODE_AVG_TL_T = 8;
    public static final int PRED_MODE_AVG_T_TR = 9;
    public static final int PRED_MODE_AVG_AVG_L_TL_AVG_T_TR = 10;
    public static final int PRED_MODE_SELECT = 11;
    public static final int PRED_MODE_ADD_SUBTRACT_FULL = 12;
    public static final int PRED_MODE_ADD_SUBTRACT_HALF = 13;
    
    static {
        // This runs once, when PredMode is first initialized. Reading only the int fields does not
        // trigger it, because Java inlines static final int constants at compile time.
        register(new ConstantRegistrar());
    }
    
    private PredMode() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(PredMode.class, Integer.class);
            // Each value here must equal the int field at the same position above, since both
            // describe the same code.
            addConstant("PredModeBlack", 0L);
            addConstant("PredModeL", 1L);
            addConstant("PredModeT", 2L);
            addConstant("PredModeTr", 3L);
            addConstant("PredModeTl", 4L);
            addConstant("PredModeAvgTAvgLTr", 5L);
            addConstant("PredModeAvgLTl", 6L);
            addConstant("PredModeAvgLt", 7L);
            addConstant("PredModeAvgTlT", 8L);
            addConstant("PredModeAvgTTr", 9L);
            addConstant("PredModeAvgAvgLTlAvgTTr", 10L);
            addConstant("PredModeSelect", 11L);
            addConstant("PredModeAddSubtractFull", 12L);
            addConstant("PredModeAddSubtractHalf", 13L);
        }
    }
}
