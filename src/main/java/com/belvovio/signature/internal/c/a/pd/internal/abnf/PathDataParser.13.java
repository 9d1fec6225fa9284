/*
 * Parses the argument part of path data into a node tree. Each rule method reads tokens from
 * input, calls sub-rules, collects their subtrees and returns a ValueSlot that holds the tree and
 * its first and last tokens. An arc argument sequence calls parseArcSegment again and again while
 * the predictor says another segment follows. Each segment reads three numbers, two flags through
 * parseFlag2 and an end pair through parseCoordinatePair2. All nodes come from the shared builder,
 * and each rule catches ParseException2, reports it, recovers and returns an error node;
 * initializeRules must run first because it is the only place here that assigns predictor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.SyntaxError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TextToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.UnexpectedTokenError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;
import com.belvovio.signature.internal.c.a.pd.internal.tree.DefaultNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.ErrorRecovery;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeFactory;

/**
 * Each rule method follows one pattern: record the first lookahead token as start, read its
 * pieces, build a tree under a nil root, record the last consumed token as stop, post-process, and
 * on ParseException2 replace the tree with an error node that covers the tokens read so far.
 */
public class PathDataParser extends AbstractParser
{
    public static final int GRAD = 18;
    public static final int HORIZONTAL_LINETO_ABS = 19;
    public static final int HZ = 21;
    public static final int IN = 23;
    public static final int LPAREN = 29;
    public static final int MATRIX_FUNCTION = 30;
    public static final int CMD_MOVE_TO = 31;
    /**
     * Each TokenSet wraps a single long of bits. Several fields share a value, such as
     * FIRST_Y_SET, END_SET, PAIR_SEPARATOR_SET and COMMA_WSP_SET, but each is its own object, so
     * changing one set leaves the others as they were.
     */
    public final static TokenSet COMMA_WSP_SET = new TokenSet(new long []{0x0000000000000002L});
    public final static TokenSet NUMBER_SET = new TokenSet(new long []{0x4000800000000000L});
    public final static TokenSet PAIR_START_SET = new TokenSet(new long []{0x4000800000000000L});
    public final static TokenSet PAIR_SEPARATOR_SET = new TokenSet(new long []{0x0000000000000002L});
    public final static TokenSet ARC_START_SET = new TokenSet(new long []{0x4000003001020000L});
    public final static TokenSet FIRST_X_SET = new TokenSet(new long []{0x4000003001020040L});
    public final static TokenSet SECOND_X_SET = new TokenSet(new long []{0x4000003001020000L});
    public final static TokenSet FIRST_Y_SET = new TokenSet(new long []{0x0000000000000002L});
    public final static TokenSet SECOND_Y_SET = new TokenSet(new long []{0x4000003001020040L});
    public final static TokenSet RADIUS_SET = new TokenSet(new long []{0x4000003001020000L});
    public final static TokenSet ROTATION_SET = new TokenSet(new long []{0x4000003001020040L});
    public final static TokenSet FLAG_SET = new TokenSet(new long []{0x4000003001020000L});
    public final static TokenSet END_SET = new TokenSet(new long []{0x0000000000000002L});

    /**
     * Prediction automaton for decision 10. The constructor only wires the shared static tables
     * into the base-class fields, so every ParseState walks the same tables. Its recognizer is the
     * context it is built with, and initializeRules passes this parser.
     */
    protected static class ParseState extends LalrParserBase
    {
        public ParseState(LexerContext lexerContext)
        {
            this.recognizer = lexerContext;

            this.decisionNumber = 10;
            this.eot = shortTable22_1;
            this.eof = shortTable22_2;
            this.min = charTable22_1;
            this.max = charTable22_2;
            this.accept = shortTable22_3;
            this.special = shortTable22_4;
            this.transition = shortGrid22;
        }
    }

    /**
     * Creates, links and post-processes every node the rules return. It defaults to
     * DefaultNodeFactory and, being protected and non-final, can be replaced before parsing so
     * that all rules build with another factory.
     */
    protected NodeFactory builder = new DefaultNodeFactory();

    /**
     * Decides in parseArgumentSequence whether another arc segment follows. It stays null until
     * initializeRules runs, so that method must not be called before then.
     */
    protected EncodingTable70 predictor;

    /**
     * Return slot for parseCoordinateTriplet. This class and the holder classes below keep one
     * tree object in a plain field, while the start and stop tokens go through the setStart and
     * setStop calls the rules make on them.
     */
    private static class PairResult extends ValueSlot
    {
        private Object value;

