/*
 * Reads a label command's text up to the token list's delimiter byte, starting from the command's
 * own text. It then hands the command and that text to the current font lookup and resumes in
 * CommandState with the byte after the delimiter.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.lib.imaging.core.printing.hpgl.LabelCommand;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class DelimitedValueState extends ParserState {
    private LabelCommand symbol;

    DelimitedValueState(PclParseTask context, LabelCommand symbol) {
        super(context);

        this.symbol = symbol;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        CharBuffer buffer = new CharBuffer(this.symbol.getText());

        boolean isTerminated = false;
        int ch = stream.readByte();
        while (ch != -1) {
            // The delimiter itself is consumed but not appended; end of stream before it ends
            // parsing with the error flag.
            if (ch == getContext().getTokenList().getDelimiter()) {
                isTerminated = true;
                break;
            }

            buffer.append((char) ch);
            ch = stream.readByte();
        }

        if (!isTerminated) {
            getContext().transitionTo(new TerminalState(getContext(), true));
        } else {
            if (symbol == null)
            {
                getContext().transitionTo(new TerminalState(getContext(), true));
            } else {
                // The terminator is set on the command before handling, so the handler sees the
                // token list's delimiter.
                symbol.setLabelTerminator(getContext().getTokenList());
                getContext().fontLookup.getCurrentLookup().handle(symbol, buffer.toString(), stream);

                ch = stream.readByte();
                getContext().transitionTo(new CommandState(getContext(), ch));
            }
        }
    }
}
