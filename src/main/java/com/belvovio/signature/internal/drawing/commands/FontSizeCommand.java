/*
 * Maps a "&k...S" code to a fixed pitch: codes 0, 2 and 4 give 10.0, 16.66 and 12.0, and any other
 * code leaves the context untouched.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class FontSizeCommand extends AbstractToken {
    private int fontCode;

    @Override
    public String getText() {
        return "&kS";
    }

    @Override
    public int indexOf(String input) {
        // Unlike its sibling commands, this value is parsed with formatDefault through
        // parseIntWithFormat.
        fontCode = NumberFormatter.parseIntWithFormat(StringUtils.substring(input, 2, 1), formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        if (fontCode == 0 || fontCode == 2 || fontCode == 4) {
            float height = 10.0f;
            if (fontCode == 2) {
                height = 16.66f;
            } else if (fontCode == 4) {
                height = 12.0f;
            }

            // The pitch call and setEnabled both take the context's running state as their flag.
            boolean running = context.isRunning();
            context.getHandler2().setPitch(height, running);
            context.setEnabled(running);
        }
    }

    @Override
    public String toString() {
        // toString formats the code with formatTwo before putting it in place of '#'.
        String data = formatNumber(fontCode, formatTwo);
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("&k#S", "#", data)});
    }
}
