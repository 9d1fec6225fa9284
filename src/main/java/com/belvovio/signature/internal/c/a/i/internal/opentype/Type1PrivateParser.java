/*
 * Parses a private dictionary section through two child parsers and collects their results in a
 * PrivateState: each finished item adds its state to the entry list and may raise the recorded
 * maximum length. The state field starts null, so reset or setState must run before any item is
 * parsed.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class Type1PrivateParser extends ParserBase {
    private PrivateState state;

    public Type1PrivateParser(ParseSource source, ParserBase parent) {
        super(source, parent);
        setSkipWhitespace(true);
        arrayTokens = new byte[][] {Encoding2.getAscii().getBytes("array")};
        // Byte sequences that end a definition: def and readonly def, plus the short forms ND and
        // |- each followed by CR or LF.
        definitionTokens = new byte[][] {
                Encoding2.getAscii().getBytes("def"),
                Encoding2.getAscii().getBytes("readonly def"),
                Encoding2.getAscii().getBytes("ND\r"),
                Encoding2.getAscii().getBytes("ND\n"),
                Encoding2.getAscii().getBytes("|-\r"),
                Encoding2.getAscii().getBytes("|-\n")
        };
        // The order matters because onItemParsed reaches the keyword matcher as index 0.
        super.setParsers(new SignatureContext2[]{
                new ForKeywordMatcher(source, this),
                new Type1Parser(source, this)
        });
    }

    public PrivateState getState() {
        return state;
    }

    public void setState(PrivateState value) {
        state = value;
    }

    @Override
    public void reset() {
        state = new PrivateState();
        super.reset();
    }

    @Override
    protected void parseSkip(int count) {
        super.parseSkip(count);
    }

    @Override
    public void onItemParsed(Object state) {
        SignatureContext2 token;
        if ((token = TypeHelper.tryCast(state, Type1Parser.class)) != null) {
            ((ForKeywordMatcher)super.getParsers()[0]).setEnabled(false);
            this.state.getEntries().add(((Type1Parser)token).getParseState());
            this.state.setMaxLength((this.state.getMaxLength() >= ((Type1Parser)token).getParseState().getLength() ? this.state.getMaxLength() : ((Type1Parser)token).getParseState().getLength()));
        } else if ((token = TypeHelper.tryCast(state, ForKeywordMatcher.class)) != null) {
            this.state.getEntries().add(((ForKeywordMatcher)token).getState());
            this.state.setMaxLength((this.state.getMaxLength() >= ((ForKeywordMatcher)token).getState().getLength() ? this.state.getMaxLength() : ((ForKeywordMatcher)token).getState().getLength()));
        }
        super.onItemParsed(state);
    }
}
