/*
 * Reads an integer argument from the command text, keeps it in container, and writes it back
 * through the "&p#X" template in toString. emit does not use that number; it passes the token's
 * own byte data, from getBytes, to TaskContext.setData.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ContainerCommand extends AbstractToken {

    /**
     * Holds 0 until indexOf parses a value, and toString prints whatever is stored at that moment.
     */
    private int container;

    public ContainerCommand() {
    }

    @Override
    public String getText() {
        return "&pX";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        this.container = (NumberFormatter.parseInt(content));
        // Returns the parsed value itself, where the other commands here return 0.
        return container;
    }

    @Override
    public void emit(TaskContext context) {
        context.setData(this.getBytes());
    }

    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("&p#X", "#", NumberFormatter.format(this.container))});
    }
}
