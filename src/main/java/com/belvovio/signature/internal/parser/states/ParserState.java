/*
 * Base of the parser's states. Each state holds the shared parse task, reads from the stream in
 * process, and installs its successor through the task's transitionTo; isTerminal reports whether
 * a state ends parsing.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

public abstract class ParserState {

    private PclParseTask context;

    protected ParserState(PclParseTask context) {
        setContext(context);
    }

    public abstract boolean isTerminal();

    /**
     * Access to the Context.
     */
    protected final PclParseTask getContext() {
        return context;
    }

    protected final void setContext(PclParseTask value) {
        context = value;
    }

    /**
     * Processes the stream for this state.
     */
    public abstract void process(BufferedStream stream);
}
