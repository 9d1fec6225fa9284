/*
 * Recognises and produces plain decimal multilevel numbers such as "1.2." at the start of text.
 * parseLevel repeatedly matches a run of digits ending in a period, a space or the end of the
 * text. It collects the digits of each run as one level and returns them with the trimmed matched
 * prefix. formatLevel writes the pattern for a level, and formatNumber writes the number that
 * follows a given one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

final class ListNumbering3 extends NumberingOptions
{
    private PatternMatcher numberPattern;
    
    ListNumbering3() {
        super(false, true, 0);
        // Digits at the start, then a period, a whitespace character or the end of the text, which
        // the lookahead (?!.) tests.
        this.numberPattern = new PatternMatcher("^\\d+(\\.|\\s|(?!.))", 0);
    }
    
    @Override
    final boolean matchesNumbering(final String s) {
        return "1".equals(s);
    }
    
    @Override
    final String formatNumber(final String s) {
        final int number;
        if ((number = NumberParser.parseInt(s)) == Integer.MIN_VALUE) {
            return "";
        }
        return Integer.toString(number + 1);
    }
    
    @Override
    final TextRun parseLevel(final String s) {
        if (NumberParser.isNullOrEmpty(s)) {
            return null;
        }
        // A leading zero, as in "01.", is never accepted.
        if (s.length() > 0 && s.charAt(0) == '0') {
            return null;
        }
        final ArrayList<String> levels = new ArrayList<String>();
        int length = 0;
        Match2 m;
        String term;
        char ch = '\0';
        // For "1.2. Text" the matches are "1." and "2.", giving levels "1" and "2", a length of 4
        // and a last character of '.'; " Text" then fails the pattern.
        for (term = s; (m = this.numberPattern.match(term)).isSuccess(); term = StringUtil.remove(term, 0, m.getLength())) {
            // A trailing separator is dropped; a trailing digit means the number ends the text.
            ListUtil.add(levels, StringUtil2.isDigit(ch = m.getValue().charAt(m.getValue().length() - 1)) ? m.getValue()
                    : m.getValue().substring(0, 0 + (m.getValue().length() - 1)));
            length += m.getValue().length();
            if (StringUtil2.endsWith(m.getValue(), " ", true)) {
                break;
            }
        }
        if (levels.size() == 0) {
            return null;
        }
        // Unless whitespace detection is on, the last separator must be a period: "1. Item"
        // passes, but "1 Item" or a bare "12" does not.
        if (!this.getDetectNumberingWithWhitespaces() && ch != '.') {
            return null;
        }
        final String[] levelsArr = new String[levels.size()];
        for (int i = 0; i < levels.size(); ++i) {
            levelsArr[i] = levels.get(i);
        }
        return new TextRun(levelsArr, StringUtil.trim(s.substring(0, 0 + length)));
    }
    
    @Override
    final String formatLevel(final int level) {
        String s = "";
        // Level 2 gives "0.1.2.".
        for (int i = 0; i <= level; ++i) {
            s = StringUtil.concat(s, ObjectUtil.toText(i) + ".");
        }
        return s;
    }
}