        @Override
        public Object getValue()
        {
            return this.value;
        }

        @Override
        public void setValue(Object value)
        {
            this.value = value;
        }
    }

    /**
     * Return slot for parseCoordinatePair2, whose value parseArcSegment takes as its end-pair
     * child.
     */
    private static class ParseResult extends ValueSlot
    {
        private Object value;

        @Override
        public Object getValue()
        {
            return this.value;
        }

        @Override
        public void setValue(Object value)
        {
            this.value = value;
        }
    }

    /**
     * Type of what parseCoordinate2 returns; both coordinate rules below read its value into their
     * collectors.
     */
    private static class CoordinateResult extends ValueSlot
    {
        private Object value;

        @Override
        public Object getValue()
        {
            return this.value;
        }

        @Override
        public void setValue(Object value)
        {
            this.value = value;
        }
    }

    private static class ValueHolder extends ValueSlot
    {
        private Object value;

        @Override
        public Object getValue()
        {
            return this.value;
        }

        @Override
        public void setValue(Object value)
        {
            this.value = value;
        }
    }

    /**
     * Holds what parseCommaWsp returns. The rules store it in a collector of its own, so
     * separators never become children of the trees they build.
     */
    private static class CommaWspResult extends ValueSlot
    {
        private Object value;

        @Override
        public Object getValue()
        {
            return this.value;
        }

        @Override
        public void setValue(Object value)
        {
            this.value = value;
        }
    }

    /**
     * Reads a coordinate, an optional comma_wsp and a second coordinate. It returns a tree whose
     * children are the two coordinate subtrees in input order, with the separator consumed but
     * left out of the tree.
     */
    private ParseResult parseCoordinatePair2()
    {
        ParseResult retval = new ParseResult();
        // Taken before anything is consumed, so the start token is the first token of the pair.
        // The error path reuses it as the left edge of the error node.
        retval.setStart(input.lookAhead(1));

        Object start = null;
        ErrorRecovery pairCollector = new ErrorRecovery(builder, "rule coordinate_pair");
        ErrorRecovery sepCollector = new ErrorRecovery(builder, "rule comma_wsp");

        try
        {
            match(FIRST_X_SET);
            CoordinateResult xResult = parseCoordinate2();
            // Every sub-rule call in this file comes after a match with a token set and before
            // this decrement. Keep the two paired when a call is added or removed.
            state.followStackPointer--;

            pairCollector.add(xResult.getValue());
            // optional comma_wsp between the two pairs
            int alt4 = 2;
            // One token of lookahead picks the branch: type 6 or 62 means a comma_wsp comes first,
            // and any other type goes straight to the second coordinate. For example, with type 62
            // next, alt4 becomes 1 and parseCommaWsp runs; with type 17 next, alt4 stays 2 and
            // nothing is read between the coordinates.
            int la4 = input.lookAheadType(1);
            if (la4 == 6 || la4 == 62)
            {
                alt4 = 1;
            }
            switch (alt4)
            {
                case 1:
                {
                    match(SECOND_X_SET);
                    CommaWspResult sepResult = parseCommaWsp();
                    state.followStackPointer--;

                    sepCollector.add(sepResult.getValue());
                    break;
                }
                default:
                break;
            }
            match(FIRST_Y_SET);
            CoordinateResult yResult = parseCoordinate2();
            state.followStackPointer--;

            pairCollector.add(yResult.getValue());

            // start is still null here, so this value is replaced at once by the tree built in the
            // block below.
            retval.setValue(start);
            {
                @SuppressWarnings("unused")
                ErrorRecovery retval_group = new ErrorRecovery(builder, "rule retval",
                        retval != null ? retval.getValue() : null);
                // Children are drained from the collector in the order they were added, first then
                // second, and the collector is reset afterwards so it holds nothing once the tree
                // is built.
                Object ast = builder.createNil();
                while (pairCollector.hasNext())
                {
                    builder.addChild(ast, pairCollector.nextTree());
                }
                pairCollector.reset();
                retval.setValue(ast);
            }

            // lookAhead(-1) is the last token consumed, so start and stop bound exactly the tokens
            // of the pair. setTokenBoundaries records that span on the post-processed tree, not
            // the raw one.
            retval.setStop(input.lookAhead(-1));
            retval.setValue(builder.postProcess(retval.getValue()));
            builder.setTokenBoundaries(retval.getValue(), (Token)retval.getStart(), (Token)retval.getStop());
        }

        catch (ParseException2 ex)
        {
            // The exception stops here. After reporting and recovery, the caller gets an error
            // node that spans from the start token to the last token before recovery stopped, and
            // parsing goes on.
            reportError(ex);
            recover(input, ex);

            retval.setValue(builder.createErrorNode(input,
                    (Token)retval.getStart(),
                    input.lookAhead(-1), ex));
        }

        return retval;
    }

