/*
 * Handles the "EP" command: any arguments are ignored, execute calls the border's endPath with
 * false and 0, and it always prints as "EP;".
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class EndPathOperation extends AbstractToken {

    @Override
    public String getText() {
        return "EP";
    }

    @Override
    public int indexOf(String text) {
        // Nothing is parsed, so the text after the name is dropped and is not written back.
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        context.getBorder().endPath(false, 0);
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{"EP", ";"});
    }
}
