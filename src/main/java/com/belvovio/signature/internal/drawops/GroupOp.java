/*
 * Handles "&kG" statements by parsing one integer and passing it to the context's setMode when it
 * lies between 0 and 3.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class GroupOp extends AbstractToken {

    /**
     * -1 marks no value; emit ignores it because it fails the lower bound.
     */
    private int index = -1;

    @Override
    public String getText() {
        return "&kG";
    }

    @Override
    public int indexOf(String text) {
        index = NumberFormatter.parseInt(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * &kG # statements
		 * Sets the mode; values outside the range are ignored.
		 * Description values:
		 *
		 * # = integer [0,1,2,3]
		 */
        if (index > -1 && index < 4)
            context.setMode(index);
    }

    @Override
    public String toString() {
        // Writes the raw index even when emit ignored it, so 7 gives "&k7G".
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&k#G", "#", NumberFormatter.formatInt(index))});
    }
}
