/*
 * Mirrors the left-indent command for the right margin: a float parsed with formatDefault is
 * scaled with MathUtil.scale on emit and stored through setRight. Its text form is rebuilt from
 * the float with formatTwo inside the "&l#Z" template.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.layout;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class RightIndentCommand extends AbstractToken {

    /**
     * Holds 0.0 until indexOf runs, so emitting first sets a right margin of scale(0).
     */
    private float indent;

    public RightIndentCommand() {
    }

    @Override
    public String getText() {
        return "&lZ";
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
        context.getMargin().setRight(MathUtil.scale(this.indent));
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{emptyString, StringUtils.replace("&l#Z", "#", FloatHelper.format(this.indent, formatTwo))});
    }
}
