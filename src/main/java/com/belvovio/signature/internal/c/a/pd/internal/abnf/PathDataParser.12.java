/*
 * These rule methods parse path data: an elliptical-arc step, a single flag token, and comma- or
 * whitespace-separated sequences of numbers, coordinate pairs and triplets. Each one reads from
 * the shared input stream and returns a ValueSlot subclass holding its start token, stop token and
 * post-processed tree. Every child rule call is wrapped in pushFollow and a matching
 * state.followIndex-- so the follow-set stack stays balanced. Child trees are collected in
 * ErrorRecovery buffers and then attached under a nil root made by builder. Repetition loops ask a
 * predictor whether another element follows, and a separator is parsed only when the lookahead
 * type is 6 or 62.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.tree.DefaultNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.ErrorRecovery;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.TokenRecord;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.UnexpectedTokenError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;

/**
 * Parser rules for path data: elliptical arcs and number and coordinate sequences.
 */
public class PathDataParser extends AbstractParser {

    /**
     * Terminal symbols.
     */
    public static final int GRAD = 18;
    public static final int HORIZONTAL_LINETO_ABS = 19;
    public static final int HORIZONTAL_LINETO_REL = 20;
    public static final int HZ = 21;
    public static final int IDENT = 22;
    public static final int IN = 23;
    public static final int INTEGER = 24;
    /**
     * INVALID_INPUT is the token type handed to parseTracked when parseCoordinateSequenceRule or
     * parseCoordinatePair fails, so the failed stretch is recorded under this type.
     */
    public static final int INVALID_INPUT = 25;
    public static final int MATRIX_FUNCTION = 30;
    public static final int CMD_MOVE_TO = 31;
    public static final int CMD_CURVE_TO = 32;
    public static final int OPTION = 49;
    /**
     * Terminal Sets.
     */
    public static final TokenSet EXPECT_MATRIX_START = new TokenSet(new long[] { 2L });
    /**
     * Each follow set below is built from a single long bit word and handed to pushFollow or
     * match. Error recovery then knows which tokens may legally come after the subrule being
     * parsed.
     */
    public static final TokenSet COMMA_WSP_SET = new TokenSet(new long[] { 2L });
    public static final TokenSet ARC_FLAG_SET = new TokenSet(new long[] { 206175338496L });
    public static final TokenSet ARC_RADIUS_SET = new TokenSet(new long[] { 4611826755915743232L });
    public static final TokenSet ARC_ANGLE_SET = new TokenSet(new long[] { 4611826755915743232L });
    public static final TokenSet ARC_START_SET = new TokenSet(new long[] { 4611686224602726400L });
    public static final TokenSet SEQUENCE_START_SET = new TokenSet(new long[] { 4611686224602726400L });
    public static final TokenSet SEQUENCE_SEP_SET = new TokenSet(new long[] { 4611686224602726400L });
    public static final TokenSet ARC_END_SET = new TokenSet(new long[] { 2L });
    public static final TokenSet NUMBER_SEQ_START_SET = new TokenSet(new long[] { 4611686224602726466L });
    public static final TokenSet NUMBER_SEQ_SEP_SET = new TokenSet(new long[] { 206175338496L });
    public static final TokenSet NUMBER_SEQ_NEXT_SET = new TokenSet(new long[] { 4611686224602726466L });
    /**
     * Every node in these rules is made through this factory: nil roots, token nodes,
     * post-processed results and error nodes. Replacing it changes the shape of every tree
     * returned here.
     */
    protected NodeFactory builder = new DefaultNodeFactory();
    /**
     * Predictors.
     */
    protected NumberSequencePredictor numberSequencePredictor;
    protected CoordinatePairPredictor coordinatePairPredictor;
    protected CoordinateTripletPredictor coordinateTripletPredictor;
    /**
     * LALR-style decision helper fixed to decision 10. The constructor stores the lexer context as
     * its recognizer and loads the DFA10 tables into the base-class fields.
     */
    protected static class ParseState extends LalrParserBase {

