/*
 * Defines the token vocabulary and constant tables for a parser that extends l1p. It holds integer
 * token types from 4 to 62, a name array whose index matches each type, and 91 ld constants, each
 * built from a one-element long array. ParseState copies a fixed family of static short and char
 * tables into fields it inherits from l0if, and sets lh to 10, all within its constructor.
 * ValueHolder keeps one Object behind the two lI overloads it overrides from l1u. All shared
 * values are static final; the only per-instance state is in the two nested classes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

/**
 * The int constants, tokenNames and the ld constants below are public and static, so any code can
 * read them as PathDataParser.NAME; renumbering a constant or renaming an entry changes what every
 * such reader sees.
 */
public class PathDataParser extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l1p {
    // Prediction tables for decision 10.
    protected static class ParseState extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l0if {
        /**
         * Stores the given lb in the inherited lk field and fills the other inherited fields from
         * static tables, so the table fields are identical across instances and only lk varies
         * with the argument.
         */
        public ParseState(com.belvovio.signature.internal.c.a.pd.internal.l38t.lb lk) {
            this.lk = lk;
            // lh gets the fixed value 10 for every instance; it does not depend on lk or on any
            // table assigned below.
            lh = 10;
            // lf_3, lj_3, lt_3 and lb_3 take the two short tables and the two char tables with
            // suffixes _1 and _2. Nothing here checks which table lands in which field, so
            // swapping a pair would still run but pair each field with the wrong table.
            lf_3 = shortTable22_1;
            lj_3 = shortTable22_2;
            lt_3 = charTable22_1;
            lb_3 = charTable22_2;
            // ld, lu and le receive shortTable22_3, shortTable22_4 and shortGrid22. All seven
            // table fields come from the same 22 family, and each is assigned straight from a
            // static field with no copying step in between.
            ld = shortTable22_3;
            lu = shortTable22_4;
            le = shortGrid22;
        }

    }

    /**
     * Holds a single Object that lI(Object) sets and lI() returns. The field has no initializer,
     * so it starts as null, and each set replaces the earlier value without keeping it.
     */
    private static class ValueHolder extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l1u {
        /**
         * Overrides the no-argument lI of l1u; the getter and the setter share one name, so
         * callers pick between them by argument count.
         */
        @Override
        public Object lI() {
            // Returns the reference stored by the last lI(Object) call, or null if no call has run
            // yet; the object comes back as is, not copied.
            return value;
        }

        /**
         * The holder's only state; both lI overloads read or write it directly, with no other
         * step.
         */
        private Object value;

