/*
 * Turns list item numbers into text in several numbering schemes: repeated letters, decimal
 * digits, roman numerals, Chinese numerals, circled characters, Hebrew letters and Arabic letters.
 * Callers get two shared tables: punctuation templates, and delegate objects that each forward to
 * one private static formatter below. A separate decimal delegate is reused by the schemes that
 * fall back to plain digits. All state is static and final, so every caller sees the same arrays.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class NumberingFormatter {

    /**
     * One numbering scheme: format turns an item number into its text, and each instance overrides
     * getDelegateId from MulticastDelegate2 to report a fixed id string.
     */
    abstract static class NumberingDelegate extends MulticastDelegate2 {
        public abstract String format(int value);
    }

    /**
     * Punctuation patterns in which {0} stands for the formatted number; for example, "({0})"
     * around "iii" reads "(iii)" once substituted. The array holds 38 patterns, while
     * NUMBERING_DELEGATES holds 26.
     */
    private static final String[] FORMAT_TEMPLATES = new String[] {
        // 0
        "{0}.",
        "{0}.",
        "{0})",
        "{0}.",
        // 4
        "({0})",
        "{0})",
        "{0}.",
        "{0}.",
        
        // 8
        "({0})",
        "{0})",
        "({0})",
        "{0})",
        
        // 12
        "({0})",
        "{0}",
        "({0})",
        "{0})",
        
        // 16
        "{0}",
        "{0}.",
        "{0}",
        "{0}",   
        
        // 20
        "{0}",
        "{0}",
        "{0}.",
        "{0}-",
        
        // 24
        "{0}-",
        "{0}-",
        "{0}",
        "{0}.",
        
        // 28
        "{0}",
        "{0}.",
        "{0}.",
        "{0})",
        
        // 32
        "({0})",
        "{0}.",
        "{0})",
        "({0})",
        
        // 36
        "{0}.",
        "{0}.",
    };

    /**
     * Each entry forwards to one private static formatter. Several schemes occur at more than one
     * position and ids repeat, so an id does not identify a position. The two traditional Chinese
     * entries and the abjad-dash entry produce plain decimal text through ARABIC_NUMBERING, while
     * the alpha-dash entry uses abjadLetters.
     */
    private static final NumberingDelegate[] NUMBERING_DELEGATES = new NumberingDelegate[] {
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.AlphaLCNumbering(int)"; }
                @Override
                public String format(int number) { return alphaLowerNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.AlphaUCNumbering(int)"; }
                @Override
                public String format(int number) { return alphaUpperNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)"; }
                @Override
                public String format(int number) { return arabicNumberText(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)"; }
                @Override
                public String format(int number) { return arabicNumberText(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.RomanLCNumbering(int)"; }
                @Override
                public String format(int number) { return romanLowerNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.RomanLCNumbering(int)"; }
                @Override
                public String format(int number) { return romanLowerNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.RomanLCNumbering(int)"; }
                @Override
                public String format(int number) { return romanLowerNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.RomanUCNumbering(int)"; }
                @Override
                public String format(int number) { return romanUpperNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.AlphaLCNumbering(int)"; }
                @Override
                public String format(int number) { return alphaLowerNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.AlphaLCNumbering(int)"; }
                @Override
                public String format(int number) { return alphaLowerNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.AlphaUCNumbering(int)"; }
                @Override
                public String format(int number) { return alphaUpperNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.AlphaUCNumbering(int)"; }
                @Override
                public String format(int number) { return alphaUpperNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)"; }
                @Override
                public String format(int number) { return arabicNumberText(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)"; }
                @Override
                public String format(int number) { return arabicNumberText(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.RomanUCNumbering(int)"; }
                @Override
                public String format(int number) { return romanUpperNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.RomanUCNumbering(int)"; }
                @Override
                public String format(int number) { return romanUpperNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.SimpChinNumbering(int)"; }
                @Override
                public String format(int number) { return simplifiedChineseNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.SimpChinNumbering(int)"; }
                @Override
                public String format(int number) { return simplifiedChineseNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.CircleNumberDbPlainNumbering(int)"; }
                @Override
                public String format(int number) { return circleNumberPlain(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.CircleNumberWdBlackNumbering(int)"; }
                @Override
                public String format(int number) { return circleNumberBlack(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.CircleNumberWdWhiteNumbering(int)"; }
                @Override
                public String format(int number) { return circleNumberWhite(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.TradChinPlainNumbering(int)"; }
                @Override
                public String format(int number) { return tradChinPlainNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.TradChinPeriodNumbering(int)"; }
                @Override
                public String format(int number) { return tradChinPeriodNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.ArabicAlphaDashNumbering(int)"; }
                @Override
                public String format(int number) { return arabicAlphaDashNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.ArabicAbjadDashNumbering(int)"; }
                @Override
                public String format(int number) { return arabicAbjadDashNumbering(number); }
            },
            new NumberingDelegate() {
                @Override
                public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.HebrewNumbering(int)"; }
                @Override
                public String format(int number) { return hebrewNumbering(number); }
            },
    };

    /**
     * Standalone decimal delegate, returned by getArabicNumbering and reused by the schemes that
     * fall back to decimal digits.
     */
    private static final NumberingDelegate ARABIC_NUMBERING = new NumberingDelegate() {
        @Override
        public String getDelegateId() { return "Aspose.Slides.TextLayoutParts.Numbering.ArabicNumbering(int)"; }
        @Override
        public String format(int number) { return arabicNumberText(number); }
    };
    
    /**
     * Eleven characters: indices 0 to 9 are picked directly by a decimal digit value, and index 10
     * is the character written for the tens place in simplifiedChineseNumbering.
     */
    private static final char[] CHINESE_DIGITS = new char[] {
            (char)0x25CB, (char)0x4E00, (char)0x4E8C, (char)0x4E09, (char)0x56DB,
            (char)0x4E94, (char)0x516D, (char)0x4E03, (char)0x516B, (char)0x4E5D,
            (char)0x5341
    };

    /**
     * Twenty-eight letters used only by abjadLetters, picked by (number - 1) % 28.
     */
    private static final char[] ARABIC_LETTERS = new char[] { 
            0x0623, 0x0628, 0x062A, 0x062B, 0x062C, 0x062D, 0x062E, 0x062F, 0x0630, 0x0631, 0x0632, 0x0633, 0x0634, 0x0635, 0x0636, 
            0x0637, 0x0638, 0x0639, 0x063A, 0x0641, 0x0642, 0x0643, 0x0644, 0x0645, 0x0646, 0x0647, 0x0648, 0x064A, 
    };

    /**
     * Returns the shared array itself, not a copy, so a write into it changes it for every caller;
     * getNumberingDelegates behaves the same way.
     */
    public static String[] getFormatTemplates() {
        return FORMAT_TEMPLATES;
    }

    public static NumberingDelegate[] getNumberingDelegates() {
        return NUMBERING_DELEGATES;
    }

    public static NumberingDelegate getArabicNumbering() {
        return ARABIC_NUMBERING;
    }

    /**
     * Letters repeat instead of carrying. After the shift to 0-based, the remainder mod 26 picks
     * the letter and the quotient plus one is the repeat count: 1 gives "a", 26 gives "z", 27
     * gives "aa" and 28 gives "bb". Expects a number of at least 1.
     */
    private static String alphaLowerNumbering(int number) {
        number--;
        return StringHelper.repeatChar((char)('a' + (number % 26)), number / 26 + 1);
    }

    /**
     * Same scheme as alphaLowerNumbering with capitals; 53 becomes 52, letter index 0 and count 3,
     * giving "AAA".
     */
    private static String alphaUpperNumbering(int number) {
        number--;
        return StringHelper.repeatChar((char)('A' + (number % 26)), number / 26 + 1);
    }

    /**
     * Decimal text formatted with the invariant culture, so the output does not follow the current
     * culture; 42 gives "42".
     */
    private static String arabicNumberText(int number) {
        return Int32Helper.format(number, CultureInfo2.getInvariantCulture());
    }

    /**
     * Greedy conversion from the largest value down, with thousands repeated without limit, so
     * 4000 gives "mmmm". Each step leaves a remainder below the next threshold, which is why the
     * single-use steps such as 900, 500 and 400 need only an if. For 1994, m leaves 994, cm leaves
     * 94, xc leaves 4 and iv leaves 0, giving "mcmxciv". Zero gives an empty string, and a
     * negative number throws ArgumentException.
     */
    private static String romanLowerNumbering(int number) {
        if (number < 0) {
            throw new ArgumentException("Roman numbering for a negative number called");
        } else {
            TextBuilder2 builder = new TextBuilder2();
            if (number >= 1000) {
                builder.appendRepeated('m', number / 1000);
                number %= 1000;
            }

            if (number >= 900) {
                builder.append("cm");
                number -= 900;
            }

            if (number >= 500) {
                builder.append('d');
                number -= 500;
            }

            if (number >= 400) {
                builder.append("cd");
                number -= 400;
            }

            if (number >= 100) {
                builder.appendRepeated('c', number / 100);
                number %= 100;
            }

            if (number >= 90) {
                builder.append("xc");
                number -= 90;
            }

            if (number >= 50) {
                builder.append('l');
                number -= 50;
            }

            if (number >= 40) {
                builder.append("xl");
                number -= 40;
            }

            if (number >= 10) {
                builder.appendRepeated('x', number / 10);
                number %= 10;
            }

            if (number >= 9) {
                builder.append("ix");
                number -= 9;
            }

            if (number >= 5) {
                builder.append('v');
                number -= 5;
            }

            if (number >= 4) {
                builder.append("iv");
                number -= 4;
            }

            if (number >= 1) {
                builder.appendRepeated('i', number);
            }

            return builder.toString();
        }
    }

    /**
     * Uppercase twin of romanLowerNumbering with the same steps and edge cases; 2024 gives MM,
     * then XX leaving 4, then IV, so "MMXXIV".
     */
    private static String romanUpperNumbering(int number) {
        if (number < 0) {
            throw new ArgumentException("Roman numbering for a negative number called");
        } else {
            TextBuilder2 builder = new TextBuilder2();
            if (number >= 1000) {
                builder.appendRepeated('M', number / 1000);
                number %= 1000;
            }

            if (number >= 900) {
                builder.append("CM");
                number -= 900;
            }

            if (number >= 500) {
                builder.append('D');
                number -= 500;
            }

            if (number >= 400) {
                builder.append("CD");
                number -= 400;
            }

            if (number >= 100) {
                builder.appendRepeated('C', number / 100);
                number %= 100;
            }

            if (number >= 90) {
                builder.append("XC");
                number -= 90;
            }

            if (number >= 50) {
                builder.append('L');
                number -= 50;
            }

            if (number >= 40) {
                builder.append("XL");
                number -= 40;
            }

            if (number >= 10) {
                builder.appendRepeated('X', number / 10);
                number %= 10;
            }

            if (number >= 9) {
                builder.append("IX");
                number -= 9;
            }

            if (number >= 5) {
                builder.append('V');
                number -= 5;
            }

            if (number >= 4) {
                builder.append("IV");
                number -= 4;
            }

            if (number >= 1) {
                builder.appendRepeated('I', number);
            }

            return builder.toString();
        }
    }

    /**
     * From 100 up, each decimal digit is swapped one-for-one for its character with no place-value
     * characters, so 105 becomes the characters at indices 1, 0 and 5. Below 100, a tens digit
     * above one is written as that digit plus the ten character, a tens digit of exactly one as
     * the ten character alone, and a zero tens digit as nothing. A nonzero ones digit is then
     * appended. So 25 gives [2][10][5], 10 gives [10] and 0 gives an empty string.
     */
    private static String simplifiedChineseNumbering(int number) {
        String result;
        if (number >= 100) {
            char[] digits = StringHelper.toCharArray(arabicNumberText(number));

            // map each ASCII digit to its Chinese numeral
            for(int i = 0; i < digits.length; ++i) {
                digits[i] = CHINESE_DIGITS[digits[i] - 48];
            }

            result = StringHelper.fromCharArray(digits);
            return result;
        } else {
            int tens = number / 10;
            if (tens > 1) {
                result = StringHelper.concatObjects(
                        new Object[] { CharHelper.charToString(NumberingFormatter.CHINESE_DIGITS[tens]), CHINESE_DIGITS[10] });
            } else if (tens == 1) {
                result = CharHelper.charToString(NumberingFormatter.CHINESE_DIGITS[10]);
            } else {
                result = "";
            }

            int ones = number % 10;
            if (ones > 0) {
                result = StringHelper.appendChar(result, NumberingFormatter.CHINESE_DIGITS[ones]);
            }

            return result;
        }
    }

    /**
     * Numbers up to 20 become one character whose code point is number + 9311, so 1 gives 9312 and
     * 20 gives 9331; above 20 the decimal text is returned instead.
     */
    private static String circleNumberPlain(int number) {
        if (number <= 20) {
            number += 9311;
            return StringHelper.repeatChar((char)number, 1);
        } else {
            return arabicNumberText(number);
        }
    }

    /**
     * Keeps only the last decimal digit, with 0 standing for 10, and adds 9311. So 3 and 13 both
     * give code point 9314 and 20 gives 9321, and numbers past 10 cycle through the same ten
     * characters.
     */
    private static String circleNumberBlack(int number) {
        int digit = number % 10 == 0 ? 10 : number % 10;
        digit += 9311;
        return StringHelper.repeatChar((char)digit, 1);
    }

    /**
     * Same last-digit rule as circleNumberBlack with offset 10101, so 7 and 17 both give code
     * point 10108.
     */
    private static String circleNumberWhite(int number) {
        int digit = number % 10 == 0 ? 10 : number % 10;
        digit += 10101;
        return StringHelper.repeatChar((char)digit, 1);
    }

    private static String hebrewNumbering(int number) {
        if (number > 22) {
            return StringHelper
                    .concatObjects(new Object[] { NumberingFormatter.hebrewNumbering(number - 22), Character.valueOf('\u05ea') });
        } else {
            // skip the final letter forms in the Hebrew block
            if (number >= 18) {
                number += 5;
            } else if (number >= 17) {
                number += 4;
            } else if (number >= 14) {
                number += 3;
            } else if (number >= 13) {
                number += 2;
            } else if (number >= 11) {
                number += 1;
            }

            --number;
            return StringHelper.repeatChar((char)(1488 + number), 1);
        }
    }

    /**
     * Letters are appended rather than carried: above 28 the method recurses on number - 28 and
     * appends the letter at (number - 1) % 28. So 29 gives the first letter twice, 30 the second
     * letter twice and 57 the first letter three times. A number below 1 reaches index -1 and
     * throws ArrayIndexOutOfBoundsException.
     */
    private static String abjadLetters(int number) {
        if (number > 28) {
            return StringHelper.concatObjects(new Object[] { NumberingFormatter.abjadLetters(number - 28), ARABIC_LETTERS[(number - 1) % 28] });
        } else {
            return StringHelper.repeatChar(ARABIC_LETTERS[number - 1], 1);
        }
    }

    /**
     * Gives the same decimal text as arabicNumberText through the shared delegate;
     * tradChinPeriodNumbering and arabicAbjadDashNumbering do exactly the same.
     */
    private static String tradChinPlainNumbering(int number) {
        return NumberingFormatter.getArabicNumbering().format(number);
    }

    private static String tradChinPeriodNumbering(int number) {
        return NumberingFormatter.getArabicNumbering().format(number);
    }

    /**
     * The only scheme that uses abjadLetters, so numbers below 1 throw here.
     */
    private static String arabicAlphaDashNumbering(int number) {
        return NumberingFormatter.abjadLetters(number);
    }

    private static String arabicAbjadDashNumbering(int number) {
        return NumberingFormatter.getArabicNumbering().format(number);
    }

}