        public ParseState(LexerContext context) {
            this.recognizer = context;
			this.decisionNumber = 10;
			this.eot = DFA10_EOT;
			this.eof = DFA10_EOF;
			this.min = DFA10_MIN;
			this.max = DFA10_MAX;
			this.accept = DFA10_ACCEPT;
			this.special = DFA10_SPECIAL;
			this.transition = DFA10_TRANSITION;
        }

    }
    
    /**
     * Plain result slot. getValue returns whatever setValue stored last, and null before any call.
     * The start and stop tokens are kept by the ValueSlot base.
     */
    private static class ArgumentSequenceResult extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            this.value = newValue;
        }
    }
    
    /**
     * Same single-value holder, returned by parseCoordinateSequenceRule. Its value ends up as the
     * post-processed tree or an error result.
     */
    private static class NumberSequenceResult extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            this.value = newValue;
        }
    }
    
    /**
     * Result slot for parseFlag, holding either the one-token tree or an error node.
     */
    private static class ValueHolder extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            this.value = newValue;
        }
    }

    /**
     * Result slot for parseEllipticalArc. Its value is replaced several times during the rule, and
     * only the last setValue before return counts.
     */
    private static class EllipticalArcResult extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            this.value = newValue;
        }
    }
    
    /**
     * Result slot for parseCommaWsp, used by the sequence rules that only buffer its value.
     */
    private static class CommaWspResult extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            this.value = newValue;
        }
    }
    
    /**
     * Parses a flag token, then any run of type-62 tokens, then an argument sequence. The result
     * is a nil root with the flag tree as first child and the argument-sequence tree as second.
     * The run of type-62 tokens is gathered only in wsp, so the assembled tree does not contain
     * it.
     */
    private EllipticalArcResult parseEllipticalArc() {
        EllipticalArcResult _value = new EllipticalArcResult();
        // The start token is taken from lookahead before anything is consumed. Together with the
        // stop token set at the end, it fixes the token span given to setTokenBoundaries and to
        // any error node.
        _value.setStart(input.peekToken(1));
        Object s1 = null;
        Object s2 = null;
        Object s3 = null;
        Object elements = null;
        Object result = null;


        TokenRecord wsp = new TokenRecord(builder, "token WSP");
        ErrorRecovery reelliptical_arc_ident = new ErrorRecovery(builder, "rule elliptical_arc_ident");
        ErrorRecovery reelliptical_arc_argument_sequence = new ErrorRecovery(builder, "rule elliptical_arc_argument_sequence");


        try {
            // The follow set has to be pushed before the subrule and popped right after it. If one
            // of these two steps is dropped, later recovery reads the wrong follow context.
            pushFollow(SEQUENCE_START_SET);
            ValueHolder r1 = parseFlag();
            state.followIndex--;
            reelliptical_arc_ident.add(r1.getValue());

            // WSP*
            boolean loop0 = true;
            do {
                // Consumes type-62 tokens one at a time until another type shows up. With no such
                // token, the loop runs once and exits without consuming anything.
                switch (input.peekType(1) == 62 ? 1 : 2) {
                    case 1: {
                        // match checks that the token is type 62 and uses SEQUENCE_SEP_SET for
                        // recovery if it is not. The returned token is cast so it can be buffered.
                        Token t1 = (Token)match(input, 62, SEQUENCE_SEP_SET);
						wsp.add(t1);
                        break;
                    }
                    default:
                        loop0 = false;
                }
            } while (loop0);


            pushFollow(ARC_END_SET);
            ArgumentSequenceResult r2 = parseArgumentSequence();
            state.followIndex--;
            reelliptical_arc_argument_sequence.add(r2.getValue());

            _value.setValue(s1);
            new ErrorRecovery(builder, "rule retval", _value != null ? _value.getValue() : null);


            // Children are added in a fixed order, flag first and arguments second. Each nextTree
            // call takes the one tree buffered for that rule above.
            elements = builder.createNil();
            builder.addChild(elements, reelliptical_arc_ident.nextTree());
            builder.addChild(elements, reelliptical_arc_argument_sequence.nextTree());
            result = elements;

            _value.setValue(result);
            _value.setValue(result);

            // peekToken(-1) is the last token consumed by this rule, so the span runs from the
            // first lookahead to the final consumed token.
            _value.setStop(input.peekToken(-1));
            // The tree is post-processed first, and the boundaries are then set on that processed
            // value rather than on the raw root.
            _value.setValue(builder.postProcess(result));
            builder.setTokenBoundaries(_value.getValue(), (Token)_value.getStart(), (Token)_value.getStop());

        }
        catch (ParseException2 e) {
            // On a parse failure the error is reported, recover skips input, and an error node
            // covering start through the last consumed token becomes the value. The method still
            // returns normally, so callers never receive the exception.
            reportError(e);
            recover(input, e);
            _value.setValue(builder.errorNode(input, (Token)_value.getStart(), input.peekToken(-1), e));
        } finally {
        }
        return _value;
    }
    
    /**
     * Accepts exactly one token whose type is 11 or 12 and returns it as a single-node tree. For
     * example, lookahead type 12 is consumed and wrapped, while type 13 raises
     * UnexpectedTokenError, which the catch below turns into an error node.
     */
    private ValueHolder parseFlag() {
        ValueHolder _value = new ValueHolder();
        _value.setStart(input.peekToken(1));
        Object s1 = null;
        Object s2 = null;
        Object s3 = null;


        try {
            Object result = builder.createNil();
            // The token is captured before consume so the node below is built from the token
            // actually matched, not from the one after it.
            Token rtoken = input.peekToken(1);
                if (input.peekType(1) >= 11 && input.peekType(1) <= 12) {
                    input.consume();
                    builder.addChild(result, builder.create(rtoken));
                    // Clears the recovery flag once a token has been matched successfully.
                    state.errorRecovery = false;
                } else {
                    throw new UnexpectedTokenError(null, input);
                }
            _value.setStop(input.peekToken(-1));
            _value.setValue(builder.postProcess(result));
            builder.setTokenBoundaries(_value.getValue(), (Token)_value.getStart(), (Token)_value.getStop());

        }
        catch (ParseException2 e) {
            reportError(e);
            recover(input, e);
            _value.setValue(builder.errorNode(input, (Token)_value.getStart(), input.peekToken(-1), e));
        } finally {
        }
        return _value;
    }

    /**
     * Parses a number followed by zero or more numbers, each optionally preceded by a separator.
     * The result is a flat nil root of number trees. For three numbers with two separators, the
     * root gets three number children and no separator nodes, because separators go only into
     * recomma_wsp.
     */
    private NumberSequenceResult parseCoordinateSequenceRule() {
        NumberSequenceResult _value = new NumberSequenceResult();
        _value.setStart(input.peekToken(1));
        Object s1 = null;
        Object s2 = null;
        Object s3 = null;
        Object s4 = null;
        Object s5 = null;


        ErrorRecovery renumber = new ErrorRecovery(builder, "rule number");
        ErrorRecovery recomma_wsp = new ErrorRecovery(builder, "rule comma_wsp");


        try {
            // The first number is required. The loop below handles only the optional repeats.
            pushFollow(NUMBER_SEQ_START_SET);
            ElementResult r1 = parseNumber();
            state.followIndex--;
            renumber.add(r1.getValue());

            // ( comma_wsp? number )*
            boolean loop0 = true;
            do {
                // Each round, the predictor checks the lookahead. Case 1 parses one more (optional
                // separator, number) pair, and anything else stops the loop.
                switch (numberSequencePredictor.predict(input)) {
                    case 1: {

                        // comma_wsp?
                        switch (input.peekType(1) == 6 || input.peekType(1) == 62 ? 1 : 2) {
                            case 1: {
                                pushFollow(NUMBER_SEQ_SEP_SET);
                                CommaWspResult r2 = parseCommaWsp();
                                state.followIndex--;
                                recomma_wsp.add(r2.getValue());

                                break;
                            }
                            default:
                        }

                        pushFollow(NUMBER_SEQ_NEXT_SET);
                        ElementResult r3 = parseNumber();
                        state.followIndex--;
                        renumber.add(r3.getValue());

                        break;
                    }
                    default:
                        loop0 = false;
                }
            } while (loop0);


            _value.setValue(s1);
            new ErrorRecovery(builder, "rule retval", _value != null ? _value.getValue() : null);

            Object elements = builder.createNil();
            // Drains every buffered number tree in parse order, so children appear in the order
            // they were read.
            while (renumber.hasNext()) {
                builder.addChild(elements, renumber.nextTree());
            }
            renumber.reset();

            Object result = elements;

            _value.setValue(result);
            _value.setValue(result);

            _value.setStop(input.peekToken(-1));
            _value.setValue(builder.postProcess(result));
            builder.setTokenBoundaries(_value.getValue(), (Token)_value.getStart(), (Token)_value.getStop());

        }
        catch (ParseException2 e) {
            // Unlike the arc and flag rules, a failure here is not reported and recovered in
            // place. parseTracked receives INVALID_INPUT, the exception and the number buffer, and
            // its result becomes the value.
            _value.setValue(parseTracked(INVALID_INPUT, "INVALID_INPUT", e, renumber));

        } finally {
        }
        return _value;
    }

    /**
     * Same sequence pattern as parseCoordinateSequenceRule, with parseCoordinatePair2 as the
     * element and coordinatePairPredictor deciding on repeats. The result is a flat root of
     * element trees.
     */
    private CoordinatePairDoubleResult parseCoordinatePairDouble() {
        CoordinatePairDoubleResult _value = new CoordinatePairDoubleResult();
        _value.setStart(input.peekToken(1));
        Object s1 = null;
        Object s2 = null;
        Object s3 = null;
        Object s4 = null;
        Object s5 = null;


        ErrorRecovery recoordinate_pair_double = new ErrorRecovery(builder, "rule coordinate_pair_double");
        ErrorRecovery recomma_wsp = new ErrorRecovery(builder, "rule comma_wsp");


        try {
            pushFollow(PAIR_DOUBLE_SEQ_START_SET);
            ParseResult r1 = parseCoordinatePair2();
            state.followIndex--;
            recoordinate_pair_double.add(r1.getValue());

            // ( comma_wsp? coordinate_pair_double )*
            boolean loop0 = true;
            do {
                // Only case 1 continues, so a predictor result other than 1 ends the sequence
                // after however many elements have been read.
                switch (coordinatePairPredictor.predict(input)) {
                    case 1: {

                        // comma_wsp?
                        switch (input.peekType(1) == 6 || input.peekType(1) == 62 ? 1 : 2) {
                            case 1: {
                                pushFollow(PAIR_DOUBLE_SEQ_SEP_SET);
                                CommaWspResult r2 = parseCommaWsp();
                                state.followIndex--;
                                recomma_wsp.add(r2.getValue());

                                break;
                            }
                            default:
                        }

                        pushFollow(PAIR_DOUBLE_SEQ_NEXT_SET);
                        ParseResult r3 = parseCoordinatePair2();
                        state.followIndex--;
                        recoordinate_pair_double.add(r3.getValue());

                        break;
                    }
                    default:
                        loop0 = false;
                }
            } while (loop0);


            _value.setValue(s1);
            new ErrorRecovery(builder, "rule retval", _value != null ? _value.getValue() : null);

            // Only the element trees are attached. Separator trees are held in recomma_wsp and do
            // not reach the result.
            Object elements = builder.createNil();
            while (recoordinate_pair_double.hasNext()) {
                builder.addChild(elements, recoordinate_pair_double.nextTree());
            }
            recoordinate_pair_double.reset();

            Object result = elements;

            _value.setValue(result);
            _value.setValue(result);

            _value.setStop(input.peekToken(-1));
            _value.setValue(builder.postProcess(result));
            builder.setTokenBoundaries(_value.getValue(), (Token)_value.getStart(), (Token)_value.getStop());

        }
        catch (ParseException2 e) {
            // Failures here use report and recover with an error node, the same as the arc rule,
            // not parseTracked.
            reportError(e);
            recover(input, e);
            _value.setValue(builder.errorNode(input, (Token)_value.getStart(), input.peekToken(-1), e));
        } finally {
        }
        return _value;
    }

    /**
     * Sequence of parseCoordinateTriplet elements with optional separators between them. Repeats
     * are decided by coordinateTripletPredictor, and the trees are collected into one flat root.
     */
    private CoordinatePairTripletResult parseCoordinatePairTriplet() {
        CoordinatePairTripletResult _value = new CoordinatePairTripletResult();
        _value.setStart(input.peekToken(1));
        Object s1 = null;
        Object s2 = null;
        Object s3 = null;
        Object s4 = null;
        Object s5 = null;


        ErrorRecovery recoordinate_pair_triplet = new ErrorRecovery(builder, "rule coordinate_pair_triplet");
        ErrorRecovery recomma_wsp = new ErrorRecovery(builder, "rule comma_wsp");


        try {
            pushFollow(TRIPLET_SEQ_START_SET);
            PairResult r1 = parseCoordinateTriplet();
            state.followIndex--;
            recoordinate_pair_triplet.add(r1.getValue());

            // ( comma_wsp? coordinate_pair_triplet )*
            boolean loop0 = true;
            do {
                // The loop continues only while the predictor answers 1, and each pass consumes at
                // most one separator and one triplet.
                switch (coordinateTripletPredictor.predict(input)) {
                    case 1: {

                        // comma_wsp?
                        switch (input.peekType(1) == 6 || input.peekType(1) == 62 ? 1 : 2) {
                            case 1: {
                                pushFollow(TRIPLET_SEQ_SEP_SET);
                                CommaWspResult r2 = parseCommaWsp();
                                state.followIndex--;
                                recomma_wsp.add(r2.getValue());

                                break;
                            }
                            default:
                        }

                        pushFollow(TRIPLET_SEQ_NEXT_SET);
                        PairResult r3 = parseCoordinateTriplet();
                        state.followIndex--;
                        recoordinate_pair_triplet.add(r3.getValue());

                        break;
                    }
                    default:
                        loop0 = false;
                }
            } while (loop0);


            _value.setValue(s1);
            new ErrorRecovery(builder, "rule retval", _value != null ? _value.getValue() : null);

            // Every buffered triplet tree is attached in parse order under a fresh nil root.
            Object elements = builder.createNil();
            while (recoordinate_pair_triplet.hasNext()) {
                builder.addChild(elements, recoordinate_pair_triplet.nextTree());
            }
            recoordinate_pair_triplet.reset();

            Object result = elements;

            _value.setValue(result);
            _value.setValue(result);

            _value.setStop(input.peekToken(-1));
            _value.setValue(builder.postProcess(result));
            builder.setTokenBoundaries(_value.getValue(), (Token)_value.getStart(), (Token)_value.getStop());

        }
        catch (ParseException2 e) {
            // On error the rule reports, recovers, and returns an error node spanning from its
            // start token.
            reportError(e);
            recover(input, e);
            _value.setValue(builder.errorNode(input, (Token)_value.getStart(), input.peekToken(-1), e));
        } finally {
        }
        return _value;
    }

    /**
     * Sequence of parseCoordinate2 results, each optionally preceded by a separator, with repeats
     * decided by coordinatePairSequencePredictor. The root holds one child per parsed pair.
     */
    private CoordinatePairResult parseCoordinatePair() {
        CoordinatePairResult _value = new CoordinatePairResult();
        _value.setStart(input.peekToken(1));
        Object s1 = null;
        Object s2 = null;
        Object s3 = null;
        Object s4 = null;
        Object s5 = null;


        ErrorRecovery recoordinate_pair = new ErrorRecovery(builder, "rule coordinate_pair");
        ErrorRecovery recomma_wsp = new ErrorRecovery(builder, "rule comma_wsp");


        try {
            pushFollow(PAIR_SEQ_START_SET);
            CoordinateResult r1 = parseCoordinate2();
            state.followIndex--;
            recoordinate_pair.add(r1.getValue());

            // ( comma_wsp? coordinate_pair )*
            boolean loop0 = true;
            do {
                // Case 1 parses another separator and pair, and any other prediction ends the loop
                // with the pairs read so far.
                switch (coordinatePairSequencePredictor.predict(input)) {
                    case 1: {

                        // comma_wsp?
                        switch (input.peekType(1) == 6 || input.peekType(1) == 62 ? 1 : 2) {
                            case 1: {
                                pushFollow(PAIR_SEQ_SEP_SET);
                                CommaWspResult r2 = parseCommaWsp();
                                state.followIndex--;
                                recomma_wsp.add(r2.getValue());

                                break;
                            }
                            default:
                        }

                        pushFollow(PAIR_SEQ_NEXT_SET);
                        CoordinateResult r3 = parseCoordinate2();
                        state.followIndex--;
                        recoordinate_pair.add(r3.getValue());

                        break;
                    }
                    default:
                        loop0 = false;
                }
            } while (loop0);


            _value.setValue(s1);
            new ErrorRecovery(builder, "rule retval", _value != null ? _value.getValue() : null);

            // Pair trees are attached in the order read. Separators are not part of the result.
            Object elements = builder.createNil();
            while (recoordinate_pair.hasNext()) {
                builder.addChild(elements, recoordinate_pair.nextTree());
            }
            recoordinate_pair.reset();

            Object result = elements;

            _value.setValue(result);
            _value.setValue(result);

            _value.setStop(input.peekToken(-1));
            _value.setValue(builder.postProcess(result));
            builder.setTokenBoundaries(_value.getValue(), (Token)_value.getStart(), (Token)_value.getStop());

        }
        catch (ParseException2 e) {
            // Like parseCoordinateSequenceRule, a failure is routed to parseTracked with
            // INVALID_INPUT and this rule's buffer instead of producing an error node here.
            _value.setValue(parseTracked(INVALID_INPUT, "INVALID_INPUT", e, recoordinate_pair));

        } finally {
        }
        return _value;
    }

    /**
     * Parses exactly two numbers with an optional separator between them, with no loop and no
     * predictor. For two numbers, the result is a nil root with two number children.
     */
    private CoordinateResult parseCoordinate2() {
        CoordinateResult _value = new CoordinateResult();
        _value.setStart(input.peekToken(1));
        Object s1 = null;
        Object s2 = null;
        Object s3 = null;
        Object s4 = null;
        Object s5 = null;


        ErrorRecovery renumber = new ErrorRecovery(builder, "rule number");
        ErrorRecovery recomma_wsp = new ErrorRecovery(builder, "rule comma_wsp");

        try {
            // The first number's follow set is pushed before the call and popped after it, keeping
            // the stack level the same as on entry.
            pushFollow(PAIR_FIRST_SET);
            ElementResult r1 = parseNumber();
            state.followIndex--;
            renumber.add(r1.getValue());

            // comma_wsp?
            switch (input.peekType(1) == 6 || input.peekType(1) == 62 ? 1 : 2) {
                case 1: {
                    pushFollow(PAIR_SEP_SET);
                    CommaWspResult r2 = parseCommaWsp();
                    state.followIndex--;
                    recomma_wsp.add(r2.getValue());

                    break;
                }
                default:
            }

            // The second number is always attempted, whether or not a separator was consumed.
            pushFollow(PAIR_SECOND_SET);
            ElementResult r3 = parseNumber();
            state.followIndex--;
            renumber.add(r3.getValue());

            _value.setValue(s1);
            new ErrorRecovery(builder, "rule retval", _value != null ? _value.getValue() : null);

            Object elements = builder.createNil();
            // Both number trees are moved from the buffer into the root in order, first coordinate
            // then second.
            while (renumber.hasNext()) {
                builder.addChild(elements, renumber.nextTree());
            }
            renumber.reset();

            Object result = elements;

            _value.setValue(result);
            _value.setValue(result);

            _value.setStop(input.peekToken(-1));
            _value.setValue(builder.postProcess(result));
            builder.setTokenBoundaries(_value.getValue(), (Token)_value.getStart(), (Token)_value.getStop());

        }
        catch (ParseException2 e) {
            // A failure in either number or the separator is reported and recovered here, and the
            // value becomes an error node from the start token to the last consumed token.
            reportError(e);
            recover(input, e);
            _value.setValue(builder.errorNode(input, (Token)_value.getStart(), input.peekToken(-1), e));
        } finally {
        }
        return _value;
    }

}
