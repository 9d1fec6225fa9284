/*
 * Hands the control byte it was created with (one of 8..15 from CommandState) and the stream to
 * the context reader, then reads the next byte for CommandState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class ParameterState extends ParserState {
    private int value;

    ParameterState(PclParseTask context, int value) {
        super(context);

        this.value = value;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        getContext().reader.read(value, stream);
        int ch = stream.readByte();
        getContext().transitionTo(new CommandState(getContext(), ch));
    }
}