    /**
     * Works like parseCoordinatePair2 but reads three coordinates. Each of the two gaps may hold a
     * comma_wsp, chosen by the same type 6 or 62 test. The tree gets three coordinate children in
     * input order.
     */
    private PairResult parseCoordinateTriplet()
    {
        PairResult retval = new PairResult();
        retval.setStart(input.lookAhead(1));

        Object start = null;
        ErrorRecovery pairCollector = new ErrorRecovery(builder, "rule coordinate_pair");
        ErrorRecovery sepCollector = new ErrorRecovery(builder, "rule comma_wsp");

        try
        {
            match(SECOND_Y_SET);
            CoordinateResult lenResult = parseCoordinate2();
            state.followStackPointer--;

            pairCollector.add(lenResult.getValue());
            int alt6 = 2;
            int la6 = input.lookAheadType(1);
            if (la6 == 6 || la6 == 62)
            {
                alt6 = 1;
            }
            switch (alt6)
            {
                case 1:
                {
                    match(RADIUS_SET);
                    CommaWspResult sep1Result = parseCommaWsp();
                    state.followStackPointer--;

                    sepCollector.add(sep1Result.getValue());
                    break;
                }
                default:
                break;
            }
            match(ROTATION_SET);
            CoordinateResult widthResult = parseCoordinate2();
            state.followStackPointer--;

            pairCollector.add(widthResult.getValue());
            // The second gap is tested on its own, so input may separate the first two coordinates
            // and join the last two, or the other way round.
            int alt7 = 2;
            int la7 = input.lookAheadType(1);
            if (la7 == 6 || la7 == 62)
            {
                alt7 = 1;
            }
            switch (alt7)
            {
                case 1:
                {
                    match(FLAG_SET);
                    CommaWspResult sep2Result = parseCommaWsp();
                    state.followStackPointer--;

                    sepCollector.add(sep2Result.getValue());
                    break;
                }
                default:
                break;
            }
            match(END_SET);
            CoordinateResult heightResult = parseCoordinate2();
            state.followStackPointer--;

            // The third coordinate subtree is added last, so the drain loop below yields the three
            // children in the order they were read.
            pairCollector.add(heightResult.getValue());

            retval.setValue(start);
            {
                @SuppressWarnings("unused")
                ErrorRecovery retval_group = new ErrorRecovery(builder, "rule retval",
                        retval != null ? retval.getValue() : null);
                Object ast = builder.createNil();
                while (pairCollector.hasNext())
                {
                    builder.addChild(ast, pairCollector.nextTree());
                }
                pairCollector.reset();
                retval.setValue(ast);
            }

            retval.setStop(input.lookAhead(-1));
            retval.setValue(builder.postProcess(retval.getValue()));
            builder.setTokenBoundaries(retval.getValue(), (Token)retval.getStart(), (Token)retval.getStop());
        }

        catch (ParseException2 ex)
        {
            reportError(ex);
            recover(input, ex);

            retval.setValue(builder.createErrorNode(input,
                    (Token)retval.getStart(),
                    input.lookAhead(-1), ex));
        }

        return retval;
    }

