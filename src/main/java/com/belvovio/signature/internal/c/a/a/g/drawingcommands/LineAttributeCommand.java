/*
 * Parses line attributes given as code/value pairs and applies them to the border's line
 * attributes. indexOf feeds each pair to setParameter, which routes code 1 to the pattern, 2 to
 * the shape and 3 to the width. emit turns the stored one-based pattern and shape into zero-based
 * indexes and clamps the width. toString writes back a pair for each value above zero.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class LineAttributeCommand extends AbstractToken {
    /**
     * Zero for pattern, shape and width means not set; toString skips zero values.
     */
    private int linePattern = 0;
    private int lineShape = 0;
    private float lineWidth = 0.0f;

    @Override
    public String getText() {
        return "LA";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // Each pass reads two tokens, so "1,4,3,0.5" sets pattern 4 and width 0.5. Pairs with
            // an unknown code are consumed and then dropped by setParameter.
            while (tokenizer.hasMoreTokens()) {
                setParameter(NumberFormatter.parseInt(tokenizer.nextToken()), FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault));
            }
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // A bare instruction, with no parsed parameters, resets the border's line attributes.
        if (!this.escaped) {
            context.getBorder().getLineAttributes().reset();
        } else {
            // Pattern values 1 to 4 become indexes 0 to 3, but they take effect only while the
            // path builder is active; otherwise index 0 is set. Values outside 1 to 4 leave the
            // pattern untouched.
            if (this.linePattern >= 1 && this.linePattern <= 4) {
                int index = this.linePattern - 1;
                if (context.getBorder().getPathBuilder().isActive()) {
                    context.getBorder().getLineAttributes().setLinePattern(index);
                } else {
                    context.getBorder().getLineAttributes().setLinePattern(0);
                }
            }
            // Shape follows the same scheme, with the range 1 to 6 mapped to indexes 0 to 5.
            if (this.lineShape >= 1 && this.lineShape <= 6) {
                int index = this.lineShape - 1;
                if (context.getBorder().getPathBuilder().isActive()) {
                    context.getBorder().getLineAttributes().setLineShape(index);
                } else {
                    context.getBorder().getLineAttributes().setLineShape(0);
                }
            }
            // Widths above 32767 are skipped, and smaller ones are raised to at least 1. The clamp
            // writes back to the field, so a width of 0.5 later prints as 1 in toString.
            if (this.lineWidth <= 32767.0f) {
                if (this.lineWidth < 1.0f) {
                    this.lineWidth = 1.0f;
                }
                context.getBorder().getLineAttributes().setLineWidth(this.lineWidth);
            }
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("LA");
        if (this.escaped) {
            if (this.linePattern > 0) {
                buffer.append(1);
                buffer.append(',');
                buffer.append(this.linePattern);
            }
            if (this.lineShape > 0) {
                // A comma separates pairs only when an earlier pair was written; a shape of 3
                // alone gives "LA2,3;".
                if (this.linePattern > 0) {
                    buffer.append(',');
                }
                buffer.append(2);
                buffer.append(',');
                buffer.append(this.lineShape);
            }
            if (this.lineWidth > 0.0f) {
                if (this.linePattern > 0 || this.lineShape > 0) {
                    buffer.append(',');
                }
                buffer.append(3);
                buffer.append(',');
                buffer.append(formatNumber(this.lineWidth, null));
            }
        }
        buffer.append(';');
        return buffer.toString();
    }

    /**
     * Pattern and shape values are narrowed to int, while the width keeps its fraction.
     */
    private void setParameter(int code, float value) {
        switch (code) {
            case 1:
                this.linePattern = TypeUtils.toInt(value);
                return;
            case 2:
                this.lineShape = TypeUtils.toInt(value);
                return;
            case 3:
                this.lineWidth = value;
                return;
            default:
                return;
        }
    }
}
