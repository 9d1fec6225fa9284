/*
 * Handles the "CR" command, up to six numbers giving the minimum and maximum for red, green and
 * blue, in that order. indexOf fills as many fields as there are tokens, execute writes each pair
 * into the border's color range and swaps in a default for any value that is missing or out of
 * range, and toString writes back only the values that were given.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class ColorRgbOperation extends AbstractToken {
    // -32769 marks a value that was not given
    float firstValue = -32769;
    float secondValue = -32769;
    float thirdValue = -32769;
    float fourthValue = -32769;
    float fifthValue = -32769;
    float sixthValue = -32769;

    @Override
    public String getText() {
        return "CR";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            // Arguments split only on comma and space; unlike the other commands here, plus is not
            // a separator.
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", ");
            // Values are read strictly in order, so "CR10,200" sets only the red pair and the
            // other four keep -32769.
            if (tokenizer.hasMoreTokens())
                firstValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            if (tokenizer.hasMoreTokens())
                secondValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            if (tokenizer.hasMoreTokens())
                thirdValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            if (tokenizer.hasMoreTokens())
                fourthValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            if (tokenizer.hasMoreTokens())
                fifthValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            if (tokenizer.hasMoreTokens())
                sixthValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Values from -32768 to 32768 are applied as is; anything else, the -32769 marker
        // included, sets the red minimum to 0.
        if (firstValue >= -32768 && firstValue <= 32768) {
            context.getBorder().getColorRange().setRedMin(firstValue);
        } else {
            context.getBorder().getColorRange().setRedMin(0);
        }

        // The maximums fall back to 255, so "CR10,200" gives red 10 to 200 and green and blue 0 to
        // 255.
        if (secondValue >= -32768 && secondValue <= 32768) {
            context.getBorder().getColorRange().setRedMax(secondValue);
        } else {
            context.getBorder().getColorRange().setRedMax(255);
        }

        // The green pair follows the same rule: out-of-range values become 0 for the minimum.
        if (thirdValue >= -32768 && thirdValue <= 32768) {
            context.getBorder().getColorRange().setGreenMin(thirdValue);
        } else {
            context.getBorder().getColorRange().setGreenMin(0);
        }

        // A missing or out-of-range green maximum becomes 255.
        if (fourthValue >= -32768 && fourthValue <= 32768) {
            context.getBorder().getColorRange().setGreenMax(fourthValue);
        } else {
            context.getBorder().getColorRange().setGreenMax(255);
        }

        // The blue minimum falls back to 0 in the same way.
        if (fifthValue >= -32768 && fifthValue <= 32768) {
            context.getBorder().getColorRange().setBlueMin(fifthValue);
        } else {
            context.getBorder().getColorRange().setBlueMin(0);
        }

        // The blue maximum falls back to 255 in the same way.
        if (sixthValue >= -32768 && sixthValue <= 32768) {
            context.getBorder().getColorRange().setBlueMax(sixthValue);
        } else {
            context.getBorder().getColorRange().setBlueMax(255);
        }

    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("CR");
        // The -32769 marker fails each ">= -32768" check, so values that were never given are
        // skipped; a value above 32768 is still printed even though execute replaced it with a
        // default.
        if (firstValue >= -32768)
            cb.appendFloat(firstValue);

        // Each later value writes its own leading comma, which matches the parse order because
        // indexOf only ever fills a leading run of fields.
        if (secondValue >= -32768) {
            cb.appendChar(',');
            cb.appendFloat(secondValue);
        }

        if (thirdValue >= -32768) {
            cb.appendChar(',');
            cb.appendFloat(thirdValue);
        }

        if (fourthValue >= -32768) {
            cb.appendChar(',');
            cb.appendFloat(fourthValue);
        }

        if (fifthValue >= -32768) {
            cb.appendChar(',');
            cb.appendFloat(fifthValue);
        }

        if (sixthValue >= -32768) {
            cb.appendChar(',');
            cb.appendFloat(sixthValue);
        }

        cb.appendChar(';');
        return cb.toString();
    }
}
