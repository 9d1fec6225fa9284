/*
 * Parser state after the first character of an escape sequence: it reads one byte and moves to
 * PairCodeState for '`' to '~', a value state for digits or signs, or a three-character command
 * for '@' to '^', passing the stored code as the first character and 0 as the second. Any other
 * value, -1 included, ends in TerminalState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class SingleCodeState extends ParserState {
    private int code;

    SingleCodeState(PclParseTask pclContext, int curEscapeC) {
        super(pclContext);
        code = curEscapeC;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int curRead = stream.readByte();

        // A lowercase-range byte becomes the pair's code, and the stored code moves into its
        // parameter slot.
        if (curRead > (int) '_' && curRead < 127)
            this.getContext().transitionTo(new PairCodeState(this.getContext(), curRead, code));
        else if ((curRead > '/' && curRead < ':')
                || curRead == '+'
                || curRead == '-'
                || curRead == '.') {
            // The 0 second parameter is skipped when later states build their keys.
            this.getContext().transitionTo(
                    new SingleCharLineState(this.getContext(), curRead, code, 0, StringUtils.emptyString));
        } else if (curRead > '?' && curRead < '_') {
            this.getContext().transitionTo(
                    new ThreeCharCommandState(this.getContext(), curRead, code, 0, StringUtils.emptyString));
        } else if (curRead > '_' && curRead < 127) {
            this.getContext().transitionTo(
                    new EscapeCodeState(this.getContext(), curRead, code, 0, StringUtils.emptyString));
        } else//reached terminal char
            this.getContext().transitionTo(new TerminalState(this.getContext(), true));

        return;
    }
}
