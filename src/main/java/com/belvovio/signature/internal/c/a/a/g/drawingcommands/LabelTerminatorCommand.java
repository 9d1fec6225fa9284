/*
 * Holds a label terminator character and a one-digit type code read from fixed character
 * positions, exposes both through getters and writes them back as text. emit changes nothing in
 * the context.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class LabelTerminatorCommand extends AbstractToken {
    /**
     * The terminator is stored as a char code. 3 and 1 are the defaults kept when no text is
     * parsed.
     */
    private int labelTerminator = 3;
    private int labelTypeCode = 1;

    @Override
    public String getText() {
        return "DT";
    }

    public int getLabelTerminator() {
        return this.labelTerminator;
    }

    public int getLabelTypeCode() {
        return this.labelTypeCode;
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 0) {
            // Positions are read directly rather than tokenized: char 0 is the terminator and char
            // 2 the type digit. So "#,2" gives terminator '#' and type 2, while a two-character
            // text keeps type 1.
            this.labelTerminator = text.charAt(0);
            if (text.length() > 2) {
                this.labelTypeCode = NumberFormatter.parseInt(CharHelper.charToString(text.charAt(2)));
            }
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("DT");
        if (this.escaped) {
            // The cast back to char makes the terminator print as the character, not its number,
            // giving "DT#,2;".
            buffer.append((char) this.labelTerminator);
            buffer.append(',');
            buffer.append(this.labelTypeCode);
        }
        buffer.append(';');
        return buffer.toString();
    }
}
