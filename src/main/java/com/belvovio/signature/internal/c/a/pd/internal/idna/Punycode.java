/*
 * Implements Punycode for one label. encode writes the basic ASCII characters, a hyphen if there
 * were any, and then base-36 digits giving where each other code point is inserted; decode
 * rebuilds the label from that form. Both use adapt to update the bias and the threshold t = k -
 * bias clamped to 1..26. Int overflow or malformed input ends the call with an empty
 * ConversionResult instead of a value. No fields are kept between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.idna;

import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ConversionResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class Punycode {
    /**
     * DAMP divides delta only on the first adaptation, and INITIAL_N is the first code point above
     * ASCII.
     */
    private static final int BASE = 36;
    private static final int TMIN = 1;
    private static final int TMAX = 26;
    private static final int ADAPT_OFFSET = 38;
    private static final int DAMP = 700;
    private static final int INITIAL_BIAS = 72;
    private static final int INITIAL_N = 128;
    private static final int DELIMITER = 45;

    public Punycode() {
    }

    /**
     * Example: delta 1000, numPoints 2, not first. 1000/2 = 500, plus 500/2 = 750. 750 > 455, so
     * delta = 750/35 = 21 and k = 36. The result is 36 + 36*21/(21+38) = 36 + 12 = 48.
     */
    private int adapt(int delta, int numPoints, boolean firstTime) {
        delta /= firstTime ? DAMP : 2;
        delta += delta / numPoints;

        int k = 0;
        while (delta > ((BASE - TMIN) * TMAX) / 2) {
            delta /= BASE - TMIN;
            k += BASE;
        }

        return k + (((BASE - TMIN + 1) * delta) / (delta + ADAPT_OFFSET));
    }

    /**
     * Maps '0'-'9' to 26-35 and 'A'-'Z' or 'a'-'z' to 0-25. It returns BASE for anything else,
     * which decode rejects.
     */
    private int decodeDigit(int codePoint) {
        return codePoint >= 48 && codePoint - 48 < 10 ? codePoint - 22 : (codePoint >= 65 && codePoint - 65 < 26 ? codePoint - 65 : (codePoint >= 97 && codePoint - 97 < 26 ? codePoint - 97 : BASE));
    }

    /**
     * 0-25 become 'a'-'z' and 26-35 become '0'-'9'; for example, 27 + 22 = 49, which is '1'.
     */
    private char encodeDigit(int digit) {
        return ValueConverter.toChar(digit + (digit < 26 ? 97 : 22));
    }

    public ConversionResult<String> encode(String input) {
        CharScanner scanner = new CharScanner(input);
        TextBuilder builder = new TextBuilder();
        int n = INITIAL_N;
        int delta = 0;
        int bias = INITIAL_BIAS;
        int h = 0;
        scanner.advance();

        while (!scanner.isEnd()) {
            // Basic code points are copied first, in order, and h counts how many are already
            // placed.
            if (scanner.current() < 128) {
                scanner.appendCurrent(builder, false);
                ++h;
            }

            scanner.advance();
        }

        int b = h;
        if (b != 0) {
            builder.append('-');
        }

        // Each round finds the smallest code point m not below n and emits one delta for each
        // occurrence of m.
        while (h < scanner.length()) {
            int m = 2147483647;
            scanner.reset();
            scanner.advance();

            while (!scanner.isEnd()) {
                if (scanner.current() >= n && scanner.current() < m) {
                    m = scanner.current();
                }

                scanner.advance();
            }

            // Rejects the round when (m - n) * (h + 1) would push delta past the int range.
            if (m - n > (2147483647 - delta) / (h + 1)) {
                return new ConversionResult();
            }

            delta += (m - n) * (h + 1);
            n = m;
            scanner.reset();
            scanner.advance();

            while (!scanner.isEnd()) {
                // Each already-placed smaller code point bumps delta; a negative value means it
                // overflowed.
                if (scanner.current() < n && ++delta < 0) {
                    return new ConversionResult();
                }

                if (scanner.current() == n) {
                    int q = delta;

                    for (int k = BASE; ; k += BASE) {
                        // With the initial bias 72, k = 36 and k = 72 both give t = 1, and any k
                        // >= 98 gives 26.
                        int t = k <= bias ? TMIN : (k >= bias + TMAX ? TMAX : k - bias);
                        if (q < t) {
                            builder.append(this.encodeDigit(q));
                            // h == b is true only for the first non-basic code point, so only that
                            // adaptation divides by DAMP.
                            bias = this.adapt(delta, h + 1, h == b);
                            delta = 0;
                            ++h;
                            break;
                        }

                        builder.append(this.encodeDigit(t + (q - t) % (BASE - t)));
                        q = (q - t) / (BASE - t);
                    }
                }

                scanner.advance();
            }

            // Moving to the next code point value also counts one more step in delta.
            ++delta;
            ++n;
        }

        return new ConversionResult(builder.toString());
    }

    public ConversionResult<String> decode(String input) {
        int n = INITIAL_N;
        int i = 0;
        int bias = INITIAL_BIAS;
        CharScanner scanner = new CharScanner(input);
        TextBuilder builder = new TextBuilder();
        int b = -1;
        int position = 0;
        scanner.advance();

        // find the last delimiter
        while (!scanner.isEnd()) {
            // Only the last hyphen separates the basic part, so earlier hyphens stay as basic
            // characters.
            if (scanner.current() == 45) {
                b = position;
            }

            ++position;
            scanner.advance();
        }

        scanner.reset();
        // Copies the characters before the delimiter as they are; any of them above 127 fails the
        // decode.
        if (b != -1) {
            for (int j = 0; j < b; ++j) {
                scanner.advance();
                if (scanner.current() >= 128) {
                    return new ConversionResult();
                }

                scanner.appendCurrent(builder, false);
            }

            scanner.advance();
        }

        // Leaves the scanner on the first digit after the delimiter, or on the first character
        // when there is none.
        scanner.advance();

        while (!scanner.isEnd()) {
            int oldi = i;
            int w = 1;

            // Reads one variable-length integer; a digit below t ends it, and running out of input
            // in the middle fails.
            for (int k = BASE; ; k += BASE) {
                if (scanner.isEnd()) {
                    return new ConversionResult();
                }

                int digit = this.decodeDigit(scanner.current());
                scanner.advance();
                if (digit >= BASE) {
                    return new ConversionResult();
                }

                if (digit > (2147483647 - i) / w) {
                    return new ConversionResult();
                }

                i += digit * w;
                int t = k <= bias ? TMIN : (k >= bias + TMAX ? TMAX : k - bias);
                if (digit < t) {
                    bias = this.adapt(i - oldi, builder.getLength() + 1, oldi == 0);
                    if (i / (builder.getLength() + 1) > 2147483647 - n) {
                        return new ConversionResult();
                    }

                    // Example: with 2 characters already built and i = 7, n grows by 7/3 = 2 and
                    // the new character goes in at index 7 % 3 = 1.
                    n += i / (builder.getLength() + 1);
                    i %= builder.getLength() + 1;
                    builder.insert(i, (char) n);
                    ++i;
                    break;
                }

                // Stops w from overflowing before it is scaled for the next digit.
                if (w > 2147483647 / (BASE - t)) {
                    return new ConversionResult();
                }

                w *= BASE - t;
            }
        }

        return new ConversionResult(builder.toString());
    }
}
