/*
 * Builds syntax trees for path data by recursive descent: optional whitespace, then, when the next
 * token is of type 34 or 35, one moveto followed by any number of drawto commands, then trailing
 * whitespace. Each rule method reads lookahead from the shared tokens stream, consumes tokens with
 * match, and calls sub-rules between an expectFollow call and a parserState.depth decrement. Each
 * rule builds its subtree through the shared builder and returns its own ValueSlot holder carrying
 * start token, end token and tree. On a ParseException a rule reports it, recovers and stores an
 * error node instead of rethrowing, so the caller still receives a holder. Two predictor fields
 * choose between alternatives where one token of lookahead is not enough.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

/**
 * Parser for path data rules: commands, coordinates and separators, with their result holders.
 */
public class PathDataParser extends com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser
{
    /**
     * Named int codes for floats, grads and path commands. The rule methods below switch on
     * literal token numbers, not on these names, so renumbering a constant here changes no parsing
     * decision in this class.
     */
    public static final int FLOAT = 17;
    public static final int GRAD = 18;
    public static final int CMD_CLOSE_PATH = 27;
    public static final int CMD_LINE_TO = 28;
    public static final int CMD_MOVE_TO = 31;
    public static final int CMD_CURVE_TO = 32;
    public static final int CMD_ARC_TO = 36;
    public static final int CMD_HORIZONTAL = 42;
    public static final int CMD_VERTICAL = 45;
    public static final int CMD_SMOOTH_CURVE = 51;
    public static final int CMD_SMOOTH_QUAD = 54;
    
    /**
     * Token sets, each built from a single long word, passed to match and expectFollow as the
     * follow context for error recovery. Several share a word and so hold the same members, yet
     * each is its own TokenSet instance.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet COMMA_WSP_SET = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 2L });
    
    /**
     * FIRST_PATH and FIRST_DRAWTO are built from the same word.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FIRST_PATH = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686224602726400L });
    
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FIRST_DRAWTO = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686224602726400L });
    
    /**
     * FOLLOW_NUMBER is passed when matching whitespace in the whitespace-only form of
     * parseCommaWsp. FOLLOW_NUMBER_ALT covers whitespace before the comma in the other form. Their
     * words differ, so recovery after a bad token differs between the two forms.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_NUMBER = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686018427387906L });
    
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_NUMBER_ALT = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686018427387968L });
    
    /**
     * FOLLOW_PAIR is used when matching the comma token and FOLLOW_PAIR_ALT for whitespace after
     * it. Both share their word with FOLLOW_NUMBER and FOLLOW_END.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_PAIR = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686018427387906L });
    
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_PAIR_ALT = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686018427387906L });
    
    /**
     * Follow set for the leading whitespace that parsePath consumes before it checks whether a
     * moveto starts.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_COMMAND = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686069966995458L });
    
    /**
     * FOLLOW_MOVETO is pushed before parseMovetoIdent in parsePath, FOLLOW_DRAWTO covers
     * whitespace between drawto commands, and FOLLOW_SEPARATOR is pushed before each parseDrawto
     * call. FOLLOW_MOVETO and FOLLOW_SEPARATOR share one word.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_MOVETO = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 8287494179514751378L });
    
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_DRAWTO = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 8287494179514751376L });
    
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_SEPARATOR = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 8287494179514751378L });
    
    /**
     * Follow set for the whitespace matched after the last drawto command in parsePath.
     */
    public static final com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet FOLLOW_END = new com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet(new long[] { 4611686018427387906L });
    /**
     * Tree factory shared by every rule method: roots, leaves, child links, spans and error nodes
     * all go through it, so replacing it changes the shape of every tree this class returns.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.ast.NodeFactory builder = new com.belvovio.signature.internal.c.a.pd.internal.ast.DefaultNodeFactory();
    /**
     * Picks the separator form in parseCommaWsp from the token stream. Prediction 1 means
     * whitespace only, 2 means a comma with optional whitespace, and any other value leaves the
     * tree null. It is dereferenced without a null check, so it must be set before parseCommaWsp
     * runs.
     */
    protected CommaWspPredictor choiceSelector;
    /**
     * Decides in parsePath whether another drawto command follows: 1 runs one more iteration and
     * any other value ends the loop. Like choiceSelector it must be set before parsePath runs.
     */
    protected DrawtoLoopPredictor loopSelector;

