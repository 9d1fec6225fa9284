/*
 * Classifies the byte after an escape byte. Bytes 48..126 go to LetterCommandState, 46 to
 * DotCommandState, and other bytes 33..47 to SingleCodeState. Everything else, including 32 and
 * below and -1, ends parsing with the error flag.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class TokenStartState extends ParserState {
    TokenStartState(PclParseTask context) {
        super(context);
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int ch = stream.readByte();
        if (ch > 47 && ch < 127) // '0' .. '~'
        {
            getContext().transitionTo(new LetterCommandState(getContext(), ch));
        } else if (ch > 32 && ch < 48) {
            // 46 falls in the 33..47 range, so it must be tested before SingleCodeState is chosen.
            if (ch == 46) {
                getContext().transitionTo(new DotCommandState(getContext()));
            } else {
                getContext().transitionTo(new SingleCodeState(getContext(), ch));
            }
        } else {
            getContext().transitionTo(new TerminalState(getContext(), true));
        }
    }
}
