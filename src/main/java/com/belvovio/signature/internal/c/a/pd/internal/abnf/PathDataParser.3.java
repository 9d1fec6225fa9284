/*
 * Defines a table-driven parser class whose data comes from packed tables that LalrParserBase
 * helpers decode into short, char and short-grid arrays while the class is initialised. The nested
 * ParseState takes a LexerContext and points the table fields it inherits from LalrParserBase at
 * the group-22 arrays, so every ParseState instance reads the same decoded arrays and none owns a
 * copy. Static fields are initialised top to bottom, so each label list has to be declared above
 * the decodeShortGrid call that reads it. Two ValueSlot subclasses each keep one Object reference
 * behind getValue and setValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.core.api.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;

/**
 * Beyond what AbstractParser supplies, the class adds only static data, the nested types and one
 * public constant; it declares no instance fields or methods of its own.
 */
public class PathDataParser extends AbstractParser {

    /**
     * Protected and static, so code in subclasses or the same package can construct it without an
     * outer parser instance; all state it adds lives in fields inherited from LalrParserBase.
     */
    protected static class ParseState extends LalrParserBase {

        /**
         * Each call wires one parse state to a lexer context and the shared group-22 tables; the
         * assignments can be reordered freely because none of them reads another.
         */
        public ParseState(LexerContext lexerContext) {
            // No check is made here, so a null context is stored as given.
            lexer = lexerContext;
            // Set to the literal 10 for every instance; the constructor takes no depth argument,
            // so a different starting depth means editing this line.
            initialDepth = 10;
            // Only the array reference is assigned, not a copy, so a write into one of these
            // arrays through any ParseState would be seen by every other instance, current or
            // later.
            ruleLeftSides = shortTable22_1;
            ruleLengths = shortTable22_2;
            actionChecks = charTable22_1;
            actionTargets = charTable22_2;
            defaultReductions = shortTable22_3;
            gotoDefaults = shortTable22_4;
            // The grid decoded from labelList22 is the only two-dimensional table handed to the
            // state; it is already built, because reading these static fields first completes the
            // outer class's static initialiser.
            gotoTable = shortGrid22;
        }
    }

    /**
     * Mutable single-value holder: getValue returns whatever setValue last stored, or null before
     * the first call; there is no synchronisation, so sharing one instance across threads needs
     * outside locking.
     */
    private static class ValueHolder extends ValueSlot {

        private Object value;

        /**
         * Returns the stored reference itself, so a mutable object placed here can still be
         * changed by anyone else holding it.
         */
        @Override
        public Object getValue() {
            return value;
        }

        /**
         * Overwrites any earlier value without checks; passing null is accepted and makes getValue
         * return null again.
         */
        @Override
        public void setValue(Object value) {
            this.value = value;
        }
    }

    private static final String label22_1 = "";
    private static final String label22_2 = "";