    /**
     * Table-driven state machine over a lexer context, configured for 10 states.
     */
    protected static class ParseState extends com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase
    {
        
        public ParseState(final com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext lexCtx)
        {
            // Only array references are assigned, so every ParseState instance shares the same
            // class-wide tables, and a write into one would be seen by all.
            this.context = lexCtx;
            this.numStates = 10;
            this.actionIndex = PathDataParser.stateActionIndex;
            this.actionTable = PathDataParser.stateActionTable;
            this.charTable1 = PathDataParser.stateCharTable1;
            this.charTable2 = PathDataParser.stateCharTable2;
            this.gotoTable = PathDataParser.stateGotoTable;
            this.gotoIndex = PathDataParser.stateGotoIndex;
            this.grid = PathDataParser.stateGrid;
        }
    }
    
    /**
     * Holder for one result object; its start and end tokens come from ValueSlot. MovetoNode,
     * CommandNode, PathNode and CommaWspResult repeat this same body so that each rule method has
     * a distinct return type.
     */
    private static class ValueHolder extends com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot
    {
        private Object value;
        
        @Override
        public Object getValue() {
            return this.value;
        }
        
        @Override
        public void setValue(final Object paramValue) {
            this.value = paramValue;
        }
    }
    
    /**
     * Return type of parseMovetoIdent: the moveto subtree, or an error node after a failure.
     */
    private static class MovetoNode extends com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot
    {
        private Object value;
        
        @Override
        public Object getValue() {
            return this.value;
        }
        
        @Override
        public void setValue(final Object paramValue) {
            this.value = paramValue;
        }
    }
    
    /**
     * Return type of parseDrawto: a root with one command subtree, or an error node.
     */
    private static class CommandNode extends com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot
    {
        private Object value;
        
        @Override
        public Object getValue() {
            return this.value;
        }
        
        @Override
        public void setValue(final Object paramValue) {
            this.value = paramValue;
        }
    }
    
    /**
     * Return type of parsePath: the whole path tree, or an error node.
     */
    private static class PathNode extends com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot
    {
        private Object value;
        
        @Override
        public Object getValue() {
            return this.value;
        }
        
        @Override
        public void setValue(final Object paramValue) {
            this.value = paramValue;
        }
    }
    
    /**
     * Return type of parseCommaWsp: the separator subtree, or an error node.
     */
    private static class CommaWspResult extends com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot
    {
        private Object value;
        
        @Override
        public Object getValue() {
            return this.value;
        }
        
        @Override
        public void setValue(final Object paramValue) {
            this.value = paramValue;
        }
    }
    
