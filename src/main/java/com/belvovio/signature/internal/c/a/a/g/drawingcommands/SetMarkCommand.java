/*
 * SM token holding one character taken right after the name. Applying it appends that character to
 * the border, or calls finish when no character was given, and toString writes SM with or without
 * the character.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class SetMarkCommand extends AbstractToken {
    char character = 0;

    @Override
    public String getText() {
        return "SM";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            // Only the third character is kept, so SMab stores a; a text of just SM leaves
            // character at 0, which apply treats as finish.
            character = text.charAt(2);
            escaped = true;
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        if (character == 0) {
            context.getBorder().finish();
        } else {
            context.getBorder().appendChar(character);
        }
    }

    @Override
    public String toString() {
        return escaped ? StringUtils.join(new String[]{"SM", CharHelper.charToString(character), ";"}) : StringUtils.join(new String[]{"SM", ";"});
    }
}
