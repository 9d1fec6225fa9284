/*
 * Parses a stream of XPath tokens into a syntax tree by recursive descent. parseXPath enters at
 * parseMain, which works down the operator levels from 'or' to unary minus, then to union, path,
 * step and primary expressions. Each rule method peeks up to four tokens with LA to pick an
 * alternative, consumes tokens with match or a set check, and adds a node for each token or
 * sub-rule result to a fresh nil root through the shared treeBuilder. Every rule catches its own
 * RecognitionException, reports it, recovers and returns an error node, so parsing carries on.
 * Each sub-rule call pushes a follow set before it and pops it right after.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BitSet;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.MismatchedSetException;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.NoViableAltException;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Parser;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ParserRuleReturnScope;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.RecognitionException;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.RecognizerSharedState;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.tree.CommonTree;
import com.belvovio.signature.internal.c.a.pd.internal.tree.CommonTreeAdaptor;
import com.belvovio.signature.internal.c.a.pd.internal.tree.TreeAdaptor;

public class XPathParser extends Parser {
    /**
     * Indexed by token type: entry 4 is ABRPATH and entry 42 is 'processing-instruction', matching
     * the TOKEN_ constants below. The first four entries name the reserved types 0 to 3, so real
     * token types start at 4. Quoted entries are literal keywords and operators, and unquoted
     * entries are named token kinds.
     */
    public static final String[] tokenNames = new String[] {
            "<invalid>", 
            "<EOR>", 
            "<DOWN>", 
            "<UP>", 
            "ABRPATH", 
            "APOS", 
            "AT", 
            "AxisName", 
            "CC", 
            "COLON", 
            "COMMA", 
            "Digits", 
            "DOT", 
            "DOTDOT", 
            "GE", 
            "LBRAC", 
            "LE", 
            "LESS", 
            "Literal", 
            "LPAR", 
            "MINUS", 
            "MORE", 
            "MUL", 
            "NCName", 
            "NCNameChar", 
            "NCNameStartChar", 
            "NodeType", 
            "Number", 
            "PATHSEP", 
            "PIPE", 
            "PLUS", 
            "QUOT", 
            "RBRAC", 
            "RPAR", 
            "Whitespace", 
            "'!='", 
            "'$'", 
            "'='", 
            "'and'", 
            "'div'", 
            "'mod'", 
            "'or'", 
            "'processing-instruction'"
    };


    /**
     * Decisions compare LA results against this value wherever an expression may end at the close
     * of input, so a name, a step or a bare '/' can be the last thing in the stream.
     */
    public static final int EOF_TYPE = -1;
    /**
     * These values matter beyond naming. Decisions test ranges such as TOKEN_AT..TOKEN_AXIS_NAME
     * (6..7), TOKEN_DOT..TOKEN_DOTDOT (12..13), TOKEN_MUL..TOKEN_NCNAME (22..23) and
     * TOKEN_EQUALS..TOKEN_OR (37..41), so renumbering a type or inserting one breaks those checks
     * without any compile error. Each value is also the index of its name in tokenNames, and the
     * values must agree with the types the token stream produces.
     */
    public static final int TOKEN_NOT_EQUAL = 35;
    public static final int TOKEN_DOLLAR = 36;
    public static final int TOKEN_EQUALS = 37;
    public static final int TOKEN_AND = 38;
    public static final int TOKEN_DIV = 39;
    public static final int TOKEN_MOD = 40;
    public static final int TOKEN_OR = 41;
    public static final int TOKEN_PROCESSING_INSTRUCTION = 42;
    public static final int TOKEN_ABRPATH = 4;
    public static final int TOKEN_APOS = 5;
    public static final int TOKEN_AT = 6;
    public static final int TOKEN_AXIS_NAME = 7;
    public static final int TOKEN_CC = 8;
    public static final int TOKEN_COLON = 9;
    public static final int TOKEN_COMMA = 10;
    public static final int TOKEN_DIGITS = 11;
    public static final int TOKEN_DOT = 12;
    public static final int TOKEN_DOTDOT = 13;
    public static final int TOKEN_GE = 14;
    public static final int TOKEN_LBRAC = 15;
    public static final int TOKEN_LE = 16;
    public static final int TOKEN_LESS = 17;
    public static final int TOKEN_LITERAL = 18;
    public static final int TOKEN_LPAR = 19;
    public static final int TOKEN_MINUS = 20;
    public static final int TOKEN_MORE = 21;
    public static final int TOKEN_MUL = 22;
    public static final int TOKEN_NCNAME = 23;
    public static final int TOKEN_NCNAME_CHAR = 24;
    public static final int TOKEN_NCNAME_START_CHAR = 25;
    public static final int TOKEN_NODE_TYPE = 26;
    public static final int TOKEN_NUMBER = 27;
    public static final int TOKEN_PATHSEP = 28;
    public static final int TOKEN_PIPE = 29;
    public static final int TOKEN_PLUS = 30;
    public static final int TOKEN_QUOT = 31;
    public static final int TOKEN_RBRAC = 32;
    public static final int TOKEN_RPAR = 33;
    public static final int TOKEN_WHITESPACE = 34;
    /**
     * Each call site gets its own set here: it is passed to pushFollow before a sub-rule call, or
     * to match for a single token, and the runtime consults it when recovering from an error at
     * that spot. The sets are numbered by call site rather than by meaning, and many share a
     * value, so changing a rule means checking each set passed from that rule's call sites.
     */
    public static final BitSet FOLLOW_SET_1 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_2 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_3 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_4 = new BitSet(new long[] {4398126215360L});
    public static final BitSet FOLLOW_SET_5 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_6 = new BitSet(new long[] {4398126215360L});
    public static final BitSet FOLLOW_SET_7 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_8 = new BitSet(new long[] {268435474});
    public static final BitSet FOLLOW_SET_9 = new BitSet(new long[] {4398126215360L});
    public static final BitSet FOLLOW_SET_10 = new BitSet(new long[] {268435474});
    public static final BitSet FOLLOW_SET_11 = new BitSet(new long[] {4398126203072L});
    public static final BitSet FOLLOW_SET_12 = new BitSet(new long[] {32770});
    public static final BitSet FOLLOW_SET_13 = new BitSet(new long[] {32770});
    public static final BitSet FOLLOW_SET_14 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_15 = new BitSet(new long[] {256});
    public static final BitSet FOLLOW_SET_16 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_17 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_18 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_19 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_20 = new BitSet(new long[] {524288});
    public static final BitSet FOLLOW_SET_21 = new BitSet(new long[] {262144});
    public static final BitSet FOLLOW_SET_22 = new BitSet(new long[] {8589934592L});
    public static final BitSet FOLLOW_SET_23 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_24 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_25 = new BitSet(new long[] {4294967296L});
    public static final BitSet FOLLOW_SET_26 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_27 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_28 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_29 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_30 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_31 = new BitSet(new long[] {8589934592L});
    public static final BitSet FOLLOW_SET_32 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_33 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_34 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_35 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_36 = new BitSet(new long[] {524288});
    public static final BitSet FOLLOW_SET_37 = new BitSet(new long[] {4475840114896L});
    public static final BitSet FOLLOW_SET_38 = new BitSet(new long[] {8589935616L});
    public static final BitSet FOLLOW_SET_39 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_40 = new BitSet(new long[] {8589935616L});
    public static final BitSet FOLLOW_SET_41 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_42 = new BitSet(new long[] {536870914});
    public static final BitSet FOLLOW_SET_43 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_44 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_45 = new BitSet(new long[] {536870912});
    public static final BitSet FOLLOW_SET_46 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_47 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_48 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_49 = new BitSet(new long[] {268435474});
    public static final BitSet FOLLOW_SET_50 = new BitSet(new long[] {4398126215360L});
    public static final BitSet FOLLOW_SET_51 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_52 = new BitSet(new long[] {32770});
    public static final BitSet FOLLOW_SET_53 = new BitSet(new long[] {32770});
    public static final BitSet FOLLOW_SET_54 = new BitSet(new long[] {2199023255554L});
    public static final BitSet FOLLOW_SET_55 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_56 = new BitSet(new long[] {2199023255554L});
    public static final BitSet FOLLOW_SET_57 = new BitSet(new long[] {274877906946L});
    public static final BitSet FOLLOW_SET_58 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_59 = new BitSet(new long[] {274877906946L});
    public static final BitSet FOLLOW_SET_60 = new BitSet(new long[] {171798691842L});
    public static final BitSet FOLLOW_SET_61 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_62 = new BitSet(new long[] {171798691842L});
    public static final BitSet FOLLOW_SET_63 = new BitSet(new long[] {2310146});
    public static final BitSet FOLLOW_SET_64 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_65 = new BitSet(new long[] {2310146});
    public static final BitSet FOLLOW_SET_66 = new BitSet(new long[] {1074790402});
    public static final BitSet FOLLOW_SET_67 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_68 = new BitSet(new long[] {1074790402});
    public static final BitSet FOLLOW_SET_69 = new BitSet(new long[] {1649271635970L});
    public static final BitSet FOLLOW_SET_70 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_71 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_72 = new BitSet(new long[] {1649267441666L});
    public static final BitSet FOLLOW_SET_73 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_74 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_75 = new BitSet(new long[] {4467250180304L});
    public static final BitSet FOLLOW_SET_76 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_77 = new BitSet(new long[] {514});
    public static final BitSet FOLLOW_SET_78 = new BitSet(new long[] {8388736});
    public static final BitSet FOLLOW_SET_79 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_80 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_81 = new BitSet(new long[] {12583040});
    public static final BitSet FOLLOW_SET_82 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_83 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_84 = new BitSet(new long[] {512});
    public static final BitSet FOLLOW_SET_85 = new BitSet(new long[] {4194304});
    public static final BitSet FOLLOW_SET_86 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_87 = new BitSet(new long[] {2});
    public static final BitSet FOLLOW_SET_88 = new BitSet(new long[] {2});
    /**
     * Builds every node: the nil roots, the nodes for matched tokens, the post-processing of each
     * rule's root, the token boundaries and the error nodes. Each rule reads the field anew at
     * every use, so a replacement takes effect from the next node built.
     */
    protected TreeAdaptor treeBuilder = new CommonTreeAdaptor();


    /**
     * Creates fresh recognizer state, so the follow stack and error flags are not shared with any
     * other recognizer.
     */
    public XPathParser(final TokenStream input) {
        this(input, new RecognizerSharedState());
    }


    /**
     * A state passed in here gives this parser the follow stack, the errorRecovery flag and the
     * other recognizer state the caller supplies. The super call sets input and state before init
     * runs.
     */
    public XPathParser(final TokenStream input, final RecognizerSharedState sharedState) {
        super(input, sharedState);
        init();
    }


    public TreeAdaptor getTreeBuilder() {
        return treeBuilder;
    }


    /**
     * Changes the adaptor for all later node building. parseXPath casts the final tree to
     * CommonTree, so a replacement adaptor must produce CommonTree instances or that cast throws
     * ClassCastException.
     */
    public void setTreeBuilder(final TreeAdaptor treeBuilder) {
        this.treeBuilder = treeBuilder;
    }


    /**
     * Returns the static array itself, not a copy, so writing into the result changes the names
     * that every instance reports.
     */
    @Override
    public String[] getTokenNames() {
        return tokenNames;
    }


    /**
     * Returns a fixed string that names the grammar. Parsing does not depend on it.
     */
    @Override
    public String getGrammarFileName() {
        return "XPathAntlr.g"; 
    }


    /**
     * Runs the top rule and casts its tree. Each rule catches its own RecognitionException, so
     * malformed input does not throw from here: the errors have already gone to reportError, and
     * the tree may contain error nodes. Nothing here checks that the input ends after the
     * expression, so any trailing tokens stay unread in the stream.
     */
    public CommonTree parseXPath() {
        return (CommonTree) parseMain().getTree();
    }

    // main : expr
    private MainReturn parseMain() {
        // Every rule method has this shape. It creates its return scope, records the first
        // lookahead token as start before anything is consumed, builds its children under a nil
        // root, and finally records the stop token and the finished tree.
        MainReturn _retval = new MainReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            // The follow set is pushed before the sub-rule call, and the decrement right after the
            // call pops it. If a push and pop did not pair up, later recovery in the enclosing
            // rule would read the wrong set.
            pushFollow(FOLLOW_SET_1);
            ExprReturn expr = parseExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, expr.getTree());

            // LT(-1) is the last token consumed, so start..stop spans exactly the tokens this rule
            // read. rulePostProcessing turns the nil root into the rule's tree before that span is
            // attached to it.
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            // Errors are handled inside the rule. The exception is reported, recover skips input
            // to resynchronise, and the rule's tree becomes an error node spanning from its start
            // token to the last token consumed. The caller adds that node like any other subtree
            // and keeps going.
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // locationPath : relativeLocationPath | absoluteLocationPathNoRoot
    private LocationPathReturn parseLocationPath() {
        LocationPathReturn _retval = new LocationPathReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            // One token decides. A token that can begin a step (AT, AxisName, DOT, DOTDOT, MUL,
            // NCName, NodeType or 'processing-instruction') picks the relative path, and only '/'
            // or '//' picks the absolute form. For '@id' the first token is AT (6), inside the
            // 6..7 range, which gives alternative 1.
            final int la1 = input.LA(1);
            if (la1 >= TOKEN_AT && la1 <= TOKEN_AXIS_NAME
                    || la1 >= TOKEN_DOT && la1 <= TOKEN_DOTDOT
                    || la1 >= TOKEN_MUL && la1 <= TOKEN_NCNAME
                    || la1 == TOKEN_NODE_TYPE
                    || la1 == TOKEN_PROCESSING_INSTRUCTION) {
                alt = 1;
            }
            else {
                // Any other token, such as a Literal or '(', cannot start a location path and
                // throws. parsePathExprNoRoot sends those tokens to the filter branch instead, so
                // reaching this throw means the input itself is malformed.
                if (la1 != TOKEN_ABRPATH && la1 != TOKEN_PATHSEP) {
                    throw new NoViableAltException("", 1, 0, input);
                }
                alt = 2;
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_2);
                    RelativeLocationPathReturn relativeLocationPath = parseRelativeLocationPath();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, relativeLocationPath.getTree());
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_3);
                    AbsoluteLocationPathNoRootReturn absoluteLocationPath = parseAbsoluteLocationPathNoRoot();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, absoluteLocationPath.getTree());
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // absoluteLocationPathNoRoot : '/' relativeLocationPath | '//' relativeLocationPath
    private AbsoluteLocationPathNoRootReturn parseAbsoluteLocationPathNoRoot() {
        AbsoluteLocationPathNoRootReturn _retval = new AbsoluteLocationPathNoRootReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            final int la1 = input.LA(1);
            // '/' and '//' must each be followed by a relative path here. A bare '/' with nothing
            // after it is taken by parseMultiplicativeExpr, and '/' followed by '|' is taken by
            // parseUnionExprNoRoot, so neither form reaches this rule.
            if (la1 == TOKEN_PATHSEP) {
                alt = 1;
            }
            else {
                if (la1 != TOKEN_ABRPATH) {
                    throw new NoViableAltException("", 2, 0, input);
                }
                alt = 2;
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    // The separator token becomes its own child ahead of the relative path, so the
                    // tree tells '/' from '//' by token type.
                    Token pathSep = (Token) match(input, TOKEN_PATHSEP, FOLLOW_SET_4);
                    treeBuilder.addChild(root_0, treeBuilder.create(pathSep));
                    pushFollow(FOLLOW_SET_5);
                    RelativeLocationPathReturn relativeLocationPath = parseRelativeLocationPath();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, relativeLocationPath.getTree());
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    Token abrPath = (Token) match(input, TOKEN_ABRPATH, FOLLOW_SET_6);
                    treeBuilder.addChild(root_0, treeBuilder.create(abrPath));
                    pushFollow(FOLLOW_SET_7);
                    RelativeLocationPathReturn relativeLocationPath = parseRelativeLocationPath();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, relativeLocationPath.getTree());
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // relativeLocationPath : step (('/' | '//') step)*
    private RelativeLocationPathReturn parseRelativeLocationPath() {
        RelativeLocationPathReturn _retval = new RelativeLocationPathReturn();
        _retval.setStart(input.LT(1));
        try {
            // Steps and separators are added to one root in input order, so 'a/b//c' yields the
            // children step a, '/', step b, '//', step c in that order.
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_8);
            StepReturn step = parseStep();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, step.getTree());

            // The loop continues only while the next token is '/' or '//'. Any other token, end of
            // input included, ends the path and is left for the caller.
            for (;;) {
                final int la1 = input.LA(1);
                if (la1 != TOKEN_ABRPATH && la1 != TOKEN_PATHSEP) {
                    break;
                }
                Token separator = input.LT(1);
                if (input.LA(1) != TOKEN_ABRPATH && input.LA(1) != TOKEN_PATHSEP) {
                    throw new MismatchedSetException(null, input);
                }
                // A set of two token types is matched by hand. The token is read with LT(1) before
                // consume, so its node can still be built after the stream has moved on.
                input.consume();
                treeBuilder.addChild(root_0, treeBuilder.create(separator));
                // This consume goes around match, so the errorRecovery flag is cleared here
                // directly, as it is after any successfully matched token.
                state.errorRecovery = false;

                pushFollow(FOLLOW_SET_10);
                StepReturn nextStep = parseStep();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, nextStep.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // step : axisSpecifier nodeTest predicate* | abbreviatedStep
    private StepReturn parseStep() {
        StepReturn _retval = new StepReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            final int la1 = input.LA(1);
            // An AxisName starts a full step whether or not '::' follows it, and
            // parseAxisSpecifier makes that finer choice. So 'child::a' and an element named
            // 'child' both take alternative 1, while '.' and '..' take alternative 2.
            if (la1 >= TOKEN_AT && la1 <= TOKEN_AXIS_NAME
                    || la1 >= TOKEN_MUL && la1 <= TOKEN_NCNAME
                    || la1 == TOKEN_NODE_TYPE
                    || la1 == TOKEN_PROCESSING_INSTRUCTION) {
                alt = 1;
            }
            else {
                // Only DOT (12) and DOTDOT (13) remain valid at this point, and the single range
                // test covers both.
                if (la1 < TOKEN_DOT || la1 > TOKEN_DOTDOT) {
                    throw new NoViableAltException("", 5, 0, input);
                }
                alt = 2;
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();

                    pushFollow(FOLLOW_SET_11);
                    AxisSpecifierReturn axisSpecifier = parseAxisSpecifier();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, axisSpecifier.getTree());

                    pushFollow(FOLLOW_SET_12);
                    NodeTestReturn nodeTest = parseNodeTest();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, nodeTest.getTree());

                    // Predicates repeat for as long as '[' follows, and each becomes a sibling
                    // after the node test, so 'a[1][2]' adds two predicate subtrees.
                    while (input.LA(1) == TOKEN_LBRAC) {
                        pushFollow(FOLLOW_SET_13);
                        PredicateReturn predicate = parsePredicate();
                        state.followingStackPointer--;
                        treeBuilder.addChild(root_0, predicate.getTree());
                    }
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_14);
                    AbbreviatedStepReturn abbreviatedStep = parseAbbreviatedStep();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, abbreviatedStep.getTree());
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // axisSpecifier : AxisName '::' | '@'?
    private AxisSpecifierReturn parseAxisSpecifier() {
        AxisSpecifierReturn _retval = new AxisSpecifierReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            final int la1 = input.LA(1);
            // An AxisName is a real axis only when '::' comes next, which needs a second token of
            // lookahead. 'child::a' gives AxisName then CC, which selects alternative 1.
            if (la1 == TOKEN_AXIS_NAME) {
                final int la2 = input.LA(2);
                if (la2 == TOKEN_CC) {
                    alt = 1;
                }
                else {
                    // Otherwise the AxisName is an element name and the axis specifier stays
                    // empty. The second token must then be one that can follow a name test: end of
                    // input, a separator, ':', ',', a comparison, '[', '-', '*', '|', '+', ']',
                    // ')', '!=', '=' or a keyword operator. For 'child[1]', LA(2) is LBRAC (15),
                    // inside GE..LESS (14..17), so alternative 2 is chosen.
                    if (la2 != EOF_TYPE && la2 != TOKEN_ABRPATH
                            && (la2 < TOKEN_COLON || la2 > TOKEN_COMMA)
                            && (la2 < TOKEN_GE || la2 > TOKEN_LESS)
                            && (la2 < TOKEN_MINUS || la2 > TOKEN_MUL)
                            && (la2 < TOKEN_PATHSEP || la2 > TOKEN_PLUS)
                            && (la2 < TOKEN_RBRAC || la2 > TOKEN_RPAR)
                            && la2 != TOKEN_NOT_EQUAL
                            && (la2 < TOKEN_EQUALS || la2 > TOKEN_OR)) {
                        throw new NoViableAltException("", 7, 1, input);
                    }
                    alt = 2;
                }
            }
            else {
                // Without an AxisName, an '@' or a token that starts a node test (MUL, NCName,
                // NodeType or 'processing-instruction') selects the short form. The '@' is
                // optional, so a plain name also ends up here.
                if (la1 != TOKEN_AT && (la1 < TOKEN_MUL || la1 > TOKEN_NCNAME) && la1 != TOKEN_NODE_TYPE
                        && la1 != TOKEN_PROCESSING_INSTRUCTION) {
                    throw new NoViableAltException("", 7, 0, input);
                }
                alt = 2;
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    Token axisName = (Token) match(input, TOKEN_AXIS_NAME, FOLLOW_SET_15);
                    treeBuilder.addChild(root_0, treeBuilder.create(axisName));
                    Token cc = (Token) match(input, TOKEN_CC, FOLLOW_SET_16);
                    treeBuilder.addChild(root_0, treeBuilder.create(cc));
                    break;
                }
                case 2: {
                    // When no '@' is present this alternative consumes nothing, so a step such as
                    // 'a' has no axis token ahead of its node test.
                    root_0 = treeBuilder.nil();
                    // optional '@'
                    if (input.LA(1) == TOKEN_AT) {
                        Token at = (Token) match(input, TOKEN_AT, FOLLOW_SET_17);
                        treeBuilder.addChild(root_0, treeBuilder.create(at));
                    }
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // nodeTest : nameTest | NodeType | 'processing-instruction' '(' Literal ')'
    private NodeTestReturn parseNodeTest() {
        NodeTestReturn _retval = new NodeTestReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            // AxisName counts as a name here too. Any 'AxisName ::' pair has already been consumed
            // by parseAxisSpecifier, so an AxisName seen now is a name used as an element name, as
            // in 'child::child'.
            switch (input.LA(1)) {
                case TOKEN_AXIS_NAME:
                case TOKEN_MUL:
                case TOKEN_NCNAME:
                    alt = 1;
                    break;
                case TOKEN_NODE_TYPE:
                    alt = 2;
                    break;
                case TOKEN_PROCESSING_INSTRUCTION:
                    alt = 3;
                    break;
                default:
                    throw new NoViableAltException("", 8, 0, input);
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_18);
                    NameTestReturn nameTest = parseNameTest();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, nameTest.getTree());
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    Token nodeType = (Token) match(input, TOKEN_NODE_TYPE, FOLLOW_SET_19);
                    treeBuilder.addChild(root_0, treeBuilder.create(nodeType));
                    break;
                }
                case 3: {
                    root_0 = treeBuilder.nil();
                    // 'processing-instruction' must be followed by exactly '(', Literal and ')',
                    // and each of the four tokens becomes a sibling node. An empty '()' or a name
                    // in place of the Literal is caught by the match for TOKEN_LITERAL.
                    Token processingInstruction = (Token) match(input, TOKEN_PROCESSING_INSTRUCTION, FOLLOW_SET_20);
                    treeBuilder.addChild(root_0, treeBuilder.create(processingInstruction));
                    Token lpar = (Token) match(input, TOKEN_LPAR, FOLLOW_SET_21);
                    treeBuilder.addChild(root_0, treeBuilder.create(lpar));
                    Token literal = (Token) match(input, TOKEN_LITERAL, FOLLOW_SET_22);
                    treeBuilder.addChild(root_0, treeBuilder.create(literal));
                    Token rpar = (Token) match(input, TOKEN_RPAR, FOLLOW_SET_23);
                    treeBuilder.addChild(root_0, treeBuilder.create(rpar));
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // predicate : '[' expr ']'
    private PredicateReturn parsePredicate() {
        PredicateReturn _retval = new PredicateReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            // The brackets stay in the tree around the expression subtree, so a predicate's
            // children are '[', expr, ']'. A missing ']' is detected by the match call for
            // TOKEN_RBRAC.
            Token lbrac = (Token) match(input, TOKEN_LBRAC, FOLLOW_SET_24);
            treeBuilder.addChild(root_0, treeBuilder.create(lbrac));

            pushFollow(FOLLOW_SET_25);
            ExprReturn expr = parseExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, expr.getTree());

            Token rbrac = (Token) match(input, TOKEN_RBRAC, FOLLOW_SET_26);
            treeBuilder.addChild(root_0, treeBuilder.create(rbrac));

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // abbreviatedStep : '.' | '..'
    private AbbreviatedStepReturn parseAbbreviatedStep() {
        AbbreviatedStepReturn _retval = new AbbreviatedStepReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            Token dot = input.LT(1);
            // A single range test over DOT..DOTDOT accepts both '.' and '..', and the chosen token
            // becomes the only child.
            if (input.LA(1) < TOKEN_DOT || input.LA(1) > TOKEN_DOTDOT) {
                throw new MismatchedSetException(null, input);
            }
            input.consume();
            treeBuilder.addChild(root_0, treeBuilder.create(dot));
            state.errorRecovery = false;

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // expr : orExpr
    private ExprReturn parseExpr() {
        ExprReturn _retval = new ExprReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            // This level exists so that every caller (main, predicates, parentheses and function
            // arguments) parses a full 'or'-level expression through one entry point.
            pushFollow(FOLLOW_SET_28);
            OrExprReturn orExpr = parseOrExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, orExpr.getTree());

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // primaryExpr : variableReference | '(' expr ')' | Literal | Number | functionCall
    private PrimaryExprReturn parsePrimaryExpr() {
        PrimaryExprReturn _retval = new PrimaryExprReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            // Dispatches on one token. AxisName and NCName both mean a function call here, because
            // parsePathExprNoRoot sends a name to this filter branch only after seeing '(', or ':'
            // name '(', behind it. '$' opens a variable reference, and '(' opens a nested
            // expression.
            switch (input.LA(1)) {
                case TOKEN_AXIS_NAME:
                case TOKEN_NCNAME:
                    alt = 5;
                    break;
                case TOKEN_LITERAL:
                    alt = 3;
                    break;
                case TOKEN_LPAR:
                    alt = 2;
                    break;
                case TOKEN_NUMBER:
                    alt = 4;
                    break;
                case TOKEN_DOLLAR:
                    alt = 1;
                    break;
                default:
                    throw new NoViableAltException("", 9, 0, input);
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_29);
                    VariableReferenceReturn variableReference = parseVariableReference();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, variableReference.getTree());
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    // The parentheses stay in the tree as '(' and ')' nodes around the inner
                    // expression. Inside them the whole precedence chain starts over, so in '(1 +
                    // 2) * 3' the sum forms one operand of '*'.
                    Token lpar = (Token) match(input, TOKEN_LPAR, FOLLOW_SET_30);
                    treeBuilder.addChild(root_0, treeBuilder.create(lpar));
                    pushFollow(FOLLOW_SET_31);
                    ExprReturn expr = parseExpr();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, expr.getTree());
                    Token rpar = (Token) match(input, TOKEN_RPAR, FOLLOW_SET_32);
                    treeBuilder.addChild(root_0, treeBuilder.create(rpar));
                    break;
                }
                case 3: {
                    root_0 = treeBuilder.nil();
                    Token literal = (Token) match(input, TOKEN_LITERAL, FOLLOW_SET_33);
                    treeBuilder.addChild(root_0, treeBuilder.create(literal));
                    break;
                }
                case 4: {
                    root_0 = treeBuilder.nil();
                    Token number = (Token) match(input, TOKEN_NUMBER, FOLLOW_SET_34);
                    treeBuilder.addChild(root_0, treeBuilder.create(number));
                    break;
                }
                case 5: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_35);
                    FunctionCallReturn functionCall = parseFunctionCall();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, functionCall.getTree());
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // functionCall : functionName '(' (expr (',' expr)*)? ')'
    private FunctionCallReturn parseFunctionCall() {
        FunctionCallReturn _retval = new FunctionCallReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_36);
            FunctionNameReturn functionName = parseFunctionName();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, functionName.getTree());

            Token lpar = (Token) match(input, TOKEN_LPAR, FOLLOW_SET_37);
            treeBuilder.addChild(root_0, treeBuilder.create(lpar));

            // Arguments are optional. The code tests whether the token after '(' can begin an
            // expression, and if it cannot, it goes straight to ')'. So 'last()' gets no argument
            // subtree, while 'count(a)' starts with NCName (23), inside MUL..NCNAME, and parses
            // one argument. The set covers path starts, Literal, '(', '-', NodeType, Number, '/',
            // '$' and name tokens.
            final int la1 = input.LA(1);
            if (la1 == TOKEN_ABRPATH
                    || la1 >= TOKEN_AT && la1 <= TOKEN_AXIS_NAME
                    || la1 >= TOKEN_DOT && la1 <= TOKEN_DOTDOT
                    || la1 >= TOKEN_LITERAL && la1 <= TOKEN_MINUS
                    || la1 >= TOKEN_MUL && la1 <= TOKEN_NCNAME
                    || la1 >= TOKEN_NODE_TYPE && la1 <= TOKEN_PATHSEP
                    || la1 == TOKEN_DOLLAR
                    || la1 == TOKEN_PROCESSING_INSTRUCTION) {
                pushFollow(FOLLOW_SET_38);
                ExprReturn argument = parseExpr();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, argument.getTree());

                // Each further argument must be introduced by ',', and the comma tokens stay as
                // nodes between the argument subtrees. So 'f(a, b)' yields the name, '(', a, ',',
                // b and ')' as children in that order.
                while (input.LA(1) == TOKEN_COMMA) {
                    Token comma = (Token) match(input, TOKEN_COMMA, FOLLOW_SET_39);
                    treeBuilder.addChild(root_0, treeBuilder.create(comma));
                    pushFollow(FOLLOW_SET_40);
                    ExprReturn nextArgument = parseExpr();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, nextArgument.getTree());
                }
            }

            // ')' is required whether or not any arguments were parsed. A trailing ',' with no
            // argument after it fails in the following parseExpr.
            Token rpar = (Token) match(input, TOKEN_RPAR, FOLLOW_SET_41);
            treeBuilder.addChild(root_0, treeBuilder.create(rpar));

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // unionExprNoRoot : pathExprNoRoot ('|' unionExprNoRoot)? | '/' '|' unionExprNoRoot
    private UnionExprNoRootReturn parseUnionExprNoRoot() {
        UnionExprNoRootReturn _retval = new UnionExprNoRootReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            final int la1 = input.LA(1);
            // Any token that can start a path or a filter expression picks alternative 1 at once.
            // Only '/' needs more lookahead, because it may begin an absolute path or stand for
            // the root as the left side of '|'.
            if (la1 != TOKEN_ABRPATH
                    && (la1 < TOKEN_AT || la1 > TOKEN_AXIS_NAME)
                    && (la1 < TOKEN_DOT || la1 > TOKEN_DOTDOT)
                    && (la1 < TOKEN_LITERAL || la1 > TOKEN_LPAR)
                    && (la1 < TOKEN_MUL || la1 > TOKEN_NCNAME)
                    && (la1 < TOKEN_NODE_TYPE || la1 > TOKEN_NUMBER)
                    && la1 != TOKEN_DOLLAR
                    && la1 != TOKEN_PROCESSING_INSTRUCTION) {
                if (la1 != TOKEN_PATHSEP) {
                    throw new NoViableAltException("", 13, 0, input);
                }
                // '/' followed directly by '|' is the root used as a union operand, so '/ | a'
                // takes alternative 2.
                final int la2 = input.LA(2);
                if (la2 == TOKEN_PIPE) {
                    alt = 2;
                }
                else {
                    // Otherwise '/' must be followed by a step start, as in '/a', and then begins
                    // an absolute path. A '/' followed by any other token throws here.
                    if ((la2 < TOKEN_AT || la2 > TOKEN_AXIS_NAME)
                            && (la2 < TOKEN_DOT || la2 > TOKEN_DOTDOT)
                            && (la2 < TOKEN_MUL || la2 > TOKEN_NCNAME)
                            && la2 != TOKEN_NODE_TYPE
                            && la2 != TOKEN_PROCESSING_INSTRUCTION) {
                        throw new NoViableAltException("", 13, 2, input);
                    }
                    alt = 1;
                }
            }
            else {
                alt = 1;
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_42);
                    PathExprNoRootReturn pathExpr = parsePathExprNoRoot();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, pathExpr.getTree());

                    // The union is right-recursive: 'a | b | c' parses a, then '|', then a nested
                    // union for 'b | c'.
                    if (input.LA(1) == TOKEN_PIPE) {
                        Token pipe = (Token) match(input, TOKEN_PIPE, FOLLOW_SET_43);
                        treeBuilder.addChild(root_0, treeBuilder.create(pipe));
                        pushFollow(FOLLOW_SET_44);
                        UnionExprNoRootReturn unionExpr = parseUnionExprNoRoot();
                        state.followingStackPointer--;
                        treeBuilder.addChild(root_0, unionExpr.getTree());
                    }
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    // Both the '/' and the '|' become nodes here, followed by the nested union for
                    // the right side.
                    Token pathSep = (Token) match(input, TOKEN_PATHSEP, FOLLOW_SET_45);
                    treeBuilder.addChild(root_0, treeBuilder.create(pathSep));
                    Token pipe = (Token) match(input, TOKEN_PIPE, FOLLOW_SET_46);
                    treeBuilder.addChild(root_0, treeBuilder.create(pipe));
                    pushFollow(FOLLOW_SET_47);
                    UnionExprNoRootReturn unionExpr = parseUnionExprNoRoot();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, unionExpr.getTree());
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // pathExprNoRoot : locationPath | filterExpr (('/' | '//') relativeLocationPath)?
    private PathExprNoRootReturn parsePathExprNoRoot() {
        PathExprNoRootReturn _retval = new PathExprNoRootReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            // Chooses between a location path and a filter expression. Tokens that can only start
            // steps or absolute paths pick the path, while Literal, '(', Number and '$' pick the
            // filter. A leading name is ambiguous, since it may be an element name or a function
            // name, so AxisName and NCName look further ahead.
            switch (input.LA(1)) {
                case TOKEN_ABRPATH:
                case TOKEN_AT:
                case TOKEN_DOT:
                case TOKEN_DOTDOT:
                case TOKEN_MUL:
                case TOKEN_NODE_TYPE:
                case TOKEN_PATHSEP:
                case TOKEN_PROCESSING_INSTRUCTION:
                    alt = 1;
                    break;
                case TOKEN_AXIS_NAME:
                    // After an AxisName, '::' or any token that can follow a name means a step,
                    // while '(' means a function call. So a name directly followed by '(' takes
                    // alternative 2.
                    switch (input.LA(2)) {
                        case EOF_TYPE:
                        case TOKEN_ABRPATH:
                        case TOKEN_CC:
                        case TOKEN_COMMA:
                        case TOKEN_GE:
                        case TOKEN_LBRAC:
                        case TOKEN_LE:
                        case TOKEN_LESS:
                        case TOKEN_MINUS:
                        case TOKEN_MORE:
                        case TOKEN_MUL:
                        case TOKEN_PATHSEP:
                        case TOKEN_PIPE:
                        case TOKEN_PLUS:
                        case TOKEN_RBRAC:
                        case TOKEN_RPAR:
                        case TOKEN_NOT_EQUAL:
                        case TOKEN_EQUALS:
                        case TOKEN_AND:
                        case TOKEN_DIV:
                        case TOKEN_MOD:
                        case TOKEN_OR:
                            alt = 1;
                            break;
                        case TOKEN_COLON: {
                            // a qualified name is a function call only when '(' follows it
                            final int la3 = input.LA(3);
                            // In 'p:*' the third token is MUL (22), which makes a prefixed
                            // wildcard name test, so the path alternative is taken.
                            if (la3 == TOKEN_MUL) {
                                alt = 1;
                                break;
                            }
                            if (la3 != TOKEN_AXIS_NAME && la3 != TOKEN_NCNAME) {
                                throw new NoViableAltException("", 15, 5, input);
                            }
                            // For 'p:name' the fourth token decides. '(' makes it a qualified
                            // function call, such as 'p:f(1)'. End of input or any token that can
                            // follow a name test keeps it a step, such as 'p:a[1]'. Any other
                            // token throws.
                            final int la4 = input.LA(4);
                            if (la4 != EOF_TYPE && la4 != TOKEN_ABRPATH && la4 != TOKEN_COMMA
                                    && (la4 < TOKEN_GE || la4 > TOKEN_LESS)
                                    && (la4 < TOKEN_MINUS || la4 > TOKEN_MUL)
                                    && (la4 < TOKEN_PATHSEP || la4 > TOKEN_PLUS)
                                    && (la4 < TOKEN_RBRAC || la4 > TOKEN_RPAR)
                                    && la4 != TOKEN_NOT_EQUAL
                                    && (la4 < TOKEN_EQUALS || la4 > TOKEN_OR)) {
                                if (la4 == TOKEN_LPAR) {
                                    alt = 2;
                                    break;
                                }
                                throw new NoViableAltException("", 15, 6, input);
                            }
                            alt = 1;
                            break;
                        }
                        case TOKEN_LPAR:
                            alt = 2;
                            break;
                        default:
                            throw new NoViableAltException("", 15, 1, input);
                    }
                    break;
                case TOKEN_LITERAL:
                case TOKEN_LPAR:
                case TOKEN_NUMBER:
                case TOKEN_DOLLAR:
                    alt = 2;
                    break;
                case TOKEN_NCNAME:
                    // This is the same choice as for AxisName, except that '::' is not listed.
                    // Only an AxisName can open an explicit axis, so an NCName followed by '::'
                    // falls to the default branch and throws.
                    switch (input.LA(2)) {
                        case EOF_TYPE:
                        case TOKEN_ABRPATH:
                        case TOKEN_COMMA:
                        case TOKEN_GE:
                        case TOKEN_LBRAC:
                        case TOKEN_LE:
                        case TOKEN_LESS:
                        case TOKEN_MINUS:
                        case TOKEN_MORE:
                        case TOKEN_MUL:
                        case TOKEN_PATHSEP:
                        case TOKEN_PIPE:
                        case TOKEN_PLUS:
                        case TOKEN_RBRAC:
                        case TOKEN_RPAR:
                        case TOKEN_NOT_EQUAL:
                        case TOKEN_EQUALS:
                        case TOKEN_AND:
                        case TOKEN_DIV:
                        case TOKEN_MOD:
                        case TOKEN_OR:
                            alt = 1;
                            break;
                        case TOKEN_COLON: {
                            // a qualified name is a function call only when '(' follows it
                            final int la3 = input.LA(3);
                            if (la3 == TOKEN_MUL) {
                                alt = 1;
                                break;
                            }
                            if (la3 != TOKEN_AXIS_NAME && la3 != TOKEN_NCNAME) {
                                throw new NoViableAltException("", 15, 5, input);
                            }
                            final int la4 = input.LA(4);
                            if (la4 != EOF_TYPE && la4 != TOKEN_ABRPATH && la4 != TOKEN_COMMA
                                    && (la4 < TOKEN_GE || la4 > TOKEN_LESS)
                                    && (la4 < TOKEN_MINUS || la4 > TOKEN_MUL)
                                    && (la4 < TOKEN_PATHSEP || la4 > TOKEN_PLUS)
                                    && (la4 < TOKEN_RBRAC || la4 > TOKEN_RPAR)
                                    && la4 != TOKEN_NOT_EQUAL
                                    && (la4 < TOKEN_EQUALS || la4 > TOKEN_OR)) {
                                if (la4 == TOKEN_LPAR) {
                                    alt = 2;
                                    break;
                                }
                                throw new NoViableAltException("", 15, 6, input);
                            }
                            alt = 1;
                            break;
                        }
                        case TOKEN_LPAR:
                            alt = 2;
                            break;
                        default:
                            throw new NoViableAltException("", 15, 3, input);
                    }
                    break;
                default:
                    throw new NoViableAltException("", 15, 0, input);
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_48);
                    LocationPathReturn locationPath = parseLocationPath();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, locationPath.getTree());
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_49);
                    FilterExprReturn filterExpr = parseFilterExpr();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, filterExpr.getTree());

                    // A filter expression may be followed by one '/' or '//' and a relative path,
                    // as in '$x/a' or 'f()//b'; without a separator the filter stands alone. Only
                    // this first separator is taken here, and later ones are consumed inside
                    // parseRelativeLocationPath.
                    final int la1 = input.LA(1);
                    if (la1 == TOKEN_ABRPATH || la1 == TOKEN_PATHSEP) {
                        Token separator = input.LT(1);
                        if (input.LA(1) != TOKEN_ABRPATH && input.LA(1) != TOKEN_PATHSEP) {
                            throw new MismatchedSetException(null, input);
                        }
                        input.consume();
                        treeBuilder.addChild(root_0, treeBuilder.create(separator));
                        state.errorRecovery = false;
                        pushFollow(FOLLOW_SET_51);
                        RelativeLocationPathReturn relativeLocationPath = parseRelativeLocationPath();
                        state.followingStackPointer--;
                        treeBuilder.addChild(root_0, relativeLocationPath.getTree());
                    }
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // filterExpr : primaryExpr predicate*
    private FilterExprReturn parseFilterExpr() {
        FilterExprReturn _retval = new FilterExprReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_52);
            PrimaryExprReturn primaryExpr = parsePrimaryExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, primaryExpr.getTree());

            // '$x[1][2]' adds two predicate subtrees after the primary expression. The loop stops
            // at the first token that is not '['.
            while (input.LA(1) == TOKEN_LBRAC) {
                pushFollow(FOLLOW_SET_53);
                PredicateReturn predicate = parsePredicate();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, predicate.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // orExpr : andExpr ('or' andExpr)*
    private OrExprReturn parseOrExpr() {
        OrExprReturn _retval = new OrExprReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_54);
            AndExprReturn andExpr = parseAndExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, andExpr.getTree());

            // Operands and 'or' tokens are added as siblings in input order, so 'a or b or c'
            // gives the children a, 'or', b, 'or', c from one left-to-right loop with no
            // recursion.
            while (input.LA(1) == TOKEN_OR) {
                Token or = (Token) match(input, TOKEN_OR, FOLLOW_SET_55);
                treeBuilder.addChild(root_0, treeBuilder.create(or));
                pushFollow(FOLLOW_SET_56);
                AndExprReturn nextAndExpr = parseAndExpr();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, nextAndExpr.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // andExpr : equalityExpr ('and' equalityExpr)*
    private AndExprReturn parseAndExpr() {
        AndExprReturn _retval = new AndExprReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_57);
            EqualityExprReturn equalityExpr = parseEqualityExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, equalityExpr.getTree());

            // Operands come from parseEqualityExpr, so 'and' binds tighter than 'or': in 'a or b
            // and c', 'b and c' is one operand of 'or', built by this loop.
            while (input.LA(1) == TOKEN_AND) {
                Token and = (Token) match(input, TOKEN_AND, FOLLOW_SET_58);
                treeBuilder.addChild(root_0, treeBuilder.create(and));
                pushFollow(FOLLOW_SET_59);
                EqualityExprReturn nextEqualityExpr = parseEqualityExpr();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, nextEqualityExpr.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // equalityExpr : relationalExpr (('!=' | '=') relationalExpr)*
    private EqualityExprReturn parseEqualityExpr() {
        EqualityExprReturn _retval = new EqualityExprReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_60);
            RelationalExprReturn relationalExpr = parseRelationalExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, relationalExpr.getTree());

            // Both '!=' and '=' continue the loop and stay as their own token nodes, so the tree
            // tells them apart by token type. 'a = b != c' gives three operands and two operators,
            // in input order.
            for (;;) {
                final int la1 = input.LA(1);
                if (la1 != TOKEN_NOT_EQUAL && la1 != TOKEN_EQUALS) {
                    break;
                }
                Token operator = input.LT(1);
                if (input.LA(1) != TOKEN_NOT_EQUAL && input.LA(1) != TOKEN_EQUALS) {
                    throw new MismatchedSetException(null, input);
                }
                input.consume();
                treeBuilder.addChild(root_0, treeBuilder.create(operator));
                state.errorRecovery = false;

                pushFollow(FOLLOW_SET_62);
                RelationalExprReturn nextRelationalExpr = parseRelationalExpr();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, nextRelationalExpr.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // relationalExpr : additiveExpr (('>=' | '<=' | '<' | '>') additiveExpr)*
    private RelationalExprReturn parseRelationalExpr() {
        RelationalExprReturn _retval = new RelationalExprReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_63);
            AdditiveExprReturn additiveExpr = parseAdditiveExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, additiveExpr.getTree());

            for (;;) {
                final int la1 = input.LA(1);
                // The relational operators are GE (14), LE (16), LESS (17) and MORE (21). LBRAC
                // (15) lies between GE and LE, so GE is tested on its own and the range starts at
                // LE; widening the range to start at GE would treat '[' as an operator.
                if (la1 != TOKEN_GE && (la1 < TOKEN_LE || la1 > TOKEN_LESS) && la1 != TOKEN_MORE) {
                    break;
                }
                Token operator = input.LT(1);
                if (input.LA(1) != TOKEN_GE && (input.LA(1) < TOKEN_LE || input.LA(1) > TOKEN_LESS)
                        && input.LA(1) != TOKEN_MORE) {
                    throw new MismatchedSetException(null, input);
                }
                input.consume();
                treeBuilder.addChild(root_0, treeBuilder.create(operator));
                state.errorRecovery = false;

                pushFollow(FOLLOW_SET_65);
                AdditiveExprReturn nextAdditiveExpr = parseAdditiveExpr();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, nextAdditiveExpr.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // additiveExpr : multiplicativeExpr (('-' | '+') multiplicativeExpr)*
    private AdditiveExprReturn parseAdditiveExpr() {
        AdditiveExprReturn _retval = new AdditiveExprReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_66);
            MultiplicativeExprReturn multiplicativeExpr = parseMultiplicativeExpr();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, multiplicativeExpr.getTree());

            for (;;) {
                final int la1 = input.LA(1);
                // '-' is binary here and unary in parseUnaryExprNoRoot. A '-' that follows a
                // complete multiplicative operand is read as subtraction, so '1 - -2' subtracts
                // the operand '-2', whose minus is parsed as unary.
                if (la1 != TOKEN_MINUS && la1 != TOKEN_PLUS) {
                    break;
                }
                Token operator = input.LT(1);
                if (input.LA(1) != TOKEN_MINUS && input.LA(1) != TOKEN_PLUS) {
                    throw new MismatchedSetException(null, input);
                }
                input.consume();
                treeBuilder.addChild(root_0, treeBuilder.create(operator));
                state.errorRecovery = false;

                pushFollow(FOLLOW_SET_68);
                MultiplicativeExprReturn nextMultiplicativeExpr = parseMultiplicativeExpr();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, nextMultiplicativeExpr.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // multiplicativeExpr : unaryExprNoRoot (('*' | 'div' | 'mod') multiplicativeExpr)?
    //                    | '/' (('div' | 'mod') multiplicativeExpr)?
    private MultiplicativeExprReturn parseMultiplicativeExpr() {
        MultiplicativeExprReturn _retval = new MultiplicativeExprReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            final int la1 = input.LA(1);
            // Almost every start token picks alternative 1, including '-' through the
            // LITERAL..MINUS range (18..20). Only '/' is ambiguous: it may begin an absolute path
            // or a union with the root, or be the root standing alone as an operand.
            if (la1 != TOKEN_ABRPATH
                    && (la1 < TOKEN_AT || la1 > TOKEN_AXIS_NAME)
                    && (la1 < TOKEN_DOT || la1 > TOKEN_DOTDOT)
                    && (la1 < TOKEN_LITERAL || la1 > TOKEN_MINUS)
                    && (la1 < TOKEN_MUL || la1 > TOKEN_NCNAME)
                    && (la1 < TOKEN_NODE_TYPE || la1 > TOKEN_NUMBER)
                    && la1 != TOKEN_DOLLAR
                    && la1 != TOKEN_PROCESSING_INSTRUCTION) {
                if (la1 != TOKEN_PATHSEP) {
                    throw new NoViableAltException("", 24, 0, input);
                }
                final int la2 = input.LA(2);
                if (la2 >= TOKEN_AT && la2 <= TOKEN_AXIS_NAME
                        || la2 >= TOKEN_DOT && la2 <= TOKEN_DOTDOT
                        || la2 >= TOKEN_MUL && la2 <= TOKEN_NCNAME
                        || la2 == TOKEN_NODE_TYPE
                        || la2 == TOKEN_PIPE
                        || la2 == TOKEN_PROCESSING_INSTRUCTION) {
                    alt = 1;
                }
                else {
                    if (la2 != EOF_TYPE && la2 != TOKEN_COMMA && la2 != TOKEN_GE
                            && (la2 < TOKEN_LE || la2 > TOKEN_LESS)
                            && (la2 < TOKEN_MINUS || la2 > TOKEN_MORE)
                            && la2 != TOKEN_PLUS
                            && (la2 < TOKEN_RBRAC || la2 > TOKEN_RPAR)
                            && la2 != TOKEN_NOT_EQUAL
                            && (la2 < TOKEN_EQUALS || la2 > TOKEN_OR)) {
                        throw new NoViableAltException("", 24, 2, input);
                    }
                    alt = 2;
                }
            }
            else {
                alt = 1;
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_69);
                    UnaryExprNoRootReturn unaryExpr = parseUnaryExprNoRoot();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, unaryExpr.getTree());

                    // Multiplication is right-recursive. After '*', 'div' or 'mod', a nested call
                    // parses the rest, so '8 div 4 div 2' yields 8, 'div' and a subtree for '4 div
                    // 2'.
                    final int next = input.LA(1);
                    if (next == TOKEN_MUL || next >= TOKEN_DIV && next <= TOKEN_MOD) {
                        Token operator = input.LT(1);
                        if (input.LA(1) != TOKEN_MUL && (input.LA(1) < TOKEN_DIV || input.LA(1) > TOKEN_MOD)) {
                            throw new MismatchedSetException(null, input);
                        }
                        input.consume();
                        treeBuilder.addChild(root_0, treeBuilder.create(operator));
                        state.errorRecovery = false;
                        pushFollow(FOLLOW_SET_71);
                        MultiplicativeExprReturn multiplicativeExpr = parseMultiplicativeExpr();
                        state.followingStackPointer--;
                        treeBuilder.addChild(root_0, multiplicativeExpr.getTree());
                    }
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    Token pathSep = (Token) match(input, TOKEN_PATHSEP, FOLLOW_SET_72);
                    treeBuilder.addChild(root_0, treeBuilder.create(pathSep));

                    final int next = input.LA(1);
                    if (next >= TOKEN_DIV && next <= TOKEN_MOD) {
                        Token operator = input.LT(1);
                        if (input.LA(1) < TOKEN_DIV || input.LA(1) > TOKEN_MOD) {
                            throw new MismatchedSetException(null, input);
                        }
                        input.consume();
                        treeBuilder.addChild(root_0, treeBuilder.create(operator));
                        state.errorRecovery = false;
                        pushFollow(FOLLOW_SET_74);
                        MultiplicativeExprReturn multiplicativeExpr = parseMultiplicativeExpr();
                        state.followingStackPointer--;
                        treeBuilder.addChild(root_0, multiplicativeExpr.getTree());
                    }
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // unaryExprNoRoot : '-'* unionExprNoRoot
    private UnaryExprNoRootReturn parseUnaryExprNoRoot() {
        UnaryExprNoRootReturn _retval = new UnaryExprNoRootReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            // Any number of '-' tokens may come before the operand, each as its own node, so '--1'
            // adds two minus nodes and then the union subtree for 1.
            while (input.LA(1) == TOKEN_MINUS) {
                Token minus = (Token) match(input, TOKEN_MINUS, FOLLOW_SET_75);
                treeBuilder.addChild(root_0, treeBuilder.create(minus));
            }

            pushFollow(FOLLOW_SET_76);
            UnionExprNoRootReturn unionExpr = parseUnionExprNoRoot();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, unionExpr.getTree());

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // qName : nCName (':' nCName)?
    private QNameReturn parseQName() {
        QNameReturn _retval = new QNameReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_77);
            NCNameReturn prefix = parseNCName();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, prefix.getTree());

            // The prefix and the local name both come from parseNCName, so either part may be an
            // AxisName token; 'child:a' is a valid qualified name.
            if (input.LA(1) == TOKEN_COLON) {
                Token colon = (Token) match(input, TOKEN_COLON, FOLLOW_SET_78);
                treeBuilder.addChild(root_0, treeBuilder.create(colon));
                pushFollow(FOLLOW_SET_79);
                NCNameReturn localName = parseNCName();
                state.followingStackPointer--;
                treeBuilder.addChild(root_0, localName.getTree());
            }

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // functionName : qName
    private FunctionNameReturn parseFunctionName() {
        FunctionNameReturn _retval = new FunctionNameReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            pushFollow(FOLLOW_SET_80);
            // A function name is just a qualified name, and the name is not checked against any
            // list of functions while parsing.
            QNameReturn qName = parseQName();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, qName.getTree());

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // variableReference : '$' qName
    private VariableReferenceReturn parseVariableReference() {
        VariableReferenceReturn _retval = new VariableReferenceReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            // The '$' stays as a node, followed by the qName subtree, so '$p:v' yields '$' and
            // then a subtree holding p, ':' and v.
            Token dollar = (Token) match(input, TOKEN_DOLLAR, FOLLOW_SET_81);
            treeBuilder.addChild(root_0, treeBuilder.create(dollar));

            pushFollow(FOLLOW_SET_82);
            QNameReturn qName = parseQName();
            state.followingStackPointer--;
            treeBuilder.addChild(root_0, qName.getTree());

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // nameTest : '*' | nCName ':' '*' | qName
    private NameTestReturn parseNameTest() {
        NameTestReturn _retval = new NameTestReturn();
        _retval.setStart(input.LT(1));
        try {
            int alt;
            final int la1 = input.LA(1);
            // A lone '*' is the wildcard. A name needs up to three tokens of lookahead: 'p:*' is a
            // prefixed wildcard, 'p:a' a qualified name, and 'a' alone a plain name.
            if (la1 == TOKEN_MUL) {
                alt = 1;
            }
            else {
                if (la1 != TOKEN_AXIS_NAME && la1 != TOKEN_NCNAME) {
                    throw new NoViableAltException("", 27, 0, input);
                }
                final int la2 = input.LA(2);
                // After 'name :' the third token must be '*' or another name, so 'p:1' throws here
                // at its Number token.
                if (la2 == TOKEN_COLON) {
                    final int la3 = input.LA(3);
                    if (la3 == TOKEN_MUL) {
                        alt = 2;
                    }
                    else {
                        if (la3 != TOKEN_AXIS_NAME && la3 != TOKEN_NCNAME) {
                            throw new NoViableAltException("", 27, 3, input);
                        }
                        alt = 3;
                    }
                }
                else {
                    // With no ':' the name stands alone, and the next token must be one that can
                    // follow a name test. This is the set parseAxisSpecifier checks, without ':',
                    // which the branch above has already handled.
                    if (la2 != EOF_TYPE && la2 != TOKEN_ABRPATH && la2 != TOKEN_COMMA
                            && (la2 < TOKEN_GE || la2 > TOKEN_LESS)
                            && (la2 < TOKEN_MINUS || la2 > TOKEN_MUL)
                            && (la2 < TOKEN_PATHSEP || la2 > TOKEN_PLUS)
                            && (la2 < TOKEN_RBRAC || la2 > TOKEN_RPAR)
                            && la2 != TOKEN_NOT_EQUAL
                            && (la2 < TOKEN_EQUALS || la2 > TOKEN_OR)) {
                        throw new NoViableAltException("", 27, 2, input);
                    }
                    alt = 3;
                }
            }
            Object root_0 = null;
            switch (alt) {
                case 1: {
                    root_0 = treeBuilder.nil();
                    Token mul = (Token) match(input, TOKEN_MUL, FOLLOW_SET_83);
                    treeBuilder.addChild(root_0, treeBuilder.create(mul));
                    break;
                }
                case 2: {
                    root_0 = treeBuilder.nil();
                    // The prefix is parsed as an NCName, and ':' and '*' are each matched
                    // separately, giving three sibling nodes.
                    pushFollow(FOLLOW_SET_84);
                    NCNameReturn prefix = parseNCName();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, prefix.getTree());
                    Token colon = (Token) match(input, TOKEN_COLON, FOLLOW_SET_85);
                    treeBuilder.addChild(root_0, treeBuilder.create(colon));
                    Token mul = (Token) match(input, TOKEN_MUL, FOLLOW_SET_86);
                    treeBuilder.addChild(root_0, treeBuilder.create(mul));
                    break;
                }
                case 3: {
                    root_0 = treeBuilder.nil();
                    pushFollow(FOLLOW_SET_87);
                    QNameReturn qName = parseQName();
                    state.followingStackPointer--;
                    treeBuilder.addChild(root_0, qName.getTree());
                    break;
                }
                default:
                    break;
            }
            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    // nCName : AxisName | NCName
    private NCNameReturn parseNCName() {
        NCNameReturn _retval = new NCNameReturn();
        _retval.setStart(input.LT(1));
        try {
            Object root_0 = treeBuilder.nil();

            // AxisName tokens are accepted as names, so a word that could be an axis still works
            // as an element, function or prefix name.
            Token name = input.LT(1);
            if (input.LA(1) != TOKEN_AXIS_NAME && input.LA(1) != TOKEN_NCNAME) {
                throw new MismatchedSetException(null, input);
            }
            input.consume();
            treeBuilder.addChild(root_0, treeBuilder.create(name));
            state.errorRecovery = false;

            _retval.setStop(input.LT(-1));
            _retval.setTree(treeBuilder.rulePostProcessing(root_0));
            treeBuilder.setTokenBoundaries(_retval.getTree(), (Token) _retval.getStart(), (Token) _retval.getStop());
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            _retval.setTree(treeBuilder.errorNode(input, (Token) _retval.getStart(), input.LT(-1), re));
        }
        return _retval;
    }

    /**
     * Called from the constructor after super. Its body is empty, so construction adds nothing
     * beyond the parent's setup.
     */
    private void init() {}

    /**
     * Each rule method has its own return scope class holding the tree built for that rule, while
     * the start and stop tokens are set through setStart and setStop from the
     * ParserRuleReturnScope base. The tree is typed Object because the adaptor decides which node
     * class it builds.
     */
    private static class NCNameReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Carries the name-test tree that parseNodeTest adds under its own root.
     */
    private static class NameTestReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class VariableReferenceReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class FunctionNameReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class QNameReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Holds the leading minus nodes and the union subtree as one unit for parseMultiplicativeExpr.
     */
    private static class UnaryExprNoRootReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Returned both to parseAdditiveExpr and to recursive calls of parseMultiplicativeExpr itself,
     * where its tree forms the right operand.
     */
    private static class MultiplicativeExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class AdditiveExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class RelationalExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class EqualityExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class AndExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Its tree is the only child parseExpr adds.
     */
    private static class OrExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class FilterExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Its tree is either a location path or a filter expression with its optional trailing path.
     */
    private static class PathExprNoRootReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Also returned by the recursive right side of a union, so one such tree can sit inside
     * another.
     */
    private static class UnionExprNoRootReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class FunctionCallReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class PrimaryExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Returned alike to main, predicates, parenthesised expressions and function arguments.
     */
    private static class ExprReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class AbbreviatedStepReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class PredicateReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class NodeTestReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Its tree is empty when a step has neither an axis nor an '@'.
     */
    private static class AxisSpecifierReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class StepReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class RelativeLocationPathReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * When parsing succeeds, its tree begins with the '/' or '//' node.
     */
    private static class AbsoluteLocationPathNoRootReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    private static class LocationPathReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * parseXPath casts this tree to CommonTree, and its start and stop tokens cover the whole
     * expression that was read.
     */
    private static class MainReturn extends ParserRuleReturnScope {
        private Object tree;

        @Override
        public Object getTree() {
            return tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }
}
