/*
 * Reads one integer flag from a '*v…N' record and turns it into the context's source transparency
 * setting; parse must run first, since execute and toString both read the stored flag.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class BoolRecord extends AbstractToken {

    private int flag;

    @Override
    public String getCommand() {
        return "*vN";
    }

    @Override
    public int parse(String record) {
        // A three-character record has no digits after the prefix, so the flag falls back to 0,
        // which execute treats as transparent.
        if (record.length() == 3) {
            flag = 0;
        } else {
            String tmpFlagStr = StringUtils.substring(record, 0 + 2, (record.length() - 1) - 2);
            this.flag = NumberFormatter.parseInt(tmpFlagStr);
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Values other than 0 and 1 leave the context untouched.
        if ((this.flag == 0) || (this.flag == 1)) {
            if (this.flag == 0) {
            	context.setSourceTransparent(true);
            } else {
            	context.setSourceTransparent(false);
            }
        }
    }

    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*v#N", "#", NumberFormatter.format(flag))});
    }
}
