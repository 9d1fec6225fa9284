/*
 * Defines a closed set of named spreadsheet-style functions, each with the smallest and largest
 * argument count it accepts. Both constructors are private, so the public constants are the only
 * instances and can be compared by reference.
 */
package com.belvovio.signature.internal.slides;

class FormulaFunction {
    /**
     * Function name in upper case, matching the constant it is stored in.
     */
    public final String name;
    /**
     * Inclusive bounds on the argument count; maxArgs equals minArgs for every entry built with
     * the two-argument constructor.
     */
    public final int minArgs;
    public final int maxArgs;
    public static final FormulaFunction ABS = new FormulaFunction("ABS", 1);
    /**
     * Integer.MAX_VALUE as maxArgs sets no practical upper limit, so AVERAGE takes one or more
     * arguments.
     */
    public static final FormulaFunction AVERAGE = new FormulaFunction("AVERAGE", 1, java.lang.Integer.MAX_VALUE);
    public static final FormulaFunction CEILING = new FormulaFunction("CEILING", 2);
    public static final FormulaFunction CELL = new FormulaFunction("CELL", 2);
    public static final FormulaFunction COUNTA = new FormulaFunction("COUNTA", 1, java.lang.Integer.MAX_VALUE);
    public static final FormulaFunction CHOOSE = new FormulaFunction("CHOOSE", 2, java.lang.Integer.MAX_VALUE);
    public static final FormulaFunction DATE = new FormulaFunction("DATE", 3);
    public static final FormulaFunction DAYS = new FormulaFunction("DAYS", 2);
    /**
     * FIND accepts either 2 or 3 arguments.
     */
    public static final FormulaFunction FIND = new FormulaFunction("FIND", 2, 3);
    public static final FormulaFunction FINDB = new FormulaFunction("FINDB", 2, 3);
    public static final FormulaFunction FORMULATEXT = new FormulaFunction("FORMULATEXT", 1);
    public static final FormulaFunction IF = new FormulaFunction("IF", 2, 3);
    public static final FormulaFunction INDIRECT = new FormulaFunction("INDIRECT", 1, 2);
    /**
     * INDEX accepts 2, 3 or 4 arguments.
     */
    public static final FormulaFunction INDEX = new FormulaFunction("INDEX", 2, 4);
    public static final FormulaFunction LEFT = new FormulaFunction("LEFT", 1, 2);
    public static final FormulaFunction LEN = new FormulaFunction("LEN", 1);
    public static final FormulaFunction LOOKUP = new FormulaFunction("LOOKUP", 2, 3);
    public static final FormulaFunction VLOOKUP = new FormulaFunction("VLOOKUP", 3, 4);
    public static final FormulaFunction MATCH = new FormulaFunction("MATCH", 2, 3);
    public static final FormulaFunction RIGHT = new FormulaFunction("RIGHT", 1, 2);
    public static final FormulaFunction MAX = new FormulaFunction("MAX", 1, java.lang.Integer.MAX_VALUE);

    public static final FormulaFunction STDEV = new FormulaFunction("STDEV", 1, java.lang.Integer.MAX_VALUE);
    public static final FormulaFunction SUBSTITUTE = new FormulaFunction("SUBSTITUTE", 3, 4);
    public static final FormulaFunction SUM = new FormulaFunction("SUM", 1, java.lang.Integer.MAX_VALUE);
    public static final FormulaFunction SUMIFS = new FormulaFunction("SUMIFS", 1,java.lang.Integer.MAX_VALUE);
    /**
     * OR and AND are the only entries with a minimum of zero.
     */
    public static final FormulaFunction OR = new FormulaFunction("OR", 0, java.lang.Integer.MAX_VALUE);
    public static final FormulaFunction AND = new FormulaFunction("AND", 0, java.lang.Integer.MAX_VALUE);

    private FormulaFunction(String name, int minArgs, int maxArgs) {
        this.name = name;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    /**
     * Fixed-arity form: CEILING, built with 2, gets minArgs = maxArgs = 2.
     */
    private FormulaFunction(String name, int minArgs) {
        this.name = name;
        this.minArgs = minArgs;
        this.maxArgs = minArgs;
    }
}
