/*
 * Reads a style number from "(s...S" text and derives an on/off flag from it while parsing. On
 * emit it sends that flag to setItalic and sets the enabled state, both for the open state.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class StyleCommand extends ArgumentCommand {
    private int value;
    /**
     * Recomputed on every parse, so it always matches value.
     */
    private boolean enabled = false;

    @Override
    public String getText() {
        return "(sS";
    }

    @Override
    public int indexOf(String input) {
        parseOpen(input);
        this.value = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        // Must come after the number is parsed, because updateEnabled reads value.
        updateEnabled();
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Values outside 0 to 32867 leave the context unchanged.
        if (value >= 0 && value <= 32867) {
            context.getHandler2().setItalic(this.enabled, isOpen());
            context.setEnabled(isOpen());
        }
    }

    @Override
    public String toString() {
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("(s#S", "#", NumberFormatter.format(value))}));
    }

    private void updateEnabled() {
        // Example: 1 or 5 turn the flag on, while 4 and every other value turn it off.
        switch (value) {
        case 1:
            enabled = true;
            break;
        case 4:
            enabled = false;
            break;
        case 5:
            enabled = true;
            break;
        default:
            enabled = false;
            break;
        }
    }
}
