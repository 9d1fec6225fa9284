/*
 * Discards bytes up to and including the next ':' and hands the byte after it to CommandState; if
 * the stream ends first, parsing stops with the error flag.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class ColonSkipState extends ParserState {
    ColonSkipState(PclParseTask context) {
        super(context);
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int ch = stream.readByte();

        boolean isTerminated = false;
        while (ch != -1) {
            if (ch == (char) ':') {
                isTerminated = true;
                break;
            }

            ch = stream.readByte();
        }

        if (isTerminated) {
            // The byte after the colon may itself be -1, which CommandState treats as an end
            // without error.
            ch = stream.readByte();
            getContext().transitionTo(new CommandState(getContext(), ch));
        } else {
            getContext().transitionTo(new TerminalState(getContext(), true));
        }
    }
}
