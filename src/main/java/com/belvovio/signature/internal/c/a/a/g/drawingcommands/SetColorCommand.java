/*
 * SC token that parses four numbers, an optional type code and, for one type, a pair of offsets.
 * When applied, it hands them to the border as ScaledValues, through setDashStyle with the offsets
 * when the type passes the FilterMode check, through setDash otherwise, or calls setLocked(false)
 * when nothing was parsed. toString rebuilds the same comma-separated form.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.stroke2.FilterMode;
import com.belvovio.signature.internal.c.a.a.g.stroke2.ScaledValues;
import com.belvovio.signature.internal.c.a.a.g.stroke2.ValueCache;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.shared.engine.runtime.ClassNames;

/**
 * SC command.
 */
public class SetColorCommand extends AbstractToken {
    /**
     * Stays null until indexOf sees arguments; while null, apply calls setLocked(false) and
     * toString prints only SC;.
     */
    private float[] values;
    private int type;
    /**
     * -1 means no offsets were given; toString writes the offsets only when offsetX differs from
     * -1.
     */
    private float offsetX = -1;
    private float offsetY = -1;

    public SetColorCommand() {
        reset();
    }

    private void reset() {
        type = 0;
    }

    @Override
    public String getText() {
        return "SC";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer t = new Tokenizer(StringUtils.substring(text, 2), ", +");

            // All four values are read without hasMoreTokens checks, so SC needs at least four
            // numbers; e.g. SC1,2,3,4 fills the array and leaves type at 0.
            values = new float[4];
            for (int i = 0; i < 4; i++) {
                values[i] = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            }
            if (t.hasMoreTokens()) {
                // The parsed number goes through ValueCache.lookup before it is stored, so type
                // holds the looked-up code, and that code, not the original text, is what toString
                // prints.
                type = ValueCache.lookup(NumberFormatter.parse(t.nextToken()));
            }

            // Offsets are read only after a type that passes the FilterMode check; the second
            // offset is read without a check, so both offsets must be present.
            if (t.hasMoreTokens() && ClassNames.equals(FilterMode.class, type, FilterMode.class, 1L)) {
                offsetX = FloatHelper.parseFloat(t.nextToken(), formatDefault);
                offsetY = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            }
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        if (values == null) {
            context.getBorder().setLocked(false);
        } else if (ClassNames.equals(FilterMode.class, type, FilterMode.class, 1L)) {
            context.getBorder().setDashStyle(new ScaledValues(values, type, offsetX, offsetY));
        } else {
            context.getBorder().setDash(new ScaledValues(values, type));
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("SC");

        if (values != null) {
            float[] array = values;
            int count = array.length;
            for (int i = 0; i < count; i++) {
                float value = array[i];
                buffer.append(formatNumber(value, null));
                buffer.append(',');
            }
            // Removes the comma after the last value and then adds one back before the type, so
            // four values always print as a,b,c,d,type, even when no type was given.
            buffer.remove(buffer.length() - 1, 1);
            buffer.append(',');
            buffer.append(type);

            if (offsetX != -1) {
                buffer.append(',');
                buffer.append(formatNumber(offsetX, null));
                buffer.append(',');
                buffer.append(formatNumber(offsetY, null));
            }
        }

        buffer.append(';');
        return buffer.toString();
    }
}