        @Override
        public void lI(Object value) {
            // Accepts null and any type without a check, so the getter returns exactly the
            // reference passed here.
            this.value = value;
        }

    }
    /**
     * Indexed by token type: tokenNames[t] is the name of the constant whose value is t. For
     * example, tokenNames[CLOSEPATH] is tokenNames[4], which is "CLOSEPATH", and tokenNames[WSP]
     * is tokenNames[62], which is "WSP". Entries 0 to 3 have no int constant in this class. The
     * array has 63 entries, so valid indices run from 0 to 62. Passing NONE (-1), or any type
     * above 62, throws ArrayIndexOutOfBoundsException. A new token needs its constant and its name
     * placed at the same position.
     */
    public static final String[] tokenNames = new String[]{ "<invalid>",  "<EOR>",  "<DOWN>",  "<UP>",  "CLOSEPATH",  "CM",  "COMMA",  "CURVETO_ABS",  "CURVETO_REL",  "DEG",  "DOT",  "ELLIPTICAL_ARC_ABS",  "ELLIPTICAL_ARC_REL",  "EM",  "EX",  "EXPONENT",  "FALSE",  "FLOAT",  "GRAD",  "HORIZONTAL_LINETO_ABS",  "HORIZONTAL_LINETO_REL",  "HZ",  "IDENT",  "IN",  "INTEGER",  "INVALID_INPUT",  "KHZ",  "LINETO_ABS",  "LINETO_REL",  "LPAREN",  "MATRIX_FUNCTION",  "MILISECONDS",  "MINUS",  "MM",  "MOVETO_ABS",  "MOVETO_REL",  "NUMBER_0",  "NUMBER_1",  "PC",  "PERCENT",  "PLUS",  "PT",  "PX",  "QUADRATIC_BEZIER_CURVETO_ABS",  "QUADRATIC_BEZIER_CURVETO_REL",  "RAD",  "ROTATE_FUNCTION",  "RPAREN",  "S_LOVER",  "S_UPPER",  "SCALE_FUNCTION",  "SHARP",  "SKEW_X_FUNCTION",  "SKEW_Y_FUNCTION",  "SMOOTH_CURVETO_ABS",  "SMOOTH_CURVETO_REL",  "SMOOTH_QUADRATIC_BEZIER_CURVETO_ABS",  "SMOOTH_QUADRATIC_BEZIER_CURVETO_REL",  "TRANSLATE_FUNCTION",  "TRUE",  "VERTICAL_LINETO_ABS",  "VERTICAL_LINETO_REL",  "WSP"};
    /**
     * -1 lies outside the tokenNames index range, so it can never select a name there; the other
     * constants run without gaps from 4 to 62.
     */
    public static final int NONE = -1;
    /**
     * Each value below equals the position of the same name in tokenNames and follows that array's
     * order, so DOT is 10 and WSP is 62.
     */
    public static final int CLOSEPATH = 4;
    public static final int CM = 5;
    public static final int COMMA = 6;
    public static final int CURVETO_ABS = 7;
    public static final int CURVETO_REL = 8;
    public static final int DEG = 9;
    public static final int DOT = 10;
    public static final int ELLIPTICAL_ARC_ABS = 11;
    public static final int ELLIPTICAL_ARC_REL = 12;
    public static final int EM = 13;
    public static final int EX = 14;
    public static final int EXPONENT = 15;
    public static final int FALSE = 16;
    public static final int FLOAT = 17;
    public static final int GRAD = 18;
    public static final int HORIZONTAL_LINETO_ABS = 19;
    public static final int HORIZONTAL_LINETO_REL = 20;
    public static final int HZ = 21;
    public static final int IDENT = 22;
    public static final int IN = 23;
    public static final int INTEGER = 24;
    public static final int INVALID_INPUT = 25;
    public static final int KHZ = 26;
    public static final int LINETO_ABS = 27;
    public static final int LINETO_REL = 28;
    public static final int LPAREN = 29;
    public static final int MATRIX_FUNCTION = 30;
    public static final int MILISECONDS = 31;
    /**
     * MINUS is 32 and PLUS is 40, not adjacent, because the numbering follows the order of the
     * names in tokenNames rather than any grouping by role.
     */
    public static final int MINUS = 32;
    public static final int MM = 33;
    public static final int MOVETO_ABS = 34;
    public static final int MOVETO_REL = 35;
    public static final int NUMBER_0 = 36;
    public static final int NUMBER_1 = 37;
    public static final int PC = 38;
    public static final int PERCENT = 39;
    public static final int PLUS = 40;
    public static final int PT = 41;
    public static final int PX = 42;
    public static final int QUADRATIC_BEZIER_CURVETO_ABS = 43;
    public static final int QUADRATIC_BEZIER_CURVETO_REL = 44;
    public static final int RAD = 45;
    public static final int ROTATE_FUNCTION = 46;
    public static final int RPAREN = 47;
    /**
     * S_LOVER and S_UPPER are 48 and 49 and sit just before SCALE_FUNCTION at 50, in the same
     * order as in tokenNames; the names stand exactly as spelled in that array.
     */
    public static final int S_LOVER = 48;
    public static final int S_UPPER = 49;
    public static final int SCALE_FUNCTION = 50;
    public static final int SHARP = 51;
    public static final int SKEW_X_FUNCTION = 52;
    public static final int SKEW_Y_FUNCTION = 53;
    public static final int SMOOTH_CURVETO_ABS = 54;
    public static final int SMOOTH_CURVETO_REL = 55;
    public static final int SMOOTH_QUADRATIC_BEZIER_CURVETO_ABS = 56;
    public static final int SMOOTH_QUADRATIC_BEZIER_CURVETO_REL = 57;
    public static final int TRANSLATE_FUNCTION = 58;
    public static final int TRUE = 59;
    public static final int VERTICAL_LINETO_ABS = 60;
    public static final int VERTICAL_LINETO_REL = 61;
    /**
     * WSP, at 62, is the highest type; tokenNames.length is 63, one more than this value.
     */
    public static final int WSP = 62;
    /**
     * Each ld here is built with new, so every constant is its own instance even when two hold the
     * same literal. SET_4_1 and FOLLOW_TRANSFORM_LIST, for example, both use 4611686018427387968L
     * but are separate objects. That literal appears in eleven constants in all, through SET_11_5,
     * and editing one of them changes only that one constant.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_4_1 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    /**
     * 206175338496L recurs in fourteen constants, among them FOLLOW_TRANSFORM, FIRST_TRANSFORM,
     * ROTATE_START, SCALE_COMMA_SET and ARC_FLAG_SET. Sharing a literal does not tie them
     * together: each is a separate instance.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_4_2 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_TRANSFORM_LIST = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_TRANSFORM = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_WSP = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_4_6 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    /**
     * 2L is the most common literal in this block, used by 25 constants. They include SET_4_7,
     * FOLLOW_SET_TERM, the FIRST_SET_PAREN, BRACKET, BRACE and SIGN group, and all six EXPECT_
     * constants. Differing names here do not mean differing values.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_4_7 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    /**
     * SET_4_8 is the only constant built from 7430301835298L.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_4_8 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{7430301835298L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_4_9 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_SET_TERM = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_SET_GROUP = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    /**
     * FIRST_SET_FACTOR and FIRST_SET_ATOM share 32770L, which is 2L plus 32768. They are the only
     * two constants with that literal.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_FACTOR = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{32770L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_ATOM = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{32770L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_PAREN = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_BRACKET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_BRACE = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_SIGN = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    /**
     * FOLLOW_SET_SEPARATOR is the only constant built from 549755813888L. Likewise,
     * FIRST_SET_UNARY (35184372351490L) and FIRST_SET_ARROW (69206016L) are each the only user of
     * their literal.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_SET_SEPARATOR = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{549755813888L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_SET_CLOSE = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_UNARY = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{35184372351490L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_5_9 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_SET_ARROW = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{69206016L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_5_11 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_5_12 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    /**
     * LOOKAHEAD_SET_1 to LOOKAHEAD_SET_12 use only four distinct literals besides 2L. Sets 2 and 3
     * take 4611686018427387968L; sets 4, 5, 7 and 8 take 4611686224602726400L; set 10 takes the
     * variant ending 402; sets 11 and 12 take the variant ending 906.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_1 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_2 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_3 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_4 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_5 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_6 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_7 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_8 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_9 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    /**
     * LOOKAHEAD_SET_10's literal is LOOKAHEAD_SET_4's plus 2: 4611686224602726400 + 2 =
     * 4611686224602726402.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_10 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726402L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_11 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387906L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_12 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387906L});
    /**
     * SET_7_1, SET_7_3, SET_7_5, SET_7_7, FIRST_TRANSFORM_LIST and FOLLOW_COMMA all use
     * 4611686018427387970L. That is FOLLOW_TRANSFORM_LIST's literal, 4611686018427387968, plus 2.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_1 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387970L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_2 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_3 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387970L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_4 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_5 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387970L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_6 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_7 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387970L});
    /**
     * SET_7_8 (4914623463185973250L) and FIRST_COMMA_WSP (302937444758585344L) each appear once;
     * no other constant reuses either literal.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_8 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4914623463185973250L});
    /**
     * SET_7_9 and SET_7_10 repeat LOOKAHEAD_SET_11's literal, 4611686018427387906L, so four
     * constants in total carry it.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_9 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387906L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_7_10 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387906L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_TRANSFORM_LIST = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387970L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_COMMA_WSP = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{302937444758585344L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FOLLOW_COMMA = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387970L});
    /**
     * The six EXPECT_ constants, for matrix, translate, rotate, scale, skewX and skewY, all share
     * 2L, so their values cannot tell them apart.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld EXPECT_MATRIX_START = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld EXPECT_TRANSLATE_START = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld EXPECT_ROTATE = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld EXPECT_SCALE = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld EXPECT_SKEW_X = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld EXPECT_SKEW_Y = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    /**
     * LOOKAHEAD_SET_14 and LOOKAHEAD_SET_15 reuse 4611686224602726400L. So do FIRST_PATH,
     * FIRST_DRAWTO, HORIZONTAL_LINETO_SET, SCALE_WSP_SET, ROTATE_FUNCTION_SET and CURVE_SET_B,
     * making twelve constants with this literal.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_14 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LOOKAHEAD_SET_15 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_8_10 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_8_11 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_8_12 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_9_1 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    /**
     * FIRST_MATRIX and SCALE_START carry the same literal as FOLLOW_WSP, while FIRST_TRANSFORM and
     * ROTATE_START carry FOLLOW_TRANSFORM's. The names do not follow from the values, so compare
     * these constants by their literals.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_MATRIX = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_TRANSFORM = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_9_4 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_9_5 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_START = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld ROTATE_START = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    /**
     * 4611826755915743232L is shared by seven constants: SET_9_8, SET_9_9, LINETO_TOKEN_SET,
     * LINETO_FOLLOW_SET, SCALE_SECOND_SET, CURVE_SET_A and ARC_RADIUS_SET.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_9_8 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_9_9 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld COMMA_WSP_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_PATH = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FIRST_DRAWTO = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    /**
     * SET_10_1, SCALE_ARGS_SET and CURVE_SET_C use 4611826755915743296L, which is SET_9_8's
     * literal plus 64: 4611826755915743232 + 64 = 4611826755915743296.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_10_1 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743296L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_10_2 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LINETO_TOKEN_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld LINETO_FOLLOW_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_10_5 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld HORIZONTAL_LINETO_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_WSP_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_ARGS_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743296L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_COMMA_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_SECOND_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld CURVE_SET_A = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_RPAREN_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld ROTATE_FUNCTION_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld CURVE_SET_B = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld CURVE_SET_C = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743296L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_11_4 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SET_11_5 = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    /**
     * ARC_FLAG_SET and ARC_RADIUS_SET end the block without a new literal: they reuse
     * 206175338496L and 4611826755915743232L, the values of FOLLOW_TRANSFORM and SET_9_8.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld ARC_FLAG_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld ARC_RADIUS_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});

}
