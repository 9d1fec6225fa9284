/*
 * Recursive-descent rule methods that decide among alternatives by comparing l42v.lj results with
 * literal type numbers, then assemble a tree through builder. Each method takes its root from
 * builder.lI(), passes every matched token and sub-result to builder.lf with that root, and stores
 * builder.lj(root) in its own l1u holder. parseAtomSuffix calls parseElement alone or through
 * parseGroupSuffix, and parseElement calls parseFactor. parseUnaryOp and parseArrowOp each run
 * parseElement and then take an operator token, while parseBracketEnd takes one token. Every
 * method catches l1j itself and returns an error tree, so callers keep going after a failure.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.l38p.lt;
import com.belvovio.signature.internal.c.a.pd.internal.l38p.lu;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.l0f;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.l0if;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.l0u;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.l1j;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.l1p;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.l1u;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.l1v;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.lb;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ld;

/**
 * Besides builder, the parse methods read only the inherited fields l42v and l42t and the
 * inherited overloads of lI, and none of them takes arguments, so all input and progress live in
 * that shared state.
 */
public class PathDataParser extends l1p {
    /**
     * These public type numbers are not used by name in the switches below, which compare with
     * literals; 37 equals NUMBER_1 and is the value that selects parseFactor's third alternative.
     */
    public static final int CMD_MOVE_TO = 31;

    public static final int NUMBER_1 = 37;

    public static final int RULE_ATOM = 48;

    public static final int OPTION = 49;

    public static final int RULE_GROUP = 52;

    /**
     * Each set is built from a one-element long array, and several hold the same value 2L; they
     * are still separate instances, so changing one does not change the others.
     */
    public static final ld FOLLOW_SET_TERM = new ld(new long[]{2L});

    public static final ld FOLLOW_SET_GROUP = new ld(new long[]{2L});

    public static final ld FIRST_SET_FACTOR = new ld(new long[]{32770L});

    public static final ld FIRST_SET_ATOM = new ld(new long[]{32770L});

    public static final ld FIRST_SET_PAREN = new ld(new long[]{2L});

    public static final ld FIRST_SET_BRACKET = new ld(new long[]{2L});

    public static final ld FIRST_SET_BRACE = new ld(new long[]{2L});

    public static final ld FIRST_SET_SIGN = new ld(new long[]{2L});

    /**
     * FOLLOW_SET_SEPARATOR, FOLLOW_SET_UNARY and FOLLOW_SET_ARROW go to lI just before
     * parseElement in parseGroupSuffix, parseUnaryOp and parseArrowOp respectively; their values
     * differ, so swapping them between call sites changes behaviour.
     */
    public static final ld FOLLOW_SET_SEPARATOR = new ld(new long[]{549755813888L});

    public static final ld FOLLOW_SET_CLOSE = new ld(new long[]{2L});

    public static final ld FOLLOW_SET_UNARY = new ld(new long[]{35184372351490L});

    public static final ld FOLLOW_SET_ARROW = new ld(new long[]{69206016L});

    public static final ld FOLLOW_COMMA = new ld(new long[]{4611686018427387970L});

    public static final ld EXPECT_MATRIX_START = new ld(new long[]{2L});

    public static final ld EXPECT_TRANSLATE_START = new ld(new long[]{2L});

    public static final ld EXPECT_ROTATE = new ld(new long[]{2L});

    /**
     * Shared by every rule method in this class; declared as lu but created as lt, and because it
     * is protected and not final a subclass can replace it before parsing begins.
     */
    protected lu builder = new lt();

    protected static class ParseState extends l0if {
        /**
         * Stores the given context in lk, sets lh to 10 and assigns seven static tables to
         * inherited fields, so each instance starts from the same tables.
         */
        public ParseState(lb context) {
            lk = context;
            lh = 10;
            lf_3 = shortTable22_1;
            lj_3 = shortTable22_2;
            lt_3 = charTable22_1;
            lb_3 = charTable22_2;
            ld = shortTable22_3;
            lu = shortTable22_4;
            le = shortGrid22;
        }
    }

