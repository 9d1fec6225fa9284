/*
 * Token for the parameterless "%X" record; execute performs the same count, rewind and margin
 * reset as ExitRecord.execute.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.control;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ResetRecord  extends AbstractToken  {

    @Override
    public String getCommand() {
        return "%X";
    }

    @Override
    public int parse(String tokenString) {

        return 0;
    }


    @Override
    public void execute(TaskContext context) {
        context.setCount(1);
        context.rewind();
        context.getMargin().reset();
    }


    @Override
    public String toString() {

        // The printed form is a fixed string that differs from getCommand, and nothing parsed
        // feeds into it.
        return StringUtils.concat(new String[]{emptyString, "%-12345X"}
        );
    }

}
