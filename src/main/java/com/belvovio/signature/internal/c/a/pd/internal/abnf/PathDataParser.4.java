/*
 * Parses path-data text into a tree: rule methods read tokens from the stream, group the child
 * nodes into lists through a replaceable NodeFactory, and tag each result with its first and last
 * token. The constructors attach the token stream and a RecognizerState, install a
 * DefaultNodeFactory and then call initializeRules. Each public getter runs one rule method and
 * casts that rule's value to NodeRef. A rule that hits a ParseException2 reports it,
 * resynchronizes the stream and stores a recovery node as its value instead of throwing. The
 * nested EncodingTable classes load decoded tables into LalrParserBase, and the protected
 * predictor fields below hold instances of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.RecognizerState;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.UnexpectedTokenError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;
import com.belvovio.signature.internal.c.a.pd.internal.tree.DefaultNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.ErrorRecovery;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeRef;

public class PathDataParser extends AbstractParser {
    /**
     * Token type codes. NONE is -1, which is outside the non-negative codes listed here.
     */
    public static final int NONE = -1;
    public static final int CLOSEPATH = 4;
    public static final int COMMA = 6;
    public static final int CURVETO_ABS = 7;
    public static final int CURVETO_REL = 8;
    public static final int DEG = 9;
    public static final int DOT = 10;
    public static final int ELLIPTICAL_ARC_ABS = 11;
    public static final int ELLIPTICAL_ARC_REL = 12;
    public static final int EM = 13;
    public static final int EX = 14;
    public static final int IDENT = 22;
    public static final int CMD_MOVE_TO = 31;

    /**
     * Configures the base class and adds no logic: the lexer context, a state count of 43, and
     * seven table references for actions, gotos, checks, lengths, rule lengths, rule symbols and
     * rule targets.
     */
    protected static class EncodingTable43 extends LalrParserBase {

        public EncodingTable43(LexerContext context) {
            // These fields are assigned only after super() returns, so the base constructor runs
            // while they still hold their defaults.
            super();
            super.lexer = context;
            super.stateCount = 43;
            super.actionTable = shortTable30_1;
            super.gotoTable = shortTable30_2;
            super.checkTable = charTable30_1;
            super.lengthTable = charTable30_2;
            super.ruleLength = shortTable30_3;
            super.ruleSymbol = shortTable31_1;
            super.ruleTarget = shortGrid31;
        }
    }

    /**
     * Same pattern as the 43-state table, with 40 states and the 29-numbered tables.
     */
    protected static class EncodingTable40 extends LalrParserBase {

        public EncodingTable40(LexerContext context) {
            super();
            super.lexer = context;
            super.stateCount = 40;
            super.actionTable = shortTable29_1;
            super.gotoTable = shortTable29_2;
            super.checkTable = charTable29_1;
            super.lengthTable = charTable29_2;
            super.ruleLength = shortTable29_3;
            super.ruleSymbol = shortTable29_4;
            super.ruleTarget = shortGrid29;
        }
    }

    /**
     * Same pattern, with 31 states and the 28-numbered tables.
     */
    protected static class EncodingTable31 extends LalrParserBase {

        public EncodingTable31(LexerContext context) {
            super();
            super.lexer = context;
            super.stateCount = 31;
            super.actionTable = shortTable28_1;
            super.gotoTable = shortTable28_2;
            super.checkTable = charTable28_1;
            super.lengthTable = charTable28_2;
            super.ruleLength = shortTable28_3;
            super.ruleSymbol = shortTable28_4;
            super.ruleTarget = shortGrid28;
        }
    }

    /**
     * Same pattern, with 28 states and the 27-numbered tables.
     */
    protected static class EncodingTable28 extends LalrParserBase {

        public EncodingTable28(LexerContext context) {
            super();
            super.lexer = context;
            super.stateCount = 28;
            super.actionTable = shortTable27_1;
            super.gotoTable = shortTable27_2;
            super.checkTable = charTable27_1;
            super.lengthTable = charTable27_2;
            super.ruleLength = shortTable27_3;
            super.ruleSymbol = shortTable27_4;
            super.ruleTarget = shortGrid27;
        }
    }

    /**
     * Same pattern with 25 states. The action table comes from the 25-numbered group and the other
     * six references from the 26-numbered group.
     */
    protected static class EncodingTable25 extends LalrParserBase {

        public EncodingTable25(LexerContext context) {
            super();
            super.lexer = context;
            super.stateCount = 25;
            super.actionTable = shortTable25_3;
            super.gotoTable = shortTable26_1;
            super.checkTable = charTable26_1;
            super.lengthTable = charTable26_2;
            super.ruleLength = shortTable26_2;
            super.ruleSymbol = shortTable26_3;
            super.ruleTarget = shortGrid26;
        }
    }

    /**
     * Same pattern with 20 states. It takes its tables from the 24- and 25-numbered groups.
     */
    protected static class EncodingTable20 extends LalrParserBase {

        public EncodingTable20(LexerContext context) {
            super();
            super.lexer = context;
            super.stateCount = 20;
            super.actionTable = shortTable24_2;
            super.gotoTable = shortTable24_3;
            super.checkTable = charTable24_1;
            super.lengthTable = charTable25_1;
            super.ruleLength = shortTable25_1;
            super.ruleSymbol = shortTable25_2;
            super.ruleTarget = shortGrid25;
        }
    }

    /**
     * Same pattern with 14 states. It takes its tables from the 23- and 24-numbered groups.
     */
    protected static class EncodingTable14 extends LalrParserBase {

        public EncodingTable14(LexerContext context) {
            super();
            super.lexer = context;
            super.stateCount = 14;
            super.actionTable = shortTable23_1;
            super.gotoTable = shortTable23_2;
            super.checkTable = charTable23_1;
            super.lengthTable = charTable23_2;
            super.ruleLength = shortTable23_3;
            super.ruleSymbol = shortTable24_1;
            super.ruleTarget = shortGrid24;
        }
    }

    /**
     * Same pattern, with 10 states and the 22-numbered tables.
     */
    protected static class EncodingTable10 extends LalrParserBase {

        public EncodingTable10(LexerContext context) {
            super();
            super.lexer = context;
            super.stateCount = 10;
            super.actionTable = shortTable22_1;
            super.gotoTable = shortTable22_2;
            super.checkTable = charTable22_1;
            super.lengthTable = charTable22_2;
            super.ruleLength = shortTable22_3;
            super.ruleSymbol = shortTable22_4;
            super.ruleTarget = shortGrid22;
        }
    }

    /**
     * A mutable one-value slot: getValue returns whatever setValue last stored, or null before any
     * call.
     */
    private static class ValueHolder extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * Behaves the same as ValueHolder: a single field that setValue overwrites and getValue
     * returns.
     */
    private static class ListSeparatorNode extends ValueSlot {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * Encoded strings for the first table group. All decoding below runs once, at class
     * initialization, in declaration order.
     */
    private static final String NAME_TABLE_A
            = "";

    private static final String NAME_TABLE_B
            = "";

    private static final String NAME_TABLE_C
            = "";

    private static final String NAME_TABLE_D
            = "";

    private static final String NAME_TABLE_E
            = "";

    /**
     * Four entries: the first two are each joined from four pieces, and the whole array is decoded
     * into CODE_GRID_A below.
     */
    private static final String[] NAME_LIST_A
            = {StringHelper.concat(new String[]{"", "", "", ""}), StringHelper.concat(new String[]{"", "", "", ""}), "", ""};

    /**
     * Decoded once when the class loads, and shared by every parser instance.
     */
    private static final short[] CODE_TABLE_A
            = LalrParserBase.decodeShorts("");

    private static final short[] CODE_TABLE_B
            = LalrParserBase.decodeShorts("");

    private static final char[] CHAR_TABLE_A
            = LalrParserBase.decodeChars("");

    private static final char[] CHAR_TABLE_B
            = LalrParserBase.decodeChars("");

    private static final short[] CODE_TABLE_C
            = LalrParserBase.decodeShorts("");

    private static final short[] CODE_TABLE_D
            = LalrParserBase.decodeShorts("");

    /**
     * This must stay below NAME_LIST_A, because Java rejects a forward reference to a static field
     * in an initializer.
     */
    private static final short[][] CODE_GRID_A
            = LalrParserBase.decodeShortGrid(NAME_LIST_A);

    /**
     * Second table group, with the same layout as the first: string sources, a four-entry list,
     * four short tables, two char tables and one grid.
     */
    private static final String NAME_TABLE_F
            = "";

    private static final String NAME_TABLE_G
            = "";

    private static final String NAME_TABLE_H
            = "";

    private static final String NAME_TABLE_I
            = "";

    private static final String NAME_TABLE_J
            = "";

    private static final String NAME_TABLE_K
            = "";

    private static final String[] NAME_LIST_B
            = {StringHelper.concat(new String[]{"", "", "", ""}), StringHelper.concat(new String[]{"", "", "", ""}), "", ""};

    private static final short[] CODE_TABLE_E
            = LalrParserBase.decodeShorts("");

    private static final short[] CODE_TABLE_F
            = LalrParserBase.decodeShorts("");

    private static final char[] CHAR_TABLE_C
            = LalrParserBase.decodeChars("");

    private static final char[] CHAR_TABLE_D
            = LalrParserBase.decodeChars("");

    private static final short[] CODE_TABLE_G
            = LalrParserBase.decodeShorts("");

    private static final short[] CODE_TABLE_H
            = LalrParserBase.decodeShorts("");

    /**
     * Decoded from NAME_LIST_B, which must be declared above this line for the same
     * initialization-order reason as CODE_GRID_A.
     */
    private static final short[][] CODE_GRID_B
            = LalrParserBase.decodeShortGrid(NAME_LIST_B);

    /**
     * Third table group, with the same layout again.
     */
    private static final String NAME_TABLE_L
            = "";

    private static final String NAME_TABLE_M
            = "";

    private static final String NAME_TABLE_N
            = "";

    private static final String NAME_TABLE_O
            = "";

    private static final String NAME_TABLE_P
            = "";

    private static final String NAME_TABLE_Q
            = "";

    private static final String[] NAME_LIST_C
            = {StringHelper.concat(new String[]{"", "", "", ""}), StringHelper.concat(new String[]{"", "", "", ""}), "", ""};

    private static final short[] CODE_TABLE_I
            = LalrParserBase.decodeShorts("");

    private static final short[] CODE_TABLE_J
            = LalrParserBase.decodeShorts("");

    private static final char[] CHAR_TABLE_E
            = LalrParserBase.decodeChars("");

    private static final char[] CHAR_TABLE_F
            = LalrParserBase.decodeChars("");

    private static final short[] CODE_TABLE_K
            = LalrParserBase.decodeShorts("");

    private static final short[] CODE_TABLE_L
            = LalrParserBase.decodeShorts("");

    /**
     * Decoded from NAME_LIST_C, which is declared above it.
     */
    private static final short[][] CODE_GRID_C
            = LalrParserBase.decodeShortGrid(NAME_LIST_C);
    /**
     * Every rule method creates its lists, leaves, rule nodes and recovery nodes through this
     * factory. It defaults to DefaultNodeFactory and can be swapped through setCache.
     */
    protected NodeFactory builder;

    /**
     * Convenience constructor that supplies a fresh RecognizerState.
     */
    public PathDataParser(TokenStream lexer) {
        this(lexer, new RecognizerState());
    }

    /**
     * The order matters: the factory is assigned before initializeRules runs, so anything that
     * method does sees a usable builder rather than null.
     */
    public PathDataParser(TokenStream lexer, RecognizerState factory) {
        super(lexer, factory);
        builder = new DefaultNodeFactory();
        initializeRules();
    }

    public NodeFactory getCache() {
        return builder;
    }

    /**
     * Replacing the factory affects only nodes built by later rule calls; trees that are already
     * built keep the nodes of the old factory.
     */
    public void setCache(NodeFactory value) {
        builder = value;
    }

    @Override
    public String[] getTokenNames() {
        return tokenNames;
    }

    @Override
    public String getName() {
        return "";
    }

    // Reports the error, skips ahead to resynchronize and returns a subtree built from the collected nodes.
    private Object parseTracked(int line, String value, ParseException2 ex,
            ErrorRecovery recovery) {
        reportError(ex);
        // If the previous recovery stopped on a token of this same type, one token is consumed
        // first. Without this, repeated errors could resynchronize on the same token again and
        // again without moving forward.
        if (state.lastRule == input.currentType()) {
            input.consume();
        }
        // Remembers the current type so the next call can make the same comparison.
        state.lastRule = input.currentType();
        // The sync step is bracketed by beginTracking and endTracking.
        beginTracking();
        syncTo(input, new TokenSet());
        endTracking();
        // The nodes already gathered in the recovery are packed into a list, with a leaf for line
        // and value added at the end.
        return readCompound(line, value, recovery);
    }

    private Object readCompound(int line, String value, ErrorRecovery recovery) {
        Object builder1 = builder.newList();
        // next() is called once before hasMore() is tested, so the recovery is expected to hold at
        // least one element.
        builder.append(builder1, recovery.next());
        while (recovery.hasMore()) {
            builder.append(builder1, recovery.next());
        }
        // The recovery is closed only after all of its elements have been drained.
        recovery.close();
        Object listNode = builder.closeList(builder1);
        Object terminal = builder.createLeaf(line, value);
        // The leaf is appended after the list is closed, so it becomes the last child. For
        // example, a recovery holding a and b gives [a, b, leaf].
        builder.append(listNode, terminal);
        return listNode;
    }

    /**
     * Reads four numbers separated by three comma-or-whitespace groups: number, separator, number,
     * separator, number, separator, number. The numbers are gathered in parenError and the
     * separators in closeError, but only the four numbers become children of the result.
     */
    private ArrayBuilder parseArray() {
        ArrayBuilder local = new ArrayBuilder();
        // The start token is captured before anything is consumed, so it is the first token of the
        // array.
        local.setStart(input.lookahead(1));
        Object node = null;
        Object listBuilder = null;
        Object idNode = null;
        Object children = null;
        Object resultBuilder = null;
        Object loopBuilder = null;
        Object functionBuilder = null;
        Object varList0 = null;
        ErrorRecovery parenError = new ErrorRecovery(builder,
                "");
        ErrorRecovery closeError = new ErrorRecovery(builder,
                "");
        try {
            try {
                // Each expect call checks the next token against that position's follow set before
                // the sub-rule runs.
                expect(SET_4_1);
                ElementResult elemResult0 = parseNumber();
                // Every sub-rule call in this class is followed by a state.depth decrement,
                // keeping the pairing identical at each call site.
                state.depth--;
                parenError.add(elemResult0.getValue());
                expect(FOLLOW_TRANSFORM_LIST);
                CommaWspResult cwResult0 = parseCommaWsp();
                state.depth--;
                closeError.add(cwResult0.getValue());
                expect(FOLLOW_TRANSFORM);
                ElementResult elemResult1 = parseNumber();
                state.depth--;
                parenError.add(elemResult1.getValue());
                expect(SET_4_6);
                CommaWspResult cwResult1 = parseCommaWsp();
                state.depth--;
                closeError.add(cwResult1.getValue());
                expect(FOLLOW_WSP);
                ElementResult elemResult2 = parseNumber();
                state.depth--;
                parenError.add(elemResult2.getValue());
                expect(SET_4_7);
                CommaWspResult cwResult2 = parseCommaWsp();
                state.depth--;
                closeError.add(cwResult2.getValue());
                expect(SET_4_8);
                ElementResult elemResult3 = parseNumber();
                state.depth--;
                parenError.add(elemResult3.getValue());
                // node is still null here, so this clears the value until the list below replaces
                // it.
                local.setValue(node);
                new ErrorRecovery(builder, "",
                        local != null ? local.getValue() : null);
                // The number nodes are moved into a fresh factory list in the order they were
                // read.
                listBuilder = builder.newList();
                while (parenError.hasMore()) {
                    builder.append(listBuilder, parenError.next());
                }
                parenError.close();
                local.setValue(listBuilder);
                local.setValue(listBuilder);
                // lookahead(-1) is the last token consumed, which is the fourth number, so it
                // marks the end of the span.
                local.setEnd(input.lookahead(-1));
                // The closed list replaces the open builder stored just above and becomes the
                // rule's final value.
                local.setValue(builder.closeList(listBuilder));
                builder.createRule(local.getValue(), (Token) local.getStart(),
                        (Token) local.getEnd());
            } catch (ParseException2 ex) {
                // On a parse error the method still returns normally: it reports, recovers, and
                // stores a recovery node covering the start token up to the last consumed token.
                reportError(ex);
                recover(input, ex);
                Object recovered = builder.recoverNode(input,
                        (Token) local.getStart(), input.lookahead(-1), ex);
                local.setValue(recovered);
            }
            return local;
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }

    /**
     * Reads one number, optionally followed by a single extra token that becomes a leaf after it.
     */
    private DictionaryBuilder parseDictionary() {
        DictionaryBuilder local
                = new DictionaryBuilder();
        local.setStart(input.lookahead(1));
        Object node = null;
        Object listBuilder = null;
        Object idNode = null;
        Object children = null;
        try {
            try {
                Object listBuilder1 = builder.newList();
                expect(FOLLOW_NUMBER_IN_DICTIONARY);
                ElementResult elemResult0 = parseNumber();
                state.depth--;
                builder.append(listBuilder1, elemResult0.getValue());
                // 2 means "no optional token". The test below switches this to 1 only for
                // lookahead types 5, 13–14, 23, 33, 38–39 or 41–42. For example, type 14 consumes
                // the token, while type 22 ends the rule after the number.
                int alt0 = 2;
                int token0 = input.lookaheadType(1);
                if (token0 == 5 || token0 >= 13
                        && token0 <= 14 || token0 == 23
                        || token0 == 33
                        || token0 >= 38
                        && token0 <= 39
                        || token0 >= 41
                        && token0 <= 42) {
                    alt0 = 1;
                }
                switch (alt0) {
                    case 1: {
                        Token token1 = input.lookahead(1);
                        // The same type set is checked again as a match guard. If it fails, an
                        // UnexpectedTokenError is thrown and handled by the catch below.
                        if (input.lookaheadType(1) != 5
                                && (input.lookaheadType(1) < 13 || input.lookaheadType(1) > 14) && input.lookaheadType(1) != 23
                                && input.lookaheadType(1) != 33 && (input.lookaheadType(1) < 38 || input.lookaheadType(1) > 39)
                                && (input.lookaheadType(1) < 41 || input.lookaheadType(1) > 42)) {
                            throw new UnexpectedTokenError(null, input);
                        }
                        input.consume();
                        // The matched token is consumed and wrapped as a leaf, so the list becomes
                        // [number] or [number, token].
                        builder.append(listBuilder1, builder.leaf(token1));
                        // A successful match leaves error-recovery mode.
                        state.recovering = false;
                        break;
                    }
                }
                // The end token is either the number's last token or the optional token, whichever
                // was consumed last.
                local.setEnd(input.lookahead(-1));
                local.setValue(builder.closeList(listBuilder1));
                builder.createRule(local.getValue(), (Token) local.getStart(),
                        (Token) local.getEnd());
            } catch (ParseException2 ex) {
                // Same recovery as in parseArray: the stored value is a recovery node, and nothing
                // is thrown to the caller.
                reportError(ex);
                recover(input, ex);
                Object recovered = builder.recoverNode(input,
                        (Token) local.getStart(), input.lookahead(-1), ex);
                local.setValue(recovered);
            }
            return local;
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }
    /**
     * Predictor instances based on the table classes. In the classes above, the number in each
     * type name is the stateCount it configures.
     */
    protected PathDataParser.EncodingTable10 ruleSelector;
    protected PathDataParser.EncodingTable14 loopSelector;
    protected PathDataParser.EncodingTable20 choiceSelector;
    protected PathDataParser.EncodingTable25 optionSelector;
    protected PathDataParser.EncodingTable28 scaleOptionalRule;
    protected PathDataParser.EncodingTable31 rotateOptionalRule;
    protected PathDataParser.EncodingTable40 choiceSelector2;
    protected PathDataParser.EncodingTable43 loopSelector2;
    protected PathDataParser.EncodingTable58 numberSequencePredictor;
    protected PathDataParser.EncodingTable60 coordinatePairPredictor;
    protected PathDataParser.EncodingTable62 stateV;
    protected PathDataParser.EncodingTable64 stateC;
    protected PathDataParser.EncodingTable70 predictor;

    /**
     * Runs parseDictionary. The cast means the factory must produce NodeRef objects, for both
     * normal and recovery nodes, or a ClassCastException follows.
     */
    public NodeRef getDictionaryValue() {
        return (NodeRef) parseDictionary().getValue();
    }

    /**
     * Runs parseUnaryOp and casts its value the same way.
     */
    public NodeRef getNumberValue() {
        return (NodeRef) parseUnaryOp().getValue();
    }

    /**
     * Runs parseFactor.
     */
    public NodeRef getStringValue() {
        return (NodeRef) parseFactor().getValue();
    }

    /**
     * Runs parseNumber, the same rule that parseArray and parseDictionary call for each of their
     * numbers.
     */
    public NodeRef getBooleanValue() {
        return (NodeRef) parseNumber().getValue();
    }

    /**
     * Runs parseBracketEnd.
     */
    public NodeRef getNullValue() {
        return (NodeRef) parseBracketEnd().getValue();
    }

    /**
     * Runs parseGroup.
     */
    public NodeRef getArrayValue() {
        return (NodeRef) parseGroup().getValue();
    }

    /**
     * Runs parseNumVal.
     */
    public NodeRef getNameObjectValue() {
        return (NodeRef) parseNumVal().getValue();
    }

    /**
     * Runs parseOptional.
     */
    public NodeRef getReferenceValue() {
        return (NodeRef) parseOptional().getValue();
    }

    /**
     * Runs parseCharVal.
     */
    public NodeRef getStreamValue() {
        return (NodeRef) parseCharVal().getValue();
    }

    /**
     * Runs parseArray, so the result is a list of four number nodes, or a recovery node after an
     * error.
     */
    public NodeRef getArrayOfValues() {
        return (NodeRef) parseArray().getValue();
    }

    /**
     * Runs parseAtomSuffix.
     */
    public NodeRef getOperatorValue() {
        return (NodeRef) parseAtomSuffix().getValue();
    }

    /**
     * Runs parsePath and returns its value as a NodeRef.
     */
    public NodeRef getEndValue() {
        return (NodeRef) parsePath().getValue();
    }
}