    /**
     * Five holder classes follow with identical bodies: lI(Object) keeps the tree a rule built and
     * lI() hands it back. The value is null until the owning method sets it, which it does on both
     * the normal path and in its catch block.
     */
    private static class ValueHolder extends l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object value) {
            this.value = value;
        }
    }

    private static class GroupResult2 extends l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object value) {
            this.value = value;
        }
    }

    private static class FactorResult extends l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object value) {
            this.value = value;
        }
    }

    private static class ElementResult extends l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object value) {
            this.value = value;
        }
    }

    private static class AtomResult extends l1u {
        private Object value;

        @Override
        public Object lI() {
            return value;
        }

        @Override
        public void lI(Object value) {
            this.value = value;
        }
    }

    /**
     * Chooses between a bare element (alternative 1) and an element followed by type 39
     * (alternative 2), looking at up to three lj values before calling anything.
     */
    private AtomResult parseAtomSuffix() {
        AtomResult result = new AtomResult();
        result.lf(l42v.lI(1));
        int alternative;
        Object root = null;
        try {
            // Trace: lj values 24, 15, 39 pick alternative 2; 24, 15, -1 pick 1; 24, 39 pick 2 at
            // once. Type 15 is the optional trailing step parseElement can accept, so when lj(2)
            // is 15 the choice waits for lj(3). The four leading cases differ only in the number
            // they pass to l1v.
            switch (l42v.lj(1)) {
                case 17:
                    switch (l42v.lj(2)) {
                        case -1:
                            alternative = 1;
                            break;
                        case 15:
                            switch (l42v.lj(3)) {
                                case -1:
                                    alternative = 1;
                                    break;
                                case 39:
                                    alternative = 2;
                                    break;
                                default:
                                    // The last two l1v arguments mark where the choice failed: 0
                                    // when the first value is not 17, 24, 36 or 37; 1 to 4
                                    // depending on the leading type at the second step; and 5 at
                                    // the third step.
                                    throw new l1v("", 2, 5, l42v);
                            }
                            break;
                        case 39:
                            alternative = 2;
                            break;
                        default:
                            throw new l1v("", 2, 4, l42v);
                    }
                    break;
                case 24:
                    switch (l42v.lj(2)) {
                        case -1:
                            alternative = 1;
                            break;
                        case 15:
                            switch (l42v.lj(3)) {
                                case -1:
                                    alternative = 1;
                                    break;
                                case 39:
                                    alternative = 2;
                                    break;
                                default:
                                    throw new l1v("", 2, 5, l42v);
                            }
                            break;
                        case 39:
                            alternative = 2;
                            break;
                        default:
                            throw new l1v("", 2, 1, l42v);
                    }
                    break;
                case 36:
                    switch (l42v.lj(2)) {
                        case -1:
                            alternative = 1;
                            break;
                        case 15:
                            switch (l42v.lj(3)) {
                                case -1:
                                    alternative = 1;
                                    break;
                                case 39:
                                    alternative = 2;
                                    break;
                                default:
                                    throw new l1v("", 2, 5, l42v);
                            }
                            break;
                        case 39:
                            alternative = 2;
                            break;
                        default:
                            throw new l1v("", 2, 2, l42v);
                    }
                    break;
                case 37:
                    switch (l42v.lj(2)) {
                        case -1:
                            alternative = 1;
                            break;
                        case 15:
                            switch (l42v.lj(3)) {
                                case -1:
                                    alternative = 1;
                                    break;
                                case 39:
                                    alternative = 2;
                                    break;
                                default:
                                    throw new l1v("", 2, 5, l42v);
                            }
                            break;
                        case 39:
                            alternative = 2;
                            break;
                        default:
                            throw new l1v("", 2, 3, l42v);
                    }
                    break;
                default:
                    throw new l1v("", 2, 0, l42v);
            }
            switch (alternative) {
                case 1:
                    // root is assigned inside each branch; since the switch above either sets
                    // alternative to 1 or 2 or throws, root is never null when builder.lj reaches
                    // it.
                    root = builder.lI();
                    lI(FOLLOW_SET_TERM);
                    ElementResult element = parseElement();
                    // Every nested rule call is wrapped between lI(set) before it and l42t.lf--
                    // after it; keep the two together, or l42t.lf drifts from its starting value
                    // by one for each call.
                    l42t.lf--;
                    builder.lf(root, element.lI());
                    break;
                // parseGroupSuffix parses the element itself and then requires 39, so this branch
                // does not call parseElement directly.
                case 2:
                    root = builder.lI();
                    lI(FOLLOW_SET_GROUP);
                    GroupResult2 group = parseGroupSuffix();
                    l42t.lf--;
                    builder.lf(root, group.lI());
                    break;
            }
            // The end marker comes from l42v.lI(-1) after all pieces are matched and is paired
            // with the start marker stored on entry in the builder.lI call below.
            result.lj(l42v.lI(-1));
            result.lI(builder.lj(root));
            builder.lI(result.lI(), (l0u) result.lf(), (l0u) result.lj());
        } catch (l1j error) {
            lI(error);
            lI(l42v, error);
            result.lI(builder.lI(l42v, (l0u) result.lf(), l42v.lI(-1), error));
        } finally {
        }
        return result;
    }

    /**
     * Reads one required part, either a factor for 24, 36 or 37 or a single token 17, and then an
     * optional token 15.
     */
    private ElementResult parseElement() {
        ElementResult result = new ElementResult();
        result.lf(l42v.lI(1));
        try {
            Object root = builder.lI();
            int alternative;
            // Any other leading value throws l1v with decision 3, and the catch block below turns
            // it into an error tree.
            switch (l42v.lj(1)) {
                case 24:
                case 36:
                case 37:
                    alternative = 1;
                    break;
                case 17:
                    alternative = 2;
                    break;
                default:
                    throw new l1v("", 3, 0, l42v);
            }
            switch (alternative) {
                case 1:
                    lI(FIRST_SET_FACTOR);
                    FactorResult factor = parseFactor();
                    l42t.lf--;
                    builder.lf(root, factor.lI());
                    break;
                case 2:
                    // Token 17 is matched here rather than in parseFactor, so parseFactor never
                    // sees it; FIRST_SET_ATOM goes with the match.
                    l0u atomToken = (l0u) lI(l42v, 17, FIRST_SET_ATOM);
                    Object atomTree = builder.lI(atomToken);
                    builder.lf(root, atomTree);
                    break;
            }
            int suffixAlternative;
            // Any value other than 15 simply skips the suffix, so an element with no trailing 15
            // parses without error.
            switch (l42v.lj(1)) {
                case 15:
                    suffixAlternative = 1;
                    break;
                default:
                    suffixAlternative = 2;
                    break;
            }
            switch (suffixAlternative) {
                case 1:
                    l0u suffixToken = (l0u) lI(l42v, 15, FIRST_SET_PAREN);
                    Object suffixTree = builder.lI(suffixToken);
                    builder.lf(root, suffixTree);
                    break;
            }
            result.lj(l42v.lI(-1));
            result.lI(builder.lj(root));
            builder.lI(result.lI(), (l0u) result.lf(), (l0u) result.lj());
        } catch (l1j error) {
            lI(error);
            lI(l42v, error);
            result.lI(builder.lI(l42v, (l0u) result.lf(), l42v.lI(-1), error));
        } finally {
        }
        return result;
    }

    /**
     * Matches exactly one token of type 24, 36 or 37, one alternative for each; the three branches
     * differ only in the expected type and set and in the extra call after matching.
     */
    private FactorResult parseFactor() {
        FactorResult result = new FactorResult();
        result.lf(l42v.lI(1));
        Object root = null;
        try {
            int alternative;
            switch (l42v.lj(1)) {
                case 24:
                    alternative = 1;
                    break;
                case 36:
                    alternative = 2;
                    break;
                case 37:
                    alternative = 3;
                    break;
                default:
                    throw new l1v("", 5, 0, l42v);
            }
            switch (alternative) {
                case 1:
                    root = builder.lI();
                    l0u bracketToken = (l0u) lI(l42v, 24, FIRST_SET_BRACKET);
                    Object bracketTree = builder.lI(bracketToken);
                    builder.lf(root, bracketTree);
                    break;
                case 2:
                    root = builder.lI();
                    l0u braceToken = (l0u) lI(l42v, 36, FIRST_SET_BRACE);
                    Object braceTree = builder.lI(braceToken);
                    builder.lf(root, braceTree);
                    // For types 36 and 37 the matched token gets lI(24) after its tree node was
                    // built, so the node is created with the token in its matched form and the
                    // call follows it.
                    braceToken.lI(24);
                    break;
                case 3:
                    root = builder.lI();
                    l0u signToken = (l0u) lI(l42v, 37, FIRST_SET_SIGN);
                    Object signTree = builder.lI(signToken);
                    builder.lf(root, signTree);
                    signToken.lI(24);
                    break;
            }
            result.lj(l42v.lI(-1));
            result.lI(builder.lj(root));
            builder.lI(result.lI(), (l0u) result.lf(), (l0u) result.lj());
        } catch (l1j error) {
            lI(error);
            lI(l42v, error);
            result.lI(builder.lI(l42v, (l0u) result.lf(), l42v.lI(-1), error));
        } finally {
        }
        return result;
    }

    /**
     * Runs parseElement and then requires token 39 with FOLLOW_SET_CLOSE; if 39 is absent, the l1j
     * raised by the match lands in this method's catch block.
     */
    private GroupResult2 parseGroupSuffix() {
        GroupResult2 result = new GroupResult2();
        result.lf(l42v.lI(1));
        try {
            Object root = builder.lI();
            lI(FOLLOW_SET_SEPARATOR);
            ElementResult element = parseElement();
            l42t.lf--;
            builder.lf(root, element.lI());
            l0u closeToken = (l0u) lI(l42v, 39, FOLLOW_SET_CLOSE);
            Object closeTree = builder.lI(closeToken);
            builder.lf(root, closeTree);
            result.lj(l42v.lI(-1));
            result.lI(builder.lj(root));
            builder.lI(result.lI(), (l0u) result.lf(), (l0u) result.lj());
        } catch (l1j error) {
            lI(error);
            lI(l42v, error);
            result.lI(builder.lI(l42v, (l0u) result.lf(), l42v.lI(-1), error));
        } finally {
        }
        return result;
    }

    /**
     * Parses an element and then an optional operator of type 9, 18 or 45; without one, the result
     * holds the element alone.
     */
    private ListSeparatorNode parseUnaryOp() {
        ListSeparatorNode result = new ListSeparatorNode();
        result.lf(l42v.lI(1));
        try {
            Object root = builder.lI();
            lI(FOLLOW_SET_UNARY);
            ElementResult element = parseElement();
            l42t.lf--;
            builder.lf(root, element.lI());
            int alternative;
            // For example, a value of 18 takes the operator branch, while 7 falls through to
            // alternative 2, which does nothing more.
            switch (l42v.lj(1)) {
                case 9:
                case 18:
                case 45:
                    alternative = 1;
                    break;
                default:
                    alternative = 2;
                    break;
            }
            switch (alternative) {
                case 1:
                    l0u operator = l42v.lI(1);
                    switch (l42v.lj(1)) {
                        case 9:
                        case 18:
                        case 45:
                            // l42v.lb() runs only after the type check passes; a mismatch throws
                            // l0f before lb() is reached.
                            l42v.lb();
                            break;
                        default:
                            throw new l0f(null, l42v);
                    }
                    Object operatorTree = builder.lI(operator);
                    builder.lf(root, operatorTree);
                    // l42t.lj is cleared after each operator token taken in this method, and
                    // parseArrowOp and parseBracketEnd do the same after theirs.
                    l42t.lj = false;
                    break;
            }
            result.lj(l42v.lI(-1));
            result.lI(builder.lj(root));
            builder.lI(result.lI(), (l0u) result.lf(), (l0u) result.lj());
        } catch (l1j error) {
            lI(error);
            lI(l42v, error);
            result.lI(builder.lI(l42v, (l0u) result.lf(), l42v.lI(-1), error));
        } finally {
        }
        return result;
    }

    /**
     * Unlike parseUnaryOp, the operator here is required: after the element, a value other than 21
     * or 26 throws l0f, which the catch block turns into an error tree.
     */
    private ArrowNode parseArrowOp() {
        ArrowNode result = new ArrowNode();
        result.lf(l42v.lI(1));
        try {
            Object root = builder.lI();
            lI(FOLLOW_SET_ARROW);
            ElementResult element = parseElement();
            l42t.lf--;
            builder.lf(root, element.lI());
            l0u operator = l42v.lI(1);
            switch (l42v.lj(1)) {
                case 21:
                case 26:
                    l42v.lb();
                    break;
                default:
                    throw new l0f(null, l42v);
            }
            Object operatorTree = builder.lI(operator);
            builder.lf(root, operatorTree);
            l42t.lj = false;
            result.lj(l42v.lI(-1));
            result.lI(builder.lj(root));
            builder.lI(result.lI(), (l0u) result.lf(), (l0u) result.lj());
        } catch (l1j error) {
            lI(error);
            lI(l42v, error);
            result.lI(builder.lI(l42v, (l0u) result.lf(), l42v.lI(-1), error));
        } finally {
        }
        return result;
    }

    /**
     * Takes a single token of type 16 or 59 with no nested rule call, so it neither calls lI with
     * a set nor decrements l42t.lf.
     */
    private BracketNode parseBracketEnd() {
        BracketNode result = new BracketNode();
        result.lf(l42v.lI(1));
        try {
            Object root = builder.lI();
            l0u bracket = l42v.lI(1);
            switch (l42v.lj(1)) {
                case 16:
                case 59:
                    l42v.lb();
                    break;
                default:
                    throw new l0f(null, l42v);
            }
            Object bracketTree = builder.lI(bracket);
            builder.lf(root, bracketTree);
            // Cleared only after the token is taken and its tree is attached to root; a failed
            // match jumps to the catch block first and leaves l42t.lj unchanged.
            l42t.lj = false;
            result.lj(l42v.lI(-1));
            result.lI(builder.lj(root));
            builder.lI(result.lI(), (l0u) result.lf(), (l0u) result.lj());
        } catch (l1j error) {
            lI(error);
            lI(l42v, error);
            result.lI(builder.lI(l42v, (l0u) result.lf(), l42v.lI(-1), error));
        } finally {
        }
        return result;
    }
}
