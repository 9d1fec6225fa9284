/*
 * Parser state holding up to two parameter characters, a final command character and a text value.
 * It builds a lookup key from the parameters and the final character minus 32, ends parsing when
 * fontLookup has no token for the key, and otherwise passes the key with the text inserted before
 * the final character to parseToken. It then reads one byte and moves to a value, command or
 * escape state, or ends in TerminalState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

class EscapeCodeState extends ParserState {
    private int code;
    private int parameterB;
    private int parameterA;
    private String text;

    EscapeCodeState(PclParseTask pclContext, int third, int b, int a, String text) {
        super(pclContext);
        code = third;
        parameterB = b;
        parameterA = a;
        this.text = text;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        CharBuffer tokenBuffer = new CharBuffer();
        // Zero marks an absent parameter and is left out of the key.
        if (parameterB != 0)
            tokenBuffer.append((char) parameterB);
        if (parameterA != 0)
            tokenBuffer.append((char) parameterA);
        if (code != 0)
            tokenBuffer.append((char) (code - 32));

        Token toketParam = this.getContext().fontLookup.findToken(tokenBuffer.toString());
        if (toketParam == null) {
            this.getContext().transitionTo(new TerminalState(this.getContext(), true));
            return;
        }
        CharBuffer readBuffer = new CharBuffer();
        if (parameterB != 0)
            readBuffer.append((char) parameterB);
        if (parameterA != 0)
            readBuffer.append((char) parameterA);
        // The text sits between the parameters and the final character; callers that pass an empty
        // string get the same string as the key.
        readBuffer.appendString(this.text);
        if (code != 0)
            readBuffer.append((char) (code - 32));
        this.getContext().fontLookup.parseToken(toketParam, readBuffer.toString(), stream);

        int curRead = stream.readByte();

        // Digits, '+', '-' and '.' start a value.
        if ((curRead > '/' && curRead < ':') ||
                (curRead == '+') ||
                (curRead == '-') ||
                (curRead == '.')) {
            this.getContext().transitionTo(
                    new SingleCharLineState(this.getContext(), curRead, parameterB, parameterA, StringUtils.emptyString));
        } else if (curRead > '?' && curRead < '_') {
            this.getContext().transitionTo(
                    new ThreeCharCommandState(this.getContext(), curRead, parameterB, parameterA,
                            StringUtils.emptyString));
        } else if (curRead > ' ' && curRead < '0') {
            this.getContext().transitionTo(
                    new SingleCodeState(this.getContext(), curRead));
        } else//reached terminal char
            this.getContext().transitionTo(new TerminalState(this.getContext(), true));

        return;
    }
}
