/*
 * Turns a cell value and a spreadsheet-style format code into label text. formatObject is the
 * entry point: booleans become TRUE or FALSE and strings are returned unchanged. Doubles and
 * integers go through formatNumberWithDefault, then formatNumberSections, then formatNumberCore,
 * which relies on translateDatePattern, getThousandsDivisor, formatWithThousandsSeparators and
 * formatFraction. Dates go through formatWithSubpattern, then formatTextSection, then
 * normalizeDatePattern. The only shared state is the three static tables filled in the static
 * initializer, and any RuntimeException thrown while formatting makes formatObject fall back to
 * the value's toString().
 */
package com.belvovio.signature.internal.core.api.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.core.api.slides.internal.calendars.DateCulture;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.GroupCollection;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.threading.ManagedThread;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.core.api.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.core.api.slides.ms.System.DoubleHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Instances have no fields, so copying, cloning and equality have nothing to compare or transfer;
 * all the formatting work is done by static methods.
 */
class CategoryLabelFactory extends CloneableBase {
    /**
     * Regex alternation built in the static initializer. formatNumberCore tests it against a
     * pattern whose quoted text has been removed, and a hit sends the value down the date/time
     * path.
     */
    static final String formatCodes;

    // Format names handled like the default General format
    static final List<String> builtInFormats;

    /**
     * compareByOperator switches on the index looked up in this table, so its cases 0 to 5 follow
     * the order the keywords are listed in: "=", "<", ">", "<=", ">=", "<>".
     */
    private static final KeywordTable comparisonOperators;

    public CategoryLabelFactory() {
    }

    /**
     * Returns null for a null value. Booleans become "TRUE"/"FALSE" and strings are returned as
     * they are, whatever the format. Double and Integer values are formatted as numbers and
     * DateTime2 values as dates. Any other type, such as a Long, falls through to toString(). For
     * example, Boolean.TRUE gives "TRUE".
     */
    static String formatObject(Object value, String format, boolean uses1904Conv) {
        if (value == null) return null;
        if (TypeHelper.isInstanceOf((Object) value, Boolean.class))
            return TypeHelper.castTo((Object) value, boolean.class).booleanValue() ? "TRUE" : "FALSE";
        if (TypeHelper.isInstanceOf((Object) value, String.class)) return (String) value;

        // Only the number and date branches are guarded. A RuntimeException thrown inside them is
        // swallowed, and the value's toString() result at the end is returned instead.
        try {
            if (TypeHelper.isInstanceOf((Object) value, Double.class))
                return formatNumberWithDefault(format, TypeHelper.castTo((Object) value, double.class).doubleValue());
            if (TypeHelper.isInstanceOf((Object) value, Integer.class))
                return formatNumberWithDefault(format, ((Integer) value).intValue());
            if (TypeHelper.isInstanceOf((Object) value, DateTime2.class))
                return formatWithSubpattern(format, TypeHelper.castTo((Object) value, DateTime2.class).getDate(),
                        uses1904Conv);
        } catch (RuntimeException e) {
            // on formatting exception present value as string
            PptHelper.ignore(e);
        }

        // Reached for types none of the checks above matched, or after a formatting exception was
        // swallowed.
        return value.toString();
    }


    /**
     * Turns a lowercased date section into DateTime2 letters. An m-run becomes minutes 'm' when it
     * touches h, s or ':', and months 'M' otherwise. 'h' becomes 'H'. '_' drops itself and the
     * next character. For '*' only the asterisk is skipped. For example "d/m/yy h:mm" becomes
     * "d/M/yy H:mm". Returns "" when the result with its first letter upper-cased equals an entry
     * of builtInFormats, so "general" matches "General".
     */
    private static String normalizeDatePattern(String format) {
        final int len = format.length();
        TextBuilder2 result = new TextBuilder2(len);
        for (int i = 0; i < len; ) {
            // Special processing for minute symbol
            if (format.charAt(i) == 'm') {
                // Minute or month:
                // 'm' next to an hour, second or ':' symbol is a minute symbol,
                // otherwise it's a month symbol
                int l = 1;
                // Measures the whole run of consecutive 'm' so the minute-or-month decision is
                // made once for the run rather than per letter.
                while (i + l < len && format.charAt(i + l) == 'm') {
                    l++;
                }
                // Only the characters just before and just after the run are checked. For "mm:ss"
                // the run is followed by ':' and stays "mm". For "d-mmm" both neighbours are '-'
                // or 'd', so it becomes "MMM".
                result.appendRepeated(
                        i > 0 && isTimeChar(format.charAt(i - 1)) ||
                                i + l < len && isTimeChar(format.charAt(i + l)
                        ) ? 'm' : 'M', l);
                i += l;
                continue;
            }

            if (format.charAt(i) == '_') {
                // underscore skips the next character unless it is the last one
                if (i != len - 1) i++;
            } else if (format.charAt(i) == '*') {
                // fill character is dropped
            } else if (format.charAt(i) == 'h') {
                result.appendChar('H');
            } else {
                result.appendChar(format.charAt(i));
            }
            i++;
        }

        String normalized = result.toString();
        if (normalized.length() > 0 && builtInFormats.containsItem(StringHelper.concat(
                StringHelper.toUpper(StringHelper.substring(normalized, 0, 1)),
                StringHelper.substringFrom(normalized, 1)))) return "";
        return result.toString();
    }

    /**
     * Only lowercase 'h', 's' and ':' count. normalizeDatePattern receives a lowercased format,
     * but translateDatePattern does not, so there an uppercase 'H' or 'S' next to an m-run does
     * not make it minutes.
     */
    private static boolean isTimeChar(char ch) {
        return ch == 'h' || ch == 's' || ch == ':';
    }


    /**
     * Only the first ';' section is used for a date, and the date part from getDate() is what gets
     * formatted. For example, "yyyy-mm-dd;@" formats with "yyyy-mm-dd".
     */
    private static String formatWithSubpattern(
            String subpattern, DateTime2 date, boolean uses1904Conv) {
        String[] sections = StringHelper.split(subpattern, ';');
        if (sections.length == 1) return formatTextSection(subpattern, date.getDate(), uses1904Conv);
        return formatTextSection(sections[0], date.getDate(), uses1904Conv);
    }


