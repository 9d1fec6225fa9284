/*
 * Ends parsing: isTerminal always returns true and process reads nothing. getError exposes the
 * flag given by the creating state, which is false only for CommandState's end of stream.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

public class TerminalState extends ParserState {
    private boolean error;

    TerminalState(PclParseTask context, boolean error) {
        super(context);
        setError(error);
    }

    public final boolean getError() {
        return error;
    }

    private void setError(boolean value) {
        error = value;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public void process(BufferedStream stream) {
    }
}
