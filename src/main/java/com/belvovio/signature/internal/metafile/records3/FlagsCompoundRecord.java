/*
 * Decodes a combined '*v' record whose digit groups are each closed by a letter, storing up to
 * three values, then applies them: the 'o' value sets pattern transparency, the 'n' value sets
 * source transparency and the 't' value selects a pattern. Each field starts at -1 to mark it
 * absent, so execute and toString skip any group the record did not supply.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class FlagsCompoundRecord extends AbstractToken {

    private int firstValue = -1;
    private int secondValue = -1;
    private int thirdValue = -1;

    @Override
    public String getCommand() {
        return "*v";
    }

    @Override
    public int parse(String record) {
        String targetStr = StringUtils.substringFrom(record, 0 + 2);
        CharBuffer sb = new CharBuffer();
        // Digits and dots build up a number until a letter closes it; for '*v1o0N' this stores 1
        // as the first value and 0 as the second. Any letter resets the buffer, so digits before
        // an unrecognised letter are dropped, and other characters are ignored.
        for (char c : StringUtils.toCharArray(targetStr)) {
            if (CharHelper.isLetter(c)) {
                assignValue(c, sb);
                sb = new CharBuffer();
            } else if (CharHelper.isDigit(c) || (c == '.')) {
                sb.appendChar(c);
            }
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        if ((firstValue == 1) || (firstValue == 0)) {
            if (firstValue == 0) {
            	context.getState().setPatternTransparent(true);
            } else {
            	context.getState().setPatternTransparent(false);
            }
        }
        if ((secondValue == 1) || (secondValue == 0)) {
            if (secondValue == 0) {
            	context.setSourceTransparent(true);
            } else {
            	context.setSourceTransparent(false);
            }
        }
        // Only 0 to 4 reach selectPattern; anything else, including the absent -1, is skipped.
        if ((thirdValue >= 0) && (thirdValue <= 4)) {
        	context.getState().selectPattern(thirdValue);
        }
    }

    private void assignValue(char c, CharBuffer sb) {
        // A letter with no digits before it sets nothing, except 't', which counts as a pattern
        // value of 0.
        if (sb.length() == 0) {
            if ((c == 'T') || (c == 't')) {
                // this is third token with no value - assume 0
                this.thirdValue = 0;
            }
            return;
        }
        switch (c) {
            case 'o':
            case 'O':
                firstValue = NumberFormatter.parseInt(sb.toString());
                break;

            case 'n':
            case 'N':
                secondValue = NumberFormatter.parseInt(sb.toString());
                break;

            case 't':
            case 'T':
                thirdValue = NumberFormatter.parseInt(sb.toString());
                break;
        }
    }

    public String toString() {
        CharBuffer sb = new CharBuffer(emptyString);
        sb.append("*v");
        if (firstValue != -1) {
            sb.appendInt(firstValue);
            sb.append("o");
        }
        if (secondValue != -1) {
            sb.appendInt(secondValue);
            sb.append("n");
        }
        if (thirdValue != -1) {
            sb.appendInt(thirdValue);
            sb.append("t");
        }
        // Letters are appended in lower case and only the final one is raised to upper case, so
        // values 1 and 0 rebuild as '*v1o0N'.
        char lastChar = sb.charAt(sb.length() - 1);
        sb.replace(lastChar, CharHelper.toUpperCase(lastChar), sb.length() - 1, 1);
        return sb.toString();
    }
}
