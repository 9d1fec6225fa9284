/*
 * Token for the "%A" record, whose single digit sets the context's hidden flag: odd positive
 * values hide, and every other value shows.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.picture;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class OddEvenRecord  extends AbstractToken   {

    private int mode = -1;

    @Override
    public String getCommand() {
        return "%A";
    }

    @Override
    public int parse(String tokenString) {

        // Only the character at index 1 is read, so "%3A" gives 3 and any second digit is ignored.
        String str = CharHelper.charToString(tokenString.charAt(1));
        this.mode = NumberFormatter.parse(str);

        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // A mode of 1 or 3 sets hidden; 0, 2 and the default -1 of an unparsed record clear it.
        if (this.mode > 0 && this.mode % 2 == 1) {
            context.setHidden(true);
        } else {
            context.setHidden(false);
        }
    }


    @Override
    public String toString() {

        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("%#A", "#", NumberFormatter.toString(this.mode))}
        );
    }

}
