/*
 * Parses a float indent and, on emit, stores it as the left margin after passing it through
 * MathUtil.scale. Parsing uses formatDefault and toString uses formatTwo, so the printed argument
 * comes from the stored float, not from the original text.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.layout;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class LeftIndentCommand extends AbstractToken {

    private float indent;

    public LeftIndentCommand() {
    }

    @Override
    public String getText() {
        return "&lU";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        this.indent = FloatHelper.parse(content, formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // The margin receives the scaled value rather than the raw parsed number; WidthCommand, by
        // contrast, sets its value without scaling.
        context.getMargin().setLeft(MathUtil.scale(this.indent));
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        String formatted = FloatHelper.format(this.indent, formatTwo);
        return StringUtils.concatAll(new String[]{emptyString, StringUtils.replace("&l#U", "#", formatted)});
    }
}
