/*
 * Parses a style sheet of the form names { name: value; ... } into NamedItemSet entries, and can
 * also parse a single rule list with no names. parseStyles reads a comma-separated name list up to
 * '{' and the rules up to '}'. It repeats until the text ends or no names are found.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class StyleParser {
    public static NamedItemSet[] parseStyles(String text) {
        List<NamedItemSet> styles = new List<NamedItemSet>();
        StringCursor sr = new StringCursor(text);
        if (sr.isNotEmpty()) {
            return styles.toArray(new NamedItemSet[0]);
        }
        while (!sr.isEnd()) {
            sr.skipWhitespace();
            String[] names = parseNames(sr);
            // A missing '{' or only blank names ends parsing, and the styles read so far are
            // returned.
            if (names.length == 0) {
                break;
            }
            // The two advance calls step over the '{' and the '}' the cursor stopped on.
            sr.advance();
            StringPair2[] rules = parseRules(sr);
            sr.advance();
            styles.addItem(new NamedItemSet(names, rules));
        }
        return styles.toArray(new NamedItemSet[0]);
    }

    public static NamedItemSet parseSingleStyle(String text) {
        StringCursor sr = new StringCursor(text);
        if (sr.isEnd()) {
            return null;
        }
        sr.skipWhitespace();
        // Rules are read with bothRequired false, so text with no '}' is read to its end instead
        // of yielding nothing.
        return new NamedItemSet(null, parseRuleList(sr, false));
    }

    private static String[] parseNames(StringCursor sr) {
        List<String> names = new List<String>();
        int start = sr.getPosition();
        sr.skipTo('{');
        if (sr.isEnd()) {
            return names.toArray(new String[0]);
        }
        // Names are split on commas, then trimmed and unquoted; empty results are dropped.
        for (String name : StringHelper.split(sr.substring(start, sr.getPosition()), ',')) {
            String unquoted = unquote(StringHelper.trim(name));
            if (!StringHelper.isNullOrEmpty(unquoted)) {
                names.addItem(unquoted);
            }
        }
        return names.toArray(new String[0]);
    }

    private static StringPair2[] parseRules(StringCursor sr) {
        return parseRuleList(sr, true);
    }

    private static StringPair2[] parseRuleList(StringCursor sr, boolean bothRequired) {
        List<StringPair2> rules = new List<StringPair2>();
        int start = sr.getPosition();
        sr.skipTo('}');
        // With bothRequired set, a rule block missing its '}' yields no rules.
        if (bothRequired && sr.isEnd()) {
            return rules.toArray(new StringPair2[0]);
        }
        for (String rule : StringHelper.split(sr.substring(start, sr.getPosition()), ';')) {
            rule = StringHelper.trim(rule);
            if (!StringHelper.isNullOrEmpty(rule)) {
                int pos = StringHelper.indexOf(rule, ':');
                // The name is the text before the first ':' and the value the text after it;
                // without a ':' the name is empty and the whole rule becomes the value.
                String name = unquote(StringHelper.trim(StringHelper.substring(rule, 0, pos == -1 ? 0 : pos)));
                String value = unquote(StringHelper.trim(StringHelper.substringFrom(rule, pos == -1 ? 0 : pos + 1)));
                rules.addItem(new StringPair2(name, value));
            }
        }
        return rules.toArray(new StringPair2[0]);
    }

    private static String unquote(String value) {
        return StringHelper.trimChars(StringHelper.trimChars(value, new char[]{}), new char[]{});
    }
}