    /**
     * Reads one or more arc segments. The first segment is required; after it, the loop goes on
     * while predictor returns 1, and each turn takes an optional comma_wsp and another segment.
     * Any other prediction ends the loop, so three segments mean two passes through the loop body
     * and an exit on the third prediction.
     */
    private ArgumentSequenceResult parseArgumentSequence()
    {
        ArgumentSequenceResult retval = new ArgumentSequenceResult();
        retval.setStart(input.lookAhead(1));

        Object start = null;
        ErrorRecovery segmentCollector = new ErrorRecovery(builder, "rule elliptical_arc_argument");
        ErrorRecovery separatorCollector = new ErrorRecovery(builder, "rule comma_wsp");

        try
        {
            match(ARC_ARGUMENT_FIRST_SET);
            ArcSegmentResult firstSegment = parseArcSegment();
            state.followStackPointer--;

            segmentCollector.add(firstSegment.getValue());
            // The flag is set only by the default branch, so the loop runs until a prediction
            // other than 1 comes back; a failure inside the body leaves through the catch instead.
            boolean loopExit2 = false;
            while (!loopExit2)
            {
                // The prediction is made before the optional separator is read, so it has to see
                // past a comma_wsp to tell whether a segment follows. The one-token test below
                // only decides whether a separator is there.
                switch (predictor.predict(input))
                {
                    case 1:
                    {
                        int alt8 = 2;
                        int la8 = input.lookAheadType(1);
                        if (la8 == 6 || la8 == 62)
                        {
                            alt8 = 1;
                        }

                        switch (alt8)
                        {
                            case 1:
                            {
                                match(ARC_SEQUENCE_SEPARATOR_SET);
                                CommaWspResult sepResult = parseCommaWsp();
                                state.followStackPointer--;

                                separatorCollector.add(sepResult.getValue());
                                break;
                            }
                            default:
                                break;
                        }
                        match(ARC_ARGUMENT_NEXT_SET);
                        ArcSegmentResult nextSegment = parseArcSegment();
                        state.followStackPointer--;

                        segmentCollector.add(nextSegment.getValue());
                        break;
                    }
                    default:
                        loopExit2 = true;
                        break;
                }
            }

            retval.setValue(start);
            {
                @SuppressWarnings("unused")
                ErrorRecovery retval_group = new ErrorRecovery(builder, "rule retval",
                        retval != null ? retval.getValue() : null);
                // Only segment trees become children, one for each parsed segment and in order;
                // separators go into their own collector and are not added.
                Object ast = builder.createNil();
                while (segmentCollector.hasNext())
                {
                    builder.addChild(ast, segmentCollector.nextTree());
                }
                segmentCollector.reset();
                retval.setValue(ast);
            }

            retval.setStop(input.lookAhead(-1));
            retval.setValue(builder.postProcess(retval.getValue()));
            builder.setTokenBoundaries(retval.getValue(), (Token)retval.getStart(), (Token)retval.getStop());
        }

        catch (ParseException2 ex)
        {
            reportError(ex);
            recover(input, ex);

            retval.setValue(builder.createErrorNode(input,
                    (Token)retval.getStart(),
                    input.lookAhead(-1), ex));
        }

        return retval;
    }

