/*
 * Token for the "MFDESC" record: parse keeps the text after the first space, trimmed, execute does
 * nothing, and toString puts "MFDESC " back in front.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class MetafileDescRecord extends AbstractToken {

    private String text;

    @Override
    public String getCommand() {
        return "MFDESC";
    }

    @Override
    public int parse(String tokenString) {

        // Only the command word is dropped; for "MFDESC  A  B " the description becomes "A  B"
        // with its inner spacing kept.
        String s = StringUtils.substringFrom(tokenString, StringUtils.indexOf(tokenString, ' ') + 1);
        this.text = StringUtils.trim(s);
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // nothing to do
    }

    @Override
    public String toString() {
        return StringUtils.replace("MFDESC #", "#", this.text);
    }
}
