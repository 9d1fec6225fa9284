/*
 * Recursive-descent parser for a list of transform items read from a FormulaLexer. The first token
 * type of each item selects its form: rotation, scale, skew-X, skew-Y or translate. The values are
 * passed to the TransformApplier given through setHandler, which must be set before parse runs.
 * Each error is added to output as a column, line and expected token type, and parsing continues
 * after it.
 */
package com.belvovio.signature.internal.slides;

class TokenParser {
    FormulaLexer lexer;
    MemberPair output;
    Token previous, current;
    /**
     * Starts at 2 so that an error before any token is read is still recorded. reportError resets
     * it to 0, and nextToken counts it up.
     */
    private int state = 2;
    private TransformApplier handler;

    public final void setHandler(TransformApplier value) {
        handler = value;
    }

    // Columns are token types; row 1 marks the types that start another item.
    private static final boolean[][] transitions = new boolean[][]
            {
                    {true, false, false, false, false, false, false, false, false, false, false, false},
                    {false, false, true, true, true, true, true, false, false, false, false, false}
            };

    public TokenParser(FormulaLexer lexer) {
        this.lexer = lexer;
        output = new MemberPair();
    }

    // Errors are only recorded once at least two tokens were read since the last one.
    private void reportError(int code) {
        if (state >= 2)
            output.add(current.column, current.line, code);
        state = 0;
    }

    // Reads tokens until one with a type up to 10 comes.
    private void nextToken() {
        while (true) {
            // Tokens with a type above 10 are skipped. current is restored, so previous still
            // points at the last accepted token and state is not counted up.
            previous = current;
            current = lexer.nextToken();
            if (current.type <= 10) {
                state++;
                return;
            }

            current = previous;
        }
    }

    private void readOpenTag() {
        expect(2);
    }

    private void readCloseTag() {
        expect(3);
    }

    private void readSeparator() {
        expect(4);
    }

    private void readEquals() {
        expect(5);
    }

    private void readBracket() {
        expect(6);
    }

    private void readName() {
        expect(7);
    }

    private void readEnd() {
        expect(8);
    }

    /**
     * On a mismatch the token stays in place and an error for the expected type is reported.
     * Because state drops to 0, a second mismatch right after the first, such as a missing value
     * after a missing name, is not recorded.
     */
    private void expect(int type) {
        if (current.type == type)
            nextToken();
        else
            reportError(type);
    }

    private boolean matchesTransition(int transition) {
        return transitions[transition][current.type];
    }

    private void parseSingleValue(String[] v1) {
        readOpenTag();
        readName();
        expect(1);
        // previous is the value token only if expect(1) matched; otherwise it is an earlier token.
        v1[0] = previous.text;

        readEnd();
    }

    private void parsePairValues(String[] v1, String[] v2) {
        readCloseTag();
        readName();
        expect(1);
        // Both values start from the first value token, and each type 9 token followed by another
        // value replaces the second. Example: values 2 then 3 give (2, 3), and a lone 2 gives (2,
        // 2).
        v2[0] = v1[0] = previous.text;

        while (current.type == 9) {
            nextToken();
            expect(1);
            v2[0] = previous.text;
        }

        readEnd();
    }

    private void parseOtherValue(String[] v) {
        readSeparator();
        readName();
        expect(1);
        v[0] = previous.text;

        readEnd();
    }

    private void parseTypedValue(String[] v) {
        readEquals();
        readName();
        expect(1);
        v[0] = previous.text;

        readEnd();
    }

    private void parseListValues(String[] v1, String[] v2) {
        readBracket();
        readName();
        expect(1);
        // The second value defaults to "0" and each further value token replaces it. So 5 gives
        // (5, 0), and 5 followed by 7 gives (5, 7).
        v2[0] = "0";
        v1[0] = previous.text;

        while (current.type == 1) {
            nextToken();
            v2[0] = previous.text;
        }

        readEnd();
    }

    private void parseItem() {
        String v1 = null, v2 = null;

        if (current.type == 2) {
            String[] t1 = {v1};
            parseSingleValue(t1);
            v1 = t1[0];
            handler.applyRotation(v1);
        } else if (current.type == 3) {
            String[] t1 = {v1};
            String[] t2 = {v2};
            parsePairValues(t1, t2);
            v1 = t1[0];
            v2 = t2[0];
            handler.applyScale(v1, v2);
        } else if (current.type == 4) {
            String[] t1 = {v1};
            parseOtherValue(t1);
            v1 = t1[0];
            handler.applySkewX(v1);
        } else if (current.type == 5) {
            String[] t1 = {v1};
            parseTypedValue(t1);
            v1 = t1[0];
            handler.applySkewY(v1);
        } else if (current.type == 6) {
            String[] t1 = {v1};
            String[] t2 = {v2};
            parseListValues(t1, t2);
            v1 = t1[0];
            v2 = t2[0];
            handler.applyTranslate(v1, v2);
        } else {
            reportError(11);
        }
    }

    private void parseItems() {
        parseItem();
        // Row 1 marks exactly types 2 to 6, the types parseItem branches on, so items are read
        // until a token of another type appears.
        while (matchesTransition(1))
            parseItem();
    }

    public final void parse() {
        // A blank placeholder token lets the first nextToken call set previous. After the items,
        // expect(0) requires a type 0 token.
        current = new Token();
        current.text = "";
        nextToken();
        parseItems();
        expect(0);
    }
}
