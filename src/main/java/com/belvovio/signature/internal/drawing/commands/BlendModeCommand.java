/*
 * Parses an integer mode from "&n...W" text and prints it back. emit changes nothing in the
 * context, so the command only carries its value and any attached bytes.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class BlendModeCommand extends ArgumentCommand {
    private int mode = 0;

    @Override
    public String getText() {
        return "&nW";
    }

    @Override
    public int indexOf(String input) {
        // Unlike most commands here, the parsed number itself is returned instead of 0.
        mode = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        return mode;
    }

    @Override
    public void emit(TaskContext context) {
        /* Nothing to do */
    }

    @Override
    public String toString() {
        String data = StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("&n#W", "#", NumberFormatter.format(mode))});

        // When bytes are attached, their text follows the formatted command.
        if (getBytes() != null) {
            data = StringUtils.concat(data, getBytes().toString());
        }

        return data;
    }
}
