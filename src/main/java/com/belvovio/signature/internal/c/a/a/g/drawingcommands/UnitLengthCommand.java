/*
 * Parses a "UL" command holding a level and optional numbers, and on emit updates StrokeStyle's
 * shared patterns. A bare "UL" calls rebuildCache; a non-zero level from -8 to 8 calls copyPattern
 * when no numbers follow, or registerPattern with the numbers otherwise. Level 0 or a level
 * outside that range does nothing. toString writes the level and each number preceded by a comma.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.stroke2.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class UnitLengthCommand extends AbstractToken
{
    /**
     * Boxed floats, as registerPattern receives them; null when only a level was given.
     */
    private Float[] values;
    private int level;

    public UnitLengthCommand() {
        this.level = 0;
    }

    @Override
    public String getText() {
        return "UL";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            final Tokenizer tokenizer = new Tokenizer(StringUtils.substring(s, 2), ", +");
            // The first token after the prefix is always the level.
            this.level = NumberFormatter.parseInt(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()) {
                this.values = new Float[tokenizer.countRemaining()];
                int n = 0;
                while (tokenizer.hasMoreTokens()) {
                    this.values[n] = FloatHelper.parseFloat(tokenizer.nextToken(), AbstractToken.formatDefault);
                    ++n;
                }
            }
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        if (!this.escaped) {
            StrokeStyle.rebuildCache();
        }
        else if (this.level != 0 && this.level >= -8 && this.level <= 8) {
            if (this.values == null || this.values.length == 0) {
                StrokeStyle.copyPattern(this.level);
            }
            else {
                StrokeStyle.registerPattern(this.level, this.values);
            }
        }
    }

    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer("UL");
        if (this.escaped) {
            charBuffer.appendInt(this.level);
            if (this.values != null) {
                for (int i = 0; i < this.values.length; ++i) {
                    charBuffer.appendChar(',');
                    charBuffer.appendString(this.formatNumber(this.values[i].floatValue(), null));
                }
            }
        }
        charBuffer.appendChar(';');
        return charBuffer.toString();
    }
}
