/*
 * Token for the parameterless "*cT" record: execute moves the border's origin to the margin
 * cursor's current position, and toString always writes "*c0T".
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.picture;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ClipRecord extends AbstractToken  {

    @Override
    public String getCommand() {
        return "*cT";
    }

    @Override
    public int parse(String tokenString) {
        // nothing to do record has no parameters
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // The cursor is read at run time, so the origin depends on which records moved the cursor
        // before this one.
        context.getBorder().setOrigin(context.getMargin().getCursor().getPosition());
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, "*c0T"}
        );
    }


}