    /**
     * Reads the arc arguments in a fixed order: three numbers, two flags and an end coordinate
     * pair, with comma_wsp in the gaps between them.
     */
    private ArcSegmentResult parseArcSegment()
    {
        ArcSegmentResult retval = new ArcSegmentResult();
        // Recorded before the first number is read, so the segment's span and any error node start
        // at that number.
        retval.setStart(input.lookAhead(1));

        Object start = null;
        ErrorRecovery numberCollector = new ErrorRecovery(builder, "rule number");
        ErrorRecovery sepCollector = new ErrorRecovery(builder, "rule comma_wsp");
        ErrorRecovery flagCollector = new ErrorRecovery(builder, "rule flag");
        ErrorRecovery endPairCollector = new ErrorRecovery(builder, "rule coordinate_pair");

        try
        {
            match(ARC_RX_SET);
            ElementResult xRadiusResult = parseNumber();
            state.followStackPointer--;

            numberCollector.add(xRadiusResult.getValue());
            int alt10 = 2;
            int la10 = input.lookAheadType(1);
            if (la10 == 6 || la10 == 62)
            {
                alt10 = 1;
            }
            switch (alt10)
            {
                case 1:
                {
                    match(ARC_RX_SEPARATOR_SET);
                    CommaWspResult sep1Result = parseCommaWsp();
                    state.followStackPointer--;

                    sepCollector.add(sep1Result.getValue());
                    break;
                }
                default:
                break;
            }
            match(ARC_RY_SET);
            ElementResult yRadiusResult = parseNumber();
            state.followStackPointer--;

            numberCollector.add(yRadiusResult.getValue());
            int alt11 = 2;
            int la11 = input.lookAheadType(1);
            if (la11 == 6 || la11 == 62)
            {
                alt11 = 1;
            }
            switch (alt11)
            {
                case 1:
                {
                    match(ARC_RY_SEPARATOR_SET);
                    CommaWspResult sep2Result = parseCommaWsp();
                    state.followStackPointer--;

                    sepCollector.add(sep2Result.getValue());
                    break;
                }
                default:
                break;
            }
            match(ARC_ROTATION_SET);
            ElementResult rotationResult = parseNumber();
            state.followStackPointer--;

            numberCollector.add(rotationResult.getValue());
            // The gap after the third number has no lookahead test, so parseCommaWsp always runs
            // here. The other gaps run it only when the next token has type 6 or 62.
            match(ARC_ROTATION_SEPARATOR_SET);
            CommaWspResult sep3Result = parseCommaWsp();
            state.followStackPointer--;

            sepCollector.add(sep3Result.getValue());
            // Flags go through parseFlag2, which may split a longer number token, so a flag and
            // the value after it can come from the same input token.
            match(ARC_LARGE_FLAG_SET);
            FlagResult flag0Result = parseFlag2();
            state.followStackPointer--;

            flagCollector.add(flag0Result.getValue());
            int alt12 = 2;
            int la12 = input.lookAheadType(1);
            if (la12 == 6 || la12 == 62)
            {
                alt12 = 1;
            }
            switch (alt12)
            {
                case 1:
                {
                    match(ARC_LARGE_FLAG_SEPARATOR_SET);
                    CommaWspResult sep4Result = parseCommaWsp();
                    state.followStackPointer--;

                    sepCollector.add(sep4Result.getValue());
                    break;
                }
                default:
                break;
            }
            match(ARC_SWEEP_FLAG_SET);
            FlagResult flag1Result = parseFlag2();
            state.followStackPointer--;

            flagCollector.add(flag1Result.getValue());
            int alt13 = 2;
            int la13 = input.lookAheadType(1);
            if (la13 == 6 || la13 == 62)
            {
                alt13 = 1;
            }
            switch (alt13)
            {
                case 1:
                {
                    match(ARC_SWEEP_FLAG_SEPARATOR_SET);
                    CommaWspResult sep5Result = parseCommaWsp();
                    state.followStackPointer--;

                    sepCollector.add(sep5Result.getValue());
                    break;
                }
                default:
                break;
            }
            match(ARC_END_PAIR_SET);
            ParseResult endPairResult = parseCoordinatePair2();
            state.followStackPointer--;

            endPairCollector.add(endPairResult.getValue());

            retval.setValue(start);
            {
                @SuppressWarnings("unused")
                ErrorRecovery retval_group = new ErrorRecovery(builder, "rule retval",
                        retval != null ? retval.getValue() : null);
                // Children are pulled by explicit nextTree calls, not by a drain loop, so the
                // calls must match the adds above: three numbers, two flags, one pair. Adding or
                // removing a read of a number or flag means changing these calls too.
                Object ast = builder.createNil();
                // radius x, radius y, rotation, both flags, then the end point
                builder.addChild(ast, numberCollector.nextTree());
                builder.addChild(ast, numberCollector.nextTree());
                builder.addChild(ast, numberCollector.nextTree());
                builder.addChild(ast, flagCollector.nextTree());
                builder.addChild(ast, flagCollector.nextTree());
                builder.addChild(ast, endPairCollector.nextTree());
                retval.setValue(ast);
            }

            retval.setStop(input.lookAhead(-1));
            retval.setValue(builder.postProcess(retval.getValue()));
            builder.setTokenBoundaries(retval.getValue(), (Token)retval.getStart(), (Token)retval.getStop());
        }

        catch (ParseException2 ex)
        {
            reportError(ex);
            recover(input, ex);

            retval.setValue(builder.createErrorNode(input,
                    (Token)retval.getStart(),
                    input.lookAhead(-1), ex));
        }

        return retval;
    }

