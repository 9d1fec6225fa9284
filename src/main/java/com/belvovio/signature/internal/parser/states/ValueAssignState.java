package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ValueAssignState extends ParserState {
    private Token symbol;

    public ValueAssignState(PclParseTask context, Token symbol) {
        super(context);

        this.symbol = symbol;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        CharBuffer buffer = new CharBuffer(symbol.getText());

        String arg = this.symbol.toString();
        String argValue = (arg.length() > 3) ? StringUtils.substring(arg, 2, arg.length() - 1 - 2) : "";

        int j = 0;
        int ch = stream.readByte();

        boolean isTerminated = false;
        boolean insideQuoteBlock = false;
        while (ch != -1) {
            boolean m2 = (j < argValue.length() && (char) ch == argValue.charAt(j));
            if (!((ch == ';' || ch == '\u001b' || CharHelper.isLetter((char) ch)) && !insideQuoteBlock && !m2)) {
                if (ch == '"') {
                    insideQuoteBlock = !insideQuoteBlock;
                }

                buffer.append((char) ch);

                j++;
                ch = stream.readByte();

                // Reaching end of stream after at least one byte counts as terminated, so the
                // value is still handled. End of stream as the very first byte skips the loop and
                // ends parsing with the error flag.
                if (ch == -1) {
                    isTerminated = true;
                }
            } else {
                isTerminated = true;
                break;
            }
        }

        if (!isTerminated) {
            getContext().transitionTo(new TerminalState(getContext(), true));
        } else {
            if (symbol == null)
            {
                getContext().transitionTo(new TerminalState(getContext(), true));
            } else {
                getContext().fontLookup.getCurrentLookup().handle(symbol, buffer.toString(), stream);

                // A terminating ';' is consumed so CommandState starts at the following byte. A
                // letter or 27 that stopped the scan becomes CommandState's input, e.g. value
                // "1,2" followed by 'P' hands 'P' on.
                if (ch == ';') {
                    ch = stream.readByte();
                }

                getContext().transitionTo(new CommandState(getContext(), ch));
            }
        }
    }
}