    /**
     * Same shape as ValueHolder: one Object field, last write wins, null before any write; the two
     * classes share no state, since each instance has its own field.
     */
    private static class ListSeparatorNode extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object value) {
            this.value = value;
        }
    }

    // Packed parser tables, decoded once when the class is loaded.
    private static final String[] labelList22 = new String[] {
        "",
        StringHelper.concat(new String[] {"", ""}),
        StringHelper.concat(new String[] {"", ""}),
        StringHelper.concat(new String[] {"", ""}),
        StringHelper.concat(new String[] {"", ""}),
        StringHelper.concat(new String[] {"", ""}),
        "",
        StringHelper.concat(new String[] {"", ""}),
        "",
        ""};
    /**
     * Decoding runs inside the class's static initialiser, so an exception thrown by any decode
     * call here surfaces as ExceptionInInitializerError on first use of the class, and every later
     * use then fails with NoClassDefFoundError.
     */
    private static final short[] shortTable22_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable22_2 = LalrParserBase.decodeShorts("");
    private static final char[] charTable22_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable22_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable22_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable22_4 = LalrParserBase.decodeShorts("");
    /**
     * Must stay below labelList22: moving it above would hand decodeShortGrid a null array,
     * because static fields are initialised in textual order.
     */
    private static final short[][] shortGrid22 = LalrParserBase.decodeShortGrid(labelList22);

    private static final String label23_1 = "";
    private static final String label23_2 = "";
    private static final String label23_3 = "";
    private static final String label23_4 = "";
    private static final String label23_5 = "";
    private static final String label23_6 = "";


    private static final String[] labelList23 = new String[] {
        "",
        StringHelper.concat(new String[] {"", ""}),
        "",
        ""};
    private static final short[] shortTable23_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable23_2 = LalrParserBase.decodeShorts("");
    private static final char[] charTable23_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable23_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable23_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable24_1 = LalrParserBase.decodeShorts("");
    /**
     * This grid decodes labelList23 although its own suffix is 24; grid and list suffixes drift
     * apart from here on, so pair them by the argument passed, not by the number in the name.
     */
    private static final short[][] shortGrid24 = LalrParserBase.decodeShortGrid(labelList23);

    private static final String label24_3 = "";
    private static final String label24_4 = "";
    private static final String label24_5 = "";
    private static final String label24_6 = "";
    private static final String label24_7 = "";
    private static final String label24_8 = "";


    private static final String[] labelList24 = new String[] {
        "",
        StringHelper.concat(new String[] {"", ""}),
        "",
        ""};
    private static final short[] shortTable24_2 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable24_3 = LalrParserBase.decodeShorts("");
    private static final char[] charTable24_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable25_1 = LalrParserBase.decodeChars("");
    private static final short[] shortTable25_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable25_2 = LalrParserBase.decodeShorts("");
    /**
     * Likewise shortGrid25 is built from labelList24, one suffix behind its own name.
     */
    private static final short[][] shortGrid25 = LalrParserBase.decodeShortGrid(labelList24);

    private static final String label25_5 = "";
    private static final String label25_6 = "";
    private static final String label25_7 = "";
    private static final String label25_8 = "";
    private static final String label25_9 = "";
    private static final String label25_10 = "";

    private static final String[] labelList25 = new String[] {
        "",
        StringHelper.concat(new String[] {"", ""}),
        "",
        ""};
    private static final short[] shortTable25_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable26_1 = LalrParserBase.decodeShorts("");
    private static final char[] charTable26_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable26_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable26_2 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable26_3 = LalrParserBase.decodeShorts("");
    /**
     * shortGrid26 reads labelList25, declared just above, keeping the declare-before-use order the
     * static initialiser needs.
     */
    private static final short[][] shortGrid26 = LalrParserBase.decodeShortGrid(labelList25);

    private static final String label26_7 = "";
    private static final String label26_8 = "";
    private static final String label26_9 = "";
    private static final String label26_10 = "";
    private static final String label26_11 = "";
    private static final String label26_12 = "";

    private static final String[] labelList26 = new String[] {
        "",
        StringHelper.concat(new String[] {"", ""}),
        "",
        ""};
    private static final short[] shortTable27_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable27_2 = LalrParserBase.decodeShorts("");
    private static final char[] charTable27_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable27_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable27_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable27_4 = LalrParserBase.decodeShorts("");
    /**
     * shortGrid27 reads labelList26, again one suffix behind.
     */
    private static final short[][] shortGrid27 = LalrParserBase.decodeShortGrid(labelList26);

    private static final String label27_9 = "";
    private static final String label27_10 = "";
    private static final String label27_11 = "";
    private static final String label27_12 = "";
    private static final String label28_1 = "";
    private static final String label28_2 = "";

    private static final String[] labelList28 = new String[] {
        "",
        StringHelper.concat(new String[] {"", ""}),
        "",
        ""};
    private static final short[] shortTable28_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable28_2 = LalrParserBase.decodeShorts("");
    private static final char[] charTable28_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable28_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable28_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable28_4 = LalrParserBase.decodeShorts("");
    /**
     * Here the suffixes meet again: shortGrid28 reads labelList28, declared directly above it.
     */
    private static final short[][] shortGrid28 = LalrParserBase.decodeShortGrid(labelList28);

    private static final String label28_11 = "";
    private static final String label28_12 = "";
    private static final String label29_1 = "";
    private static final String label29_2 = "";
    private static final String label29_3 = "";
    private static final String label29_4 = "";


    private static final String[] labelList29 = new String[] {
        "",
        StringHelper.concat(new String[] {"", "", ""}),
        "",
        ""};
    private static final short[] shortTable29_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable29_2 = LalrParserBase.decodeShorts("");
    private static final char[] charTable29_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable29_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable29_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable29_4 = LalrParserBase.decodeShorts("");
    /**
     * shortGrid29 reads labelList29; that list's second entry joins three pieces rather than two
     * before decoding.
     */
    private static final short[][] shortGrid29 = LalrParserBase.decodeShortGrid(labelList29);

    private static final String label30_1 = "";
    private static final String label30_2 = "";
    private static final String label30_3 = "";
    private static final String label30_4 = "";
    private static final String label30_5 = "";
    private static final String label30_6 = "";


    private static final String[] labelList30 = new String[] {
        StringHelper.concat(new String[] {"", "", ""}),
        StringHelper.concat(new String[] {"", "", ""}),
        "",
        ""};
    private static final short[] shortTable30_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable30_2 = LalrParserBase.decodeShorts("");
    private static final char[] charTable30_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable30_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable30_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable31_1 = LalrParserBase.decodeShorts("");
    /**
     * From here the grid suffix runs one ahead again: shortGrid31 reads labelList30, whose first
     * two entries are each joined from three pieces.
     */
    private static final short[][] shortGrid31 = LalrParserBase.decodeShortGrid(labelList30);

    private static final String label31_3 = "";
    private static final String label31_4 = "";
    private static final String label31_5 = "";
    private static final String label31_6 = "";
    private static final String label31_7 = "";
    private static final String label31_8 = "";


    private static final String[] labelList31 = new String[] {
        StringHelper.concat(new String[] {"", "", "", ""}),
        StringHelper.concat(new String[] {"", "", "", ""}),
        "",
        ""};
    private static final short[] shortTable31_2 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable31_3 = LalrParserBase.decodeShorts("");
    private static final char[] charTable31_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable32_1 = LalrParserBase.decodeChars("");
    private static final short[] shortTable32_1 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable32_2 = LalrParserBase.decodeShorts("");
    /**
     * shortGrid32 reads labelList31, whose first two entries are each joined from four pieces.
     */
    private static final short[][] shortGrid32 = LalrParserBase.decodeShortGrid(labelList31);

    private static final String label32_5 = "";
    private static final String label32_6 = "";
    private static final String label32_7 = "";
    private static final String label32_8 = "";
    private static final String label32_9 = "";
    private static final String label32_10 = "";


    private static final String[] labelList32 = new String[] {
        StringHelper.concat(new String[] {"", "", "", ""}),
        StringHelper.concat(new String[] {"", "", "", ""}),
        "",
        ""};
    private static final short[] shortTable32_3 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable33_1 = LalrParserBase.decodeShorts("");
    private static final char[] charTable33_1 = LalrParserBase.decodeChars("");
    private static final char[] charTable33_2 = LalrParserBase.decodeChars("");
    private static final short[] shortTable33_2 = LalrParserBase.decodeShorts("");
    private static final short[] shortTable33_3 = LalrParserBase.decodeShorts("");
    /**
     * shortGrid33 reads labelList32, the last label list declared, so it is the final grid decoded
     * during class initialisation.
     */
    private static final short[][] shortGrid33 = LalrParserBase.decodeShortGrid(labelList32);

    private static final String label33_7 = "";
    /**
     * A compile-time constant: other classes that read CMD_MOVE_TO get 31 copied into their own
     * bytecode, so changing it here also requires recompiling them.
     */
    public static final int CMD_MOVE_TO = 31;
}