    /**
     * A null or empty section uses DateTime2's own string form. Otherwise the section is
     * lowercased and normalized, and then "[HH]" is unwrapped to "HH". With uses1904Conv set, each
     * DateTime2 call takes the default DateCulture.
     */
    private static String formatTextSection(String subpatternSection, DateTime2 date, boolean uses1904Conv) {

        if (subpatternSection == null || "".equals(subpatternSection)) {
            return uses1904Conv ? date.toStringWithCulture(DateCulture.getDefault()) : date.toString();
        }

        // date/time formats are compared case insensitively
        subpatternSection = StringHelper.replace(normalizeDatePattern(
                StringHelper.toLower(subpatternSection)), "[HH]", "HH");

        // [HH] is treated as regular hours
        int start = StringHelper.indexOf(subpatternSection, "[");
        // A General section normalizes to "" and, having no '[', is handed to DateTime2 as an
        // empty pattern. Only the exact "[HH]" is unwrapped: "[h]:mm" normalizes to "[H]:mm",
        // keeps its bracket and reaches the removal step below.
        if (start == -1) {
            if (uses1904Conv) {
                return date.formatWithCulture(subpatternSection, DateCulture.getDefault());
            } else {
                return date.format(subpatternSection);
            }
        }
        int end = StringHelper.indexOf(subpatternSection, "]");
        // A '[' without a closing ']' gives up on the pattern and uses the default string form.
        if (end == -1) return date.toString();

        // Removes the first bracketed block, brackets included. For example, "[$-409]mmmm"
        // normalizes to "[$-409]MMMM", because the m-run sits between ']' and the end, and is then
        // formatted with "MMMM".
        String str2format = StringHelper.remove(subpatternSection, start, end - start + 1);

        String retString;
        if (uses1904Conv) {
            retString = date.formatWithCulture(str2format, DateCulture.getDefault());
        } else {
            retString = date.format(str2format);
            // Only on the plain branch is the five-M month pattern cut to the first character of
            // DateTime2's output.
            if ("MMMMM".equals(str2format)) {
                retString = StringHelper.substring(retString, 0, 1);
            }
        }
        return retString;

    }


    /**
     * Picks one of three routes. An empty format or an exact built-in name uses the default number
     * form. A format containing "General" prints the number and then a suffix. Anything else goes
     * to the section-based formatter.
     */
    private static String formatNumberWithDefault(String format, double number) {
        if (StringHelper.isNullOrEmpty(format) || builtInFormats.containsItem(format)) {
            int MaxLength = 9;
            // The pattern is "0." followed by 339 optional digits, so the number prints with as
            // many fraction digits as it has and no trailing zeros.
            String result = DoubleUtils.format(number, StringHelper.concatAll(new String[] {"0.", StringHelper.repeat('#', 339)}));
            if (result.length() > MaxLength) {
                double intPart = MathUtil.truncate(number);
                double fracPart = number - intPart;

                // A result longer than 9 characters is rounded so the whole string fits. For
                // 3.14159265358, whose integer part prints as the single character "3", rounding
                // keeps 9 - (1 + 1) = 7 decimals. When the integer part is zero, for example
                // 0.000123456789, the long string is kept.
                if (intPart != 0 && DoubleUtils.toInvariantString(intPart).length() <= MaxLength) {
                    result = DoubleUtils.toInvariantString(MathUtil.roundToDigits(number,
                            MaxLength - (DoubleUtils.toInvariantString(intPart).length() + 1)));
                }
            }

            return result;
        } else if (StringHelper.contains(format, "General")) {
            // Backslashes are removed, and then everything from index 7 on is appended to the
            // plain number, whatever comes before it. For example, "General\ kg" becomes "General
            // kg", which gives " kg" after the number.
            String suffix = StringHelper.replace(format, "\\", null);
            return StringHelper.concatAll(
                    new String[] {DoubleUtils.toInvariantString(number), StringHelper.substringFrom(suffix, 7)});

        }
        return formatNumberSections(format, number, false);
    }


    // The optional section to display negative numbers.
    // The optional section to display zeros.
    private static String formatNumberSections(String nameId, double number, boolean b1904) {
        // A format with no ';' goes straight to formatNumberCore. Otherwise a leading condition
        // such as "[<100]" picks the section when it parses. If it does not, the sign of the
        // number picks the section below.
        String[] sections = StringHelper.split(nameId, ';');
        if (sections.length == 1) return formatNumberCore(nameId, number, false);

        // Conditional value format
        if (nameId.length() > 2 && nameId.charAt(0) == '[') {
            // Reads a one- or two-character operator right after the '['. A '[' followed by
            // anything else leaves operator null, and the section is then chosen by sign.
            String operator = null;

            switch (nameId.charAt(1)) {
                case '=':
                    operator = "=";
                    break;
                case '<':
                    switch (nameId.charAt(2)) {
                        case '=':
                            operator = "<=";
                            break;
                        case '>':
                            operator = ">";
                            break;
                        default:
                            operator = "<";
                            break;
                    }
                    break;
                case '>':
                    switch (nameId.charAt(2)) {
                        case '=':
                            operator = ">=";
                            break;
                        default:
                            operator = ">";
                            break;
                    }
                    break;
            }

            if (operator != null) {
                int end = StringHelper.indexOfChar(nameId, ']');
                // The operand is the text between the operator and the first ']'. For
                // "[<=10]0;0.00", the operator "<=" gives start 3, the ']' sits at 5, and the
                // length is 2, so the operand is "10".
                String operand = StringHelper.substring(nameId, operator.length() + 1,
                        end - (operator.length() + 1));
                // An operand that fails the text check, or a parse that throws, drops through to
                // the sign-based choice below.
                if (isValidNumberFormat(operand)) {
                    try {
                        double d = Base64Util.parseDouble(operand, CultureInfo2.getInvariant());
                        if (compareByOperator(number, d, operator))
                            return formatNumberCore(sections[0], number, false);

                        // The first section is kept whole, so formatNumberCore receives "[<100]0"
                        // and strips the bracket itself. When the condition fails, the remaining
                        // sections are rejoined and formatted again: "[<100]0;0.00" with 150
                        // recurses on "0.00".
                        if (sections.length > 1) {
                            // Create a sub set array
                            String[] subset = new String[sections.length - 1];
                            System.arraycopy(sections, 1, subset, 0, subset.length);
                            return formatNumberSections(StringHelper.join(";", subset),
                                    number, false);
                        } else {
                            return StringHelper.EMPTY;
                        }
                    } catch (RuntimeException e) {
                        PptHelper.ignore(e);
                    }
                }
            }
        }

        // A positive value uses section 0. A negative value uses section 1 with the absolute
        // value, so that section supplies any sign: "0;(0)" with -5 formats 5 with "(0)". Zero
        // uses section 2 if it exists, else section 0.
        if (number > 0) return formatNumberCore(sections[0], number, false);
        else if (number < 0)
            return formatNumberCore(sections[1], MathUtil.abs(number), false);
        else
            return (sections.length < 3)
                    ? formatNumberCore(sections[0], number, false)
                    : formatNumberCore(sections[2], number, false);
    }


