package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * Shape Transformation Operator
 * Sets the rotation angle (zOrder), offsets, positions and scaling in one statement.
 * <p>
 * Format: &a#p#l#m#r#v#c#h
 * Values: # = rotation (applied only for multiples of 90)
 * # = horizontal offset (applied only when not negative)
 * # = vertical offset (applied only when not negative)
 * # = horizontal position
 * # = vertical position
 * # = horizontal scaling
 * # = vertical scaling
 * <p>
 * Remarks:
 * A position or scaling value written without a '+' sign is marked as relative when it is
 * not negative; a value written with a '+' sign keeps the current flag.
 * The horizontal scaling is multiplied by a metric of the current font; for a monospaced
 * font the font's scale ratio is used instead.
 */
public class ShapeTransformOp extends PaintOp {

    /**
     * -10 marks an unset rotation. toString skips it, and emit never applies it because -10 % 90
     * is -10, not 0.
     */
    private int rotation = -10;
    /**
     * -10 marks an unset offset. emit applies an offset only when it is zero or greater, and
     * toString leaves out -10.
     */
    private int offsetX = -10;
    private int offsetY = -10;
    /**
     * -32768 marks an unset position or scale, since it lies below the -32767 lower bound that
     * every emit check and toString test uses.
     */
    private float positionX = -32768.0F;
    private float positionY = -32768.0F;
    private float scaleX = -32768.0F;
    private float scaleY = -32768.0F;

    /**
     * Both scaling values share this flag, and nothing here resets it, so one unsigned 'c' or 'h'
     * value makes both scales relative.
     */
    boolean scaleRelative = false;
    /**
     * Both positions share this flag in the same way: one unsigned 'r' or 'v' value marks both as
     * relative.
     */
    boolean positionRelative = false;

    @Override
    public String getText() {
        return "&a";
    }

    @Override
    public int indexOf(String text) {
        String value = StringUtils.substring(text, 2);

        CharBuffer sb = new CharBuffer();
        // Only letters, digits, signs and '.' are kept, and each letter closes the value gathered
        // before it. Digits with no letter after them are dropped, so "&a90p5" sets rotation 90
        // and ignores the 5.
        for (char c : StringUtils.toCharArray(value)) {
            if (CharHelper.isLetter(c)) {
                parseToken(c, sb);
                sb = new CharBuffer();
            } else if (CharHelper.isDigit(c) || c == '-' || c == '+' || c == '.') {
                sb.append(c);
            }

        }

        return 0;
    }

    /**
     * Applies each value that was set. A rotation that is not a multiple of 90, such as 45, is
     * dropped, while a rotation of 0 is applied.
     */
    @Override
    public void emit(TaskContext context) {
		/*
		 * &a# statements
		 * Sets the rotation angle (zOrder) and the margin offsets.
		 * values: # = rotation (multiple of 90)
		 * # = horizontal offset
		 * # = vertical offset
		 */
        if (rotation % 90 == 0)
            context.setZOrder(rotation);

        if (offsetX >= 0)
            context.getMargin().setLeft(offsetX);

        if (offsetY >= 0)
            context.getMargin().setTop(offsetY);

		/*
		 * Horizontal position, scaled by the current resolution.
		 */
        if (positionX >= -32767F && positionX <= 32767F && (positionX != 0 || positionRelative))
            context.setOffset(MathUtil.scaleValue(positionX, context.getMargin().getResolution()), positionRelative);

		/*
		 * Vertical position, converted to internal units.
		 */
        if (positionY >= -32767F && positionY <= 32767F && (positionY != 0 || positionRelative))
            context.setOffset(MathUtil.convertUnits(TypeUtils.convert(positionY)), positionRelative);

		/*
		 * Horizontal scaling, in terms of the current font.
		 */
        if (scaleX >= -32767F && (scaleX != 0.0F || scaleRelative)) {
            // The scale factor depends on the metrics of the current snapshot font at emit time.
            Font2 fontInfo = context.getSnapshot(context.isRunning());

            // Example: a scale of 1.5 with a weight of 10 gives 15.
            float scaleFactor = (scaleX * fontInfo.getWeight());

            // For monospaced fonts the weight-based factor is replaced by the scale ratio of the
            // font's scale factor.
            if (fontInfo.isMonospaced())
                scaleFactor = scaleX * MathUtil.scaleRatio(fontInfo.getScaleFactor());

            context.setScale(scaleFactor, scaleRelative);
        }

		/*
		 * Vertical scaling, converted to internal units.
		 */
        if (scaleY >= -32767F && (scaleY != 0.0F || scaleRelative))
            context.setScale(MathUtil.convertUnits(scaleY), scaleRelative);
    }

    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer(emptyString);

