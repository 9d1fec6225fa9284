/*
 * Handles the byte after an escape when it falls in '0'..'~', but accepts only 'E', '9' and '=';
 * any other byte ends parsing with the error flag. An accepted byte is looked up as a
 * one-character string in the context's font lookup and handed to its handler, after which the
 * next byte goes to CommandState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.control.ExitRecord;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

class LetterCommandState extends ParserState {
    private int ch;

    LetterCommandState(PclParseTask context, int ch) {
        super(context);

        this.ch = ch;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        if (this.ch != "E".charAt(0) && this.ch != "9".charAt(0) && this.ch != "=".charAt(0)) {
            getContext().transitionTo(new TerminalState(getContext(), true));
        } else {
            Token symbol = getContext().fontLookup.lookup(CharHelper.charToString((char) this.ch));
            if (symbol == null) {
                getContext().transitionTo(new TerminalState(getContext(), true));
            } else {
                // An ExitRecord marks the context completed before handling, which
                // ByteSequenceState requires before it copies any bytes.
                if (TypeUtils.isInstance(symbol, ExitRecord.class)) {
                    getContext().setCompleted(true);
                }

                getContext().fontLookup.handle(symbol, CharHelper.charToString((char) this.ch), stream);
                int ch = stream.readByte();
                getContext().transitionTo(new CommandState(getContext(), ch));
            }
        }
    }
}
