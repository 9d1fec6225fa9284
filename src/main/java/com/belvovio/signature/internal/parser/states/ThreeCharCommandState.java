/*
 * Completes an escape sequence whose value has been read: it builds the lookup key from up to
 * three command characters, lets the matching fontLookup token consume the sequence text, and
 * picks the next state from the following byte. An unknown key stops parsing with an error. A
 * token of one of four record types marks the parse context completed and returns to CommandState;
 * for any other token the byte decides between another escape, a parameter, or plain data.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.control.ExitRecord;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.control.ResetRecord;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.IndexRecord;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.OddEvenRecord;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

class ThreeCharCommandState extends ParserState {
    /**
     * Command characters, 0 meaning absent; the constructor's char0 (the byte that ended the
     * value) is kept as thirdChar and char1 as firstChar.
     */
    private int thirdChar;
    private int firstChar;
    private int secondChar;
    /**
     * Value text collected by SingleCharLineState; it sits between the second and third characters
     * in the text given to the token but is left out of the lookup key.
     */
    private String token;

    ThreeCharCommandState(PclParseTask context, int char0, int char1, int char2, String token) {
        super(context);

        thirdChar = char0;
        firstChar = char1;
        secondChar = char2;
        this.token = token;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream reader) {
        CharBuffer command = new CharBuffer();
        if (firstChar != 0) {
            command.append((char) firstChar);
        }
        if (secondChar != 0) {
            command.append((char) secondChar);
        }
        if (thirdChar != 0) {
            command.append((char) thirdChar);
        }

        // Example: firstChar 'a', secondChar 'b' and thirdChar 'X' give the key "abX", and with
        // value "12" the text "ab12X"; a character that is 0 is skipped in both.
        Token token2 = getContext().fontLookup.lookupStream(command.toString());
        if (token2 == null) {
            getContext().transitionTo(new TerminalState(getContext(), true));
        } else {
            CharBuffer data = new CharBuffer();
            if (firstChar != 0) data.append((char) firstChar);
            if (secondChar != 0) data.append((char) secondChar);
            data.append(token);
            if (thirdChar != 0) data.append((char) thirdChar);

            getContext().fontLookup.writeStream(token2, data.toString(), reader);

            int next = reader.readByte();
            if (TypeUtils.isInstance(token2, ResetRecord.class) || TypeUtils.isInstance(token2, ExitRecord.class) || TypeUtils.isInstance(token2, IndexRecord.class) || TypeUtils.isInstance(token2, OddEvenRecord.class)) {
                // The byte already read starts CommandState after the context is marked completed.
                getContext().setCompleted(true);
                getContext().transitionTo(new CommandState(getContext(), next));
            } else if (next == 27) {
                getContext().transitionTo(new DeferredState(getContext(), new TokenStartState(getContext())));
            } else if (next > 7 && next < 16) {
                getContext().transitionTo(new DeferredState(getContext(), new ParameterState(getContext(), next)));
            } else {
                // Any other value, the -1 of end of stream included, is passed on as a one-byte
                // sequence.
                getContext().transitionTo(new ByteSequenceState(getContext(), new byte[]{(byte) next}));
            }
        }
    }
}
