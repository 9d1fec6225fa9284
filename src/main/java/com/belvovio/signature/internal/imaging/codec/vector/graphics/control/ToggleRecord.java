/*
 * Token for the "&sC" record, which carries one integer that decides the context's dirty flag.
 * parse reads the number from between the prefix and the final letter, execute maps it onto
 * setDirty, and toString writes it back into the "&s#C" form.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.control;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ToggleRecord extends AbstractToken {

    /**
     * Stays -1 until parse runs; execute treats that, like any nonzero value, as clearing the
     * flag.
     */
    private int state = -1;

    @Override
    public String getCommand() {
        return "&sC";
    }

    @Override
    public int parse(String tokenString) {

        // the value sits between the two-character prefix and the closing command letter
        String param = StringUtils.substring(tokenString, 2, tokenString.length() - 1 - 2);
        this.state = NumberFormatter.parse(param);

        return 0;
    }


    @Override
    public void execute(TaskContext context) {

        // Only an exact 0 sets the flag; 1, -1 or any other value clears it.
        if (this.state == 0) {
            context.setDirty(true);
        } else {
            context.setDirty(false);
        }
    }


    @Override
    public String toString() {

        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&s#C", "#", NumberFormatter.toString(this.state))}
        );
    }


}
