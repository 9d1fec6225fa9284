/*
 * Parses a line pattern index with an optional length and an optional origin flag, and applies
 * them to the border's stroke style. emit creates a stroke on first use and updates the existing
 * one after that. toString writes back the index plus whichever optional values were parsed.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.imaging.core.plotting.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.stroke2.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class LinePatternCommand extends AbstractToken {
    private int linePatternIndex;
    /**
     * -1 marks length and origin as not supplied. The index needs no marker because it is always
     * read when parameters exist.
     */
    private float linePatternLength = -1.0f;
    private int linePatternOrigin = -1;

    @Override
    public String getText() {
        return "LT";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            this.linePatternIndex = NumberFormatter.parseInt(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()) {
                this.linePatternLength = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
            }
            if (tokenizer.hasMoreTokens()) {
                this.linePatternOrigin = NumberFormatter.parseInt(tokenizer.nextToken());
                // Origin must be 0 or 1. Any other value throws ArgumentException2 before escaped
                // is set, while the already parsed index and length stay in their fields.
                if (this.linePatternOrigin < 0 || this.linePatternOrigin > 1) {
                    throw new ArgumentException2();
                }
            }
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Without parameters the border's stroke is cleared.
        if (!this.escaped) {
            context.getBorder().setStroke(null);
            return;
        }
        StrokeStyle stroke;
        // Reusing an existing stroke keeps its current weight and dynamic flag when only the
        // pattern id is given.
        if (context.getBorder().getStroke() == null) {
            stroke = new StrokeStyle(this.linePatternIndex);
            context.getBorder().setStroke(stroke);
        } else {
            context.getBorder().getStroke().setPatternId(this.linePatternIndex);
        }
        // Only a positive length changes the weight. A length of 0 is still printed by toString
        // but is never applied.
        if (this.linePatternLength > 0.0f) {
            context.getBorder().getStroke().setWeight(this.linePatternLength);
        }
        if (this.linePatternOrigin > -1) {
            // Origin 0 makes the stroke dynamic and origin 1 does not; for example, "2,4,1" gives
            // pattern 2, weight 4 and a non-dynamic stroke.
            context.getBorder().getStroke().setDynamic(this.linePatternOrigin == 0);
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("LT");
        if (this.escaped) {
            buffer.append(this.linePatternIndex);
            if (this.linePatternLength > -1.0f) {
                buffer.append(',');
                buffer.append(formatNumber(this.linePatternLength, null));
            }
            if (this.linePatternOrigin > -1) {
                buffer.append(',');
                buffer.append(this.linePatternOrigin);
            }
        }
        buffer.append(';');
        return buffer.toString();
    }
}
