/*
 * Operator for the "=" statement: it carries no value, so indexOf reads nothing and emit only
 * calls finish2 on the task context.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class EndShapeOp extends AbstractToken {

    @Override
    public String getText() {
        return "=";
    }

    @Override
    public int indexOf(String text) {
        // Nothing follows the "=" token, so there is nothing to parse.
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        context.finish2();
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, "="});
    }
}
