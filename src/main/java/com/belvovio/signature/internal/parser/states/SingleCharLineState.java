/*
 * Collects the digits of a numeric value in an escape sequence, one byte per state instance, then
 * hands the finished value text to the state chosen by the byte that follows it.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class SingleCharLineState extends ParserState {
    /**
     * Most recently read value byte, appended to prefix when processed.
     */
    private int firstChar;
    /**
     * Command characters carried through unchanged: the constructor's char1 is kept in thirdChar
     * and char2 in secondChar, and both are passed on in that order.
     */
    private int thirdChar;
    private int secondChar;
    private String prefix;

    SingleCharLineState(PclParseTask context, int char0, int char1, int char2, String prefix) {
        super(context);

        this.firstChar = char0;
        this.thirdChar = char1;
        this.secondChar = char2;
        this.prefix = prefix;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        CharBuffer data = new CharBuffer(prefix);
        data.append((char) firstChar);

        int next = stream.readByte();
        // Digits and '.' extend the value: a new state of this kind takes the byte with the text
        // so far as its prefix, so prefix "" with '1' followed by '2' yields prefix "1" and byte
        // '2', giving "12".
        if (next > 47 && next < 58 || next == 46) {
            getContext().transitionTo(new SingleCharLineState(getContext(), next, thirdChar, secondChar, data.toString()));
        } else if (next > 63 && next < 95 || next == 45) {
            getContext().transitionTo(new ThreeCharCommandState(getContext(), next, thirdChar, secondChar, data.toString()));
        } else if (next > 95 && next < 127) {
            getContext().transitionTo(new EscapeCodeState(getContext(), next, thirdChar, secondChar, data.toString()));
        } else {
            getContext().transitionTo(new TerminalState(getContext(), true));
        }
    }
}
