/*
 * Parses the integer after "RO" and on emit passes it to the border's setLineCap. The option
 * starts at 0, so a bare "RO" still sets line cap 0. toString includes the number only when
 * indexOf parsed one.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class RotateOptionCommand extends AbstractToken
{
    int option;

    @Override
    public String getText() {
        return "RO";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            // The whole remainder is parsed as one integer, unlike the single-digit commands, so
            // "RO12" yields 12.
            this.option = NumberFormatter.parseInt(StringUtils.substring(s, 2));
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        // Runs whether or not a value was parsed.
        taskContext.getBorder().setLineCap(this.option);
    }

    @Override
    public String toString() {
        if (this.escaped) {
            return StringUtils.concat(new String[]{"RO", NumberFormatter.format(this.option), ";"});
        }
        return StringUtils.concat(new String[]{"RO", ";"});
    }
}
