/*
 * Token for the "%B" record, whose integer sets the context opacity when it lies between -1 and 3.
 * parse reads the digits between the leading character and the final letter, and toString writes
 * "%" plus the level plus "B".
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.picture;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class IndexRecord extends AbstractToken {

    private int level = 0;

    @Override
    public String getCommand() {
        return "%B";
    }

    @Override
    public int parse(String tokenString) {
        // For "%2B" the slice starts at 1 with count 3 - 1 - 1 = 1, which gives "2".
        String str = StringUtils.substring(tokenString, 1, (tokenString.length() - 1) - 1);
        this.level = NumberFormatter.parse(str);
        return 0;
    }

    @Override
    public void execute(TaskContext context) {

        // Values outside -1 to 3, such as 4 or -2, leave the opacity unchanged.
        if (level < -1 || level > 3) {
            return;
        }

        context.setOpacity(this.level);
    }

    @Override
    public String toString() {

        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("%#B", "#", NumberFormatter.toString(this.level))}
        );
    }

}
