/*
 * Decodes a combined '*c' record whose digit groups are each closed by 'q', 'g' or 'w' and applies
 * them in a fixed order: first the pattern-management mode, then the pattern id, then a pattern
 * definition from the token's inherited data. Fields start at -1 to mark a group as absent, and
 * toString rebuilds only the groups that were present.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class StateCompoundRecord extends AbstractToken {

    private int firstValue = -1;
    private int secondValue = -1;
    private int thirdValue = -1;

    @Override
    public String getCommand() {
        return "*c";
    }

    @Override
    public int parse(String record) {
        String targetStr = StringUtils.substringFrom(record, 0 + 2);
        CharBuffer sb = new CharBuffer();
        // Digits and dots accumulate until a letter ends the group; for '*c5g100W' this gives a
        // second value of 5 and a third value of 100. Every letter starts a fresh buffer, and
        // other characters are skipped.
        for (char c : StringUtils.toCharArray(targetStr)) {
            if (CharHelper.isLetter(c)) {
                assignValue(c, sb);
                sb = new CharBuffer();
            } else if (CharHelper.isDigit(c) || c == '.') {
                sb.appendChar(c);
            }
        }
        // Returns the 'w' value, or -1 when the record has none.
        return thirdValue;
    }

    @Override
    public void execute(TaskContext context) {
        if (firstValue > -1) {
            // Same mapping as the single mode record: 0, 1 and 2 delete patterns, 4 and 5 set the
            // temporary flag, and other values do nothing.
            switch (firstValue) {
                case 0:
                	context.getState().deleteAllPatterns();
                    break;
                case 1:
                	context.getState().deleteTemporaryPatterns();
                    break;
                case 2:
                	context.getState().deleteCurrentPattern();
                    break;
                case 4:
                	context.getState().setPatternTemporary(true);
                    break;
                case 5:
                	context.getState().setPatternTemporary(false);
                    break;
            }
        }

        // An id of 0 is accepted here, as is any value up to 32767.
        if ((this.secondValue >= 0) && (this.secondValue <= Short.MAX_VALUE)) {
        	context.getState().setPatternId(this.secondValue);
        }

        // A definition needs a size from 1 to 32767.
        if ((this.thirdValue > 0) && (this.thirdValue <= Short.MAX_VALUE)) {
        	context.getState().definePattern(getData());
        }
    }

    private void assignValue(char c, CharBuffer sb) {
        // A letter with no preceding digits sets nothing, even 'w'.
        if (sb.length() == 0) {
            return;
        }
        switch (c) {
            case 'q':
            case 'Q':
                this.firstValue = NumberFormatter.parseInt(sb.toString());
                break;

            case 'g':
            case 'G':
                this.secondValue = NumberFormatter.parseInt(sb.toString());
                break;

            case 'w':
            case 'W':
                this.thirdValue = NumberFormatter.parseInt(sb.toString());
                break;
        }
    }

    public String toString() {
        CharBuffer sb = new CharBuffer(emptyString);
        sb.append("*c");
        if (firstValue != -1) {
            sb.appendInt(firstValue);
            sb.append("q");
        }
        if (secondValue != -1) {
            sb.appendInt(secondValue);
            sb.append("g");
        }
        if (thirdValue != -1) {
            sb.appendInt(thirdValue);
            sb.append("w");
        }

        char lastChar = sb.charAt(sb.length() - 1);
        sb.replace(lastChar, CharHelper.toUpperCase(lastChar), sb.length() - 1, 1);

        return sb.toString();
    }
}