        sb.append("&a");

        if (rotation != -10) {
            sb.append(rotation);
            sb.append("p");
        }
        if (offsetX != -10) {
            sb.append(offsetX);
            sb.append("l");
        }
        if (offsetY != -10) {
            sb.append(offsetY);
            sb.append("m");
        }
        // Positions and scales are written only when set. A positive non-relative value gets a '+'
        // so that parsing the output does not set the relative flag.
        if (positionX >= -32767F) {
            if (!positionRelative && positionX > 0)
                sb.append('+');

            sb.append(formatNumber(positionX, formatFour));
            sb.append("r");
        }
        if (positionY >= -32767F) {
            if (!positionRelative && positionY > 0)
                sb.append('+');

            sb.append(formatNumber(positionY, formatTwo));
            sb.append("v");
        }
        if (scaleX != -32768.0F) {
            if (!scaleRelative && scaleX > 0)
                sb.append('+');

            sb.append(formatNumber(scaleX, formatFour));
            sb.append("c");
        }
        if (scaleY != -32768.0F) {
            if (!scaleRelative && scaleY > 0)
                sb.append('+');

            sb.append(formatNumber(scaleY, formatTwo));
            sb.append("h");
        }

        char c = sb.charAt(sb.length() - 1);

        if (CharHelper.isLowerCase(c))
            sb.replaceChars(c, Character.toUpperCase(c), sb.length() - 1, 1);

        return sb.toString();
    }

    /**
     * Sets one field from the text gathered before a letter. An empty value counts as "0", so
     * "&ap" sets rotation 0, which emit then applies.
     */
    private void parseToken(char token, CharBuffer sb) {
        String value = "0";

        if (sb.length() > 0)
            value = sb.toString();

        switch (token) {
            case 'p':
            case 'P':
                rotation = NumberFormatter.parseInt(value);
                break;

            case 'l':
            case 'L':
                offsetX = NumberFormatter.parseInt(value);
                break;

            case 'm':
            case 'M':
                offsetY = NumberFormatter.parseInt(value);
                break;

            case 'r':
            case 'R':
                // When a '+' is present, the first character is removed before parsing, so the
                // sign must lead: "+12" reads as 12.
                if (StringUtils.indexOf(value, '+') > -1)
                    positionX = FloatHelper.parseFloat(StringUtils.substring(value, 1), formatDefault);
                else {
                    positionX = FloatHelper.parseFloat(value, formatDefault);
                    // Only a positive unsigned value sets the flag here, so an unsigned zero
                    // leaves it unchanged, unlike 'v'.
                    if (positionX > 0)
                        positionRelative = true;
                }
                break;

            case 'v':
            case 'V':
                if (StringUtils.indexOf(value, '+') > -1)
                    positionY = FloatHelper.parseFloat(StringUtils.substring(value, 1), formatDefault);
                else {
                    positionY = FloatHelper.parseFloat(value, formatDefault);
                    // An unsigned zero or positive value sets the flag.
                    if (positionY >= 0)
                        positionRelative = true;
                }
                break;

            case 'c':
            case 'C':
                if (StringUtils.indexOf(value, '+') > -1)
                    scaleX = FloatHelper.parseFloat(StringUtils.substring(value, 1), formatDefault);
                else {
                    scaleX = FloatHelper.parseFloat(value, formatDefault);
                    // As with 'r', an unsigned zero does not set the flag here, unlike 'h'.
                    if (scaleX > 0.0F)
                        scaleRelative = true;
                }
                break;

            case 'h':
            case 'H':
                if (StringUtils.indexOf(value, '+') > -1)
                    scaleY = FloatHelper.parseFloat(StringUtils.substring(value, 1), formatDefault);
                else {
                    scaleY = FloatHelper.parseFloat(value, formatDefault);
                    if (scaleY >= 0.0F)
                        scaleRelative = true;
                }
                break;
        }
    }
}
