/*
 * Wraps the next state so that any buffered writer content is flushed first, by writing -1 with
 * the stream, before control moves on; a failed flush ends parsing with the error flag.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class DeferredState extends ParserState {
    private final ParserState next;

    DeferredState(PclParseTask context, ParserState next) {
        super(context);

        this.next = next;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        if (!getContext().writer.isEmpty() && !getContext().writer.write(-1, stream)) {
            getContext().transitionTo(new TerminalState(getContext(), true));
            return;
        }

        getContext().transitionTo(this.next);
    }
}