    /**
     * Produces one flag node, 0 or 1, and picks among three paths by the type of the next token.
     * Types 36 and 37 are matched directly, 17 and 24 take the split path, and any other type
     * raises SyntaxError, which the catch below turns into an error node.
     */
    private FlagResult parseFlag2()
    {
        FlagResult retval = new FlagResult();
        retval.setStart(input.lookAhead(1));

        Object start = null;

        try
        {
            // Every case of the switch below either sets alt14 or throws, so this first value
            // never decides the path.
            int alt14 = 3;

            switch (input.lookAheadType(1))
            {
                case 17:
                case 24:
                {
                    alt14 = 3;
                    break;
                }
                case 36:
                {
                    alt14 = 1;
                    break;
                }
                case 37:
                {
                    alt14 = 2;
                    break;
                }
                default:
                    // The empty message and decision 75 go into the SyntaxError, which is caught
                    // below, reported and turned into an error node for this flag.
                    throw new SyntaxError("", 75, 0, input);
            }

            switch (alt14)
            {
                case 1:
                {
                    // A type-36 token becomes the flag node unchanged, placed under a fresh nil
                    // root.
                    start = builder.createNil();
                    Token flagToken = (Token)matchToken(input, 36, FLAG_ZERO_SET);

                    Object zeroNode = builder.create(flagToken);
                    builder.addChild(start, zeroNode);
                    break;
                }
                case 2:
                {
                    // Same as the zero path, but for a type-37 token.
                    start = builder.createNil();
                    Token flagToken = (Token)matchToken(input, 37, FLAG_ONE_SET);

                    Object oneNode = builder.create(flagToken);
                    builder.addChild(start, oneNode);
                    break;
                }
                case 3:
                {
                    // a number token that begins with the flag digit: take its first
                    // character as the flag and step back so the rest is read again
                    Object numberRoot = builder.createNil();
                    Token startToken = input.lookAhead(1);
                    // The type is checked again before consuming, so this path only ever consumes
                    // a token of type 17 or 24.
                    switch (input.lookAheadType(1))
                    {
                        case 17:
                        case 24:
                            break;
                        default:
                            throw new UnexpectedTokenError(null, input);
                    }

                    input.consume();

                    Object numberNode = builder.create(startToken);
                    builder.addChild(numberRoot, numberNode);

                    state.errorRecovery = false;
                    start = builder.createNil();
                    // lookAhead(-1) is the token just consumed, and its text, not its type,
                    // decides the flag.
                    TextToken textToken = (TextToken)input.lookAhead(-1);

                    char ch = textToken.getText().charAt(0);
                    // For example, text starting with 1 gives a node of type 37 with text "1", and
                    // text starting with 0 gives type 36 with text "0", the same nodes the direct
                    // paths build. Text such as "5" raises UnexpectedTokenError.
                    if(ch == '1')
                    {
                        Object oneNode = builder.create(37, "1");
                        builder.addChild(start, oneNode);
                    }
                    else if(ch == '0')
                    {
                        Object zeroNode = builder.create(36, "0");
                        builder.addChild(start, zeroNode);
                    }
                    else
                    {
                        throw new UnexpectedTokenError(null, input);
                    }

                    // If more characters remain, the first is cut off and the stream index moves
                    // back one, so the next rule reads the same token again. For example, flags
                    // written as "11" arrive as one token: the first call yields 1, leaves the
                    // token as "1" and steps back, and the second call takes that "1", whose
                    // length is 1, so it stays consumed.
                    if(textToken.getText().length() != 1)
                    {
                        // The token is changed in place, so anything else that holds it sees the
                        // shortened text from now on, including any later re-read after a seek.
                        textToken.setText(StringHelper.substring(textToken.getText(), 1));
                        input.seek(input.index() - 1);
                    }

                    break;
                }
                default:
                    break;
            }

            retval.setStop(input.lookAhead(-1));
            // postProcess receives the nil root that holds the single flag node built on whichever
            // path ran.
            retval.setValue(builder.postProcess(start));
            builder.setTokenBoundaries(retval.getValue(), (Token)retval.getStart(), (Token)retval.getStop());
        }

        catch (ParseException2 ex)
        {
            reportError(ex);
            recover(input, ex);

            retval.setValue(builder.createErrorNode(input,
                    (Token)retval.getStart(),
                    input.lookAhead(-1), ex));
        }

        return retval;
    }

    /**
     * Builds every prediction object and binds each one to this parser. This must run before any
     * rule that consults one of them; parseArgumentSequence, for example, reads predictor.
     */
    private void initializeRules()
    {
        ruleSelector = new ParseState(this);
        loopSelector = new EncodingTable14(this);
        choiceSelector = new EncodingTable20(this);
        optionSelector = new EncodingTable25(this);
        scaleOptionalRule = new EncodingTable28(this);
        rotateOptionalRule = new EncodingTable31(this);
        choiceSelector2 = new EncodingTable40(this);
        loopSelector2 = new EncodingTable43(this);
        numberSequencePredictor = new EncodingTable58(this);
        coordinatePairPredictor = new EncodingTable60(this);
        stateV = new EncodingTable62(this);
        stateC = new EncodingTable64(this);
        predictor = new EncodingTable70(this);
    }

}