    /**
     * Formats one section. Patterns made only of '?' are handled first. After translation,
     * patterns without '[' are split into the date, General, quoted-literal and plain number
     * cases. Patterns with '[' handle "[$...]" currency blocks at the start, inside parentheses or
     * embedded, and otherwise drop a non-currency block such as [DBNum1] or a condition.
     */
    private static String formatNumberCore(String pattern, double value, boolean nRet) {


        if (pattern == null || "".equals(pattern)) {
            return "";
        }

        // Group 1 matches a pattern of only '?', and group 2 matches a '?' fraction such as
        // "??/??".
        Match2 maxMatch = PatternCompiler.find(pattern,
                "(^\\?+$)|(^\\?+/\\?+$)");
        // A run of '?' alone formats the value with "0". The fraction form is passed to
        // DoubleUtils.format unchanged.
        if (maxMatch.isSuccess()) {
            String ret;
            if (maxMatch.getGroups().getGroup(1).isSuccess()) {
                ret = DoubleUtils.format(value, "0");
            } else {
                ret = DoubleUtils.format(value, pattern);
            }
            return ret;
        }

        String currentPattern = pattern;

        // Drop "_(" padding, turn "G/" into "/" and translate date symbols
        currentPattern = StringHelper.replace(currentPattern, "_(", null);
        // Culture 1 takes the default branch of every culture switch in translateDatePattern,
        // since only 39 and 49 have their own cases.
        currentPattern = translateDatePattern(StringHelper.replace(currentPattern, "G/", "/"), 1);

        int start = StringHelper.indexOf(currentPattern, "[");
        // bracketed parts such as currency and locale [$$-409] or [DBNum1]
        if (start == -1) {
            if (value == 0) {
                // '?' placeholders are dropped for a zero value
                currentPattern = StringHelper.replace(currentPattern, "?", null);
            }

            // Quoted text is removed first so letters inside quotes cannot match formatCodes. For
            // example, "mmm-yy" translates to "MMM-yy", matches "MMM" and is formatted as a date
            // from the serial value.
            String baseFmt = stripQuotedText(currentPattern);
            if (PatternCompiler.isMatch(baseFmt, formatCodes, 66)) {
                // Handle Date and Time Format
                return toDateTime(value, false).getDate().format(currentPattern);
            } else if ("GENERAL".equals(StringHelper.toUpper(currentPattern))
                    || "@".equals(currentPattern)) {
                // General number Format or text string
                return DoubleUtils.toInvariantString(value);
            } else if (StringHelper.indexOf(currentPattern, "\"'") != -1) {
                // The two-character sequence '"' followed by an apostrophe is what
                // translateDatePattern writes for apostrophe-quoted text, and such patterns are
                // passed whole to DoubleUtils.format.
                return DoubleUtils.format(value, currentPattern);
            } else if (StringHelper.indexOf(currentPattern, "\"") != -1) {
                // Copies quoted literals as-is and formats the unquoted stretches between them.
                // With 0.0" kg" and 12.5, the "0.0" before the quote is formatted and " kg" is
                // appended. The closing quote at the end leaves nothing after it.
                TextBuilder2 sb = new TextBuilder2();
                int pos = 0;

                // Strip off literal strings embedded in the format
                for (int i = 0; i < currentPattern.length(); i++) {
                    if (currentPattern.charAt(i) == '"') {
                        if (pos < i) {
                            sb.append(formatWithThousandsSeparators(
                                    StringHelper.substring(currentPattern, pos, i - pos), value));
                        }

                        // Skips the opening quote and copies characters up to the closing one. An
                        // unclosed quote copies to the end and leaves pos where it was.
                        i++;
                        while (i < currentPattern.length()) {
                            if (currentPattern.charAt(i) == '"') {
                                pos = i + 1;
                                break;
                            }

                            sb.appendChar(currentPattern.charAt(i));
                            i++;
                        }
                    }
                }

                // The part after the last closing quote gets a '-' put at the very front of the
                // result for a negative value, and is formatted with the absolute value.
                if (pos < currentPattern.length()) {
                    if (value < 0)
                        sb.insert(0, '-');
                    sb.append(formatWithThousandsSeparators(
                            StringHelper.substringFrom(currentPattern, pos),
                            value < 0 ? -value : value));
                }
                return sb.toString();
            } else {
                return formatWithThousandsSeparators(currentPattern, value);
            }
        } else {
            int end = StringHelper.indexOf(currentPattern, "]");
            // An unclosed '[' falls back to the plain invariant number string.
            if (end == -1) return DoubleUtils.toInvariantString(value);

            // The block starts with "[$", so it carries a currency symbol and optionally a locale
            // after '-'.
            if (currentPattern.charAt(start + 1) == '$') {
                //generate currency symbol
                if (start == 0) {
                    // Currency Pattern
                    String currencySymbol;
                    String locale;
                    // substring takes a start and a length here. With "[$$-409]#,##0.00", end is
                    // 7, so characters 2 to 6 give "$-409", which is cut at the '-' to "$". The
                    // variable named locale ends up holding this symbol.
                    currencySymbol = StringHelper.substring(currentPattern, 2, end - 2);
                    int dashIndex = StringHelper.indexOf(currencySymbol, "-");
                    if (dashIndex != -1) {
                        currencySymbol = StringHelper.substring(currencySymbol, 0, dashIndex);
                    }
                    locale = currencySymbol;

                    String nNextPatt = StringHelper.substringFrom(currentPattern, end + 1);
                    if ("general".equals(StringHelper.toLower(nNextPatt)))
                        return DoubleUtils.toInvariantString(value);
                    // remove '?' placeholders
                    nNextPatt = StringHelper.replace(translateDatePattern(nNextPatt, 0), "?", "");
                    // Trailing thousands separators scale the value down. For example, "0.0,,"
                    // divides by 1,000,000 before formatting.
                    int nRatio = getThousandsDivisor(nNextPatt, ',');
                    if (nRatio > 1) value /= nRatio;

                    // The symbol is simply prefixed. The "#,##0.00" example yields "$" followed by
                    // the formatted number.
                    String valuePart = DoubleUtils.format(value, nNextPatt);
                    return StringHelper.concatAll(new String[] {locale, valuePart});
                } else if (currentPattern.charAt(0) == '(' && currentPattern.charAt(currentPattern.length() - 1) == ')') {
                    // Matches a parenthesized pattern whose currency block is followed by optional
                    // spaces and a number body that runs up to ')'.
                    Match2 m = new PatternCompiler(
                            "(\\[\\$\\S*\\-\\S*\\])([ ]*)(\\S+)\\)", 66).match(currentPattern);
                    GroupCollection groups = m.getGroups();

                    // With only one group entry, everything between the outer parentheses is
                    // formatted as one pattern and re-wrapped in parentheses.
                    if (groups.getCount() == 1) {
                        return StringHelper.concatAll(
                                new String[] {"(", DoubleUtils.format(value,
                                        StringHelper.substring(currentPattern, 1, currentPattern.length() - 2)),
                                        ")"});
                    } else {
                        String data = "";
                        for (int i = 1; i < groups.getCount(); i++) {
                            String item = groups.getGroup(i).getValue();
                            // The first group is the "[$...]" block. Only a one-character symbol,
                            // where a '-' follows at index 3 as in "[$$-409]", is carried over.
                            if (i == 1 && item.charAt(1) == '$') {
                                if (item.length() > 3 && item.charAt(3) == '-') {
                                    data = StringHelper.concatChar(data, item.charAt(2));
                                }
                            } else if ("".equals(StringHelper.replace(item, " ", null))) {
                                // A group made only of spaces, here the spacing between symbol and
                                // number, is kept verbatim. Any other group is formatted as a
                                // number pattern.
                                data = StringHelper.concat(data, item);
                            } else {
                                data = StringHelper.concat(data, DoubleUtils.format(value, item));
                            }
                        }

                        return StringHelper.concatAll(new String[] {"(", data, ")"});
                    }

                } else {
                    // Currency blocks inside the pattern are replaced by their symbols. The text
                    // around them is kept, and the rebuilt string is then used as one number
                    // pattern.
                    Match2 match;
                    TextBuilder2 sb = new TextBuilder2();
                    int pos = 0;
                    Iterator iterator = PatternCompiler.matchAll(currentPattern,
                            "\\[\\$\\S*\\-\\S*\\]", 66).iterator();
                    try {
                        while (iterator.hasNext()) {
                            match = (Match2) iterator.next();

                            if (match.isSuccess()) {
                                start = match.getIndex();
                                int matchEnd = start + match.getLength();
                                sb.append(StringHelper.substring(currentPattern, pos, start));
                                // copy the symbol between "[$" and '-'
                                for (int i = start + 2; i < matchEnd; i++) {
                                    if (currentPattern.charAt(i) == '-') {
                                        break;
                                    }
                                    sb.appendChar(currentPattern.charAt(i));
                                }

                                pos = matchEnd;
                            }
                        }
                    } finally {
                        // The iterator is disposed on every exit from the loop, including an
                        // exception, when it implements IDisposable.
                        if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    // pos stays 0 only when no block matched. A '*' directly after the last block
                    // is skipped, and a trailing "_-" is cut from the copied tail.
                    if (pos != 0) {
                        if (pos < currentPattern.length() - 1 && currentPattern.charAt(pos) == '*')
                            pos++;
                        int objLen = currentPattern.length() - pos;
                        // Eliminate " _-" type fill matches at end of
                        // format pattern
                        if (StringHelper.endsWith(currentPattern, "_-"))
                            objLen -= 2;
                        sb.append(StringHelper.substring(currentPattern, pos, objLen));
                    }
                    // With no match, start still points at the original '['. The number part
                    // before it is formatted, and the text between "[$" and "]" is appended.
                    if (sb.length() != 0)
                        return DoubleUtils.format(value, sb.toString());
                    else
                    {
                        return StringHelper.concatAll(new String[] {
                                DoubleUtils.format(value, StringHelper.substring(currentPattern, 0, start)),
                                StringHelper.substring(currentPattern, start + 2, end - start - 2)});
                    }
                }
            } else {// e.g. [DBNum1] [DBNum2] [DBNum3]
                // The first bracketed block is dropped entirely, whether it is a [DBNum1]-style
                // tag or a condition passed in from formatNumberSections. What remains may still
                // hold a second, currency block.
                String midPartPattern = StringHelper.trim(
                        StringHelper.remove(currentPattern, start, end - start + 1));

                String locale = null;
                int nlocaleStart = StringHelper.indexOf(midPartPattern, "[");
                int nlocaleEnd = StringHelper.indexOf(midPartPattern, "]");
                if (nlocaleStart != -1 && midPartPattern.charAt(nlocaleStart + 1) == '$') {
                    //generate currency symbol
                    if (nlocaleStart == 0) {
                        // Currency Pattern
                        String currencySymbol;
                        // Same symbol extraction as the front-currency case: the text after "[$"
                        // cut at its first '-'.
                        currencySymbol = StringHelper.substring(midPartPattern, 2, nlocaleEnd - 2);
                        int dashIndex = StringHelper.indexOf(currencySymbol, "-");
                        if (dashIndex != -1) {
                            currencySymbol = StringHelper.substring(currencySymbol, 0, dashIndex);
                        }
                        locale = currencySymbol;

                        // After the currency block, a leading '*' is dropped and the rest trimmed.
                        // A trailing '_' is removed so only the number part is formatted.
                        String nextPattern = StringHelper.substringFrom(midPartPattern, nlocaleEnd + 1);
                        // replace the * and _ signs
                        if (nextPattern.charAt(0) == '*')
                            nextPattern = StringHelper.trim(StringHelper.substringFrom(nextPattern, 1));
                        if (StringHelper.endsWith(nextPattern, "_"))
                            nextPattern = StringHelper.substring(nextPattern, 0, nextPattern.length() - 1);

                        // When the remaining pattern is just "M" in either case, the value is read
                        // as a serial date and its month is returned. If the original pattern
                        // contains "[DBNum1]", months 1 to 12 map to the fixed strings below.
                        // Otherwise the month number is printed.
                        if (StringHelper.compare("M", nextPattern, true) == 0) {
                            DateTime2 date = toDateTime(value, false);
                            int month = date.getMonth();
                            if (StringHelper.contains(pattern, "[DBNum1]")) {
                                switch (month) {
                                    case 1:
                                        return "\u0422\u00bb";
                                    case 2:
                                        return "\u00b6\u044e";
                                    case 3:
                                        return "\u0418\u044d";
                                    case 4:
                                        return "\u041b\u0414";
                                    case 5:
                                        return "\u041e\u0435";
                                    case 6:
                                        return "\u0411\u0449";
                                    case 7:
                                        return "\u0416\u042f";
                                    case 8:
                                        return "\u00b0\u041b";
                                    case 9:
                                        return "\u0455\u0415";
                                    case 10:
                                        return "\u041a\u00ae";
                                    case 11:
                                        return "\u041a\u00ae\u0422\u00bb";
                                    case 12:
                                        return "\u041a\u00ae\u00b6\u044e";
                                }
                            }
                            return Int32Helper.format(month);
                        } else {
                            // The symbol is prefixed to the formatted number, after a trailing
                            // "_)" padding marker is trimmed from the result.
                            String NewValSection = DoubleUtils.format(value, nextPattern);
                            if (StringHelper.endsWith(NewValSection, "_)"))
                                NewValSection = StringHelper.substring(NewValSection, 0, (NewValSection.length() - 2));

                            return StringHelper.concatAll(new String[] {locale, NewValSection});
                        }
                    } else if (midPartPattern.charAt(0) == '(' && midPartPattern.charAt(midPartPattern.length() - 1) == ')') {
                        Match2 m = new PatternCompiler(
                                "([[]\\$\\S*-\\S*[]])([ ]*)(\\S+)\\)", 66).match(midPartPattern);
                        GroupCollection groups = m.getGroups();

                        if (groups.getCount() == 1) {
                            return StringHelper.concatAll(
                                    new String[] {"(", DoubleUtils.format(value,
                                            StringHelper.substring(midPartPattern, 1, midPartPattern.length() - 2)),
                                            ")"});
                        } else {
                            String data = "";
                            for (int i = 1; i < groups.getCount(); i++) {
                                String item = groups.getGroup(i).getValue();
                                // A block with nothing between "$" and "-", or only "[$]",
                                // contributes "$". Otherwise the first character after "[$" is
                                // used.
                                if (StringHelper.indexOf(item, "$") != -1) {
                                    if (item.length() == 3 || item.charAt(2) == '-') {
                                        data = StringHelper.concat(data, "$");
                                    } else {
                                        data = StringHelper.concatChar(data, item.charAt(2));
                                    }
                                } else if ("".equals(StringHelper.replace(item, " ", null))) {
                                    data = StringHelper.concat(data, item);
                                } else {
                                    data = StringHelper.concat(data, DoubleUtils.format(value, item));
                                }
                            }

                            return StringHelper.concatAll(new String[] {"(", data, ")"});
                        }
                    } else {
                        // The currency block comes later in the pattern. The part before it is
                        // formatted, and the whole text between "[$" and "]", locale code
                        // included, is appended after the number.
                        return StringHelper.concatAll(new String[] {
                                DoubleUtils.format(value,
                                        StringHelper.substring(midPartPattern, 0, nlocaleStart)),
                                StringHelper.substring(midPartPattern, nlocaleStart + 2,
                                        nlocaleEnd - nlocaleStart - 2)});
                    }
                }
                // With no currency block, thousands scaling applies to the rest. For example,
                // "[DBNum1]0," leaves "0,", whose divisor is 1000.
                int nRatio = getThousandsDivisor(midPartPattern, ',');
                if (nRatio > 1) value /= nRatio;
                return DoubleUtils.format(value, midPartPattern);
            }
        }
    }

    /**
     * Returns the pattern with every quoted run removed, quotes included. For example, 0 "Day"
     * becomes the "0 " in front of the quote. getThousandsDivisor skips quoted text on its own
     * instead.
     */
    private static String stripQuotedText(String pattern) {
        int length = pattern.length();
        TextBuilder2 builder = new TextBuilder2(length);
        for (int i = 0; i < length; i++) {
            switch (pattern.charAt(i)) {
                case '"':
                    // Skip the quoted text, an unmatched quote runs to the end
                    i++;
                    while (i < length && pattern.charAt(i) != '"') {
                        i++;
                    }
                    break;
                default:
                    builder.appendChar(pattern.charAt(i));
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Scans from the end for separators placed after the last digit placeholder. Each one
     * multiplies the divisor by 1000, and quoted text is skipped. "#,##0,," returns 1,000,000,
     * while "#,##0" returns 1 because the last character is a placeholder. divisor is an int, so a
     * run of four separators overflows the multiplication.
     */
    private static int getThousandsDivisor(String pattern, char separator) {
        int length = pattern.length();
        int divisor = 1;

        for (int i = length - 1; i >= 0; i--) {
            char ch = pattern.charAt(i);
            scan:
            switch (ch) {
                case '"':
                    // Skip the quoted text back to the opening quote
                    i--;
                    while (i >= 0 && pattern.charAt(i) != '"') {
                        i--;
                    }
                    break;

                case '0':
                case '#':
                    return 1;

                default:
                    // Collects a run of separators going left. The run counts only when a '0' or
                    // '#' precedes it, and when nothing precedes it the loop runs off the start
                    // and the accumulated divisor is returned.
                    if (ch == separator) {
                        divisor = 1000;
                        for (i--; i >= 0; i--) {
                            char previous = pattern.charAt(i);
                            if (previous == '0' || previous == '#') {
                                return divisor;
                            }
                            // Another character ends the run, so the separators were not a scaling
                            // suffix. The scan resets and resumes at that character.
                            if (previous != separator) {
                                // not a scaling separator: scan this character again
                                i++;
                                divisor = 1;
                                break scan;
                            }
                            divisor *= 1000;
                        }
                    }
                    break;
            }
        }

        return divisor;
    }


    /**
     * Rewrites a format code into DateTime2 pattern letters one character at a time. Double-quoted
     * text is copied through unchanged, and day, year, hour and minute letters are normalized. The
     * culture argument enables extra letter mappings for the values 39 and 49, plus a final
     * replacement for 49.
     */
    private static String translateDatePattern(String format, int culture) {
        int length = format.length();
        TextBuilder2 builder = new TextBuilder2(length);
        for (int i = 0; i < length; ) {
            translate:
            switch (format.charAt(i)) {
                case '"':
                    builder.appendChar(format.charAt(i));
                    i++;
                    while (i < length) {
                        builder.appendChar(format.charAt(i));
                        if (format.charAt(i) == '"') break;
                        i++;
                    }
                    break;
                // An apostrophe opens a quoted run that starts with an apostrophe. Further
                // apostrophes and backslash-escaped characters join the run, and the first other
                // character closes the quote and is processed again, because i is stepped back
                // before the loop's own i++.
                case '\'':
                    builder.append("\"'");
                    i++;
                    while (i < length) {
                        if (format.charAt(i) == '\'') {
                            builder.appendChar('\'');
                        } else if (format.charAt(i) != '\\') {
                            builder.appendChar('"');
                            i--;
                            break translate;
                        } else {
                            builder.appendChar(format.charAt(i + 1));
                            i++;
                        }
                        i++;
                    }
                    builder.appendChar('"');
                    break;
                case 'a':
                case 'A':
                    boolean translated = false;
                    // len counts every lowercase 'a' after position i, not only adjacent ones. A
                    // count of 3 gives "ddd" and 4 or more gives "dddd", and i skips len - 1
                    // characters.
                    if (format.length() - i >= 3) {
                        int len = 1;
                        for (int j = i + 1; j < format.length(); j++) {
                            if (format.charAt(j) == 'a') ++len;
                        }
                        if (len >= 3) {
                            if (len == 3) builder.append("ddd");
                            else builder.append("dddd");
                            i += len - 1;
                            translated = true;
                        }
                    }
                    if (!translated) {
                        // "AM/PM" becomes "tt", and every 'H' already written is turned into 'h'
                        // so earlier hours switch to the 12-hour letter. For culture 49, a pattern
                        // containing "[$-F400]" gets no "tt" at all, though the five characters
                        // are still skipped.
                        if (format.length() > i + 4 &&
                                format.charAt(i + 1) == 'M' &&
                                format.charAt(i + 2) == '/' &&
                                format.charAt(i + 3) == 'P' &&
                                format.charAt(i + 4) == 'M') {
                            switch (culture) {
                                case 49:
                                    if (!StringHelper.contains(format, "[$-F400]")) {
                                        builder.append("tt");
                                        builder.replaceChar('H', 'h');
                                    }
                                    break;
                                default:
                                    builder.append("tt");
                                    builder.replaceChar('H', 'h');
                                    break;
                            }
                            i += 4;
                        } else {
                            switch (culture) {
                                case 39:
                                    builder.appendChar('y');
                                    break;
                                default:
                                    builder.appendChar(format.charAt(i));
                                    break;
                            }
                        }
                    }
                    break;
                case 'd':
                case 'D':
                    builder.appendChar('d');
                    break;
                case 'g':
                case 'G':
                    switch (culture) {
                        case 39:
                            builder.appendChar('d');
                            break;
                        default:
                            builder.appendChar(format.charAt(i));
                    }
                    break;
                case 'h':
                case 'H':
                    // Writes 'H' for the first h of a run, or for an h followed by ':'. For
                    // example, "hh:mm" keeps both as "HH", while "hh" alone becomes "H".
                    if (i == 0 || format.charAt(i - 1) != 'h' || (i < format.length() - 1 && format.charAt(i + 1) == ':'))
                        builder.appendChar('H');
                    break;
                case 'm':
                case 'M':
                    // Same minute-or-month rule as normalizeDatePattern, but the run continues
                    // only over lowercase 'm'. The neighbours are read from the untranslated
                    // input, so "h:mm" becomes "H:mm".
                    int index2 = i + 1;
                    while (index2 < length && format.charAt(index2) == 'm') {
                        index2++;
                    }
                    builder.appendRepeated(i > 0 && isTimeChar(format.charAt(i - 1)) ||
                            index2 < length && isTimeChar(format.charAt(index2))
                            ? 'm' : 'M', index2 - i);
                    i = index2;
                    continue;
                case 'Y':
                case 'y':
                    builder.appendChar('y');
                    break;
                case 'J':
                    switch (culture) {
                        case 49:
                            builder.appendChar('y');
                            break;
                        default:
                            builder.appendChar('J');
                            break;
                    }
                    break;
                case 'T':
                    switch (culture) {
                        case 49:
                            builder.appendChar('d');
                            break;
                        default:
                            builder.appendChar('T');
                            break;
                    }
                    break;
                case '*':
                    // ignore fill character
                    break;
                // '_' drops itself and the padding character that follows it, unless it is the
                // last character.
                case '_':
                    // eat additional padding char
                        if (i != length - 1) i++;
                    break;
                // Before a space, an apostrophe, '-' or '/', only the backslash is dropped and the
                // next character is handled on the next pass. Otherwise the backslash is kept, and
                // a backslash at the very end is dropped.
                case '\\':
                    if (i + 1 < length) {
                        switch (format.charAt(i + 1)) {
                            case ' ':
                            case '\'':
                            case '-':
                            case '/':
                                // these escaped characters pass through unchanged,
                                // only the escape char is removed
                                break;
                            default:
                                builder.appendChar(format.charAt(i));
                                break;
                        }
                    }
                    break;
                default:
                    builder.appendChar(format.charAt(i));
            }
            i++;
        }
        String result = builder.toString();
        // A whole-result replacement that runs only for culture 49 when "[$-F800]" is present.
        switch (culture) {
            case 49:
                if (StringHelper.contains(result, "[$-F800]"))
                    result = StringHelper.replace(result, "MMMM\\ dd\\,", "dd. MMMM");
                break;
        }
        return result;
    }

    /// <summary>
    /// Checking if the text is a valid number
    /// </summary>
    private static boolean isValidNumberFormat(String strValue) {
        // Accepts digits, one decimal separator (the thread culture's or '.'), a sign only in
        // first place, an 'E' followed by a sign and at least one more character, and group
        // separators. At least one digit is required. For example, "1.5E+3" passes, and a
        // lowercase 'e' is rejected unless it is the group separator.
        if (strValue == null || "".equals(strValue)) return false;

        // Removing white spaces
        String strText = StringHelper.trim(strValue);
        if (strText.length() == 0) return false;

        int nDesimalSeparaterCount = 0, nExponentCount = 0;
        boolean bDigit = false;

        // The decimal separator comes from the current thread's culture, while the group separator
        // below comes from CultureInfo2.getCurrent().
        char decimalSeparator = ManagedThread.getCurrentThread().getCurrentCulture().getNumberFormat()
                .getDecimalSeparator().charAt(0);

        int SlashPosition = -1;
        // Checking if strText is valid double
        for (int i = 0; i < strText.length(); i++) {
            if (strText.charAt(i) >= '0' && strText.charAt(i) <= '9')
                bDigit = true;
            else if (strText.charAt(i) == decimalSeparator
                    || strText.charAt(i) == '.') {
                nDesimalSeparaterCount++;
                // more than one decimal separator.
                if (nDesimalSeparaterCount > 1 || strText.length() == 1) {
                    return false;
                }
            } else {
                switch (strText.charAt(i)) {
                    case '-':
                    case '+':
                        if (i == 0 && strText.length() != 1) break;
                        return false;
                    // 'E' may not be first or among the last two characters, and it must be
                    // followed by a sign. The sign is consumed with it, so "1E+5" passes and "1E5"
                    // fails.
                    case 'E':
                        if (strText.length() == 1 || i == 0 || i > strText.length() - 3) {
                            return false;
                        }
                        if (strText.charAt(i + 1) != '+' && strText.charAt(i + 1) != '-') {
                            return false;
                        }
                        // more than one exponent
                        if (++nExponentCount > 1) return false;
                        i++;
                        break;
                    // Any other character must be the group separator and must come before any
                    // decimal separator. With ',' as group separator, "1,000,000" passes (the
                    // separators at 1 and 5 are 4 apart, with at least 3 characters after each),
                    // and "1,00" fails.
                    default:
                        if (nDesimalSeparaterCount != 0) return false;
                        // group separators must be at least three digits apart
                        int groupSeparator = CultureInfo2.getCurrent().getNumberFormat().getGroupSeparator().charAt(0);
                        if (strText.charAt(i) != groupSeparator) return false;
                        if (SlashPosition != -1 && i - SlashPosition <= 3) return false;
                        SlashPosition = i;
                        if (i + 3 >= strText.length()) return false;
                        break;
                }
            }
        }

        return bDigit;
    }


    /**
     * "=" is true when the values are approximately equal or within 1e-16. "<" and ">" are strict
     * and false for approximately equal values. "<=" and ">=" add the 1e-16 tolerance. "<>" is
     * true unless the gap is at most Double.MIN_VALUE, and an unknown operator gives false.
     */
    private static boolean compareByOperator(double left, double right,
                                             String strOperator) {
        switch (comparisonOperators.getIndex(strOperator)) {
            case 0:
                if (approximatelyEquals(left, right))
                    return true;
                if (MathUtil.abs(left - right) <= 1e-16)
                    return true;
                return false;
            case 1:
                if (approximatelyEquals(left, right))
                    return false;

                if (left < right)
                    return true;
                return false;
            case 2:
                if (approximatelyEquals(left, right))
                    return false;

                if (left > right)
                    return true;
                return false;
            case 3:
                if (left < right || MathUtil.abs(left - right) <= 1e-16)
                    return true;

                return false;
            case 4:
                if (left > right || MathUtil.abs(left - right) <= 1e-16)
                    return true;

                return false;
            case 5:
                if (MathUtil.abs(left - right) <= Double.MIN_VALUE)
                    return false;
                return true;
            default:
                return false;
        }
    }


    /**
     * Double.MIN_VALUE is the smallest positive double, so the first test holds only for an exact
     * zero gap. A gap under 0.0001, with a inside a bound derived from DoubleHelper.MAX_VALUE, is
     * decided by DoubleHelper.areEqual on converted copies. A gap of 0.0001 or more gives false
     * through the exact comparison.
     */
    private static boolean approximatelyEquals(double a, double b) {
        double dEps = MathUtil.abs(a - b);
        if (dEps < Double.MIN_VALUE) return true;
        if (dEps < .0001 && MathUtil.abs(a) < TypeHelper.convertWithCode(DoubleHelper.MAX_VALUE, 15)) {
            return DoubleHelper.areEqual(TypeHelper.convertValue(Double.valueOf(a), 14),
                    TypeHelper.convertValue(Double.valueOf(b), 14));
        } else {
            return a == b;
        }
    }


    private static DateTime2 toDateTime(double d, boolean nRet) {
        // Serials above this bound are clamped to DateTime2.MAX_VALUE before any shifting.
        if (d > 2958465.99) {
            return DateTime2.MAX_VALUE;
        }

        // shift serial numbers of the 1904 date system
        if (nRet) {
            d += 1462;
        }
        // serial numbers below 60 are shifted by one day
        if (d < 60)
            d += 1;
        // For example, a serial of 45.5 is passed on as 46.5, while 60 and above pass through
        // unchanged.
        return DateTime2.fromSerialDate(d);
    }


    /**
     * Strips scaling commas, divides the value by 1000 for each one, and then formats. Fractions,
     * quoted text and exponents each take their own route. For other patterns, letters at either
     * end are kept as literal prefix and suffix around the formatted number.
     */
    private static String formatWithThousandsSeparators(String tempFormat, double value) {
        // With no comma at the end, commas between the last digit, '#' or '.' and the end scale
        // the value. For "0,K" one comma is found, the value is divided by 1000, and the pattern
        // becomes "0K".
        if (!StringHelper.endsWith(tempFormat, ",") && !StringHelper.endsWith(tempFormat, ",)")) {
            int diviser = 0;
            // count the separators after the last digit placeholder
            int pos;
            for (pos = tempFormat.length() - 1; pos >= 0; pos--) {
                char c = tempFormat.charAt(pos);

                if (CharHelper.isDigit(c) || c == '#' || c == '.') {
                    break;
                }
                if (c == ',') {
                    diviser++;
                }
            }
            if (diviser > 0) {
                value = value / MathUtil.pow(1000, diviser);
                // With no placeholder at all, pos ends at -1 and the first diviser characters are
                // cut instead.
                if (pos < 0) {
                    tempFormat = StringHelper.substringFrom(tempFormat, diviser);
                } else {
                    tempFormat = StringHelper.remove(tempFormat, pos + 1, diviser);
                }
            }
        } else {
            int nRatio = 0;

            // The pattern ends in ',' or ",)". The trailing commas before an optional ')' are
            // counted and removed. "#,##0,," gives nRatio 2, divides by 1,000,000 and formats with
            // "#,##0".
            int objLen = tempFormat.length() - 1;
            if (tempFormat.charAt(objLen) == ')') --objLen;

            int i = objLen;
            while (i >= 0) {
                if (tempFormat.charAt(i) != ',') break;
                ++nRatio;
                --objLen;
                --i;
            }
            value = value / MathUtil.pow(1000, nRatio);

            int pos = objLen + 1;
            tempFormat = StringHelper.remove(tempFormat, pos, nRatio);
        }
        // A '?' next to '/' marks a fraction pattern such as "# ?/?".
        if (StringHelper.indexOf(tempFormat, "/?") != -1 || StringHelper.indexOf(tempFormat, "?/") != -1)
            return formatFraction(tempFormat, value);
        else {
            if (StringHelper.indexOfChar(tempFormat, '"') != -1) {
                return DoubleUtils.format(value, tempFormat);
            }
            if (StringHelper.indexOfChar(tempFormat, 'E') != -1 || StringHelper.indexOfChar(tempFormat, 'e') != -1) {
                return DoubleUtils.format(value, tempFormat);
            }

            if (StringHelper.contains(tempFormat, "\\")) {
                tempFormat = StringHelper.replace(tempFormat, "\\", null);
            }
            boolean isMatch = false;

            // Splits the pattern into leading letters or '(', a middle without letters, and
            // trailing letters or ')'. For example, "(0.00)" with 12.5 formats the middle "0.00"
            // and re-wraps it as "(12.50)". '?' is removed from the middle before formatting.
            Match2 m = new PatternCompiler(
                    "^([a-z|A-Z|(]*)([^a-z|A-Z]+)([a-z|A-Z|)]*)$").match(tempFormat);
            isMatch = m.isSuccess();

            if (isMatch) {
                return StringHelper.concatAll(
                        new String[] {m.getGroups().getGroup(1).getValue(),
                                DoubleUtils.format(value, StringHelper.replace(m.getGroups().getGroup(2)
                                        .getValue(), "?", null)),
                                m.getGroups().getGroup(3).getValue()});
            } else {
                return DoubleUtils.format(value, tempFormat);
            }

        }

    }

    /**
     * Text before the first space is the whole-part format. A whole value is formatted with it, or
     * with "0" when there is none. Otherwise the fraction after the space is built with a fixed or
     * a searched denominator.
     */
    private static String formatFraction(String strFormat, double value) {
        double wholeValue = MathUtil.floor(value), fracValue = value - wholeValue;

        int idx = StringHelper.indexOfChar(strFormat, ' ');
        String fracWholeFormat = null;

        if (idx != -1) {
            fracWholeFormat = StringHelper.substring(strFormat, 0, idx);
            strFormat = StringHelper.substringFrom(strFormat, idx + 1);
        }

        TextBuilder2 result = new TextBuilder2();
        if (wholeValue == value) {
            if (fracWholeFormat != null)
                return DoubleUtils.format(value, fracWholeFormat);
            else
                return DoubleUtils.format(value, "0");

        } else {
            // Only when a whole-part format exists is the whole part printed and removed from
            // value. Without one, the numerator below comes from the full value.
            if (fracWholeFormat != null) {// whole part before the fraction
                result.append(DoubleUtils.format(wholeValue, fracWholeFormat));
                result.appendChar(' ');
                value = value - wholeValue;
            }

            String[] arr = StringHelper.split(strFormat, '/');
            // A fraction part without '/' leaves only the whole-part text.
            if (arr.length == 1)
                return result.toString();

            int newDenominator = 0;
            int bestfrom = 2;

            // A literal denominator fixes the denominator. With "# ?/4" and 2.7, the output starts
            // "2 ", and 0.7 * 4 + 0.5 = 3.3 converts to 3, giving "2 3/4".
            if (StringHelper.indexOfChar(arr[1], '?') == -1) {
                int denominatorLiteral = Int32Helper.parse(arr[1]);

                newDenominator = TypeHelper.convertToInt((Object) (value * denominatorLiteral + 0.5), 14);

                // A numerator that reaches the denominator carries into the whole part. A
                // numerator of zero leaves only the whole-part text.
                if (newDenominator == denominatorLiteral) {
                    return DoubleUtils.format(wholeValue + 1, fracWholeFormat);
                } else if (newDenominator == 0) {
                    return result.toString();
                } else {
                    result.appendInt(newDenominator);
                    result.append("/");
                    result.append(arr[1]);

                    return result.toString();
                }
            } else {
                // find the best fraction
                int from = 2;
                int to;

                // The number of '?' in the denominator sets the search range. "?/?" tries
                // denominators 2 to 9, and "?/??" tries 2 to 99.
                to = TypeHelper.convertToInt((Object) MathUtil.pow(10, arr[1].length()), 14);
                double x = fracValue;
                double dis = 1;

                // Keeps the denominator whose product with the fraction lies closest to a whole
                // number, and the strict comparison keeps the first one on ties. For 0.2 with
                // "?/?", denominator 4 gives a gap of 0.2 and denominator 5 gives exactly 1.0, so
                // 5 wins.
                for (int i = from; i < to; i++) {
                    double x2 = x * i;

                    double y2 = x2 - TypeHelper.convertToInt(Double.valueOf(x2), 14);
                    if (y2 < 0.5) {
                        if (y2 < dis) {
                            dis = y2;
                            bestfrom = i;
                        }
                    } else {
                        y2 = 1.0 - y2;
                        if (y2 < dis) {
                            dis = y2;
                            bestfrom = i;
                        }
                    }
                }

                from = bestfrom;
                newDenominator = TypeHelper.convertToInt(Double.valueOf(value * from + 0.5), 14);

                // A numerator of zero yields only the whole-part text, or "0" when no whole-part
                // format was given.
                if (newDenominator == 0)
                    return fracWholeFormat != null ? result.toString() : "0";
                result.appendInt(newDenominator);
                result.append("/");
                result.appendInt(from);

                return result.toString();
            }
        }

    }

    /**
     * Nothing is copied because the class has no instance fields, so duplicate, clone, Clone and
     * CloneTo all produce a fresh blank instance.
     */
    public void copyTo(CategoryLabelFactory item) {
    }

    public CategoryLabelFactory duplicate() {
        CategoryLabelFactory copy = new CategoryLabelFactory();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean equalsFormat(CategoryLabelFactory other) {
        return true;
    }

    /**
     * Any two CategoryLabelFactory instances compare equal, since equalsFormat returns true
     * without inspecting anything.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof CategoryLabelFactory))
            return false;
        return equalsFormat((CategoryLabelFactory) obj);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((CategoryLabelFactory) target);
    }

    static {
        // Most alternatives are date/time fragments such as "MMM", "H:MM" or "MM:SS". "^D$"
        // matches only a pattern that is a single D, and "\\[H\\]" matches an elapsed-hours block.
        formatCodes = StringHelper
                .concatAll(new String[] {
                        "MMM|DD|YYYY|M/|/M|D/|D\\\\|/D|Y/|/Y|-M|M-|-D|D-|-Y|Y-|MM|M/D|D/M|",
                        "M-D|D-M|^D$|\\[H\\]|H:MM|MM:SS|m:ss|", "Дк|ФВ|ИХ|К±|·Ц|Гл"});
        // formatNumberWithDefault matches these names exactly, and normalizeDatePattern compares
        // against them after upper-casing its first letter.
        builtInFormats = new List<String>();
        builtInFormats.addItem("General");
        builtInFormats.addItem("Yleinen");
        builtInFormats.addItem("Standard");
        comparisonOperators = new KeywordTable("=", "<", ">", "<=", ">=", "<>");
    }
}
