// Part of the stand-in for the embedded .NET-style runtime's number ToString(format, provider) and TryParse, shared by the *Extensions classes; on java.math and java.text.
package com.belvovio.signature.internal.c.a.ms.System;

import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * .NET numeric formatting and parsing.
 * <p>
 * Formats: the standard ones (C, D, E, F, G, N, P, R, X, each with an optional precision) and
 * custom patterns (0 # . , % ‰ E+0, quoted literals, backslash escapes, ;-separated sections).
 * Culture data (decimal and group separators, signs) come from the provider's culture, the current
 * culture when there is none. Rounding is half away from zero, as in .NET.
 */
final class NumberFormatter {
    /** NumberStyles flags. */
    static final int LEADING_WHITE = 1, TRAILING_WHITE = 2, LEADING_SIGN = 4, TRAILING_SIGN = 8,
            PARENTHESES = 16, DECIMAL_POINT = 32, THOUSANDS = 64, EXPONENT = 128;
    /** NumberStyles.Integer. */
    static final int INTEGER = LEADING_WHITE | TRAILING_WHITE | LEADING_SIGN;
    /** NumberStyles.Float | NumberStyles.AllowThousands, the default of double and float parsing. */
    static final int FLOAT = INTEGER | DECIMAL_POINT | EXPONENT | THOUSANDS;

    private NumberFormatter() {
    }

    private static final class Symbols {
        final String decimal;
        final String group;
        final String minus;
        final String plus;
        final String percent;
        final String perMille;
        final String nan;
        final String posInfinity;
        final String negInfinity;
        final boolean invariant;
        final Locale locale;

        Symbols(IFormatProvider provider) {
            CultureInfo culture = CultureInfo.of(provider);
            DecimalFormatSymbols s = culture.getNumberSymbols();
            invariant = culture.isInvariant();
            locale = culture.getLocale();
            decimal = String.valueOf(s.getDecimalSeparator());
            group = String.valueOf(s.getGroupingSeparator());
            minus = String.valueOf(s.getMinusSign());
            plus = "+";
            percent = String.valueOf(s.getPercent());
            perMille = String.valueOf(s.getPerMill());
            nan = "NaN";
            posInfinity = invariant ? "Infinity" : s.getInfinity();
            negInfinity = minus + posInfinity;
        }
    }

    // ------------------------------------------------------------------ formatting

    /**
     * Formats an integer. {@code bits} is the width of its .NET type, for X of negative values.
     */
    static String formatInteger(BigInteger value, int bits, String format, IFormatProvider provider) {
        Symbols sym = new Symbols(provider);
        if (format == null || format.isEmpty()) {
            format = "G";
        }
        if (isStandard(format)) {
            char f = Character.toUpperCase(format.charAt(0));
            int precision = format.length() > 1 ? Integer.parseInt(format.substring(1)) : -1;
            boolean negative = value.signum() < 0;
            switch (f) {
                case 'D': {
                    String digits = pad(value.abs().toString(), precision);
                    return negative ? sym.minus + digits : digits;
                }
                case 'X': {
                    BigInteger v = negative ? value.add(BigInteger.ONE.shiftLeft(bits)) : value;
                    String hex = v.toString(16);
                    hex = Character.isUpperCase(format.charAt(0)) ? hex.toUpperCase(Locale.ROOT) : hex;
                    return pad(hex, precision);
                }
                case 'G':
                    if (precision <= 0 || precision >= value.abs().toString().length()) {
                        return negative ? sym.minus + value.abs() : value.toString();
                    }
                    return general(new BigDecimal(value), precision, format.charAt(0) == 'g' ? 'e' : 'E', false, sym);
                case 'R':
                    throw new IllegalArgumentException("Format specifier was invalid.");
                default:
                    return standardDecimal(new BigDecimal(value), negative, f, format.charAt(0), precision, sym);
            }
        }
        return custom(new BigDecimal(value), value.signum() < 0, format, sym);
    }

    /**
     * Formats a double, or a float when {@code single} is set.
     */
    static String formatDouble(double value, boolean single, String format, IFormatProvider provider) {
        Symbols sym = new Symbols(provider);
        if (Double.isNaN(value)) {
            return sym.nan;
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? sym.posInfinity : sym.negInfinity;
        }
        boolean negative = value < 0 || (value == 0 && 1 / value < 0);
        if (format == null || format.isEmpty()) {
            format = "G";
        }
        if (isStandard(format)) {
            char f = Character.toUpperCase(format.charAt(0));
            int precision = format.length() > 1 ? Integer.parseInt(format.substring(1)) : -1;
            char e = Character.isLowerCase(format.charAt(0)) ? 'e' : 'E';
            if (f == 'R' || (f == 'G' && precision <= 0)) {
                // The shortest digits that read back as the same value.
                BigDecimal shortest = new BigDecimal(single ? Float.toString((float) value) : Double.toString(value));
                return general(shortest, -1, f == 'R' ? 'E' : e, single, sym, negative);
            }
            BigDecimal exact = new BigDecimal(value);
            switch (f) {
                case 'G':
                    return general(exact, precision, e, single, sym, negative);
                case 'D':
                case 'X':
                    throw new IllegalArgumentException("Format specifier was invalid.");
                default:
                    return standardDecimal(exact, negative, f, format.charAt(0), precision, sym);
            }
        }
        // Custom formats work on 15 significant digits (7 for a float).
        BigDecimal v = new BigDecimal(value).round(new MathContext(single ? 7 : 15, RoundingMode.HALF_UP));
        return custom(v, negative, format, sym);
    }

    private static boolean isStandard(String format) {
        if (format.length() > 10 || !Character.isLetter(format.charAt(0)) || format.charAt(0) > 'z') {
            return false;
        }
        for (int i = 1; i < format.length(); i++) {
            if (format.charAt(i) < '0' || format.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private static String pad(String digits, int width) {
        StringBuilder b = new StringBuilder();
        for (int i = digits.length(); i < width; i++) {
            b.append('0');
        }
        return b.append(digits).toString();
    }

    private static String general(BigDecimal v, int precision, char e, boolean single, Symbols sym) {
        return general(v, precision, e, single, sym, v.signum() < 0);
    }

    /**
     * G: {@code precision} significant digits (-1: the digits of {@code v} as they are), fixed
     * notation unless the exponent is too large or too small, trailing zeros dropped.
     */
    private static String general(BigDecimal v, int precision, char e, boolean single, Symbols sym, boolean negative) {
        BigDecimal a = v.abs();
        if (precision > 0) {
            a = a.round(new MathContext(precision, RoundingMode.HALF_UP));
        }
        a = a.signum() == 0 ? BigDecimal.ZERO : a.stripTrailingZeros();
        String digits = a.unscaledValue().toString();
        // scale: the position of the decimal point relative to the first digit (0.012 -> -1).
        int scale = a.signum() == 0 ? 1 : digits.length() - a.scale();
        int maxDigits = precision > 0 ? precision : Math.max(digits.length(), single ? 7 : 15);
        StringBuilder out = new StringBuilder();
        if (negative) {
            out.append(sym.minus);
        }
        if (scale > maxDigits || scale < -3) {
            out.append(digits.charAt(0));
            if (digits.length() > 1) {
                out.append(sym.decimal).append(digits, 1, digits.length());
            }
            int exp = scale - 1;
            out.append(e).append(exp < 0 ? sym.minus : sym.plus).append(pad(Integer.toString(Math.abs(exp)), 2));
            return out.toString();
        }
        out.append(a.toPlainString().replace(".", sym.decimal));
        return out.toString();
    }

    /**
     * C, E, F, N and P.
     */
    private static String standardDecimal(BigDecimal v, boolean negative, char f, char original, int precision, Symbols sym) {
        BigDecimal a = v.abs();
        switch (f) {
            case 'F':
                return sign(negative, fixed(a, precision < 0 ? 2 : precision, null, sym), sym);
            case 'N':
                return sign(negative, fixed(a, precision < 0 ? 2 : precision, sym.group, sym), sym);
            case 'E': {
                int p = precision < 0 ? 6 : precision;
                BigDecimal r = a.signum() == 0 ? BigDecimal.ZERO : a.round(new MathContext(p + 1, RoundingMode.HALF_UP));
                String digits = r.signum() == 0 ? "0" : r.unscaledValue().toString();
                int exp = r.signum() == 0 ? 0 : digits.length() - r.scale() - 1;
                StringBuilder m = new StringBuilder(digits.substring(0, 1));
                if (p > 0) {
                    m.append(sym.decimal);
                    String rest = digits.length() > 1 ? digits.substring(1) : "";
                    for (int i = 0; i < p; i++) {
                        m.append(i < rest.length() ? rest.charAt(i) : '0');
                    }
                }
                m.append(original == 'e' ? 'e' : 'E').append(exp < 0 ? sym.minus : sym.plus)
                        .append(pad(Integer.toString(Math.abs(exp)), 3));
                return sign(negative, m.toString(), sym);
            }
            case 'P': {
                String n = fixed(a.movePointRight(2), precision < 0 ? 2 : precision, sym.group, sym);
                String s = sym.invariant || percentSpaced(sym.locale) ? n + " " + sym.percent : n + sym.percent;
                return sign(negative, s, sym);
            }
            case 'C': {
                if (sym.invariant) {
                    String n = fixed(a, precision < 0 ? 2 : precision, sym.group, sym);
                    return negative ? "(\u00a4" + n + ")" : "\u00a4" + n;
                }
                NumberFormat nf = NumberFormat.getCurrencyInstance(sym.locale);
                if (precision >= 0) {
                    nf.setMinimumFractionDigits(precision);
                    nf.setMaximumFractionDigits(precision);
                }
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(negative ? a.negate() : a);
            }
            default:
                throw new IllegalArgumentException("Format specifier was invalid.");
        }
    }

    private static boolean percentSpaced(Locale locale) {
        String s = NumberFormat.getPercentInstance(locale).format(1);
        return s.indexOf(' ') >= 0 || s.indexOf('\u00a0') >= 0 || s.indexOf('\u202f') >= 0;
    }

    private static String sign(boolean negative, String s, Symbols sym) {
        return negative ? sym.minus + s : s;
    }

    /**
     * {@code a} (not negative) with {@code decimals} decimals, its integer digits grouped by three
     * when {@code group} is given.
     */
    private static String fixed(BigDecimal a, int decimals, String group, Symbols sym) {
        String plain = a.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        int dot = plain.indexOf('.');
        String intPart = dot < 0 ? plain : plain.substring(0, dot);
        String frac = dot < 0 ? "" : plain.substring(dot + 1);
        if (group != null) {
            intPart = group(intPart, group);
        }
        return frac.isEmpty() ? intPart : intPart + sym.decimal + frac;
    }

    private static String group(String digits, String group) {
        StringBuilder b = new StringBuilder();
        int n = digits.length();
        for (int i = 0; i < n; i++) {
            if (i > 0 && (n - i) % 3 == 0) {
                b.append(group);
            }
            b.append(digits.charAt(i));
        }
        return b.toString();
    }

    /**
     * Splits a custom format into its ;-separated sections, keeping quotes and escapes.
     */
    private static java.util.List<String> sections(String format) {
        java.util.List<String> result = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '\\' && i + 1 < format.length()) {
                cur.append(c).append(format.charAt(++i));
            } else if (c == '\'' || c == '"') {
                int end = format.indexOf(c, i + 1);
                if (end < 0) {
                    end = format.length() - 1;
                }
                cur.append(format, i, end + 1);
                i = end;
            } else if (c == ';') {
                result.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        result.add(cur.toString());
        return result;
    }

    /**
     * A custom format ("#,##0.00", "0.###E+0", "0%", ...).
     */
    private static String custom(BigDecimal v, boolean negative, String format, Symbols sym) {
        java.util.List<String> secs = sections(format);
        String section = secs.get(0);
        boolean signInSection = false;
        if (negative && secs.size() > 1 && !secs.get(1).isEmpty()) {
            section = secs.get(1);
            signInSection = true;
        } else if (v.signum() == 0 && secs.size() > 2 && !secs.get(2).isEmpty()) {
            section = secs.get(2);
        }

        // Analyse the section.
        int intZeros = -1; // placeholders from the first integer '0' on
        int intPlaceholders = 0;
        int fracZeros = 0;
        int fracPlaceholders = 0;
        boolean decimalSeen = false;
        boolean grouping = false;
        int scaleDown = 0;
        int multiply = 0;
        boolean scientific = false;
        int expDigits = 0;
        boolean expPlus = false;
        char expChar = 'E';
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '\'' || c == '"') {
                int end = section.indexOf(c, i + 1);
                i = end < 0 ? section.length() : end;
            } else if (c == '0' || c == '#') {
                if (scientific) {
                    continue;
                }
                if (decimalSeen) {
                    fracPlaceholders++;
                    if (c == '0') {
                        fracZeros = fracPlaceholders;
                    }
                } else {
                    intPlaceholders++;
                    if (c == '0' && intZeros < 0) {
                        intZeros = 0;
                    }
                    if (intZeros >= 0) {
                        intZeros++;
                    }
                }
            } else if (c == '.' && !decimalSeen && !scientific) {
                decimalSeen = true;
            } else if (c == ',' && !decimalSeen && !scientific) {
                // A comma between integer placeholders groups; commas right after the last one scale.
                int j = i + 1;
                while (j < section.length() && section.charAt(j) == ',') {
                    j++;
                }
                boolean placeholderFollows = j < section.length() && (section.charAt(j) == '0' || section.charAt(j) == '#');
                if (intPlaceholders > 0 && placeholderFollows) {
                    grouping = true;
                } else if (intPlaceholders > 0) {
                    scaleDown += j - i;
                }
                i = j - 1;
            } else if (c == '%') {
                multiply += 2;
            } else if (c == '\u2030') {
                multiply += 3;
            } else if ((c == 'E' || c == 'e') && !scientific && i + 1 < section.length()) {
                int j = i + 1;
                boolean plus = false;
                if (section.charAt(j) == '+' || section.charAt(j) == '-') {
                    plus = section.charAt(j) == '+';
                    j++;
                }
                int k = j;
                while (k < section.length() && section.charAt(k) == '0') {
                    k++;
                }
                if (k > j) {
                    scientific = true;
                    expDigits = k - j;
                    expPlus = plus;
                    expChar = c;
                    i = k - 1;
                }
            }
        }
        if (intZeros < 0) {
            intZeros = 0;
        }

        BigDecimal a = v.abs().movePointRight(multiply).movePointLeft(3 * scaleDown);
        int exponent = 0;
        if (scientific && a.signum() != 0) {
            int intDigits = Math.max(intPlaceholders, 1);
            int mag = a.precision() - a.scale(); // digits before the point
            exponent = mag - intDigits;
            a = a.movePointLeft(exponent);
        }
        a = a.setScale(fracPlaceholders, RoundingMode.HALF_UP);
        if (scientific && a.signum() != 0 && a.precision() - a.scale() > Math.max(intPlaceholders, 1)) {
            // Rounding carried into a new digit: shift once more.
            a = a.movePointLeft(1).setScale(fracPlaceholders, RoundingMode.HALF_UP);
            exponent++;
        }
        String plain = a.toPlainString();
        int dot = plain.indexOf('.');
        String intDigits = dot < 0 ? plain : plain.substring(0, dot);
        String fracDigits = dot < 0 ? "" : plain.substring(dot + 1);
        if (intDigits.equals("0")) {
            intDigits = "";
        }
        intDigits = pad(intDigits, intZeros);
        // Optional trailing fraction digits are dropped when they are zeros.
        int keep = fracDigits.length();
        while (keep > fracZeros && fracDigits.charAt(keep - 1) == '0') {
            keep--;
        }
        fracDigits = fracDigits.substring(0, keep);
        if (grouping) {
            intDigits = group(intDigits, sym.group);
        }
        boolean showMinus = negative && !signInSection && (a.signum() != 0 || v.signum() != 0);
        if (negative && a.signum() == 0 && !signInSection) {
            // A negative value that rounds to zero shows no sign.
            showMinus = false;
        }

        // Where the integer digits go: one per integer placeholder from the right, the rest at the
        // first one; grouped digits all go at the first one.
        java.util.List<Integer> intPos = new ArrayList<Integer>();
        boolean seenPoint = false;
        for (int i = 0; i < section.length() && !seenPoint; i++) {
            char c = section.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '\'' || c == '"') {
                int end = section.indexOf(c, i + 1);
                i = end < 0 ? section.length() : end;
            } else if (c == '0' || c == '#') {
                intPos.add(i);
            } else if (c == '.' || ((c == 'E' || c == 'e') && scientific)) {
                seenPoint = true;
            }
        }
        java.util.Map<Integer, String> intAt = new java.util.HashMap<Integer, String>();
        if (!intPos.isEmpty()) {
            if (grouping) {
                intAt.put(intPos.get(0), intDigits);
                for (int k = 1; k < intPos.size(); k++) {
                    intAt.put(intPos.get(k), "");
                }
            } else {
                int k = intDigits.length();
                for (int idx = intPos.size() - 1; idx > 0; idx--) {
                    intAt.put(intPos.get(idx), k > 0 ? intDigits.substring(k - 1, k) : "");
                    k = Math.max(k - 1, 0);
                }
                intAt.put(intPos.get(0), intDigits.substring(0, k));
            }
        }

        StringBuilder out = new StringBuilder();
        if (showMinus) {
            out.append(sym.minus);
        }
        boolean intEmitted = !intPos.isEmpty();
        boolean inFraction = false;
        int fracIndex = 0;
        boolean expDone = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '\\') {
                if (i + 1 < section.length()) {
                    out.append(section.charAt(++i));
                }
            } else if (c == '\'' || c == '"') {
                int end = section.indexOf(c, i + 1);
                if (end < 0) {
                    end = section.length();
                }
                out.append(section, i + 1, end);
                i = end;
            } else if ((c == '0' || c == '#') && !(scientific && expDone)) {
                if (!inFraction) {
                    String d = intAt.get(i);
                    if (d != null) {
                        out.append(d);
                    }
                } else {
                    if (fracIndex < fracDigits.length()) {
                        out.append(fracDigits.charAt(fracIndex));
                    }
                    fracIndex++;
                }
            } else if (c == '.' && !inFraction) {
                inFraction = true;
                if (!intEmitted) {
                    out.append(intDigits);
                    intEmitted = true;
                }
                if (!fracDigits.isEmpty()) {
                    out.append(sym.decimal);
                }
            } else if (c == ',') {
                // grouping or scaling, already applied
            } else if (c == '%') {
                out.append(sym.percent);
            } else if (c == '\u2030') {
                out.append(sym.perMille);
            } else if ((c == 'E' || c == 'e') && scientific && !expDone && c == expChar) {
                if (!intEmitted) {
                    out.append(intDigits);
                    intEmitted = true;
                }
                out.append(c);
                if (exponent < 0) {
                    out.append(sym.minus);
                } else if (expPlus) {
                    out.append(sym.plus);
                }
                out.append(pad(Integer.toString(Math.abs(exponent)), expDigits));
                int j = i + 1;
                if (j < section.length() && (section.charAt(j) == '+' || section.charAt(j) == '-')) {
                    j++;
                }
                while (j < section.length() && section.charAt(j) == '0') {
                    j++;
                }
                i = j - 1;
                expDone = true;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ parsing

    /**
     * Parses a number written in the provider's culture under the NumberStyles {@code styles};
     * null when the text is not such a number. {@code floating} also accepts NaN and infinities
     * (returned as null with {@code special[0]} set).
     */
    static BigDecimal parse(String s, int styles, IFormatProvider provider, boolean floating, double[] special) {
        if (s == null) {
            return null;
        }
        Symbols sym = new Symbols(provider);
        int i = 0;
        int n = s.length();
        if ((styles & LEADING_WHITE) != 0) {
            while (i < n && isWhite(s.charAt(i))) {
                i++;
            }
        }
        if ((styles & TRAILING_WHITE) != 0) {
            while (n > i && (isWhite(s.charAt(n - 1)) || s.charAt(n - 1) == '\0')) {
                n--;
            }
        }
        String t = s.substring(i, n);
        if (floating && special != null) {
            String u = t.toLowerCase(Locale.ROOT);
            if (u.equals(sym.nan.toLowerCase(Locale.ROOT)) || u.equals("nan")) {
                special[0] = Double.NaN;
                return null;
            }
            if (u.equals("infinity") || u.equals("+infinity") || u.equals("\u221e") || u.equals("+\u221e")
                    || u.equals(sym.posInfinity.toLowerCase(Locale.ROOT))) {
                special[0] = Double.POSITIVE_INFINITY;
                return null;
            }
            if (u.equals("-infinity") || u.equals("-\u221e") || u.equals(sym.negInfinity.toLowerCase(Locale.ROOT))) {
                special[0] = Double.NEGATIVE_INFINITY;
                return null;
            }
        }
        boolean negative = false;
        int p = 0;
        int m = t.length();
        boolean parens = false;
        if ((styles & PARENTHESES) != 0 && m >= 2 && t.charAt(0) == '(' && t.charAt(m - 1) == ')') {
            parens = true;
            negative = true;
            p = 1;
            m--;
        }
        boolean signed = false;
        if (!parens && (styles & LEADING_SIGN) != 0 && p < m) {
            if (t.startsWith(sym.minus, p) || t.charAt(p) == '-') {
                negative = true;
                signed = true;
                p += t.startsWith(sym.minus, p) ? sym.minus.length() : 1;
            } else if (t.charAt(p) == '+') {
                signed = true;
                p++;
            }
        }
        if (!parens && !signed && (styles & TRAILING_SIGN) != 0 && m > p) {
            if (t.endsWith(sym.minus) || t.charAt(m - 1) == '-') {
                negative = true;
                m -= t.endsWith(sym.minus) ? sym.minus.length() : 1;
            } else if (t.charAt(m - 1) == '+') {
                m--;
            }
        }
        StringBuilder digits = new StringBuilder();
        boolean anyDigit = false;
        boolean point = false;
        while (p < m) {
            char c = t.charAt(p);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                anyDigit = true;
                p++;
            } else if (!point && (styles & DECIMAL_POINT) != 0 && t.startsWith(sym.decimal, p)) {
                digits.append('.');
                point = true;
                p += sym.decimal.length();
            } else if (!point && anyDigit && (styles & THOUSANDS) != 0 && t.startsWith(sym.group, p)) {
                p += sym.group.length();
            } else if (!point && anyDigit && (styles & THOUSANDS) != 0 && isWhite(sym.group.charAt(0)) && c == '\u00a0') {
                p++;
            } else {
                break;
            }
        }
        if (!anyDigit) {
            return null;
        }
        int exponent = 0;
        if (p < m && (styles & EXPONENT) != 0 && (t.charAt(p) == 'e' || t.charAt(p) == 'E')) {
            int q = p + 1;
            boolean expNeg = false;
            if (q < m && (t.charAt(q) == '+' || t.charAt(q) == '-' || t.startsWith(sym.minus, q))) {
                expNeg = t.charAt(q) != '+';
                q += t.charAt(q) == '+' || t.charAt(q) == '-' ? 1 : sym.minus.length();
            }
            int start = q;
            long e = 0;
            while (q < m && t.charAt(q) >= '0' && t.charAt(q) <= '9') {
                e = Math.min(e * 10 + (t.charAt(q) - '0'), 100000000L);
                q++;
            }
            if (q == start) {
                return null;
            }
            exponent = (int) (expNeg ? -e : e);
            p = q;
        }
        if (p != m) {
            return null;
        }
        String d = digits.toString();
        if (d.endsWith(".")) {
            d = d.substring(0, d.length() - 1);
        }
        if (d.startsWith(".")) {
            d = "0" + d;
        }
        BigDecimal result = new BigDecimal(d).movePointRight(exponent);
        return negative ? result.negate() : result;
    }

    private static boolean isWhite(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\u000b' || c == '\f';
    }

    /**
     * Parses an integer of the range [min, max] (NumberStyles.Integer); null when the text is not
     * one or is out of range.
     */
    static BigInteger parseInteger(String s, BigInteger min, BigInteger max) {
        BigDecimal d = parse(s, INTEGER, null, false, null);
        if (d == null) {
            return null;
        }
        BigInteger v;
        try {
            v = d.toBigIntegerExact();
        } catch (ArithmeticException e) {
            return null;
        }
        return v.compareTo(min) < 0 || v.compareTo(max) > 0 ? null : v;
    }

    /**
     * Parses a double (NumberStyles {@code styles}); null when the text is not a number. Values
     * beyond the double range become infinities.
     */
    static Double parseDouble(String s, int styles, IFormatProvider provider) {
        double[] special = {0};
        BigDecimal d = parse(s, styles, provider, true, special);
        if (d == null) {
            return special[0] != 0 ? Double.valueOf(special[0]) : null;
        }
        double r = d.doubleValue();
        if (r == 0 && d.signum() < 0) {
            r = -0.0;
        }
        return r;
    }
}
