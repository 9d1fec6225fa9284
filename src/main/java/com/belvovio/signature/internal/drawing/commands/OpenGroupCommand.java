/*
 * Keeps the text after the leading '(' as a group name. On emit it looks up that name's encoding
 * in FontTables and sets that state to true in the context; CloseGroupCommand does the same with
 * false.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.FontTables;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class OpenGroupCommand extends AbstractToken {
    private String groupName;

    @Override
    public String getText() {
        return "(";
    }

    @Override
    public int indexOf(String input) {
        // The name is all input from offset 1 on, and toString prints it back unchanged.
        groupName = StringUtils.substringFrom(input, 1);
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        context.setState(FontTables.getEncoding(this.groupName), true);
    }

    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, "(", groupName});
    }
}
