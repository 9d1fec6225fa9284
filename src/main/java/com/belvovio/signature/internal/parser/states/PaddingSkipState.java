/*
 * Skips a run of 0 and 255 bytes, one byte per step by re-entering itself, and gives the first
 * other byte, or -1 at end of stream, to CommandState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class PaddingSkipState extends ParserState {
    PaddingSkipState(PclParseTask context) {
        super(context);
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int ch = stream.readByte();
        if (ch == 0 || ch == 255) {
            getContext().transitionTo(new PaddingSkipState(getContext()));
        } else {
            getContext().transitionTo(new CommandState(getContext(), ch));
        }
    }
}
