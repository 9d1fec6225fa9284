/*
 * Parses a combined "&p" command carrying up to three numbers, each followed by the letter that
 * names it, and applies the valid ones to the context on emit; toString writes the set fields
 * back.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class Searcher extends AbstractToken {
    /**
     * All three fields start at -1, meaning "not given"; both emit's range checks and toString
     * rely on this.
     */
    private int width = -1;
    private int height = -1;
    private int depth = -1;


    @Override
    public String getText() {
        return "&p";
    }


    @Override
    public int indexOf(String text) {
        String section = StringUtils.substringFrom(text, 2);
        CharBuffer wordBuffer = new CharBuffer();

        // each number is terminated by the letter that names its parameter
        for (char cha : StringUtils.toCharArray(section)) {
            // A letter closes the current number: for "&p4s10i2C" the runs 4, 10 and 2 go to
            // depth, height and width. Characters that are neither letters, digits nor '.' are
            // dropped.
            if (CharHelper.isLetter(cha)) {
                storeValue(cha, wordBuffer);
                wordBuffer = new CharBuffer();

            } else if (CharHelper.isDigit(cha) || cha == '.') {
                wordBuffer.appendChar(cha);
            }
        }

        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        if (depth >= 0 && depth <= 32767) context.setDepth(depth);
        if (height >= 0 && height <= 32767) context.setHeight(height);
        // Width accepts only 0, 1, 2 or 6, while depth and height accept 0 to 32767; each field is
        // checked on its own.
        if ((width >= 0 && width <= 2) || width == 6) context.setWidth(width);
    }


    private void storeValue(char cha, CharBuffer buffer) {
        // A letter with no digits before it, or an unknown letter such as 'x', sets nothing; a
        // later run for the same letter overwrites an earlier one.
        if (buffer.length() == 0) return;

        switch (cha) {
            case 'C':
            case 'c':
                width = NumberFormatter.parse(buffer.toString());
                break;

            case 'I':
            case 'i':
                height = NumberFormatter.parse(buffer.toString());
                break;

            case 'S':
            case 's':
                depth = NumberFormatter.parse(buffer.toString());
                break;
        }
    }


    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer(emptyString);
        sb.append("&p");

        // Written in the order depth, height, width, and only for fields that were set. With none
        // set, the result is "&P".
        if (depth != -1) {
            sb.appendInt(depth);
            sb.append("s");
        }

        if (height != -1) {
            sb.appendInt(height);
            sb.append("i");
        }

        if (width != -1) {
            sb.appendInt(width);
            sb.append("c");
        }

        char last = sb.charAt(sb.length() - 1);
        // Uppercases the final letter, so depth 4 and width 2 give "&p4s2C".
        sb.replace(last, Character.toUpperCase(last), sb.length() - 1, 1);
        return sb.toString();
    }
}
