/*
 * Recognises four function-call shaped constructs. Each method matches a leading token of a fixed
 * type (50, 46, 52 or 53), any run of type-62 tokens, one or more numbers through parseNumber,
 * another run of type-62 tokens and a closing token of type 47. The shared builder field creates
 * every node, and each method returns a small holder whose single value slot is overwritten by
 * later writes. parseScale and parseRotate gather matches in labelled collectors and assemble the
 * node only after the closing token, while parseTranslate and parseMatrix2 create the node first
 * and append each match at once. Each nested parseNumber or parseCommaWsp call is preceded by
 * passing one of the ld sets to lI and followed by an l42t.lf decrement, and a thrown l1j never
 * leaves any of the four methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

public class PathDataParser extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l1p {
    /**
     * Public int constants with fixed values. The match calls below pass literal numbers (50, 62,
     * 47, 46, 52, 53) rather than these names, so renumbering a constant does not change what the
     * four methods accept.
     */
    public static final int GRAD = 18;
    public static final int CMD_MOVE_TO = 31;
    public static final int OPTION = 49;
    public static final int SMOOTH_QUADRATIC_BEZIER_CURVETO_ABS = 56;
    public static final int SMOOTH_QUADRATIC_BEZIER_CURVETO_REL = 57;
    public static final int TOKEN_MATRIX = 58;
    public static final int TOKEN_SKEW = 59;
    /**
     * Each ld set is built from a one-element long array. This set, FINAL_RULE_END_SET and
     * SCALE_RPAREN_SET all use the same word, 2L, but they are separate objects, so an edit to one
     * leaves the others as they were.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld RULE_END_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld WSP_LOOKAHEAD_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686018427387968L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld NUMBER_LOOKAHEAD_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld FINAL_RULE_END_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    /**
     * HORIZONTAL_LINETO_SET, SCALE_WSP_SET, ROTATE_FUNCTION_SET and CURVE_SET_B carry the same
     * word. parseScale passes the first when matching its type-50 token and the second inside its
     * leading whitespace loop, while parseRotate uses the last two for the same two steps.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld HORIZONTAL_LINETO_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_WSP_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    /**
     * SCALE_NUMBER_SET equals CURVE_SET_C, SCALE_SECOND_SET equals CURVE_SET_A, and
     * SCALE_COMMA_SET equals NUMBER_LOOKAHEAD_SET. Each name is tied to the call site that uses
     * it, so if one of these words must change, its twin has to be kept in step by hand.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_NUMBER_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743296L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_COMMA_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{206175338496L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_SECOND_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld CURVE_SET_A = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743232L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld SCALE_RPAREN_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{2L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld ROTATE_FUNCTION_SET = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld CURVE_SET_B = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611686224602726400L});
    public static final com.belvovio.signature.internal.c.a.pd.internal.l38t.ld CURVE_SET_C = new com.belvovio.signature.internal.c.a.pd.internal.l38t.ld(new long[]{4611826755915743296L});

    /**
     * Shared by every parse method in this class and created once per instance by the initializer
     * below, so every node built by one instance comes from the same lt object.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.l38p.lu builder;
    /**
     * parseScale calls lI(l42v) on this object once, after the first number. A result of 1 takes
     * the separator-plus-second-number branch, and any other result skips it.
     */
    protected ScaleArgumentsDfa scaleOptionalRule;
    /**
     * parseRotate calls lI(l42v) on this object once, after the first number. A result of 1 makes
     * it match a separator, a number, a separator and a number, and any other result leaves the
     * rotate with its single number.
     */
    protected RotateArgumentsDfa rotateOptionalRule;

    {
        // Instance initializer: it runs as part of every constructor after the superclass
        // constructor returns, so builder is non-null once construction finishes.
        builder = new com.belvovio.signature.internal.c.a.pd.internal.l38p.lt();
    }

    // Prediction tables of decision 10
    protected static class ParseState extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l0if {
        /**
         * Stores argLk and assigns references to the static DFA10_ tables into inherited fields,
         * with lh set to 10 to match the table prefix. The arrays are shared, not copied, so every
         * ParseState made this way reads the same tables.
         */
        public ParseState(com.belvovio.signature.internal.c.a.pd.internal.l38t.lb argLk) {
            this.lk = argLk;
            this.lh = 10;
            this.lf_3 = DFA10_EOT;
            this.lj_3 = DFA10_EOF;

            this.lt_3 = DFA10_MIN;
            this.lb_3 = DFA10_MAX;

            this.ld = DFA10_ACCEPT;
            this.lu = DFA10_SPECIAL;

            this.le = DFA10_TRANSITION;
        }
    }

    /**
     * One of four identical holders, along with CommaWspResult, ScaleResult and ElementResult. The
     * lI(Object) override stores into a single field and lI() returns it, so the last write wins.
     */
    private static class RuleTreeResult extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object paramObject) {
            value = paramObject;
        }
    }

    /**
     * Holder for parseCommaWsp results; parseScale and parseRotate read its value right away and
     * hand it to their r_comma_wsp collector.
     */
    private static class CommaWspResult extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object paramObject) {
            value = paramObject;
        }
    }

    /**
     * Holder returned by parseScale. Its value slot ends up holding either what builder.lj returns
     * for the assembled node or the builder.lI result set in the catch block.
     */
    private static class ScaleResult extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object paramObject) {
            value = paramObject;
        }
    }

    /**
     * Holder used for parseNumber results. Every method reads its value right after the call,
     * either into r_number or straight into the node.
     */
    private static class ElementResult extends com.belvovio.signature.internal.c.a.pd.internal.l38t.l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object paramObject) {
            value = paramObject;
        }
    }

    // Function token, optional whitespace, a number, optionally a separator and a second number,
    // optional whitespace and the closing paren; the tree holds the function token, the numbers and the paren.
    private ScaleResult parseScale() {
        // The holder is created before the try, so it is still returned when matching fails
        // partway.
        ScaleResult retVal = new ScaleResult();
        // The value passed to retVal.lf here is read back in the final builder.lI call and in the
        // catch block, so it must be set before the first match.
        retVal.lf(l42v.lI(1));
        Object elem = null;
        Object char_trans = null;
        Object paths = null;
        Object path = null;
        Object quadbeziers = null;
        Object quadbezier = null;
        Object curves = null;
        Object curve = null;
        Object arcs = null;
        Object arc = null;
        Object subpath = null;
        Object element = null;
        // Collectors labelled for the matched items. Tokens and numbers are gathered here during
        // matching and attached to a node only after the closing token has been matched.
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t t_scaleFn = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t(builder, "token SCALE_FUNCTION");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t t_wsp = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t(builder, "token WSP");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t t_rparen = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t(builder, "token RPAREN");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l r_number = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l(builder, "rule number");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l r_comma_wsp = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l(builder, "rule comma_wsp");
        // If anything in this try throws l1j, the remaining steps are skipped, including node
        // assembly, and control goes to the catch block.
        try {
            t_scaleFn.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 50, HORIZONTAL_LINETO_SET));
            boolean c2 = true;
            // Consumes type-62 tokens for as long as l42v.lj(1) returns 62; any other value ends
            // the loop. So zero or more such tokens are accepted, and each one is handed to t_wsp.
            while (c2) {
                int c2_token = l42v.lj(1);
                switch (c2_token) {
                    case 62:
                        t_wsp.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, SCALE_WSP_SET));
                        break;
                    default:
                        c2 = false;
                }
            }
            // lI receives SCALE_NUMBER_SET just before parseNumber, and l42t.lf is decremented
            // just after. The same pairing surrounds every nested rule call in this file, and
            // removing one half leaves the two out of step for later calls.
            lI(SCALE_NUMBER_SET);
            ElementResult numberResult = parseNumber();
            l42t.lf--;
            r_number.lI(numberResult.lI());
            int c3 = 2;
            // Only case 1 does anything. With no default branch, every other value falls through
            // with r_number holding just the first number. Example: a value of 1 leaves two
            // entries in r_number, so the finished node gets four children: the function token,
            // two numbers and the paren.
            switch (scaleOptionalRule.lI(l42v)) {
                case 1:
                    lI(SCALE_COMMA_SET);
                    CommaWspResult commaWspResult = parseCommaWsp();
                    l42t.lf--;
                    r_comma_wsp.lI(commaWspResult.lI());
                    lI(SCALE_SECOND_SET);
                    numberResult = parseNumber();
                    l42t.lf--;
                    r_number.lI(numberResult.lI());
            }
            c2 = true;
            // Same loop as before the number, but matched with CURVE_SET_A, so trailing type-62
            // tokens also go to t_wsp.
            while (c2) {
                int c2_token2 = l42v.lj(1);
                switch (c2_token2) {
                    case 62:
                        t_wsp.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, CURVE_SET_A));
                        break;
                    default:
                        c2 = false;
                }
            }
            // The closing token must be of type 47; node assembly begins only after this match.
            t_rparen.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 47, SCALE_RPAREN_SET));
            retVal.lI(elem);
            new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l(builder, "rule retval", retVal != null ? retVal.lI() : null);
            // The node is created only now, so children are added in a fixed order: the function
            // token, then the collected numbers, then the paren.
            Object new_matrix_node = builder.lI();
            builder.lf(new_matrix_node, t_scaleFn.lu());
            while (r_number.lf()) {
                builder.lf(new_matrix_node, r_number.lj());
            }
            r_number.lI();
            builder.lf(new_matrix_node, t_rparen.lu());
            retVal.lI(new_matrix_node);
            retVal.lI(new_matrix_node);
            // The l42v.lI(-1) value taken after the paren match is stored with retVal.lj. It and
            // the entry value are the two values passed to builder.lI below.
            retVal.lj(l42v.lI(-1));
            // This write replaces the node stored just above, because the holder has a single
            // slot, so callers see what builder.lj returns for the node.
            retVal.lI(builder.lj(new_matrix_node));
            builder.lI(retVal.lI(), (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(),
                    (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lj());
        } catch (com.belvovio.signature.internal.c.a.pd.internal.l38t.l1j pe) {
            // On l1j these three calls run in order, and the holder's value becomes the builder.lI
            // result built from l42v, the entry value, the current l42v.lI(-1) value and the
            // exception. The method then returns normally.
            lI(pe);
            lI(l42v, pe);
            retVal.lI(builder.lI(l42v, (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(), l42v.lI(-1), pe));
        }
        return retVal;
    }

    // Function token, optional whitespace, a number, optionally two more numbers each after a separator,
    // optional whitespace and the closing paren; the tree holds the function token, the numbers and the paren.
    private RotateResult parseRotate() {
        // Mirrors parseScale step for step. It differs only in the type-46 leading token, its own
        // sets and the three-number optional branch.
        RotateResult retVal = new RotateResult();
        retVal.lf(l42v.lI(1));
        Object elem = null;
        Object char_trans = null;
        Object paths = null;
        Object path = null;
        Object quadbeziers = null;
        Object quadbezier = null;
        Object curves = null;
        Object curve = null;
        Object arcs = null;
        Object arc = null;
        Object subpath = null;
        Object element = null;
        Object comma_wsp = null;
        Object number = null;
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t t_rotateFn = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t(builder, "token ROTATE_FUNCTION");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t t_wsp = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t(builder, "token WSP");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t t_rparen = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0t(builder, "token RPAREN");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l r_number = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l(builder, "rule number");
        com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l r_comma_wsp = new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l(builder, "rule comma_wsp");
        try {
            // Matches the type-46 token with ROTATE_FUNCTION_SET, which holds the same word as the
            // HORIZONTAL_LINETO_SET used for the type-50 token in parseScale.
            t_rotateFn.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 46, ROTATE_FUNCTION_SET));
            boolean c2 = true;
            while (c2) {
                int c2_token = l42v.lj(1);
                switch (c2_token) {
                    case 62:
                        t_wsp.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, CURVE_SET_B));
                        break;
                    default:
                        c2 = false;
                }
            }
            lI(CURVE_SET_C);
            ElementResult numberResult = parseNumber();
            l42t.lf--;
            r_number.lI(numberResult.lI());
            int c3 = 2;
            // All or nothing: case 1 matches separator, number, separator, number in that order,
            // and there is no case for two numbers, so r_number ends with one or three entries.
            // Example: taking the branch gives a node of five children (the function token, three
            // numbers and the paren), while skipping it gives three.
            switch (rotateOptionalRule.lI(l42v)) {
                case 1:
                    // Each of the four nested calls in this branch is preceded by its own lI(set)
                    // and followed by the l42t.lf decrement, the same pairing used for the first
                    // number.
                    lI(ARC_START_SET);
                    CommaWspResult commaWspResult = parseCommaWsp();
                    l42t.lf--;
                    r_comma_wsp.lI(commaWspResult.lI());
                    lI(ROTATE_SECOND_NUMBER_SET);
                    numberResult = parseNumber();
                    l42t.lf--;
                    r_number.lI(numberResult.lI());
                    lI(ROTATE_SECOND_COMMA_SET);
                    commaWspResult = parseCommaWsp();
                    l42t.lf--;
                    r_comma_wsp.lI(commaWspResult.lI());
                    lI(ARC_FLAG_SET);
                    numberResult = parseNumber();
                    l42t.lf--;
                    r_number.lI(numberResult.lI());
            }
            c2 = true;
            while (c2) {
                int c2_token2 = l42v.lj(1);
                switch (c2_token2) {
                    case 62:
                        t_wsp.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, ARC_ANGLE_SET));
                        break;
                    default:
                        c2 = false;
                }
            }
            // Type 47 closes the construct as in parseScale; the node below is built only after
            // this match succeeds.
            t_rparen.lI((com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 47, ROTATE_RPAREN_SET));
            retVal.lI(elem);
            new com.belvovio.signature.internal.c.a.pd.internal.l38p.l0l(builder, "rule retval", retVal != null ? retVal.lI() : null);
            // Assembly order matches parseScale: the function token, the numbers in the order
            // collected, then the paren.
            Object new_matrix_node = builder.lI();
            builder.lf(new_matrix_node, t_rotateFn.lu());
            while (r_number.lf()) {
                builder.lf(new_matrix_node, r_number.lj());
            }
            r_number.lI();
            builder.lf(new_matrix_node, t_rparen.lu());
            retVal.lI(new_matrix_node);
            retVal.lI(new_matrix_node);
            retVal.lj(l42v.lI(-1));
            // Overwrites the node stored just above with the builder.lj result, which is the value
            // the caller reads.
            retVal.lI(builder.lj(new_matrix_node));
            builder.lI(retVal.lI(), (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(),
                    (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lj());
        } catch (com.belvovio.signature.internal.c.a.pd.internal.l38t.l1j pe) {
            // Same recovery as parseScale: the holder keeps the builder.lI error result and is
            // returned normally.
            lI(pe);
            lI(l42v, pe);
            retVal.lI(builder.lI(l42v, (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(), l42v.lI(-1), pe));
        }
        return retVal;
    }

    // Function token (type 52), optional whitespace, one number, optional whitespace and the closing paren;
    // every matched token and the number are added to the tree.
    private TranslateResult parseTranslate() {
        // Unlike the two methods above, the node is created at the start of the try and each match
        // is appended as soon as it succeeds, so whitespace tokens become children too.
        TranslateResult retVal = new TranslateResult();
        retVal.lf(l42v.lI(1));
        Object elem = null;
        Object char_trans = null;
        Object paths = null;
        Object path = null;
        Object quadbeziers = null;
        Object quadbezier = null;
        Object curves = null;
        Object curve = null;
        Object arcs = null;
        Object arc = null;
        try {
            Object new_matrix = builder.lI();
            // The type-52 token is matched with TRANSLATE_FUNCTION_SET and wrapped by builder.lI
            // before being appended. The variable names t_skew and skew_node do not change what is
            // matched.
            com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_skew = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 52, TRANSLATE_FUNCTION_SET);
            Object skew_node = builder.lI(t_skew);
            builder.lf(new_matrix, skew_node);
            boolean c2 = true;
            // Each type-62 token is appended as it is matched. Example: a function token, two
            // type-62 tokens, a number, one type-62 token and the paren give a node of six
            // children in that order.
            while (c2) {
                int c2_token = l42v.lj(1);
                switch (c2_token) {
                    case 62:
                        com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_wsp = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, ARC_RADIUS_SET);
                        Object t_wsp_node = builder.lI(t_wsp);
                        builder.lf(new_matrix, t_wsp_node);
                        break;
                    default:
                        c2 = false;
                }
            }
            // There is no optional branch here, so exactly one number is accepted. Its holder
            // value is appended directly rather than through a collector.
            lI(TRANSLATE_NUMBER_SET);
            ElementResult numberResult = parseNumber();
            l42t.lf--;
            builder.lf(new_matrix, numberResult.lI());
            c2 = true;
            while (c2) {
                int c2_token = l42v.lj(1);
                switch (c2_token) {
                    case 62:
                        com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_wsp = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, COORDINATE_PAIR_SEQUENCE_SET);
                        Object t_wsp_node = builder.lI(t_wsp);
                        builder.lf(new_matrix, t_wsp_node);
                        break;
                    default:
                        c2 = false;
                }
            }
            // A type-47 token, matched with PAIR_SEPARATOR_SET, closes the construct and becomes
            // the last child.
            com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_rparen = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 47, PAIR_SEPARATOR_SET);
            Object t_rparen_node = builder.lI(t_rparen);
            builder.lf(new_matrix, t_rparen_node);
            retVal.lj(l42v.lI(-1));
            // The holder's only value write in the success path: callers read the builder.lj
            // result for the node.
            retVal.lI(builder.lj(new_matrix));
            builder.lI(retVal.lI(), (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(),
                    (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lj());
        } catch (com.belvovio.signature.internal.c.a.pd.internal.l38t.l1j pe) {
            // If a match fails partway, children already appended stay on the node, but the
            // holder's value is replaced by the builder.lI error result, so the caller receives
            // that result instead of the node.
            lI(pe);
            lI(l42v, pe);
            retVal.lI(builder.lI(l42v, (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(), l42v.lI(-1), pe));
        }
        return retVal;
    }

    // Function token (type 53), optional whitespace, one number, optional whitespace and the closing paren;
    // every matched token and the number are added to the tree.
    private Matrix2Result parseMatrix2() {
        // Same shape as parseTranslate, with a type-53 leading token and its own sets: one number,
        // whitespace tokens appended as children, and the node built as matching proceeds.
        Matrix2Result retVal = new Matrix2Result();
        retVal.lf(l42v.lI(1));
        Object elem = null;
        Object char_trans = null;
        Object paths = null;
        Object path = null;
        Object quadbeziers = null;
        Object quadbezier = null;
        Object curves = null;
        Object curve = null;
        Object arcs = null;
        Object arc = null;
        try {
            Object new_matrix = builder.lI();
            // Matches the type-53 token with PAIR_START_SET; t_matrix is then wrapped by
            // builder.lI and becomes the node's first child.
            com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_matrix = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 53, PAIR_START_SET);
            Object matrix_node = builder.lI(t_matrix);
            builder.lf(new_matrix, matrix_node);
            boolean c2 = true;
            while (c2) {
                int c2_token = l42v.lj(1);
                switch (c2_token) {
                    case 62:
                        com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_wsp = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, MATRIX2_WSP_SET);
                        Object t_wsp_node = builder.lI(t_wsp);
                        builder.lf(new_matrix, t_wsp_node);
                        break;
                    default:
                        c2 = false;
                }
            }
            // lI(MATRIX2_NUMBER_SET) and the l42t.lf decrement after parseNumber form the same
            // pair as in the other three methods.
            lI(MATRIX2_NUMBER_SET);
            ElementResult numberResult = parseNumber();
            l42t.lf--;
            builder.lf(new_matrix, numberResult.lI());
            c2 = true;
            // Trailing type-62 tokens are matched with MATRIX2_TRAILING_WSP_SET rather than the
            // MATRIX2_WSP_SET used before the number, and they are appended after the number and
            // before the paren.
            while (c2) {
                int c2_token = l42v.lj(1);
                switch (c2_token) {
                    case 62:
                        com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_wsp = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 62, MATRIX2_TRAILING_WSP_SET);
                        Object t_wsp_node = builder.lI(t_wsp);
                        builder.lf(new_matrix, t_wsp_node);
                        break;
                    default:
                        c2 = false;
                }
            }
            // The closing type-47 token is matched with MATRIX2_RPAREN_SET and appended last.
            com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u t_rparen = (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) lI(l42v, 47, MATRIX2_RPAREN_SET);
            Object t_rparen_node = builder.lI(t_rparen);
            builder.lf(new_matrix, t_rparen_node);
            retVal.lj(l42v.lI(-1));
            // Sets the single value the caller reads, the builder.lj result for the node; the
            // catch block below replaces it on l1j.
            retVal.lI(builder.lj(new_matrix));
            builder.lI(retVal.lI(), (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(),
                    (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lj());
        } catch (com.belvovio.signature.internal.c.a.pd.internal.l38t.l1j pe) {
            // Recovery is the same as in parseTranslate: the holder is returned with the
            // builder.lI error result instead of the exception.
            lI(pe);
            lI(l42v, pe);
            retVal.lI(builder.lI(l42v, (com.belvovio.signature.internal.c.a.pd.internal.l38t.l0u) retVal.lf(), l42v.lI(-1), pe));
        }
        return retVal;
    }

}
