/*
 * Static creators that each return a new formula-function object of a fixed kind. All share the
 * (bytes, bp) parameter pair, so a caller can invoke any of them the same way. Only the ARG and
 * EVALCELL creators pass the bytes and position on to their constructors, and only those two
 * declare Exception.
 */
package com.belvovio.signature.internal.c.a.d;

/// <summary>
/// Creates shape formula functions.
/// </summary>
class FunctionsFactory_12 extends FunctionsFactory {
    public FunctionsFactory_12() {
    }

    /**
     * The constructor receives the byte array and start position, so any exception it raises while
     * reading them reaches the caller.
     */
    public static FormulaFunction createARG(byte[] bytes, int bp) throws Exception {
        return new ArgFunction(bytes, bp);
    }

    /**
     * bytes and bp are ignored, and the function object is built with no arguments.
     */
    public static FormulaFunction createBLEND(byte[] bytes, int bp) {
        return new BlendFunction();
    }

    public static FormulaFunction createCELLISTHEMED(byte[] bytes, int bp) {
        return new CellIsThemedFunction();
    }

    public static FormulaFunction createEVALCELL(byte[] bytes, int bp) throws Exception {
        return new EvalCellFunction(bytes, bp);
    }

    public static FormulaFunction createHUEDIFF(byte[] bytes, int bp) {
        return new HueDiffFunction();
    }

    public static FormulaFunction createLUMDIFF(byte[] bytes, int bp) {
        return new LumDiffFunction();
    }

    public static FormulaFunction createSATDIFF(byte[] bytes, int bp) {
        return new SatDiffFunction();
    }

    public static FormulaFunction createMSOSHADE(byte[] bytes, int bp) {
        return new MsoShadeFunction();
    }

    public static FormulaFunction createTHEME(byte[] bytes, int bp) {
        return new ThemeFunction();
    }

    public static FormulaFunction createTHEMEGUARD(byte[] bytes, int bp) {
        return new ThemeGuardFunction();
    }

    public static FormulaFunction createTHEMERESTORE(byte[] bytes, int bp) {
        return new ThemeRestoreFunction();
    }

    public static FormulaFunction createMSOTINT(byte[] bytes, int bp) {
        return new MsoTintFunction();
    }

    public static FormulaFunction createTONE(byte[] bytes, int bp) {
        return new ToneFunction();
    }
}
