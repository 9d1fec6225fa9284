/*
 * Base for the indexed font commands: it parses an integer index from the text after the
 * two-letter name, looks up a font by that index on the context's fill, and hands the font to the
 * border with the subclass's isFilled flag.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

abstract class IndexedCommand extends AbstractToken {
    /**
     * -1 means no index was parsed; apply and formatWithIndex both treat any negative index as
     * absent.
     */
    int index = -1;

    public abstract boolean isFilled();

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            index = NumberFormatter.parse(StringUtils.substring(text, 2));
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        // Only indexes from 0 to 32767 are looked up; any other value makes apply do nothing.
        if (index >= 0 && index < 32768) {
            Font2 font = context.getFill().getFont(index);
            context.getBorder().applyContext(font, isFilled());
        }
    }

    public final String formatWithIndex(String text) {
        if (index >= 0) {
            CharBuffer buffer = new CharBuffer(text);
            buffer.append(index);
            buffer.append(';');
            return buffer.toString();
        } else {
            // With no index the command prints as an empty string, without even a semicolon.
            return StringUtils.EMPTY_STRING;
        }
    }
}
