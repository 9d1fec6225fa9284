/*
 * Stands for the fixed "*vP" token, which takes no argument. indexOf ignores its input and returns
 * 0, emit changes nothing on the context, and toString prints the pattern after emptyString. No
 * field is kept, so an instance needs no parsing before use.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ResetCommand extends AbstractToken {

    public ResetCommand() {
    }

    @Override
    public String getText() {
        return "*vP";
    }

    @Override
    public int indexOf(String value) {
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{emptyString, "*vP"});
    }
}
