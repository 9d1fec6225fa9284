/*
 * Reads the first word after an "@PJL" marker and decides how the line goes on. The raw text
 * starts as "@PJL" plus the byte PjlDetectState had already read, and grows with every byte read
 * here. A line ending after the word has the word looked up in the resource table so the found
 * token consumes the line; a word followed by more text moves on to PjlAssignmentState. A bare
 * marker line goes straight to CommandState, and a stream that ends before any word stops with an
 * error.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

class PjlMarkerState extends ParserState {
    /**
     * Byte read just after "PJL" by PjlDetectState, handled first here; -1 means the stream had
     * already ended.
     */
    private int pendingByte;

    PjlMarkerState(PclParseTask context, int pendingByte) {
        super(context);

        this.pendingByte = pendingByte;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        CharBuffer data = new CharBuffer();
        CharBuffer command = new CharBuffer("@PJL");
        boolean eol = false;
        int next = this.pendingByte;

        // Collects the word after the marker; stops at whitespace after it or at the end of the line
        while (next != -1) {
            command.append((char) next);

            boolean done = false;
            if (next == 32 || next == 9) {
                if (data.length() > 0) done = true;
            } else if (next == 13) {
                next = stream.readByte();
                if (next == 10) {
                    eol = true;
                    done = true;
                } else {
                    this.getContext().transitionTo(new TerminalState(getContext(), true));
                    return;
                }
            } else if (next == 10) {
                eol = true;
                done = true;
            } else {
                data.append((char) next);
            }

            if (done) break;
            next = stream.readByte();
        }

        if (eol) {
            if (data.length() > 0) {
                Token token = getContext().resourceLookup.lookupStream(data.toString());
                if (token != null) {
                    getContext().resourceLookup.writeStream(token, command.toString(), stream);
                }
            }

            // The byte after the line starts CommandState.
            next = stream.readByte();
            getContext().transitionTo(new CommandState(getContext(), next));
        } else if (data.length() > 0) {
            // Example: "@PJL ENTER LANGUAGE=..." stops after "ENTER " and hands over the name
            // "ENTER" with raw text "@PJL ENTER ".
            getContext().transitionTo(new PjlAssignmentState(getContext(), data.toString(), command.toString(), new String[0]));
        } else {
            getContext().transitionTo(new TerminalState(getContext(), true));
        }
    }
}
