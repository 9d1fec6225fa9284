/*
 * Token for the parameterless "E" record: running it sets the context count back to 1, rewinds the
 * context and resets its margin, and it prints back as "E".
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.control;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ExitRecord extends AbstractToken  {

    @Override
    public String getCommand() {
        return "E";
    }

    @Override
    public int parse(String tokenString) {
        // nothing to do record has no parameters
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Nothing is stored by parse, so these three steps run the same way on every execution,
        // whatever the token text was.
        context.setCount(1);
        context.rewind();
        context.getMargin().reset();
    }


    @Override
    public String toString() {

        return StringUtils.concat(new String[]{emptyString, "E"}
        );
    }

}