    /**
     * Parses one separator. Form 1 needs at least one whitespace token (type 62). Form 2 takes any
     * whitespace, exactly one token of type 6, then any whitespace. Example: lookahead WSP, type
     * 6, WSP with prediction 2 gives a root with three leaves in input order.
     */
    private CommaWspResult parseCommaWsp() {
        final CommaWspResult retsym = new CommaWspResult();
        // Start is the first lookahead token, captured before anything is consumed, so the span
        // and any error node begin where this rule began.
        retsym.setStart(this.tokens.tokenAt(1));
        Object tree = null;
        Object _tree_w_ = null;
        Object _tree_s2_ = null;
        Object _tree_comp_ = null;
        Object _tree_include_ = null;
        Object _tree_s3_ = null;
        Object _tree__sr2_ = null;
        Object _tree__sr3_ = null;
        Object _tree__sr4_ = null;
        try {
            int alt = 2;
            alternatives:
            switch (this.choiceSelector.predict(this.tokens)) {
                case 1: {
                    tree = this.builder.createRoot();
                    // Counts matched whitespace, so that a run with no whitespace can be told
                    // apart from a finished one.
                    int count = 0;
                    // one or more whitespace tokens (type 62)
                    while (true) {
                        int loopAlt = 2;
                        // Only type 62 keeps the loop going, and match is called only after this
                        // check, so inside the loop it is always asked for the type actually
                        // ahead.
                        if (this.tokens.lookaheadType(1) == 62) {
                            loopAlt = 1;
                        }
                        switch (loopAlt) {
                            case 1: {
                                final com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token wspToken = (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 62, PathDataParser.FOLLOW_NUMBER);
                                final Object wspTree = this.builder.createLeaf(wspToken);
                                this.builder.addChild(tree, wspTree);
                                count++;
                                // continue re-enters the while loop; the labelled break below is
                                // the only normal way out, so this case never falls through into
                                // case 2.
                                continue;
                            }
                            default:
                                // One or more whitespace tokens end the form normally. With none,
                                // MismatchedTokenException is thrown and handled by the catch at
                                // the end of the method.
                                if (count >= 1) {
                                    break alternatives;
                                }
                                throw new com.belvovio.signature.internal.c.a.pd.internal.runtime.MismatchedTokenException(37, this.tokens);
                        }
                    }
                }
                case 2: {
                    tree = this.builder.createRoot();
                    // Whitespace before the comma is optional: the do loop runs at least once but
                    // adds a leaf only while the lookahead is type 62.
                    boolean moreBefore = true;
                    do {
                        int loopAlt = 2;
                        if (this.tokens.lookaheadType(1) == 62) {
                            loopAlt = 1;
                        }
                        switch (loopAlt) {
                            case 1: {
                                final com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token wspToken = (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 62, PathDataParser.FOLLOW_NUMBER_ALT);
                                final Object wspTree = this.builder.createLeaf(wspToken);
                                this.builder.addChild(tree, wspTree);
                                break;
                            }
                            default:
                                moreBefore = false;
                                break;
                        }
                    } while (moreBefore);
                    // Exactly one token of type 6 is required between the two whitespace runs, and
                    // its leaf is added between theirs, so the tree keeps input order.
                    final com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token commaToken = (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 6, PathDataParser.FOLLOW_PAIR);
                    final Object commaTree = this.builder.createLeaf(commaToken);
                    this.builder.addChild(tree, commaTree);
                    boolean moreAfter = true;
                    do {
                        int loopAlt = 2;
                        if (this.tokens.lookaheadType(1) == 62) {
                            loopAlt = 1;
                        }
                        switch (loopAlt) {
                            case 1: {
                                final com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token wspToken = (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 62, PathDataParser.FOLLOW_PAIR_ALT);
                                final Object wspTree = this.builder.createLeaf(wspToken);
                                this.builder.addChild(tree, wspTree);
                                break;
                            }
                            default:
                                moreAfter = false;
                                break;
                        }
                    } while (moreAfter);
                    break;
                }
                // Any other prediction leaves tree null, and that null still goes through toTree
                // and setSpan below.
                default:
                    break;
            }
            // tokenAt(-1) is the token just before the current position, so the span runs from the
            // first lookahead to the last token this rule consumed.
            retsym.setEnd(this.tokens.tokenAt(-1));
            retsym.setValue(this.builder.toTree(tree));
            this.builder.setSpan(retsym.getValue(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getEnd());
        }
        catch (com.belvovio.signature.internal.c.a.pd.internal.runtime.ParseException pe) {
            this.reportError(pe);
            this.recover(this.tokens, pe);
            retsym.setValue(this.builder.errorNode(this.tokens, (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), this.tokens.tokenAt(-1), pe));
        }
        return retsym;
    }
    
    /**
     * Parses a whole path. Whitespace tokens go into the wsp tracker and are never attached to the
     * returned tree, so the result holds only the moveto subtree followed by the drawto subtrees,
     * in input order.
     */
    private PathNode parsePath() {
        final PathNode retsym = new PathNode();
        retsym.setStart(this.tokens.tokenAt(1));
        Object tree = null;
        Object _tree_c_ = null;
        Object _tree_s2_ = null;
        Object _tree_intro_ = null;
        Object _tree_s3_ = null;
        Object _tree_comp_ = null;
        Object _tree_include_ = null;
        Object _tree__sr2_ = null;
        Object _tree__sr3_ = null;
        // Collectors for sub-results: ruleMoveto receives one value per moveto parsed here,
        // ruleDrawto one per loop iteration, and both are drained when the tree is assembled.
        final com.belvovio.signature.internal.c.a.pd.internal.ast.TokenTracker wsp = new com.belvovio.signature.internal.c.a.pd.internal.ast.TokenTracker(this.builder, "token WSP");
        final com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery ruleMoveto = new com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery(this.builder, "rule moveto");
        final com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery ruleDrawto = new com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery(this.builder, "rule drawto_command");
        try {
            boolean flag = true;
            do {
                int loopAlt = 2;
                // Leading whitespace: each type 62 token is consumed, and the first other token
                // stops the loop without being consumed.
                if (this.tokens.lookaheadType(1) == 62) {
                    loopAlt = 1;
                }
                switch (loopAlt) {
                    case 1:
                        wsp.add((com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 62, PathDataParser.FOLLOW_COMMAND));
                        break;
                    default:
                        flag = false;
                        break;
                }
            } while (flag);
            int alt = 2;
            final int lt1 = this.tokens.lookaheadType(1);
            // A moveto is parsed only when the next type is 34 or 35, the same pair that
            // parseDrawto maps to its moveto branch. Any other token ends the rule after the
            // leading whitespace, and the tree is an empty root.
            if (lt1 >= 34 && lt1 <= 35) {
                alt = 1;
            }
            switch (alt) {
                case 1: {
                    // Each sub-rule call in this class is wrapped the same way, with expectFollow
                    // before it and a parserState.depth decrement after it. Keep the two paired
                    // when adding or moving a call.
                    this.expectFollow(PathDataParser.FOLLOW_MOVETO);
                    final MovetoNode movetoIdent = this.parseMovetoIdent();
                    --this.parserState.depth;
                    ruleMoveto.add(movetoIdent.getValue());
                    boolean flag2 = true;
                    do {
                        int commandAlt = 2;
                        // Whitespace can stand before a command, so the predictor, not a single
                        // lookahead check, decides whether one follows. Prediction 1 consumes that
                        // whitespace and one command; any other value leaves the loop for the
                        // trailing-whitespace loop.
                        switch (this.loopSelector.predict(this.tokens)) {
                            case 1: {
                                boolean flag3 = true;
                                do {
                                    int wspAlt = 2;
                                    if (this.tokens.lookaheadType(1) == 62) {
                                        wspAlt = 1;
                                    }
                                    switch (wspAlt) {
                                        case 1:
                                            wsp.add((com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 62, PathDataParser.FOLLOW_DRAWTO));
                                            break;
                                        default:
                                            flag3 = false;
                                            break;
                                    }
                                } while (flag3);
                                this.expectFollow(PathDataParser.FOLLOW_SEPARATOR);
                                // A drawto starting with type 34 or 35 is parsed as another
                                // moveto, so later subpaths also arrive here as drawto values.
                                final CommandNode drawto = this.parseDrawto();
                                --this.parserState.depth;
                                ruleDrawto.add(drawto.getValue());
                                break;
                            }
                            default:
                                flag2 = false;
                                break;
                        }
                    } while (flag2);
                    boolean flag4 = true;
                    // Trailing whitespace is consumed with FOLLOW_END and, like the rest, kept out
                    // of the tree.
                    do {
                        int wspAlt = 2;
                        if (this.tokens.lookaheadType(1) == 62) {
                            wspAlt = 1;
                        }
                        switch (wspAlt) {
                            case 1:
                                wsp.add((com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 62, PathDataParser.FOLLOW_END));
                                break;
                            default:
                                flag4 = false;
                                break;
                        }
                    } while (flag4);
                    break;
                }
                default: {
                    break;
                }
            }
            retsym.setValue(tree);
            new com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery(this.builder, "rule retval", (retsym == null) ? null : retsym.getValue());
            // The result is assembled only after all of the path's input is consumed: a fresh root
            // gets the moveto value first, then every drawto value in parse order.
            tree = this.builder.createRoot();
            // True if either collector holds a value. After the moveto branch runs without an
            // error, ruleMoveto holds exactly one.
            if (ruleMoveto.hasNext() || ruleDrawto.hasNext()) {
                this.builder.addChild(tree, ruleMoveto.next());
                while (ruleDrawto.hasNext()) {
                    this.builder.addChild(tree, ruleDrawto.next());
                }
                ruleDrawto.clear();
            }
            ruleMoveto.clear();
            ruleDrawto.clear();
            retsym.setValue(tree);
            retsym.setValue(tree);
            retsym.setEnd(this.tokens.tokenAt(-1));
            // The finished tree gets a span from the first lookahead token to the last token
            // consumed, trailing whitespace included.
            retsym.setValue(this.builder.toTree(tree));
            this.builder.setSpan(retsym.getValue(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getEnd());
        }
        catch (com.belvovio.signature.internal.c.a.pd.internal.runtime.ParseException pe) {
            // As in every rule here, a failure becomes an error node; the collected moveto and
            // drawto values are not attached to it.
            this.reportError(pe);
            this.recover(this.tokens, pe);
            retsym.setValue(this.builder.errorNode(this.tokens, (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), this.tokens.tokenAt(-1), pe));
        }
        return retsym;
    }
    
    /**
     * Parses one drawing command in two steps: the first switch maps the next token type to a
     * command number, and the second calls the matching sub-rule and hangs its value under a fresh
     * root. Example: lookahead type 20 gives command 4, so parseHorizontalLinetoRule runs and its
     * tree becomes the root's only child.
     */
    private CommandNode parseDrawto() {
        final CommandNode retsym = new CommandNode();
        retsym.setStart(this.tokens.tokenAt(1));
        Object tree = null;
        Object _tree_v_ = null;
        Object _tree_h_ = null;
        Object _tree_c_ = null;
        Object _tree_end = null;
        Object _tree_intro_ = null;
        Object _tree_s3_ = null;
        Object _tree_comp_ = null;
        Object _tree_include_ = null;
        Object _tree__sr2_ = null;
        Object _tree__sr3_ = null;
        try {
            int alt = 10;
            int command;
            // This switch only reads the lookahead and consumes nothing, so the chosen sub-rule
            // still sees the command token itself. Types come in adjacent pairs, except type 4,
            // which alone selects command 2.
            switch (this.tokens.lookaheadType(1)) {
                case 4: {
                    command = 2;
                    break;
                }
                case 7:
                case 8: {
                    command = 6;
                    break;
                }
                case 11:
                case 12: {
                    command = 10;
                    break;
                }
                case 19:
                case 20: {
                    command = 4;
                    break;
                }
                case 27:
                case 28: {
                    command = 3;
                    break;
                }
                case 34:
                case 35: {
                    command = 1;
                    break;
                }
                case 43:
                case 44: {
                    command = 8;
                    break;
                }
                case 48:
                case 49: {
                    command = 7;
                    break;
                }
                case 56:
                case 57: {
                    command = 9;
                    break;
                }
                case 60:
                case 61: {
                    command = 5;
                    break;
                }
                // Any type not listed throws SyntaxError before a root is created or a token
                // consumed.
                default: {
                    throw new com.belvovio.signature.internal.c.a.pd.internal.tokens4.SyntaxError("", 46, 0, this.tokens);
                }
            }
            // Every branch builds the same shape, a root with one child, so callers can treat each
            // drawto result alike whatever the command.
            switch (command) {
                case 1: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_MOVETO_IN_COMMAND);
                    final MovetoNode movetoIdent = this.parseMovetoIdent();
                    --this.parserState.depth;
                    this.builder.addChild(tree, movetoIdent.getValue());
                    break;
                }
                // Command 2 consumes only the single token of type 4, through parseCoordinate.
                case 2: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_COORDINATE_IN_COMMAND);
                    final CoordinateResult coordinate = this.parseCoordinate();
                    --this.parserState.depth;
                    this.builder.addChild(tree, coordinate.getValue());
                    break;
                }
                case 3: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_LINETO_IN_COMMAND);
                    final LinetoReturn lineto = this.parseLinetoRule();
                    --this.parserState.depth;
                    this.builder.addChild(tree, lineto.getValue());
                    break;
                }
                case 4: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_HORIZONTAL_LINETO_IN_COMMAND);
                    final HorizontalLinetoResult horizontalLineto = this.parseHorizontalLinetoRule();
                    --this.parserState.depth;
                    this.builder.addChild(tree, horizontalLineto.getValue());
                    break;
                }
                case 5: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_VERTICAL_LINETO_IN_COMMAND);
                    final VerticalLinetoResult verticalLineto = this.parseVerticalLinetoRule();
                    --this.parserState.depth;
                    this.builder.addChild(tree, verticalLineto.getValue());
                    break;
                }
                case 6: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_CURVETO_IN_COMMAND);
                    final CurvetoResult curvetoIdent = this.parseCurvetoIdent();
                    --this.parserState.depth;
                    this.builder.addChild(tree, curvetoIdent.getValue());
                    break;
                }
                case 7: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_SMOOTH_CURVETO_IN_COMMAND);
                    final SmoothCurvetoResult smoothCurvetoIdent = this.parseSmoothCurvetoIdent();
                    --this.parserState.depth;
                    this.builder.addChild(tree, smoothCurvetoIdent.getValue());
                    break;
                }
                case 8: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_QUADRATIC_BEZIER_IN_COMMAND);
                    final QuadraticBezierResult quadraticBezier = this.parseQuadraticBezierRule();
                    --this.parserState.depth;
                    this.builder.addChild(tree, quadraticBezier.getValue());
                    break;
                }
                case 9: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_SMOOTH_QUAD_BEZIER_IN_COMMAND);
                    final SmoothQuadBezierNode smoothQuadBezierCurveto = this.parseSmoothQuadBezierCurveto();
                    --this.parserState.depth;
                    this.builder.addChild(tree, smoothQuadBezierCurveto.getValue());
                    break;
                }
                case 10: {
                    tree = this.builder.createRoot();
                    this.expectFollow(PathDataParser.FOLLOW_ELLIPTICAL_ARC_IN_COMMAND);
                    final EllipticalArcResult ellipticalArc = this.parseEllipticalArc();
                    --this.parserState.depth;
                    this.builder.addChild(tree, ellipticalArc.getValue());
                    break;
                }
                default:
                    break;
            }
            // Span and value are set the same way for all ten commands, after the sub-rule has
            // consumed its tokens.
            retsym.setEnd(this.tokens.tokenAt(-1));
            retsym.setValue(this.builder.toTree(tree));
            this.builder.setSpan(retsym.getValue(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getEnd());
        }
        catch (com.belvovio.signature.internal.c.a.pd.internal.runtime.ParseException pe) {
            // A failure inside a sub-rule is normally handled there. This catch handles exceptions
            // raised here or passed up from a sub-rule, and turns them into an error node for the
            // whole command.
            this.reportError(pe);
            this.recover(this.tokens, pe);
            retsym.setValue(this.builder.errorNode(this.tokens, (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), this.tokens.tokenAt(-1), pe));
        }
        return retsym;
    }

    /**
     * Matches exactly one token of type 4 and returns it as the sole leaf of a new root. There is
     * no lookahead check first, so any other type goes straight to match with
     * FOLLOW_TOKEN_IN_COORDINATE as the follow set.
     */
    private CoordinateResult parseCoordinate() {
        final CoordinateResult retsym = new CoordinateResult();
        retsym.setStart(this.tokens.tokenAt(1));
        Object tree = null;
        Object _tree_c_ = null;
        Object _tree_s2_ = null;
        try {
            final Object root = this.builder.createRoot();
            final com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token token = (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 4, PathDataParser.FOLLOW_TOKEN_IN_COORDINATE);
            final Object leaf = this.builder.createLeaf(token);
            this.builder.addChild(root, leaf);
            // On success start and end are the same single token, so the span covers just that
            // token.
            retsym.setEnd(this.tokens.tokenAt(-1));
            retsym.setValue(this.builder.toTree(root));
            this.builder.setSpan(retsym.getValue(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getEnd());
        }
        catch (com.belvovio.signature.internal.c.a.pd.internal.runtime.ParseException pe) {
            // On a mismatch the result is an error node from the start token to whatever was
            // consumed before it.
            this.reportError(pe);
            this.recover(this.tokens, pe);
            retsym.setValue(this.builder.errorNode(this.tokens, (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), this.tokens.tokenAt(-1), pe));
        }
        return retsym;
    }

    /**
     * Parses a moveto in a fixed order: the command part through parseSimpleRule, any whitespace,
     * then one coordinate pair through parseCoordinatePair. Whitespace is tracked but left out of
     * the tree.
     */
    private MovetoNode parseMovetoIdent() {
        final MovetoNode retsym = new MovetoNode();
        retsym.setStart(this.tokens.tokenAt(1));
        Object tree = null;
        Object _tree_intro_ = null;
        Object _tree_s3_ = null;
        Object _tree_comp_ = null;
        Object _tree_include_ = null;
        final com.belvovio.signature.internal.c.a.pd.internal.ast.TokenTracker wsp = new com.belvovio.signature.internal.c.a.pd.internal.ast.TokenTracker(this.builder, "token WSP");
        final com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery ruleMovetoIdent = new com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery(this.builder, "rule moveto_ident");
        final com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery ruleCoordinatePairSequence = new com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery(this.builder, "rule coordinate_pair_sequence");
        try {
            // Same wrapping as elsewhere: expectFollow before the sub-rule call and a depth
            // decrement after it.
            this.expectFollow(PathDataParser.FOLLOW_SIMPLE_RULE_IN_MOVETO);
            final SimpleRuleReturn simpleRule = this.parseSimpleRule();
            --this.parserState.depth;
            ruleMovetoIdent.add(simpleRule.getValue());
            boolean flag = true;
            // Whitespace between the command part and the coordinate pair is optional; zero tokens
            // is accepted, and the loop stops at the first token that is not type 62.
            do {
                int loopAlt = 2;
                if (this.tokens.lookaheadType(1) == 62) {
                    loopAlt = 1;
                }
                switch (loopAlt) {
                    case 1:
                        wsp.add((com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)match(this.tokens, 62, PathDataParser.FOLLOW_WSP_IN_MOVETO));
                        break;
                    default:
                        flag = false;
                        break;
                }
            } while (flag);
            this.expectFollow(PathDataParser.FOLLOW_COORDINATE_PAIR_IN_MOVETO);
            final CoordinatePairResult coordinatePairSequence = this.parseCoordinatePair();
            --this.parserState.depth;
            ruleCoordinatePairSequence.add(coordinatePairSequence.getValue());
            retsym.setValue(tree);
            new com.belvovio.signature.internal.c.a.pd.internal.ast.ErrorRecovery(this.builder, "rule retval", (retsym == null) ? null : retsym.getValue());
            // Each collector received exactly one add above, so each next call yields one value
            // and the root gets exactly two children: command part first, coordinate pair second.
            tree = this.builder.createRoot();
            this.builder.addChild(tree, ruleMovetoIdent.next());
            this.builder.addChild(tree, ruleCoordinatePairSequence.next());
            retsym.setValue(tree);
            retsym.setValue(tree);
            retsym.setEnd(this.tokens.tokenAt(-1));
            // The span runs from the command token through the last token of the coordinate pair.
            retsym.setValue(this.builder.toTree(tree));
            this.builder.setSpan(retsym.getValue(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getEnd());
        }
        catch (com.belvovio.signature.internal.c.a.pd.internal.runtime.ParseException pe) {
            // A failure in this rule replaces the whole moveto with an error node, and parsePath
            // and parseDrawto attach that node as they would the normal tree.
            this.reportError(pe);
            this.recover(this.tokens, pe);
            retsym.setValue(this.builder.errorNode(this.tokens, (com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token)retsym.getStart(), this.tokens.tokenAt(-1), pe));
        }
        return retsym;
    }

}
