/*
 * Checks whether the bytes following an '@' spell the PJL marker. It reads up to three bytes and
 * compares them with "PJL"; a match goes to PjlMarkerState with the byte after the marker,
 * otherwise the '@' and the bytes read are passed on as a raw byte sequence.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class PjlDetectState extends ParserState {

    PjlDetectState(PclParseTask context) {
        super(context);
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream reader) {
        String label = "PJL";
        CharBuffer data = new CharBuffer();
        int next;
        int count = label.length();

        next = reader.readByte();
        // A stream that ends right after the '@' stops with the flag false, not the true used for
        // malformed input.
        if (next == -1) {
            getContext().transitionTo(new TerminalState(getContext(), false));
            return;
        }

        // Stops after three bytes or at end of stream; next then holds the byte after the last one
        // collected.
        while (next != -1 && count > 0) {
            count--;
            data.append((char) next);
            next = reader.readByte();
        }

        if (StringUtils.compare(label, data.toString(), (short) 4) == 0) {
            getContext().transitionTo(new PjlMarkerState(getContext(), next));
        } else {
            // Not a PJL line: hands the '@' and the bytes read so far on as raw data
            ItemList2<Byte> bytes = new ItemList2<Byte>();
            bytes.addItem((byte) 64);

            for (int i = 0; i < data.toString().length(); i++) {
                bytes.addItem((byte) data.toString().charAt(i));
            }
            // The byte read past the label is stepped back so the next state reads it again; at
            // end of stream no byte was taken, so nothing is stepped back.
            if (next != -1) {
                reader.seek(-1L, 1);
            }

            getContext().transitionTo(new ByteSequenceState(getContext(), ArrayUtils.toByteArray(bytes)));
        }
    }
}
