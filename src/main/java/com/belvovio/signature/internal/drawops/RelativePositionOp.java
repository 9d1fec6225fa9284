/*
 * Parses a combined "*p" statement in which each number is followed by a letter naming its field,
 * applies two of those fields in emit, and rebuilds the statement in toString. indexOf hands each
 * digit run to parseToken when a letter closes it, and parseToken sets the int fields and their
 * relative flags. emit turns those fields into an offset and a scale, each scaled by the margin
 * width. The sentinel defaults -10 and -32768 mark fields the statement did not set, and both emit
 * and toString skip them.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * Relative Position Operator
 * Sets the rotation and the positions given in a combined "*p" statement.
 * <p>
 * Syntax:
 * *p#r#x#y
 * Parameter(s):
 * # = rotation
 * # = [short,+int] value applied through the scale setting
 * # = [short,+int] value applied through the offset setting
 */
public class RelativePositionOp extends PaintOp {

    private int rotation = -10;
    /**
     * -32768 lies below the -32767 bound that emit and toString test, so an unset position is
     * neither applied nor written.
     */
    private int positionX = -32768;
    private int positionY = -32768;

    boolean relativeY = false;
    boolean relativeX = false;

    @Override
    public String getText() {
        return "*p";
    }

    @Override
    public int indexOf(String text) {
        String value = StringUtils.substring(text, 2);

        CharBuffer sb = new CharBuffer();
        // Letters close a run, digits and signs extend it, and any other character is dropped; a
        // run with no letter after it is never parsed. For example, "+10x-5Y" sets positionY to an
        // absolute 10 and positionX to -5 with relativeX false.
        for (char c : StringUtils.toCharArray(value)) {
            if (CharHelper.isLetter(c)) {
                parseToken(c, sb);
                // A fresh buffer keeps the next value from inheriting this one's digits.
                sb = new CharBuffer();
            } else if (CharHelper.isDigit(c) || c == '-' || c == '+') {
                sb.append(c);
            }

        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * *p# statements
		 * The rotation is parsed but not applied.
		 */
        if (rotation > -1) {
        }

		/*
		 * Offset, scaled by the margin width.
		 */
        if (positionX >= -32767 && positionX <= 32767 && (positionX != 0 || relativeX))
            context.setOffset(MathUtil.scaleInt(positionX, TypeUtils.convert(context.getMargin().getWidth())), relativeX);

		/*
		 * Scale, scaled by the margin width.
		 */
        if (positionY >= -32767 && (positionY != 0 || relativeY))
            context.setScale(MathUtil.scaleInt(positionY, TypeUtils.convert(context.getMargin().getWidth())), relativeY);
    }

    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer(emptyString);

        sb.append("*p");

        if (rotation != -10) {
            sb.append(rotation);
            sb.append("r");
        }

        if (positionY != -32768) {

            if (!relativeY && positionY > 0)
                sb.append('+');

            sb.append(positionY);
            sb.append("x");
        }
        if (positionX >= -32767) {
            if (!relativeX && positionX > 0)
                sb.append('+');

            sb.append(positionX);
            sb.append("y");
        }

        // "*p" is always present, so this index is valid; with nothing set the result is "*P".
        char c = sb.charAt(sb.length() - 1);

        if (CharHelper.isLowerCase(c))
            sb.replaceChars(c, Character.toUpperCase(c), sb.length() - 1, 1);

        return sb.toString();
    }

    private void parseToken(char token, CharBuffer sb) {
        // A letter with no digits before it is ignored, which leaves that field at its sentinel.
        if (sb.length() == 0)
            return;

        String value = sb.toString();

        switch (token) {
            case 'r':
            case 'R':
                rotation = NumberFormatter.parseInt(value);
                break;

            case 'x':
            case 'X':
                // 'x' fills positionY. A '+' drops the first character and keeps relativeY false,
                // while an unsigned value sets relativeY only when it is 0 or more.
                if (StringUtils.indexOf(value, '+') > -1)
                    positionY = NumberFormatter.parseInt(StringUtils.substring(value, 1));
                else {
                    positionY = NumberFormatter.parseInt(value);
                    if (positionY >= 0)
                        relativeY = true;
                }
                break;

            case 'y':
            case 'Y':
                if (StringUtils.indexOf(value, '+') > -1)
                    positionX = NumberFormatter.parseInt(StringUtils.substring(value, 1));
                else {
                    positionX = NumberFormatter.parseInt(value);
                    if (positionX >= 0)
                        relativeX = true;
                }
                break;
        }
    }
}
