/*
 * PCL rectangle token for *cP. indexOf parses an integer from inside the lexeme, emit passes
 * values from 0 to 5 to the context rotation, and toString prefixes commandPrefix to "*c<n>P".
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.rectangle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FillPatternCommand extends AbstractToken {
    private int fillPattern;

    @Override
    public String getText() {
        return "*cP";
    }

    @Override
    public int indexOf(String lexems) {
        // Skips the first two characters and uses the length minus three as the slice's second
        // bound, trimming trailing characters before parseInt runs.
        String str = StringUtils.substring(lexems, 2, lexems.length() - 1 - 2);
        fillPattern = NumberFormatter.parseInt(str);
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        // Values outside 0 to 5, such as 6 or -1, leave the rotation unchanged.
        if (fillPattern >= 0 && fillPattern <= 5) {
            ctx.setRotation(fillPattern);
        }
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[] {
                commandPrefix,
                StringUtils.replace("*c#P", "#", NumberFormatter.intToString(fillPattern)) });
    }
}
