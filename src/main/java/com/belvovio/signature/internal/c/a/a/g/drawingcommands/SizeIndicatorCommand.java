/*
 * Parses a character width and height and applies them to the border's font and character metrics,
 * or restores default sizes when the instruction has no parameters. toString writes back the
 * parsed values.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class SizeIndicatorCommand extends AbstractToken {
    /**
     * -32770 fails every range check in emit and toString, so it marks a size that was never
     * parsed.
     */
    private float charHeight = -32770.0f;
    private float charWidth = -32770.0f;
    /**
     * Set to true only by a parameterless instruction; emit then applies the default sizes.
     */
    public boolean useDefault;

    @Override
    public String getText() {
        return "SI";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // Both tokens are read, width first and height second, so "0.2,0.3" gives width 0.2
            // and height 0.3.
            this.charWidth = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
            this.charHeight = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
        } else {
            this.useDefault = true;
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        float value;
        // The character metrics' own default flag is cleared first on every emit, whichever branch
        // follows.
        context.getBorder().getCharMetrics().setUseDefault(false);
        if (this.useDefault) {
            // The defaults are a font size of 11.5 in the border's unit, a char height of 1 and a
            // char width of 0.
            context.getBorder().getFontMetrics().setFontSize(11.5f, context.getBorder().getUnit());
            context.getBorder().getCharMetrics().setCharHeight(1.0f);
            context.getBorder().getCharMetrics().setCharWidth(0.0f);
        }
        // Only values strictly between -32769 and 32768 are applied, after MathUtil.normalize. The
        // height sets the font size, not the character metrics' height.
        if (this.charHeight > -32769.0f && this.charHeight < 32768.0f) {
            value = MathUtil.normalize(this.charHeight);
            context.getBorder().getFontMetrics().setFontSize(value, context.getBorder().getUnit());
        }
        if (this.charWidth > -32769.0f && this.charWidth < 32768.0f) {
            value = MathUtil.normalize(this.charWidth);
            context.getBorder().getCharMetrics().setCharWidth(value);
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("SI");
        // The -32770 marker fails this test, so unparsed sizes are left out; "0.2,0.3" prints as
        // "SI0.2,0.3;".
        if (this.charWidth >= -32769.0f) {
            buffer.append(this.charWidth);
            buffer.append(',');
        }
        if (this.charHeight >= -32769.0f) {
            buffer.append(this.charHeight);
        }
        // Drop a trailing separator left when only the width was written.
        if (buffer.charAt(buffer.length() - 1) == ',') {
            buffer.remove(buffer.length() - 1, 1);
        }
        buffer.append(';');
        return buffer.toString();
    }
}
