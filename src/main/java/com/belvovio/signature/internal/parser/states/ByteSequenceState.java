/*
 * Passes raw bytes through the context writer until the next control byte. The constructor writes
 * any seed bytes with a null stream, and process copies further bytes until it meets a byte routed
 * to CommandState, end of stream, or a writer refusal.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

public class ByteSequenceState extends ParserState {
    ByteSequenceState(PclParseTask context, byte[] bytes) {
        super(context);

        if (bytes != null) {
            for (byte b : bytes) {
                getContext().writer.write(b & 0xFF, null);
            }
        }
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        // Unless the context is already marked completed, no bytes are copied and parsing stops
        // with the error flag.
        if (!getContext().isCompleted()) {
            getContext().transitionTo(new TerminalState(getContext(), true));
            return;
        }

        while (true) {
            int ch = stream.readByte();
            if (ch > 7 && ch < 16 || ch == 27 || ch == 64) {
                getContext().transitionTo(new CommandState(getContext(), ch));
                break;
            }

            if (ch == -1) {
                getContext().transitionTo(new TerminalState(getContext(), true));
                break;
            }

            if (!getContext().writer.write(ch, stream)) {
                getContext().transitionTo(new TerminalState(getContext(), true));
                break;
            }
        }
    }
}
