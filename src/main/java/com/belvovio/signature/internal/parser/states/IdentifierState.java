/*
 * Collects a name byte by byte, creating a new IdentifierState with the extended text for each
 * byte, until ';' or space ends it. The name is then looked up in the initial state. An unknown
 * name ends parsing with the error flag, and an EndMetafileRecord returns to CommandState. A known
 * token either restarts collection after ';' or, after a space, moves to ArgumentState with the
 * name plus that space as its starting text.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile.EndMetafileRecord;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class IdentifierState extends ParserState {
    private String text;

    IdentifierState(PclParseTask context, String text) {
        super(context);

        this.text = text;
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
        if (ch == ';' || ch == ' ') {
            Token symbol = getContext().getInitialState().lookup(text);
            if (symbol == null) {
                getContext().transitionTo(new TerminalState(getContext(), true));
            } else if (TypeUtils.isInstance(symbol, EndMetafileRecord.class)) {
                ch = stream.readByte();
                getContext().transitionTo(new CommandState(getContext(), ch));
            } else {
                // The space is kept in the argument text, e.g. name "IN" becomes "IN " before any
                // argument bytes are appended.
                if (ch == ' ') {
                    CharBuffer buffer = new CharBuffer(text);
                    buffer.append((char) ch);
                    getContext().transitionTo(new ArgumentState(getContext(), symbol, buffer.toString()));
                } else {
                    getContext().transitionTo(new IdentifierState(getContext(), StringUtils.EMPTY));
                }
            }
        } else {
            // A newline discards the partial name and starts again, so names cannot span lines.
            if (ch == '\n') {
                getContext().transitionTo(new IdentifierState(getContext(), StringUtils.EMPTY));
            } else if (ch == -1) {
                getContext().transitionTo(new TerminalState(getContext(), true));
            } else {
                CharBuffer buffer = new CharBuffer(text);
                buffer.append((char) ch);
                getContext().transitionTo(new IdentifierState(getContext(), buffer.toString()));
            }
        }
    }
}
