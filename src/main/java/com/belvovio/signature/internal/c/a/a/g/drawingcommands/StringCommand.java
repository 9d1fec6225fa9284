/*
 * Keeps the whole command string unchanged and prints it back followed by a semicolon; emit leaves
 * the context untouched. A null or empty string prints as "ZZ;".
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class StringCommand extends AbstractToken
{
    private String text;

    @Override
    public String getText() {
        return "ZZ";
    }

    @Override
    public int indexOf(String s) {
        // The full input is stored, prefix included, so toString adds no prefix of its own.
        this.text = s;
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
    }

    @Override
    public String toString() {
        return StringUtils.format("{0};", new Object[]{!StringUtils.isNullOrEmpty(this.text) ? this.text : "ZZ"});
    }
}
