/*
 * Token for the "MFVERSION" record, which carries one integer. parse reads the number after the
 * first space, execute does nothing with it, and toString writes it back as "MFVERSION " followed
 * by the number.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class MetafileVersionRecord extends AbstractToken {

    private int version;

    @Override
    public String getCommand() {
        return "MFVERSION";
    }

    @Override
    public int parse(String tokenString) {

        String s =  StringUtils.substringFrom(tokenString, StringUtils.indexOf(tokenString, ' ') + 1);
        s = StringUtils.trim(s);
        // For "MFVERSION 1 " the trimmed text "1" gives a version of 1.
        this.version = NumberFormatter.parse(s);

        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // nothing to do
    }

    @Override
    public String toString() {
        return StringUtils.replace("MFVERSION #", "#", NumberFormatter.toString(version));
    }
}
