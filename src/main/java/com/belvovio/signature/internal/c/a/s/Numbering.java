/*
 * Turns a list item number into marker text in one of several schemes: lower or upper letters,
 * decimal digits, lower or upper Roman numerals, a digit-table scheme, three fixed-offset code
 * point schemes, a Hebrew-style letter scheme and an Arabic-letter table scheme. Each converter is
 * a private static method. Method delegates wrap the converters so they can be kept in a table and
 * called directly or through beginInvoke and endInvoke. Several converters only forward to the
 * decimal converter or to another converter. The class keeps no mutable state apart from the
 * shared static arrays that its getters hand out.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncCall;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncInvoker;
import com.belvovio.signature.internal.c.a.s.internal.globalization.Cultures;
import com.belvovio.signature.internal.c.a.s.internal.operators.Operators;
import com.belvovio.signature.internal.c.a.s.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.s.ms.System.CharConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Delegate;
import com.belvovio.signature.internal.c.a.s.ms.System.IntConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class Numbering {
    /**
     * simpChinNumbering reads indices 0 to 9 as one character per decimal digit and index 10 as
     * the tens marker.
     */
    private static final char[] chineseDigits = new char[]{'\u25cb', '\u4e00', '\u4e8c', '\u4e09', '\u56db', '\u4e94', '\u516d', '\u4e03', '\u516b', '\u4e5d', '\u5341'};
    /**
     * 38 patterns, each with a {0} placeholder that is either left bare or wrapped with a period,
     * a closing parenthesis, both parentheses or a dash.
     */
    private static final String[] formatStrings = new String[]{"{0}.", "{0}.", "{0})", "{0}.", "({0})", "{0})", "{0}.", "{0}.", "({0})", "{0})", "({0})", "{0})", "({0})", "{0}", "({0})", "{0})", "{0}", "{0}.", "{0}", "{0}", "{0}", "{0}", "{0}.", "{0}-", "{0}-", "{0}-", "{0}", "{0}.", "{0}", "{0}.", "{0}.", "{0})", "({0})", "{0}.", "{0})", "({0})", "{0}.", "{0}."};
    /**
     * 28 entries, read by abjadNumbering at index (count - 1) % 28.
     */
    private static final char[] abjadLetters = new char[]{'\u0623', '\u0628', '\u062a', '\u062b', '\u062c', '\u062d', '\u062e', '\u062f', '\u0630', '\u0631', '\u0632', '\u0633', '\u0634', '\u0635', '\u0636', '\u0637', '\u0638', '\u0639', '\u063a', '\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '\u0646', '\u0647', '\u0648', '\u064a'};
    /**
     * 26 delegates, several of which repeat the same converter (0-based positions 4, 5 and 6 are
     * all lower Roman, for example), so a position, not a distinct behaviour, picks the converter.
     */
    private static final Method[] numberingMethods = new Method[]{new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.AlphaLCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.alphaLowerNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.AlphaUCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.alphaUpperNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.arabicNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.arabicNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.RomanLCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.romanLowerNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.RomanLCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.romanLowerNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.RomanLCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.romanLowerNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.RomanUCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.romanUpperNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.AlphaLCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.alphaLowerNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.AlphaLCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.alphaLowerNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.AlphaUCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.alphaUpperNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.AlphaUCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.alphaUpperNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.arabicNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.arabicNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.RomanUCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.romanUpperNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.RomanUCNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.romanUpperNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.SimpChinNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.simpChinNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.SimpChinNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.simpChinNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.CircleNumberDbPlainNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.circleNumberDbPlainNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.CircleNumberWdBlackNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.circleNumberWdBlackNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.CircleNumberWdWhiteNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.circleNumberWdWhiteNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.TradChinPlainNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.tradChinPlainNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.TradChinPeriodNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.tradChinPeriodNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.ArabicAlphaDashNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.arabicAlphaDashNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.ArabicAbjadDashNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.arabicAbjadDashNumbering(i);
        }
    }, new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.HebrewNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.hebrewNumbering(i);
        }
    }};
    /**
     * A standalone decimal delegate that the forwarding converters call instead of looking up a
     * position in numberingMethods.
     */
    private static final Method arabicNumberingMethod = new Method() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)";
        }

        @Override
        public String invoke(int i) {
            return Numbering.arabicNumbering(i);
        }
    };

    /**
     * Returns the shared array itself, not a copy, so writes by a caller change the table for
     * everyone; getNumberingMethods behaves the same way.
     */
    public static String[] getFormatStrings() {
        return formatStrings;
    }

    public static Method[] getNumberingMethods() {
        return numberingMethods;
    }

    public static Method getArabicNumbering() {
        return arabicNumberingMethod;
    }

    /**
     * Repeats a single letter, one more time for each pass of 26: 1 gives "a", 26 gives "z", 27
     * gives "aa" and 53 gives "aaa". Counts are expected to start at 1.
     */
    private static String alphaLowerNumbering(int count) {
        --count;
        return StringHelper.repeat((char) (97 + count % 26), count / 26 + 1);
    }

    /**
     * Same scheme as alphaLowerNumbering with capital letters: 28 gives "BB".
     */
    private static String alphaUpperNumbering(int count) {
        --count;
        return StringHelper.repeat((char) (65 + count % 26), count / 26 + 1);
    }

    private static String arabicNumbering(int count) {
        // Formats using the default culture from Cultures; simpChinNumbering depends on this
        // returning only the digits 0 to 9.
        return IntConverter.toString(count, Cultures.getDefault());
    }

    /**
     * Greedy conversion from the largest value down. Each subtractive pair is checked before the
     * plain symbol below it, so 900 becomes "cm" rather than "dcd". Thousands repeat with no upper
     * limit (4000 gives "mmmm"), and 0 yields an empty string. Example: 1994 gives m, then cm,
     * then xc, then iv, producing "mcmxciv".
     */
    private static String romanLowerNumbering(int val) {
        if (val < 0) {
            throw new ArgumentException("Roman numbering for a negative number called");
        } else {
            TextBuilder result = new TextBuilder();
            if (val >= 1000) {
                result.appendRepeated('m', val / 1000);
                val %= 1000;
            }

            if (val >= 900) {
                result.appendString("cm");
                val -= 900;
            }

            if (val >= 500) {
                result.appendChar('d');
                val -= 500;
            }

            if (val >= 400) {
                result.appendString("cd");
                val -= 400;
            }

            if (val >= 100) {
                // Because values of 400 and up were already removed, val is below 400 here, so at
                // most three c's are appended. The x and i runs below are limited the same way.
                result.appendRepeated('c', val / 100);
                val %= 100;
            }

            if (val >= 90) {
                result.appendString("xc");
                val -= 90;
            }

            if (val >= 50) {
                result.appendChar('l');
                val -= 50;
            }

            if (val >= 40) {
                result.appendString("xl");
                val -= 40;
            }

            if (val >= 10) {
                result.appendRepeated('x', val / 10);
                val %= 10;
            }

            if (val >= 9) {
                result.appendString("ix");
                val -= 9;
            }

            if (val >= 5) {
                result.appendChar('v');
                val -= 5;
            }

            if (val >= 4) {
                result.appendString("iv");
                val -= 4;
            }

            if (val >= 1) {
                result.appendRepeated('i', val);
            }

            return result.toString();
        }
    }

    /**
     * Mirrors romanLowerNumbering with capital letters, so 49 gives "XLIX" and 0 gives an empty
     * string.
     */
    private static String romanUpperNumbering(int val) {
        if (val < 0) {
            throw new ArgumentException("Roman numbering for a negative number called");
        } else {
            TextBuilder result = new TextBuilder();
            if (val >= 1000) {
                result.appendRepeated('M', val / 1000);
                val %= 1000;
            }

            if (val >= 900) {
                result.appendString("CM");
                val -= 900;
            }

            if (val >= 500) {
                result.appendChar('D');
                val -= 500;
            }

            if (val >= 400) {
                result.appendString("CD");
                val -= 400;
            }

            if (val >= 100) {
                result.appendRepeated('C', val / 100);
                val %= 100;
            }

            if (val >= 90) {
                result.appendString("XC");
                val -= 90;
            }

            if (val >= 50) {
                result.appendChar('L');
                val -= 50;
            }

            if (val >= 40) {
                result.appendString("XL");
                val -= 40;
            }

            if (val >= 10) {
                result.appendRepeated('X', val / 10);
                val %= 10;
            }

            if (val >= 9) {
                result.appendString("IX");
                val -= 9;
            }

            if (val >= 5) {
                result.appendChar('V');
                val -= 5;
            }

            if (val >= 4) {
                result.appendString("IV");
                val -= 4;
            }

            if (val >= 1) {
                result.appendRepeated('I', val);
            }

            return result.toString();
        }
    }

    private static String simpChinNumbering(int val) {
        String strResult;
        // From 100 on, each decimal digit is mapped to its character separately.
        if (val >= 100) {
            char[] numArr = StringHelper.toCharArray(arabicNumbering(val));
            for (int i = 0; i < numArr.length; i++) {
                numArr[i] = chineseDigits[(int) (numArr[i] - '0')];
            }
            strResult = StringHelper.fromChars(numArr);
        } else {
            // Below 100 the tens count comes first: 10 gives only the tens marker, 15 gives the
            // marker plus digit 5, and 20 gives digit 2 plus the marker. 0 and any negative value
            // produce an empty string, because both the tens and units checks fail.
            int tens = val / 10;
            if (tens > 1) {
                strResult = StringHelper.concat(CharConverter.toString(chineseDigits[tens]), chineseDigits[10]);
            } else if (tens == 1) {
                strResult = CharConverter.toString(chineseDigits[10]);
            } else {
                strResult = "";
            }

            int units = val % 10;
            if (units > 0) {
                strResult = StringHelper.append(strResult, chineseDigits[units]);
            }
        }

        return strResult;
    }

    private static String circleNumberDbPlainNumbering(int count) {
        // Counts up to 10 become a single code point at count plus 9311, so 1 gives 9312. Larger
        // counts fall back to lower-case letters, so 11 gives "k".
        if (count <= 10) {
            count += 9311;
            return StringHelper.repeat((char) count, 1);
        } else {
            return alphaLowerNumbering(count);
        }
    }

    private static String circleNumberWdBlackNumbering(int count) {
        // Wraps every ten, with multiples of ten mapped to 10 rather than 0: 13 and 3 both give
        // offset 3, and 20 gives offset 10, before 9311 is added.
        int code = count % 10 == 0 ? 10 : count % 10;
        code += 9311;
        return StringHelper.repeat((char) code, 1);
    }

    private static String circleNumberWdWhiteNumbering(int count) {
        // Uses the same wrapping as circleNumberWdBlackNumbering but a base of 10101, so 10 gives
        // code point 10111.
        int code = count % 10 == 0 ? 10 : count % 10;
        code += 10101;
        return StringHelper.repeat((char) code, 1);
    }

    private static String hebrewNumbering(int count) {
        // Each full run of 22 adds one copy of the fixed final letter after the rest, so 45 gives
        // hebrewNumbering(1) followed by two copies of that letter.
        if (count > 22) {
            return StringHelper.concat(hebrewNumbering(count - 22), 'ת');
        } else {
            // The thresholds are tested from highest to lowest so that one increment cannot push
            // count past another threshold and cascade. For example, 12 is bumped once to 13 and
            // not again. Five code points below 1488 + 27 are skipped this way: 10 maps to 1497,
            // 11 maps to 1499, and 22 maps to 1514.
            if (count >= 18) {
                ++count;
            }

            if (count >= 17) {
                ++count;
            }

            if (count >= 14) {
                ++count;
            }

            if (count >= 13) {
                ++count;
            }

            if (count >= 11) {
                ++count;
            }

            --count;
            return StringHelper.repeat((char) (1488 + count), 1);
        }
    }

    private static String abjadNumbering(int count) {
        // Each full run of 28 prepends the result for count - 28, so 29 gives entry 0 twice and 30
        // gives entry 1 twice. Counts are expected to be at least 1, since 0 would index below the
        // table and throw.
        if (count > 28) {
            return StringHelper.concat(abjadNumbering(count - 28), abjadLetters[(count - 1) % 28]);
        } else {
            return StringHelper.repeat(abjadLetters[count - 1], 1);
        }
    }

    private static String tradChinPlainNumbering(int count) {
        // Produces plain decimal digits through the shared delegate; tradChinPeriodNumbering and
        // arabicAbjadDashNumbering do the same.
        return getArabicNumbering().invoke(count);
    }

    private static String tradChinPeriodNumbering(int count) {
        return getArabicNumbering().invoke(count);
    }

    private static String arabicAlphaDashNumbering(int count) {
        // Forwards to the letter-table scheme, so the dash itself comes only from the matching
        // format pattern.
        return abjadNumbering(count);
    }

    private static String arabicAbjadDashNumbering(int count) {
        return getArabicNumbering().invoke(count);
    }

    /**
     * Delegate base for the converters. beginInvoke runs invoke inside an AsyncCall and stores the
     * string with pushResult. endInvoke finishes the call through AsyncInvoker.end and then reads
     * the stored value back as a String. It is meant to take the AsyncResult from beginInvoke on
     * the same delegate.
     */
    public abstract static class Method extends Delegate {
        public abstract String invoke(int value);

        public final AsyncResult beginInvoke(int arg, AsyncCallback callback, Object object) {
            return AsyncInvoker.begin(new AsyncCall(this, callback, object) {
                @Override
                public void beginInvoke() {
                    Method.this.pushResult(Method.this.invoke(arg));
                }
            });
        }

        public final String endInvoke(AsyncResult async) {
            AsyncInvoker.end(this, async);
            return (String) Operators.castTo(this.peekResult(), String.class);
        }
    }
}
