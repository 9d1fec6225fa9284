/*
 * Resolves a letter that followed output by combining it with the next byte. Two letters are
 * looked up as a normalised two-character name in the current font lookup and dispatched through
 * SymbolDispatchState. Failing that, a name that StringUtils.matches accepts against "BE" starts
 * IdentifierState, and otherwise both bytes are passed through as raw data. A letter followed by a
 * non-letter is looked up alone.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PrefixState extends ParserState {
    private int leadChar;

    public PrefixState(PclParseTask context, int ch) {
        super(context);

        this.leadChar = ch;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int ch = stream.readByte();
        Token symbol = null;

        if (CharHelper.isLetter((char) ch)) {
            CharBuffer buffer = new CharBuffer();
            buffer.append((char) this.leadChar);
            buffer.append((char) ch);

            symbol = getContext().fontLookup.getCurrentLookup().lookup(StringUtils.normalize(buffer.toString()));
            if (symbol != null) {
                getContext().transitionTo(new SymbolDispatchState(getContext(), symbol));
            } else if (StringUtils.matches(StringUtils.normalize(buffer.toString()), "BE", (short) 2)) {
                // The unnormalised two characters seed IdentifierState, which keeps appending
                // bytes to them.
                getContext().transitionTo(new IdentifierState(getContext(), buffer.toString()));
            } else {
                getContext().transitionTo(new ByteSequenceState(getContext(), new byte[]{(byte) this.leadChar, (byte) ch}));
            }
        } else {
            CharBuffer buffer = new CharBuffer();
            buffer.append((char) this.leadChar);

            // For a single letter, a match leaves the following byte for the dispatched state to
            // read again. No match writes the letter to the writer and gives the following byte to
            // CommandState.
            symbol = getContext().fontLookup.getCurrentLookup().lookup(StringUtils.normalize(buffer.toString()));
            if (symbol != null) {
                getContext().transitionTo(new SymbolDispatchState(getContext(), symbol));

                // push back the byte just read
                stream.seek(-1L, 1);
            } else {
                if (!getContext().writer.write(this.leadChar, stream)) {
                    getContext().transitionTo(new TerminalState(getContext(), true));
                    return;
                }

                getContext().transitionTo(new CommandState(getContext(), ch));
            }
        }
    }
}
