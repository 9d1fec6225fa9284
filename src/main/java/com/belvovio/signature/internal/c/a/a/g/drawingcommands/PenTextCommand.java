/*
 * Keeps the raw text after "PE" and, on emit, hands it to PenPathParser.parsePath together with
 * the context's border, so the text is parsed only when the command runs. toString writes the
 * stored text back between the prefix and a semicolon when indexOf captured any.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.PenPathParser;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PenTextCommand extends AbstractToken
{
    /**
     * Null until indexOf receives characters beyond "PE"; emit then does nothing.
     */
    private String text;

    @Override
    public String getText() {
        return "PE";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            this.text = StringUtils.substring(s, 2);
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        if (this.text != null) {
            PenPathParser.parsePath(taskContext.getBorder(), this.text);
        }
    }

    @Override
    public String toString() {
        if (this.escaped) {
            // The stored text is passed through StringUtils.copy and valueOf before being joined
            // with the prefix and the semicolon.
            return StringUtils.concat(new String[]{"PE", StringUtils.valueOf(StringUtils.copy(this.text)), ";"});
        }
        return StringUtils.concat(new String[]{"PE", ";"});
    }
}
