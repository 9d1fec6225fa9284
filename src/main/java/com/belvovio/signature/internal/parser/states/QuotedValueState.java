/*
 * Reads a quoted value up to the closing '"' and passes the name and the raw text to
 * HpglLineState. The raw buffer starts from the initial text and also receives the closing quote.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class QuotedValueState extends ParserState {
    private String name;
    private String initialText;

    QuotedValueState(PclParseTask context, String name, String initialText) {
        super(context);

        this.name = name;
        this.initialText = initialText;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        CharBuffer value = new CharBuffer();
        CharBuffer raw = new CharBuffer(initialText);

        boolean isTerminated = false;
        int ch = stream.readByte();
        while (ch != -1) {
            raw.append((char) ch);
            if (ch == '"') {
                isTerminated = true;
                break;
            } else if (ch == '\r' || ch == '\n') {
                getContext().transitionTo(new TerminalState(getContext(), true));
                return;
            }

            value.append((char) ch);
            ch = stream.readByte();
        }

        if (isTerminated) {
            getContext().transitionTo(new HpglLineState(getContext(), this.name, raw.toString()));
        } else {
            getContext().transitionTo(new TerminalState(getContext(), true));
        }
    }
}
