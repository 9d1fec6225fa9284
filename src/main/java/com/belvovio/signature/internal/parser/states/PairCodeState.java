/*
 * Parser state after two characters of an escape sequence: it reads one byte and, keeping the
 * stored parameter and code as the first two characters, moves to a value state for digits or
 * signs, a three-character command for '@' to '^', or an escape code for '`' to '~'. Any other
 * value, -1 included, ends in TerminalState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class PairCodeState extends ParserState {
    private int code;
    private int parameter;

    PairCodeState(PclParseTask pclContext, int c, int m) {
        super(pclContext);
        code = c;
        parameter = m;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int curRead = stream.readByte();

        // Digits, '+', '-' and '.' start a value.
        if ((curRead > '/' && curRead < ':')
                || curRead == '+'
                || curRead == '-'
                || curRead == '.') {
            this.getContext().transitionTo(
                    new SingleCharLineState(this.getContext(), curRead, parameter, code, StringUtils.emptyString));
        } else if (curRead > '?' && curRead < '_') {
            this.getContext().transitionTo(
                    new ThreeCharCommandState(this.getContext(), curRead, parameter, code, StringUtils.emptyString));
        } else if (curRead > '_' && curRead < 127) {
            this.getContext().transitionTo(
                    new EscapeCodeState(this.getContext(), curRead, parameter, code, StringUtils.emptyString));
        } else//reached terminal char
            this.getContext().transitionTo(new TerminalState(this.getContext(), true));

        return;
    }
}
