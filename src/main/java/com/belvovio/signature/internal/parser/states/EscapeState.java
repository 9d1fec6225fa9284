/*
 * Reads one byte and branches: 3 reads a further byte and goes to SettingsState with it, 0 enters
 * PaddingSkipState, and any other value, including -1, goes directly to CommandState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

public class EscapeState extends ParserState {
    public EscapeState(PclParseTask context) {
        super(context);
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int b = stream.readByte();
        if (b == 3) {
            int ch = stream.readByte();
            // The byte after 3 is not examined here; SettingsState passes it on to CommandState.
            getContext().transitionTo(new SettingsState(this.getContext(), ch));
        } else if (b == 0) {
            getContext().transitionTo(new PaddingSkipState(this.getContext()));
        } else {
            getContext().transitionTo(new CommandState(this.getContext(), b));
        }
    }
}
