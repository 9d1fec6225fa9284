/*
 * Parses an "&aC" statement into a float amount and a relative flag, applies the amount as a scale
 * through the task context, and writes the same statement back out. indexOf fills the two fields,
 * emit reads them and queries the current font, and toString rebuilds text whose sign records the
 * flag, so parsing has to come before the other two calls.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class CharSpacingOp extends PaintOp {

    private float amount;
    private boolean relative = false;

    @Override
    public String getText() {
        return "&aC";
    }

    @Override
    public int indexOf(String text) {
        // The slice starts after the two-character prefix; its second argument is the text length
        // minus three.
        String value = StringUtils.substring(text, 2, text.length() - 1 - 2);

        // A '+' anywhere causes the first character to be dropped and leaves relative false, so
        // "+1.5" gives an absolute 1.5.
        if (StringUtils.indexOf(value, '+') > -1)
            amount = FloatHelper.parseFloat(StringUtils.substring(value, 1));
        else {
            amount = FloatHelper.parseFloat(value, formatDefault);
            if (amount >= 0.0F)
                relative = true;
        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * &aC # statements
		 * The amount is multiplied by a metric of the current font; for a monospaced
		 * font the font's scale ratio is used instead.
		 * Description values:
		 *
		 * # = [short,+real]
		 */
        if (amount >= -32767.0F && (amount != 0.0F || relative)) {
            Font2 fontInfo = context.getSnapshot(context.isRunning());

            float scaleFactor = (amount * fontInfo.getWeight());

            if (fontInfo.isMonospaced())
                scaleFactor = amount * MathUtil.scaleRatio(fontInfo.getScaleFactor());

            context.setScale(scaleFactor, relative);
        }
    }

    /**
     * Convert from internal representation to stream text representation.
     *
     * @return stream string representation.
     */
    @Override
    public String toString() {
        String value = FloatHelper.formatFloat(amount, formatFour);

        // A '+' is written only for a positive absolute amount, which mirrors indexOf so that
        // re-parsing restores the same flag.
        if (!relative && amount > 0)
            value = StringUtils.concat(new String[]{"+", value});

        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#C", "#", value)});
    }
}
