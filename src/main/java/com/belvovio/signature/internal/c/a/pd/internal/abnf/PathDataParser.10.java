/*
 * Parses the argument part of lineto, horizontal lineto, vertical lineto and quadratic Bezier path
 * commands into trees built by the shared node factory. Each composite rule first calls a
 * single-token rule that consumes one command token from a two-value type range. It then skips any
 * tokens of type 62 and calls a sequence rule for the arguments, joining both subtrees under a new
 * root. The single-token rules check the lookahead type, consume it and wrap it in a leaf. All
 * rules share the token stream, the follow-set depth in parserState and the builder, and each
 * catches ParseError itself, returning a recovered error tree instead of throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ParseError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.UnexpectedTokenError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;
import com.belvovio.signature.internal.c.a.pd.internal.tree.DefaultNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.ErrorRecovery;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.TokenRecorder;

// Rule parsers for the lineto, horizontal and vertical lineto and quadratic Bezier path commands,
// with the small return types they use.
public class PathDataParser extends AbstractParser {
    /**
     * Token-type constants; HORIZONTAL_LINETO_REL is 20, the top of the 19..20 range that
     * parseTokenRangeRule accepts, and MOVETO_REL is 35, the top of the 34..35 range that
     * parseCommandIdentRule accepts.
     */
    public static final int HORIZONTAL_LINETO_REL = 20;
    public static final int IDENT = 22;
    public static final int INVALID_INPUT = 25;
    public static final int CMD_MOVE_TO = 31;
    public static final int MOVETO_REL = 35;
    public static final int CMD_ARC_TO = 36;
    public static final int PT = 41;
    public static final int CMD_HORIZONTAL = 42;
    public static final int QUADRATIC_BEZIER_CURVETO_REL = 44;
    public static final int SKEW_Y_FUNCTION = 53;
    public static final int CMD_SMOOTH_QUAD = 54;
    /**
     * Follow sets handed to pushFollow or matchToken so that error recovery knows which tokens may
     * legally come next; several of them hold identical bit words.
     */
    public static final TokenSet FIRST_TOKEN47_FOLLOW_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet SECOND_TOKEN47_FOLLOW_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet FIRST_END_FOLLOW_SET = new TokenSet(new long[]{2L});
    public static final TokenSet FIRST_COORDINATE_FOLLOW_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet SECOND_COORDINATE_FOLLOW_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet THIRD_TOKEN47_FOLLOW_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet THIRD_COORDINATE_FOLLOW_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LINETO_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LINETO_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LINETO_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet HORIZONTAL_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet HORIZONTAL_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    /**
     * Used by every rule to create roots and leaves, finish trees, attach token bounds and build
     * error nodes; it is protected so that a subclass can supply another NodeFactory.
     */
    protected NodeFactory builder = new DefaultNodeFactory();

    /**
     * Sets up an LalrParserBase over the given lexer context with an error limit of 10; every
     * table it uses is a static field of PathDataParser, so all ParseState instances share the
     * same arrays.
     */
    protected static class ParseState extends LalrParserBase {
        public ParseState(LexerContext context) {
            this.lexer = context;
            this.maxErrors = 10;
            this.actionTable = PathDataParser.ACTION_TABLE;
            this.gotoTable = PathDataParser.GOTO_TABLE;
            this.charTable = PathDataParser.CHAR_TABLE;
            this.charTable2 = PathDataParser.SECOND_CHAR_TABLE;
            this.shortTable3 = PathDataParser.THIRD_SHORT_TABLE;
            this.shortTable4 = PathDataParser.FOURTH_SHORT_TABLE;
            this.shortGrid = PathDataParser.TRANSITION_GRID;
        }
    }

    /**
     * Result of the coordinate pair rule, holding its tree; start and stop tokens come from
     * ValueSlot, as in every return type here.
     */
    private static class CoordinatePairResult extends ValueSlot {
        private Object tree;

        @Override
        public Object getTree() {
            return this.tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Generic ValueSlot result that holds one tree object.
     */
    private static class ValueHolder extends ValueSlot {
        private Object tree;

        @Override
        public Object getTree() {
            return this.tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Result of parseSingleTokenRule, which holds the leaf tree for the lineto command token.
     */
    private static class SingleTokenReturn extends ValueSlot {
        private Object tree;

        @Override
        public Object getTree() {
            return this.tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }
    }

    /**
     * Matches exactly one token whose type is 34 or 35. For example, a lookahead of type 33 or 36
     * throws UnexpectedTokenError before anything is consumed, and the catch then produces an
     * error tree.
     */
    private CommandIdentReturn parseCommandIdentRule() {
        CommandIdentReturn retval = new CommandIdentReturn();
        retval.setStart(this.tokenStream.LT(1));

        try {
            Object root = this.builder.createRoot();
            Token token = this.tokenStream.LT(1);
            // Inclusive range test on the lookahead type; only the two values 34 and 35 pass.
            if (this.tokenStream.LA(1) < 34 || this.tokenStream.LA(1) > 35) {
                throw new UnexpectedTokenError(null, this.tokenStream);
            }

            this.tokenStream.consume();
            this.builder.addChild(root, this.builder.createLeafNode(token));
            // Clears the failed flag, since a token has now been matched.
            this.parserState.failed = false;
            // LT(-1) is the token just consumed, so for this one-token rule start and stop are the
            // same token.
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Parses a lineto command token, optional whitespace, then a coordinate pair argument, and
     * returns a root whose children are the command subtree followed by the argument subtree.
     */
    private PathDataParser.LinetoReturn parseLinetoRule() {
        PathDataParser.LinetoReturn retval = new PathDataParser.LinetoReturn();
        retval.setStart(this.tokenStream.LT(1));
        Object root = null;
        TokenRecorder wspStream = new TokenRecorder(this.builder, "token WSP");
        ErrorRecovery identStream = new ErrorRecovery(this.builder, "rule lineto_ident");
        ErrorRecovery sequenceStream = new ErrorRecovery(this.builder, "rule coordinate_pair_sequence");

        try {
            // Each subrule call is bracketed by pushFollow and a decrement of followDepth, so the
            // follow stack depth is back to its old value after a successful subrule.
            this.pushFollow(LINETO_START_SET);
            PathDataParser.SingleTokenReturn ident = this.parseSingleTokenRule();
            --this.parserState.followDepth;
            // The command subtree is held in identStream until the argument has been parsed,
            // because the final root is built only afterwards.
            identStream.add(ident.getTree());

            // Skip any whitespace tokens between the command and its arguments.
            int more = 1;
            // Runs once per type-62 token and stops at the first other token, so zero whitespace
            // tokens are accepted. With two such tokens ahead, the loop matches both and then
            // exits on the third lookahead.
            do {
                int alternative = 2;
                if (this.tokenStream.LA(1) == 62) {
                    alternative = 1;
                }

                switch (alternative) {
                    case 1:
                        // The matched tokens are collected in wspStream but never added to root,
                        // so whitespace does not show up in the result tree.
                        wspStream.add((Token) this.matchToken(this.tokenStream, 62, LINETO_WSP_SET));
                        break;
                    default:
                        more = 0;
                        break;
                }
            } while (more != 0);

            this.pushFollow(LINETO_END_SET);
            // Pushes LINETO_END_SET so that recovery inside the argument rule can resynchronise on
            // tokens that may follow the whole command.
            PathDataParser.CoordinatePairResult sequence = this.parseCoordinatePair();
            --this.parserState.followDepth;
            sequenceStream.add(sequence.getTree());
            retval.setTree(root);
            new ErrorRecovery(this.builder, "rule retval", retval != null ? retval.getTree() : null);
            // Builds a fresh root and adds the command subtree first and the argument subtree
            // second; consumers of the tree see that child order.
            root = this.builder.createRoot();
            // nextNode takes the single tree stored by the add call above.
            this.builder.addChild(root, identStream.nextNode());
            this.builder.addChild(root, sequenceStream.nextNode());
            retval.setTree(root);
            retval.setTree(root);
            // Stop is the last token consumed, which is the last token of the argument sequence.
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Matches one token of type 27 or 28 as the lineto command, in the same way as
     * parseCommandIdentRule; any other lookahead throws and is turned into an error tree by the
     * catch.
     */
    private PathDataParser.SingleTokenReturn parseSingleTokenRule() {
        PathDataParser.SingleTokenReturn retval = new PathDataParser.SingleTokenReturn();
        retval.setStart(this.tokenStream.LT(1));

        try {
            Object root = this.builder.createRoot();
            Token token = this.tokenStream.LT(1);
            // Inclusive range check; for example, type 29 fails and nothing is consumed.
            if (this.tokenStream.LA(1) < 27 || this.tokenStream.LA(1) > 28) {
                throw new UnexpectedTokenError(null, this.tokenStream);
            }

            this.tokenStream.consume();
            this.builder.addChild(root, this.builder.createLeafNode(token));
            this.parserState.failed = false;
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Same steps as parseLinetoRule, but the command token comes from parseTokenRangeRule and the
     * arguments come from parseCoordinateSequenceRule rather than a single coordinate pair.
     */
    private HorizontalLinetoReturn parseHorizontalLinetoRule() {
        HorizontalLinetoReturn retval = new HorizontalLinetoReturn();
        retval.setStart(this.tokenStream.LT(1));
        Object root = null;
        TokenRecorder wspStream = new TokenRecorder(this.builder, "token WSP");
        ErrorRecovery identStream = new ErrorRecovery(this.builder, "rule horizontal_lineto_ident");
        ErrorRecovery sequenceStream = new ErrorRecovery(this.builder, "rule coordinate_sequence");

        try {
            this.pushFollow(HORIZONTAL_START_SET);
            HorizontalLinetoIdentReturn ident = this.parseTokenRangeRule();
            --this.parserState.followDepth;
            identStream.add(ident.getTree());

            // Skip any whitespace tokens between the command and its arguments.
            int more = 1;
            // Skips type-62 tokens one at a time until some other token is ahead; none is also
            // accepted.
            do {
                int alternative = 2;
                if (this.tokenStream.LA(1) == 62) {
                    alternative = 1;
                }

                switch (alternative) {
                    case 1:
                        wspStream.add((Token) this.matchToken(this.tokenStream, 62, HORIZONTAL_WSP_SET));
                        break;
                    default:
                        more = 0;
                        break;
                }
            } while (more != 0);

            // The follow set pushed here covers the whole argument sequence while it is parsed.
            this.pushFollow(ARC_ANGLE_SET);
            NumberSequenceResult sequence = this.parseCoordinateSequenceRule();
            --this.parserState.followDepth;
            sequenceStream.add(sequence.getTree());
            retval.setTree(root);
            new ErrorRecovery(this.builder, "rule retval", retval != null ? retval.getTree() : null);
            // The result root again has the command subtree first and the sequence subtree second.
            root = this.builder.createRoot();
            this.builder.addChild(root, identStream.nextNode());
            this.builder.addChild(root, sequenceStream.nextNode());
            retval.setTree(root);
            retval.setTree(root);
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Accepts one token of type 19 or 20, the horizontal lineto command tokens in this grammar,
     * and returns it as a single-leaf tree.
     */
    private HorizontalLinetoIdentReturn parseTokenRangeRule() {
        HorizontalLinetoIdentReturn retval = new HorizontalLinetoIdentReturn();
        retval.setStart(this.tokenStream.LT(1));

        try {
            Object root = this.builder.createRoot();
            Token token = this.tokenStream.LT(1);
            // Types 19 and 20 pass; 20 is also the value of HORIZONTAL_LINETO_REL.
            if (this.tokenStream.LA(1) < 19 || this.tokenStream.LA(1) > 20) {
                throw new UnexpectedTokenError(null, this.tokenStream);
            }

            this.tokenStream.consume();
            this.builder.addChild(root, this.builder.createLeafNode(token));
            this.parserState.failed = false;
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Same steps as parseHorizontalLinetoRule, but the command token comes from
     * parseCoordinateRule; the arguments are parsed by the same coordinate sequence rule.
     */
    private VerticalLinetoReturn parseVerticalLinetoRule() {
        VerticalLinetoReturn retval = new VerticalLinetoReturn();
        retval.setStart(this.tokenStream.LT(1));
        Object root = null;
        TokenRecorder wspStream = new TokenRecorder(this.builder, "token WSP");
        ErrorRecovery identStream = new ErrorRecovery(this.builder, "rule vertical_lineto_ident");
        ErrorRecovery sequenceStream = new ErrorRecovery(this.builder, "rule coordinate_sequence");

        try {
            this.pushFollow(VERTICAL_START_SET);
            VerticalLinetoIdentReturn ident = this.parseCoordinateRule();
            --this.parserState.followDepth;
            identStream.add(ident.getTree());

            // Skip any whitespace tokens between the command and its arguments.
            int more = 1;
            // Whitespace loop, as in the other command rules; these tokens are recorded but left
            // out of the tree.
            do {
                int alternative = 2;
                if (this.tokenStream.LA(1) == 62) {
                    alternative = 1;
                }

                switch (alternative) {
                    case 1:
                        wspStream.add((Token) this.matchToken(this.tokenStream, 62, VERTICAL_WSP_SET));
                        break;
                    default:
                        more = 0;
                        break;
                }
            } while (more != 0);

            // This follow set tells recovery what may follow the vertical lineto arguments.
            this.pushFollow(VERTICAL_END_SET);
            NumberSequenceResult sequence = this.parseCoordinateSequenceRule();
            --this.parserState.followDepth;
            sequenceStream.add(sequence.getTree());
            retval.setTree(root);
            new ErrorRecovery(this.builder, "rule retval", retval != null ? retval.getTree() : null);
            // Result root with the command subtree first and the sequence subtree second.
            root = this.builder.createRoot();
            this.builder.addChild(root, identStream.nextNode());
            this.builder.addChild(root, sequenceStream.nextNode());
            retval.setTree(root);
            retval.setTree(root);
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Despite its name, it matches one token of type 60 or 61 and wraps it in a leaf;
     * parseVerticalLinetoRule uses it for the command token.
     */
    private VerticalLinetoIdentReturn parseCoordinateRule() {
        VerticalLinetoIdentReturn retval = new VerticalLinetoIdentReturn();
        retval.setStart(this.tokenStream.LT(1));

        try {
            Object root = this.builder.createRoot();
            Token token = this.tokenStream.LT(1);
            // Inclusive check on the two accepted types; for example, a lookahead of 62 fails here
            // and goes to the catch.
            if (this.tokenStream.LA(1) < 60 || this.tokenStream.LA(1) > 61) {
                throw new UnexpectedTokenError(null, this.tokenStream);
            }

            this.tokenStream.consume();
            this.builder.addChild(root, this.builder.createLeafNode(token));
            this.parserState.failed = false;
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Parses a quadratic Bezier command: the command subtree comes from parseQuadraticArgsRule,
     * then optional whitespace, then a sequence of coordinate pair doubles from
     * parseCoordinatePairDouble, both joined under one root.
     */
    private QuadraticBezierReturn parseQuadraticBezierRule() {
        QuadraticBezierReturn retval = new QuadraticBezierReturn();
        retval.setStart(this.tokenStream.LT(1));
        Object root = null;
        TokenRecorder wspStream = new TokenRecorder(this.builder, "token WSP");
        ErrorRecovery identStream = new ErrorRecovery(this.builder, "rule quadratic_bezier_curveto_ident");
        ErrorRecovery sequenceStream = new ErrorRecovery(this.builder, "rule coordinate_pair_double_sequence");

        try {
            this.pushFollow(QUADRATIC_START_SET);
            SmoothQuadCurveNode ident = this.parseQuadraticArgsRule();
            --this.parserState.followDepth;
            identStream.add(ident.getTree());

            // Skip any whitespace tokens between the command and its arguments.
            int more = 1;
            // Loop that skips type-62 tokens, matched against QUADRATIC_WSP_SET for recovery.
            do {
                int alternative = 2;
                if (this.tokenStream.LA(1) == 62) {
                    alternative = 1;
                }

                switch (alternative) {
                    case 1:
                        wspStream.add((Token) this.matchToken(this.tokenStream, 62, QUADRATIC_WSP_SET));
                        break;
                    default:
                        more = 0;
                        break;
                }
            } while (more != 0);

            // Each follow push is paired with the decrement two lines below, keeping followDepth
            // balanced when the subrule returns normally.
            this.pushFollow(QUADRATIC_END_SET);
            CoordinatePairDoubleResult sequence = this.parseCoordinatePairDouble();
            --this.parserState.followDepth;
            sequenceStream.add(sequence.getTree());
            retval.setTree(root);
            new ErrorRecovery(this.builder, "rule retval", retval != null ? retval.getTree() : null);
            // Root gets the command subtree first and the argument sequence subtree second.
            root = this.builder.createRoot();
            this.builder.addChild(root, identStream.nextNode());
            this.builder.addChild(root, sequenceStream.nextNode());
            retval.setTree(root);
            retval.setTree(root);
            retval.setStop(this.tokenStream.LT(-1));
            retval.setTree(this.builder.buildTree(root));
            this.builder.completeRule(retval.getTree(), (Token) retval.getStart(), (Token) retval.getStop());
        } catch (ParseError error) {
            this.reportError(error);
            this.recover(this.tokenStream, error);
            retval.setTree(this.builder.recoverRule(this.tokenStream, (Token) retval.getStart(), this.tokenStream.LT(-1), error));
        }

        return retval;
    }

    /**
     * Result of parseLinetoRule; its tree is the root that joins the command and coordinate pair
     * subtrees, or an error node after recovery.
     */
    private static class LinetoReturn extends ValueSlot {
        private Object tree;

        @Override
        public Object getTree() {
            return this.tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }

    }

    /**
     * Result of parseCommandIdentRule; it holds the single-leaf tree for a type 34 or 35 token.
     */
    private static class CommandIdentReturn extends ValueSlot {
        private Object tree;

        @Override
        public Object getTree() {
            return this.tree;
        }

        @Override
        public void setTree(Object tree) {
            this.tree = tree;
        }

    }

}
