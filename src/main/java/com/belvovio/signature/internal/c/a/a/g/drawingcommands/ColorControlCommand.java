/*
 * Parses the color-control instruction's one or two integer parameters and maps them to a border
 * color mode. indexOf fills primaryColor and secondaryColor. emit picks either mode 252 or the
 * secondary value. toString rebuilds the instruction text from whichever parameters were parsed,
 * so a parsed command prints back with the same values.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ColorControlCommand extends AbstractToken {
    /**
     * -1 marks a parameter that was not supplied. Both fields start there so emit and toString can
     * tell a missing value from a parsed one.
     */
    private int primaryColor = -1;
    private int secondaryColor = -1;

    @Override
    public String getText() {
        return "MC";
    }

    @Override
    public int indexOf(String text) {
        // Only text longer than two characters carries parameters; otherwise both fields stay at
        // -1 and escaped stays unset. For example, "1,5" after the first two characters gives
        // primary 1 and secondary 5.
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", ");
            this.primaryColor = NumberFormatter.parseInt(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()) {
                this.secondaryColor = NumberFormatter.parseInt(tokenizer.nextToken());
            }
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Mode 252 is used whenever the primary is 0 or absent, or the secondary is absent. Only a
        // nonzero primary with a secondary given passes the secondary through, so 1,5 sets mode 5.
        if (this.primaryColor == 0 || this.primaryColor == -1) {
            context.getBorder().setColorMode(252);
        } else if (this.secondaryColor == -1) {
            context.getBorder().setColorMode(252);
        } else {
            context.getBorder().setColorMode(this.secondaryColor);
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("MC");
        if (this.escaped) {
            if (this.primaryColor != -1) {
                buffer.append(this.primaryColor);
            }
            if (this.secondaryColor != -1) {
                buffer.append(',');
                buffer.append(this.secondaryColor);
            }
        }
        buffer.append(';');
        return buffer.toString();
    }
}
