/*
 * Decodes a character-encoded pen path into coordinate pairs on a Drawable: parsePath walks the
 * characters, changing the digit mode, pen index, coordinate scale and stroke or fill flags, and
 * passes each decoded x/y pair to setValues. decodeNumber reads numbers through the static
 * position cursor it shares with parsePath, so parsePath is synchronized to keep concurrent calls
 * from interleaving. When parsing ends, only the fill flag and the spacing are put back to their
 * saved values.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.core.common.pcl.exceptions.PclParseException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.stroke2.Drawable;
import com.belvovio.signature.internal.c.a.a.g.stroke2.SpacingState;

public final class PenPathParser {

    /**
     * Read cursor into the current command array; parsePath resets it to 0 and decodeNumber leaves
     * it on a number's last character, so the loop's increment steps past that character.
     */
    private static int position = 0;

    public static synchronized void parsePath(Drawable target, String cmd) {
        // Mode 6 weights each further digit by 64; mode 5, set by the first case below, weights
        // each by 32.
        int mode = 6;
        float resFactor = 1;
        boolean oldFill = target.isFilled();
        // Copied so the pen-index change made by the ':' case can be undone when parsing ends.
        SpacingState oldSpacing = (SpacingState) target.getSpacing().copy();
        target.setFilled(true);
        target.setStroked(true);
        char[] data = StringUtils.toCharArray(cmd);
        position = 0;
        while (position < data.length) {
            char c = data[position];
            switch (c) {
                case 55:
                    // 5-bit digit encoding
                    mode = 5;
                    break;

                case 60: // '<'
                    target.setStroked(false);
                    break;

                case 61: // '='
                    target.setFilled(false);
                    break;

                case 58: // ':'
                {
                    position++;
                    // The cursor moves onto the number's first character before decoding, and the
                    // decoded value is lowered by one to form the pen index.
                    int pen = TypeUtils.toInt(decodeNumber(data, mode, 1)) - 1;
                    if (pen < 0 && pen > 1) {
                        throw new PclParseException("Incorrect pen  number decoded.");
                    }

                    target.getSpacing().setIndex(pen);
                }
                break;

                case 62: // '>'
                    position++;
                    // Sets the coordinate scale to 1 / 2^n; for example, n = 2 gives 0.25, which
                    // decodeNumber applies to every later coordinate.
                    resFactor = (float) (1.0 / (1 << TypeUtils.toInt(decodeNumber(data, mode, 1))));
                    break;

                default:
                    // A character above 62 is x's first digit; position++ after x steps off x's
                    // last digit onto y's first. Lower characters that no case handles are
                    // skipped.
                    if (c > 62) {
                        float x = decodeNumber(data, mode, resFactor);
                        position++;
                        float y = decodeNumber(data, mode, resFactor);
                        target.setValues(new float[]{x, y});
                        target.setStroked(true);
                        target.setFilled(true);
                    }
                    break;
            }
            position++;
        }

        target.setFilled(oldFill);
        target.setSpacing(oldSpacing);
    }

    /**
     * Reads one signed number at the cursor: characters below 63 are skipped, a character in the
     * terminal range (95-126 in mode 5, 191-254 otherwise) ends the number, and any other
     * character at or above 63 is a continuation digit. The low bit of the first digit gives the
     * sign (odd is negative), and the rest of that digit is the lowest magnitude. Digits are
     * weighted 0.5 * instep, times 32 or 64 for each earlier continuation digit. Example, mode 6
     * with instep 1: 69 adds 6 * 0.5 = 3 with a plus sign, then terminal 192 adds 1 * 32, giving
     * 35.
     */
    private static float decodeNumber(char[] data, int mode, float instep) {
        float result = 0;
        char c;
        int sign = 0;
        if (mode == 5) {
            float k = 0.5f * instep;
            while (position < data.length) {
                if ((c = data[position]) >= 95 && c < 127) { // generally it is the last symbol
                    if (sign == 0) {
                        if (((c - 95) & 1) == 1) {
                            sign = -1;
                        } else {
                            sign = 1;
                        }
                        result += (((c - 95) & ~1) * k);
                    } else {
                        result += ((c - 95) * k);
                    }

                    break;
                } else if (c >= 63) {
                    if (sign == 0) {
                        if (((c - 63) & 1) == 1) {
                            sign = -1;
                        } else {
                            sign = 1;
                        }
                        result += (((c - 63) & ~1) * k);
                    } else {
                        result += ((c - 63) * k);
                    }

                    k *= 32;
                }

                position++;
            }
        } else {
            float k = 0.5f * instep;
            while (position < data.length) {
                if ((c = data[position]) >= 191 && c < 255) { // generally it is the last symbol
                    if (sign == 0) {
                        if (((c - 191) & 1) == 1) {
                            sign = -1;
                        } else {
                            sign = 1;
                        }
                        result += (((c - 191) & ~1) * k);
                    } else {
                        result += ((c - 191) * k);
                    }

                    break;
                } else if (c >= 63) {
                    if (sign == 0) {
                        if (((c - 63) & 1) == 1) {
                            sign = -1;
                        } else {
                            sign = 1;
                        }
                        result += (((c - 63) & ~1) * k);
                    } else {
                        result += ((c - 63) * k);
                    }

                    k *= 64;
                }

                position++;
            }
        }

        // If the data ends before any digit, sign stays 0 and the result is 0.
        return result * sign;
    }
}
