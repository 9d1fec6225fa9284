/*
 * Accumulates the argument text of an already recognised token one byte per step. It builds a
 * fresh ArgumentState for each appended byte rather than changing this one.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ArgumentState extends ParserState {
    private String text;
    private Token symbol;

    ArgumentState(PclParseTask context, Token symbol, String text) {
        super(context);

        this.text = text;
        this.symbol = symbol;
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

        int ch = stream.readByte();
        // A semicolon ends the argument: the token and the collected text go to the initial
        // state's handler, then parsing resumes in IdentifierState with empty text.
        if (ch == ';') {
            if (symbol != null) {
                getContext().getInitialState().handle(symbol, text, stream);
            }
            getContext().transitionTo(new IdentifierState(getContext(), StringUtils.EMPTY));
        } else if (ch == -1) {
            // End of stream before the semicolon ends parsing with the error flag set.
            getContext().transitionTo(new TerminalState(getContext(), true));
        } else {
            CharBuffer buffer = new CharBuffer(text);
            buffer.append((char) ch);
            getContext().transitionTo(new ArgumentState(getContext(), symbol, buffer.toString()));
        }
    }
}
