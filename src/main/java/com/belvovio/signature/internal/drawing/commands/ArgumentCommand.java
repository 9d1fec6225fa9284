/*
 * Base for commands whose text starts with a bracket. parseOpen reads the leading character into
 * the shared open flag, and wrap rewrites output while that flag is false, so subclasses that use
 * both print their bracket back.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.core.engine.common.formats.records.NamedPclRecord;

abstract class ArgumentCommand extends AbstractToken {
    /**
     * Starts true, so a subclass that never parses a bracket acts as open.
     */
    boolean open = true;

    public boolean isOpen() {
        return open;
    }

    void parseOpen(String input) {
        // Input that starts with neither "(s" nor ")s" is rejected, and the first character is
        // passed to the exception.
        if (!StringUtils.startsWith(input, "(s") && !StringUtils.startsWith(input, ")s")) {
            throw new NamedPclRecord(StringUtils.substring(input, 0, 1));
        }

        // a leading ')' marks the command as not open
        if (input.charAt(0) == ')') {
            open = false;
        } else {
            open = true;
        }
    }

    /**
     * Returns data unchanged while open; otherwise swaps '(' for ')' through
     * StringUtils.replaceChar.
     */
    String wrap(String data) {
        if (!open) {
            return StringUtils.replaceChar(data, '(', ')');
        }

        return data;
    }
}
