/*
 * Dispatches one already-read byte to the state that handles it, and is the state most others
 * return to. Bytes 8..15, 27 and 64 first pass through DeferredState, so pending writer output is
 * flushed before ParameterState, TokenStartState or PjlDetectState runs. A letter opens
 * RotationState while the context has no results, and a deferred PrefixState otherwise.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

public class CommandState extends ParserState {
    private int ch;

    public CommandState(PclParseTask context, int ch) {
        super(context);

        this.ch = ch;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        if (getContext() == null) {
            return;
        }

        if (ch > 7 && ch < 16) {
            getContext().transitionTo(new DeferredState(getContext(), new ParameterState(getContext(), ch)));
        } else if (ch == 27) {
            getContext().transitionTo(new DeferredState(getContext(), new TokenStartState(getContext())));
        } else if (ch == 64) {
            getContext().transitionTo(new DeferredState(getContext(), new PjlDetectState(getContext())));
        } else if (CharHelper.isLetter((char) ch)) {
            if (!getContext().hasResults()) {
                getContext().transitionTo(new RotationState(getContext(), ch));
            } else {
                getContext().transitionTo(new DeferredState(getContext(), new PrefixState(getContext(), ch)));
            }
        } else if (ch == -1) {
            // Among these states, only here does parsing stop with the error flag cleared.
            getContext().transitionTo(new TerminalState(getContext(), false));
        } else if (ch == ';' || ch == ' ') {
            int next = stream.readByte();
            getContext().transitionTo(new CommandState(getContext(), next));
        } else {
            // Digits, like ';' and space, are skipped by reading the next byte. Any other byte
            // seeds a ByteSequenceState, so for example '%' is written out as raw data.
            if (ch >= '0' && ch <= '9') {
                int next = stream.readByte();
                getContext().transitionTo(new CommandState(getContext(), next));
            } else {
                getContext().transitionTo(new ByteSequenceState(getContext(), new byte[]{(byte) ch}));
            }
        }
    }
}
