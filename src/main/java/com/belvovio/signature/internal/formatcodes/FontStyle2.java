/*
 * Parses one "&l" code carrying several number-and-letter pairs, such as "&l6d66P", where each
 * letter picks the field that receives the digits before it. Every numeric field starts at -32768,
 * which the class treats as "not given", and indexOf changes only the fields whose letter appears.
 * On emit the whole token is handed to the task context's setAnchor, and the receiver reads the
 * values through the getters. toString rebuilds the code from the given fields only, in a fixed
 * letter order, and upper-cases the final letter.
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class FontStyle2 extends AbstractToken {
    /**
     * ascent, height, offset, length, depth and pageLength are the int fields, set from the
     * letters a, h, o, l, d and p.
     */
    private int ascent;
    private int height;
    private int offset;

    /**
     * edge, fraction, spacing, upperLimit and zoom hold the decimal letters e, f, c, u and z and
     * keep the fractional part of input such as "12.5e".
     */
    private float edge;
    private float fraction;

    private int length;
    private float spacing;
    private int depth;
    private int pageLength;

    private float positionX;
    private float positionY;
    private String text;
    private float upperLimit;
    private float zoom;

    /**
     * -32768 marks a field as not given, and toString skips such fields. A letter with no digits
     * stores 0 instead, which counts as given and is printed.
     */
    public FontStyle2() {
        ascent = -32768;
        height = -32768;
        offset = -32768;
        edge = -32768.0F;
        fraction = -32768.0F;
        length = -32768;
        spacing = -32768.0F;
        depth = -32768;
        pageLength = -32768;
        upperLimit = -32768.0F;
        zoom = -32768.0F;
    }

    @Override
    public String getText() {
        return "&l";
    }

    /**
     * Getters return the raw field, so a value of -32768 means the letter was absent from the
     * parsed code.
     */
    public int getAscent() {
        return ascent;
    }

    public int getHeight() {
        return height;
    }

    public int getOffset() {
        return offset;
    }

    public float getEdge() {
        return edge;
    }

    public float getFraction() {
        return fraction;
    }

    public int getLength() {
        return length;
    }

    public float getSpacing() {
        return spacing;
    }

    public int getDepth() {
        return depth;
    }

    public int getPageLength() {
        return pageLength;
    }

    public float getUpperLimit() {
        return upperLimit;
    }

    public float getZoom() {
        return zoom;
    }

    public final float getPositionX() {
        return positionX;
    }

    public final float getPositionY() {
        return positionY;
    }

    public final String getText2() {
        return text;
    }

    @Override
    public int indexOf(String channel) {
        // Skips the two-character prefix; for "&l3a12.5e8D" the loop sees "3a12.5e8D" and stores
        // ascent 3, edge 12.5 and depth 8.
        String font = StringUtils.substringFrom(channel, 2);
        CharBuffer sb = new CharBuffer();

        for (char c : StringUtils.toCharArray(font)) {
            // A letter closes the current number: the buffered digits go to parseToken and a fresh
            // buffer starts, so digits after the last letter are dropped and a repeated letter
            // overwrites the earlier value.
            if (CharHelper.isLetter(c)) {
                parseToken(c, sb);
                sb = new CharBuffer();
            } else {
                // Anything else, including '-' and spaces, is skipped, so "&l-5a" stores ascent 5
                // and a negative value can never be read.
                if (CharHelper.isDigit(c) || c == '.') {
                    sb.appendChar(c);
                }
            }
        }

        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        // Hands over the token itself; the receiver sees -32768 in every field whose letter was
        // absent.
        tc.setAnchor(this);
    }

    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer(emptyString);
        sb.append("&l");

        // Fields are written in the order a, h, o, e, f, l, c, d, p, u, z whatever their order in
        // the input; ints go through appendInt.
        if (ascent != -32768) {
            sb.appendInt(ascent);
            sb.append("a");
        }
        if (height != -32768) {
            sb.appendInt(height);
            sb.append("h");
        }
        if (offset != -32768) {
            sb.appendInt(offset);
            sb.append("o");
        }
        // e, f and c are formatted with formatFour, and u and z further down with formatTwo.
        if (edge != -32768.0F) {
            sb.append(formatNumber(edge, formatFour));
            sb.append("e");
        }
        if (fraction != -32768.0F) {
            sb.append(formatNumber(fraction, formatFour));
            sb.append("f");
        }
        if (length != -32768) {
            sb.appendInt(length);
            sb.append("l");
        }
        if (spacing != -32768.0F) {
            sb.append(formatNumber(spacing, formatFour));
            sb.append("c");
        }
        if (depth != -32768) {
            sb.appendInt(depth);
            sb.append("d");
        }
        if (pageLength != -32768) {
            sb.appendInt(pageLength);
            sb.append("p");
            // Formatting a given page length also writes a "PageLength: n" line through Console2's
            // out writer, so toString has this side effect.
            Console2.getOutWriter().writeLine(StringUtils.concat(new String[]{"PageLength: ", NumberFormatter.format(pageLength)}));
        }
        if (upperLimit != -32768.0F) {
            sb.append(formatNumber(upperLimit, formatTwo));
            sb.append("u");
        }
        if (zoom != -32768.0F) {
            sb.append(formatNumber(zoom, formatTwo));
            sb.append("z");
        }

        // upper-case the terminating letter
        char lastChar = sb.charAt(sb.length() - 1);
        // If no field is given, the last character is the 'l' of the prefix, which becomes 'L';
        // otherwise the last field letter is raised, so depth 8 alone prints "&l8D".
        sb.replace(lastChar, CharHelper.toUpperCase(lastChar), sb.length() - 1, 1);
        return sb.toString();
    }

    // stores the collected digits in the field selected by the letter
    private void parseToken(char token, CharBuffer sb) {
        // An empty buffer stores 0 in every field. Letters that match no field change nothing.
        if (token == 'A' || token == 'a') {
            // Letters match in either case; the empty buffer is checked first so the parsers never
            // receive an empty string.
            if (sb.length() == 0) {
                ascent = 0;
            } else {
                ascent = NumberFormatter.parse(sb.toString());
            }
        } else {
            if (token == 'H' || token == 'h') {
                if (sb.length() == 0) {
                    height = 0;
                } else {
                    height = NumberFormatter.parse(sb.toString());
                }
            } else {
                if (token == 'O' || token == 'o') {
                    if (sb.length() == 0) {
                        offset = 0;
                    } else {
                        offset = NumberFormatter.parse(sb.toString());
                    }
                } else {
                    if (token == 'E' || token == 'e') {
                        if (sb.length() == 0) {
                            edge = 0;
                        } else {
                            edge = FloatHelper.parse(sb.toString(), formatDefault);
                        }
                    } else {
                        if (token == 'F' || token == 'f') {
                            if (sb.length() == 0) {
                                fraction = 0;
                            } else {
                                fraction = FloatHelper.parse(sb.toString(), formatDefault);
                            }
                        } else {
                            if (token == 'L' || token == 'l') {
                                if (sb.length() == 0) {
                                    length = 0;
                                } else {
                                    length = NumberFormatter.parse(sb.toString());
                                }
                            } else {
                                if (token == 'C' || token == 'c') {
                                    if (sb.length() == 0) {
                                        spacing = 0;
                                    } else {
                                        spacing = FloatHelper.parse(sb.toString(), formatDefault);
                                    }
                                } else {
                                    if (token == 'D' || token == 'd') {
                                        if (sb.length() == 0) {
                                            depth = 0;
                                        } else {
                                            depth = NumberFormatter.parse(sb.toString());
                                        }
                                    } else {
                                        if (token == 'P' || token == 'p') {
                                            if (sb.length() == 0) {
                                                pageLength = 0;
                                            } else {
                                                pageLength = NumberFormatter.parse(sb.toString());
                                            }
                                        } else {
                                            if (token == 'U' || token == 'u') {
                                                if (sb.length() == 0) {
                                                    upperLimit = 0;
                                                } else {
                                                    upperLimit = FloatHelper.parse(sb.toString(), formatDefault);
                                                }
                                            } else {
                                                if (token == 'Z' || token == 'z') {
                                                    if (sb.length() == 0) {
                                                        zoom = 0;
                                                    } else {
                                                        zoom = FloatHelper.parse(sb.toString(), formatDefault);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
